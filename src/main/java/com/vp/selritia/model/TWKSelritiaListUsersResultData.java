/*
 * Result data returning an array of users, filled through its single setter.
 */
package com.vp.selritia.model;

public class TWKSelritiaListUsersResultData extends TWKSelritiaResultData {

	private TWKSelriTiaUser[] users;

	public void setUsers(TWKSelriTiaUser[] users) {
		this.users = users;
	}
}
