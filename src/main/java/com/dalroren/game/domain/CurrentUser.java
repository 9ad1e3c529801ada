/*
 * Keeps the logged-in user's identity, credentials and game stats in static fields, so the whole
 * process shares one copy. setWorth stores six stats and passes them as an array to native code
 * through JNIEngine. owner() joins u_id and t_id into the key that MyContentProvider writes to and
 * filters on. Nothing here is synchronized.
 */
package com.dalroren.game.domain;

import com.dalroren.game.jni.JNIEngine;

import java.math.BigInteger;

public class CurrentUser {

	private static int t_id;
	private static BigInteger u_id;
	private static String userName = "";
	private static String u_pwd = "";
	private static String s_code = "";
	private static String u_email = "";
	private static String u_add = "";
	private static long u_time_dis;

	private static int level;
	private static int empiric;
	private static int bill;
	private static int gold;
	private static int img_seq;
	private static int energy;
	
	private static BigInteger union_id;
	private static int union_role;
	
	/**
	 * The array order is empiric, bill, level, gold, img_seq, energy, which is the layout
	 * nativeSetWorth receives. It matches the parameter order of setWorth, not the order in which
	 * the fields are declared.
	 */
	public static int[] getWorth() {
		int[] array = new int[6];
		array[0] = empiric;
		array[1] = bill;
		array[2] = level;
		array[3] = gold;
		array[4] = img_seq;
		array[5] = energy;
		return array;
	}

	/**
	 * All six fields are assigned before the native call, so the array sent to native code holds
	 * the new values.
	 */
	public static void setWorth(int empiric, int bill, int level, int gold, int img_seq, int energy) {
		CurrentUser.empiric = empiric;
		CurrentUser.bill = bill;
		CurrentUser.level = level;
		CurrentUser.gold = gold;
		CurrentUser.img_seq = img_seq;
		CurrentUser.energy = energy;

		JNIEngine.nativeSetWorth(getWorth());
	}
	
	public static BigInteger getUnion_id() {
		return union_id;
	}

	public static void setUnion_id(BigInteger union_id) {
		CurrentUser.union_id = union_id;
	}

	public static int getUnion_role() {
		return union_role;
	}

	public static void setUnion_role(int union_role) {
		CurrentUser.union_role = union_role;
	}

	public static int getT_id() {
		return t_id;
	}

	/**
	 * The Integer argument is unboxed into int, so passing null throws NullPointerException.
	 */
	public static void setT_id(Integer tid) {
		t_id = tid;
	}

	public static BigInteger getU_id() {
		return u_id;
	}

	public static void setU_id(BigInteger uid) {
		u_id = uid;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String uname) {
		userName = uname;
	}

	public static String getU_pwd() {
		return u_pwd;
	}

	public static void setU_pwd(String upwd) {
		u_pwd = upwd;
	}

	public static String getS_code() {
		return s_code;
	}

	public static void setS_code(String scode) {
		s_code = scode;
	}

	public static String getUserEmil() {
		return u_email;
	}

	public static void setUserEmail(String email) {
		u_email = email;
	}

	public static String getUserLoaction() {
		return u_add;
	}

	public static void setUserLoaction(String loaction) {
		u_add = loaction;
	}

	public static long getUserTimeDis() {
		return u_time_dis;
	}

	public static void setUserTimeDis(long TimeDis) {
		u_time_dis = TimeDis;
	}

	/**
	 * Returns an empty string while u_id is unset, ignoring t_id. Otherwise u_id 123 and t_id 4
	 * give "123:4". Any change to either value changes which provider rows the user can see.
	 */
	public static String owner() {
		return u_id == null ? "" : u_id.toString() + ':' + String.valueOf(t_id);
	}
}
