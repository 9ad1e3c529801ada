/*
 * Holds one PvP record as a plain mutable bean. Each private field has a getter and setter pair
 * that store and return the value unchanged, with no validation, so the ints start at 0 and u_id
 * and u_name stay null until they are set.
 */
package com.dalroren.game.domain;

import java.math.BigInteger;

public class PvpDefend {
	private int result;
	private int t_id;
	private int been_avenged;
	private int level;
	private int img_seq;
	private long create_time;
	/**
	 * A BigInteger rather than a long, so values past the signed 64-bit range fit. Compare two ids
	 * with equals, since == tests reference identity.
	 */
	private BigInteger u_id;
	private String u_name;
	private int bill_num;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
	}
	public int getBeen_avenged() {
		return been_avenged;
	}
	public void setBeen_avenged(int been_avenged) {
		this.been_avenged = been_avenged;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getImg_seq() {
		return img_seq;
	}
	public void setImg_seq(int img_seq) {
		this.img_seq = img_seq;
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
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
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public int getBill_num() {
		return bill_num;
	}
	public void setBill_num(int bill_num) {
		this.bill_num = bill_num;
	}
}
