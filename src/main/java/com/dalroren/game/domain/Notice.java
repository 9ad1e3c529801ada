/*
 * Holds one notice's text, creation time and type id, plus two public fields, textX and textWidth,
 * that other code sets directly.
 */
package com.dalroren.game.domain;

public class Notice {
	private String content;
	private long create_time;
	public long textX;
	public int textWidth;
	private int type_id; // 系统公告类型

	
	public Notice() {

	}


	/**
	 * The copy takes content, create_time, type_id and textWidth; textX in the copy stays at its
	 * default of 0.
	 */
	public Notice(Notice notice) {
		this.content = notice.content;
		this.create_time = notice.create_time;
		this.type_id = notice.type_id;
		this.textWidth = notice.textWidth;
	}

	public String getMessage() {
		return content;
	}

	public void setMessage(String message) {
		content = message;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	// 系统公告类型
	public void setType_id(int nTypeId){
		this.type_id = nTypeId;
	}
	public int getType_id() {
		return type_id;
	}
}
