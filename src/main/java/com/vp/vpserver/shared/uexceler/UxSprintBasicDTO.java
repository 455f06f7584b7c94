/*
 * A reduced sprint record holding a name, a short status code, an int id and member ids, the same
 * four fields UxSprintDTO has, but without its dates or counts.
 */
package com.vp.vpserver.shared.uexceler;

public class UxSprintBasicDTO implements java.io.Serializable {
	private String name;
	private short status;
	private int sprintId;
	private int[] members;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public int getSprintId() {
		return sprintId;
	}

	public void setSprintId(int sprintId) {
		this.sprintId = sprintId;
	}

	public int[] getMembers() {
		return members;
	}

	public void setMembers(int[] members) {
		this.members = members;
	}
}
