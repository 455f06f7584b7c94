/*
 * Records one project revision: its int number, the user as a string, a dateTime long and a
 * description. dateTime reads 0 when unset, and this class fixes no unit or epoch for it.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectRevDTO implements java.io.Serializable {
	private int rev;
	private String user;
	private long dateTime;
	private String description;

	public int getRev() {
		return rev;
	}

	public void setRev(int rev) {
		this.rev = rev;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
