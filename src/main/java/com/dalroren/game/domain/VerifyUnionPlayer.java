/*
 * Carries a player entry with ids, name, level, an apply time as a long and a separate
 * java.sql.Date, and declares the Android Parcelable contract. apply_time and date are independent
 * fields, so setting one does not update the other.
 */
package com.dalroren.game.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;
import java.sql.Date;

public class VerifyUnionPlayer implements Parcelable{
	private BigInteger u_id;
	private int t_id;
	private String u_name;
	private int level;
	private long apply_time;
	private Date date;
	public long getApply_time() {
		return apply_time;
	}
	public void setApply_time(long apply_time) {
		this.apply_time = apply_time;
	}
	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds objects from a
	 * Parcel, so the field must keep that name.
	 */
	public static final Parcelable.Creator<VerifyUnionPlayer> CREATOR=new Creator<VerifyUnionPlayer>() {
		
		@Override
		public VerifyUnionPlayer[] newArray(int size) {
			return null;
		}
		
		@Override
		public VerifyUnionPlayer createFromParcel(Parcel source) {
			return null;
		}
	};
	public BigInteger getU_Id() {
		return u_id;
	}
	public void setU_Id(BigInteger u_Id) {
		this.u_id = u_Id;
	}
	public int getT_Id() {
		return t_id;
	}
	public void setT_Id(int t_Id) {
		this.t_id = t_Id;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
}
