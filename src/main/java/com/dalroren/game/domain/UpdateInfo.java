package com.dalroren.game.domain;

/**
 * The newest client version and the address of its package.
 */
public class UpdateInfo {
	/**
	 * Held as a string; nothing in this class parses or compares it.
	 */
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}
	public String getUrl() {
		return url;
	}
}
