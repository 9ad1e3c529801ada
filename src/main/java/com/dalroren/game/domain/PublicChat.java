/*
 * Holds one public chat line: the sender's u_id, nickname, t_id and img_seq, plus the creation
 * time and the message text. The class has plain accessors and no validation.
 */
package com.dalroren.game.domain;

import java.math.BigInteger;

public class PublicChat {
	private BigInteger u_id;  //发送用户id
	private String u_name = null;  //发送用户昵称
	private int t_id;  //发送团id
	private int img_seq;  //发送用户头像id
	private long create_time;  //聊天时间
	private String message;  //聊天内容
	
	public PublicChat() {}
	
	/**
	 * Sets only the name, message and time, leaving u_id null and t_id and img_seq at 0.
	 */
	public PublicChat(String name, String msg, long time) {
		u_name = name;
		message = msg;
		create_time = time;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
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
