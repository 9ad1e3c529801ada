package com.dalroren.game.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account saved on the device: name, DES-encrypted password and email. toString() gives the
 * stored form (a JSON object), createObject reads it back.
 */
public class LocalUser {
	private String name;
	private String password;
	private String email;

	/**
	 * Unreadable text gives a user whose fields are all "".
	 */
	public static LocalUser createObject(String s) {
		LocalUser user = new LocalUser();
		JSONObject jo;
		try {
			jo = new JSONObject(s);
		} catch (JSONException e) {
			jo = new JSONObject();
		}
		// optString gives "" for a missing key, so a field that was null when toString ran comes
		// back as "" rather than null.
		user.name = jo.optString("name");
		user.password = jo.optString("password");
		user.email = jo.optString("email");
		return user;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so null fields are left out of the
			// stored form.
			jo.put("name", name);
			jo.put("password", password);
			jo.put("email", email);
		} catch (JSONException e) {
			// put only throws for a null key or a non-finite number
		}
		return jo.toString();
	}
}
