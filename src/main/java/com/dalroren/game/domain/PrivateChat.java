/*
 * Holds one private chat message. The receiver (r_ fields) and the sender (s_ fields) each have a
 * user id, nickname, tid and img_seq, and the message has a creation time and text. The class has
 * plain accessors only, with no validation, and both nicknames start as null.
 */
package com.dalroren.game.domain;

import java.math.BigInteger;

public class PrivateChat {
	/**
	 * User ids are BigInteger, as CurrentUser.u_id is, so two ids must be compared with equals
	 * rather than ==.
	 */
	private BigInteger r_uid;  //接收用户id
	private String r_uname = null;  //接收用户昵称
	private int r_tid;  //接收团id
	private int r_img_seq;  //接收用户头像id
	private BigInteger s_uid;  //发送用户id
	private String s_uname = null;  //发送用户昵称
	private int s_tid;  //发送团id
	private int s_img_seq;  //发送用户头像id
	/**
	 * The long value is stored as given; this class applies no unit or time zone.
	 */
	private long create_time;  //私聊时间
	private String message;  //私聊内容
	public BigInteger getR_uid() {
		return r_uid;
	}
	public void setR_uid(BigInteger r_uid) {
		this.r_uid = r_uid;
	}
	public BigInteger getS_uid() {
		return s_uid;
	}
	public void setS_uid(BigInteger s_uid) {
		this.s_uid = s_uid;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getR_img_seq() {
		return r_img_seq;
	}
	public void setR_img_seq(int r_img_seq) {
		this.r_img_seq = r_img_seq;
	}
	public int getR_tid() {
		return r_tid;
	}
	public void setR_tid(int r_tid) {
		this.r_tid = r_tid;
	}
	public String getS_uname() {
		return s_uname;
	}
	public void setS_uname(String s_uname) {
		this.s_uname = s_uname;
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public int getS_img_seq() {
		return s_img_seq;
	}
	public void setS_img_seq(int s_img_seq) {
		this.s_img_seq = s_img_seq;
	}
	public int getS_tid() {
		return s_tid;
	}
	public void setS_tid(int s_tid) {
		this.s_tid = s_tid;
	}
	public String getR_uname() {
		return r_uname;
	}
	public void setR_uname(String r_uname) {
		this.r_uname = r_uname;
	}
	
}
