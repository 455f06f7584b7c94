/*
 * Holds only a team id and name, a lighter form than the full team bean, which also carries member
 * ids.
 */
package com.vp.vpserver.shared.scrum;

public class ScTeamLookupDTO implements java.io.Serializable {
	private int id;
	private String name;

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
}
