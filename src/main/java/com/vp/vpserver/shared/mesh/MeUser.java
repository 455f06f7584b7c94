/*
 * A serializable user record of id, name, email and avatar, with plain accessors and no checks on
 * any value.
 */
package com.vp.vpserver.shared.mesh;

public class MeUser implements java.io.Serializable {
	/**
	 * An int, so 0 when never set.
	 */
	private int id;
	private String name;
	private String email;
	private String avatar;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
