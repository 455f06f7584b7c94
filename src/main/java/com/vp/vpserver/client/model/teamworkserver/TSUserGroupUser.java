/*
 * Holds one member entry of a user group, as kept in TSUserGroup's users and dissociationUsers
 * lists: a user id, an active flag, a name and an LDAP flag. Each setter stores the value and
 * calls modified() only when isEqual reports a change.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSUserGroupUser extends AbstractWebDevModel {

	private int userId;
	private boolean active;
	private String name;
	private boolean ldap;


	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		if (isEqual(this.userId, userId)) {
			return;
		}
		this.userId = userId;
		modified();
	}


	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		if (isEqual(this.active, active)) {
			return;
		}
		this.active = active;
		modified();
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (isEqual(this.name, name)) {
			return;
		}
		this.name = name;
		modified();
	}


	public boolean getLdap() {
		return ldap;
	}

	public void setLdap(boolean ldap) {
		if (isEqual(this.ldap, ldap)) {
			return;
		}
		this.ldap = ldap;
		modified();
	}


}
