/*
 * Identifies a user by an int id, a name and a group flag; the empty constructor leaves id at 0,
 * name at null and group at false.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUserDTO implements java.io.Serializable {
	private int id;
	private String name;
	private boolean group;

	public UxUserDTO(int id, String name, boolean group) {
		this.id = id;
		this.name = name;
		this.group = group;
	}

	public UxUserDTO() {
	}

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

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
}
