/*
 * Holds one alliance chat line: the sender's u_id and name, t_id, img_seq, creation time and
 * message. message is a CharSequence rather than a String, so it can carry styled text. The class
 * has no logic beyond its accessors.
 */
package com.dalroren.game.domain;

import java.math.BigInteger;

public class AllianceChat {
	private int t_id;
	private CharSequence message;
	private int img_seq;
	private long create_time;
	private String u_name;
	private BigInteger u_id;
	public CharSequence getMessage() {
		return message;
	}
	public void setMessage(CharSequence message) {
		this.message = message;
	}
	public int getT_id() {
		return t_id;
	}
	public void setT_id(int t_id) {
		this.t_id = t_id;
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
}
