package com.dalroren.game.domain;

/**
 * One system mail, as the poll service fetches it and the mail screen lists it. The read state is
 * the int status (1 read, 0 unread), as in the message table, since HttpClient.parseObject cannot
 * fill a boolean field.
 */
public class MailInfo {
	private int id;
	private String title;
	private String content;
	private long time;
	private int status;
	/** Checked in the mail list; never sent or stored. */
	private boolean selected;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public boolean isRead() {
		// Any status other than 1 counts as unread.
		return status == 1;
	}
	public void setRead(boolean read) {
		// Only 0 or 1 is ever written, the two values the message table uses.
		this.status = read ? 1 : 0;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
