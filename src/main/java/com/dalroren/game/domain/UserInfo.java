/*
 * Holds a user's account and character state: ids, name, password, level, a money count, image
 * index, friend and practice status, practice time, location and union membership. Three
 * constructors set different defaults, and several accessors use names unlike their fields, such
 * as GetMoney for num and getHelp_status for sup_status.
 */
package com.dalroren.game.domain;

import java.math.BigInteger;

/**
 * 用户类
 */
public class UserInfo {
	/**
	 * pk 用户key
	 */
	private int t_id;
	/**
	 * Uid
	 */
	private BigInteger u_id;
	/**
	 * 用户名
	 */
	private String u_name;
	/**
	 * 角色等级
	 */
	private int level;
	/**
	 * 魔石数量
	 */
	private int num;

	private int img_seq;
	private int f_status;//;当前用户的好友状态。。
	private int sup_status;//;修行状态
	private int nSupplyTime;//;修行时间
	private String u_pwd;//;用户密码
	private String location;//;所处的位置。
	private UnionMemberInfo unionMemberInfo;//;成员信息。
	/**
	 * Sets the ids, name, password and location from the arguments. level, num, f_status,
	 * sup_status and img_seq start at 0, and unionMemberInfo starts null.
	 */
	public UserInfo(int t_id, BigInteger u_id, String u_name, String u_pwd,
			String u_location) {
		super();
		this.t_id = t_id;
		this.u_id = u_id;
		this.u_name = u_name;
		this.u_pwd = u_pwd;
		this.f_status=0;
		this.level=0;
		this.num=0;
		this.sup_status=0;
		this.location = u_location;
		this.nSupplyTime=10*1000;//; 修行时间，默认10s
	}
	

	/**
	 * Leaves u_name, u_pwd and location null, so callers that read them must handle null. u_id
	 * starts as BigInteger.ZERO rather than null.
	 */
	public UserInfo() {
		this.t_id=0;
		this.u_id=BigInteger.ZERO;
		this.f_status=0;
		this.level=0;
		this.num=0;
		this.sup_status=0;
		this.nSupplyTime=10*1000;//; 修行时间，默认10s
	}
	
	/**
	 * Unlike the other constructors, this one starts sup_status at 1, so getHelp_status returns 1
	 * until it is changed.
	 */
	public UserInfo(String name, String password) {
		this.u_name=name;
		this.u_pwd=password;
		this.t_id=0;
		this.u_id=BigInteger.ZERO;
		this.f_status=0;
		this.level=0;
		this.num=0;
		this.sup_status=1;//; 修行状态，如果是1则正在修行
		this.nSupplyTime=10*1000;//; 修行时间，默认10s
	}
	
	/**
	 * Reads and writes f_status under the name B_friend.
	 */
	public int getB_friend() {
		return f_status;
	}
	public void setB_friend(int bFriend) {
		this.f_status = bFriend;
	}
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public BigInteger getU_id() {
		return u_id;
	}
	public void setU_id(BigInteger u_id) {
		this.u_id = u_id;
	}
	public String getU_name() {
		return u_name;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int GetMoney() {
		return num;
	}
	public void SetMoney(int nMoney) {
		this.num = nMoney;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getU_pwd() {
		return u_pwd;
	}
	public void setU_pwd(String u_pwd) {
		this.u_pwd = u_pwd;
	}
	public void setImg_seq(int img_seq) {
		this.img_seq=img_seq;
	}
	public int getImg_seq() {
		return img_seq;
	}
	public int getHelp_status() {
		return sup_status;
	}
	public void setHelp_status(int help_status) {
		this.sup_status = help_status;
	}
	public String getU_Loaction() {
		return location;
	}
	public void setU_Loaction(String u_loactiong) {
		this.location = u_loactiong;
	}
	
	public UnionMemberInfo getUnionMemberInfo() {
		return unionMemberInfo;
	}
	public void setUnionMemberInfo(UnionMemberInfo unionMemberInfo) {
		this.unionMemberInfo = unionMemberInfo;
	}
	public int getSupplyTime() {
		return nSupplyTime;
	}
	public void setSupplyTime(int nMySupplyTime) {
		this.nSupplyTime = nMySupplyTime;
	}
	
}
