/*
 * Holds the counts from a user and role import: for users and for roles, how many were updated,
 * ignored and imported. Each setter compares the new count with the stored one through isEqual and
 * returns early on a match, so modified() is called only when a count actually changes.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSImportUserResult  extends AbstractWebDevModel {

	/**
	 * All three user counts start at 0 until a setter runs, so an unset count reads the same as a
	 * real zero.
	 */
	private int updatedUserCount;
	private int ignoredUserCount;
	private int importedUserCount;

	public int getUpdatedUserCount() {
		return updatedUserCount;
	}

	public void setUpdatedUserCount (int updatedUserCount) {
		if ( isEqual(this.updatedUserCount, updatedUserCount ) ) {
			return;
		}

		this.updatedUserCount = updatedUserCount;
		modified();
	}

	public int getIgnoredUserCount() {
		return ignoredUserCount;
	}

	public void setIgnoredUserCount (int ignoredUserCount) {
		if ( isEqual(this.ignoredUserCount, ignoredUserCount ) ) {
			return;
		}

		this.ignoredUserCount = ignoredUserCount;
		modified();
	}

	public int getImportedUserCount() {
		return importedUserCount;
	}

	public void setImportedUserCount (int importedUserCount) {
		if ( isEqual(this.importedUserCount, importedUserCount ) ) {
			return;
		}

		this.importedUserCount = importedUserCount;
		modified();
	}

	/**
	 * The role counts start at 0 and use the same change check as the user counts above.
	 */
	private int updatedRoleCount;
	private int ignoredRoleCount;
	private int importedRoleCount;

	public int getUpdatedRoleCount() {
		return updatedRoleCount;
	}

	public void setUpdatedRoleCount (int updatedRoleCount) {
		if ( isEqual(this.updatedRoleCount, updatedRoleCount ) ) {
			return;
		}

		this.updatedRoleCount = updatedRoleCount;
		modified();
	}

	public int getIgnoredRoleCount() {
		return ignoredRoleCount;
	}

	public void setIgnoredRoleCount (int ignoredRoleCount) {
		if ( isEqual(this.ignoredRoleCount, ignoredRoleCount ) ) {
			return;
		}

		this.ignoredRoleCount = ignoredRoleCount;
		modified();
	}

	public int getImportedRoleCount() {
		return importedRoleCount;
	}

	public void setImportedRoleCount (int importedRoleCount) {
		if ( isEqual(this.importedRoleCount, importedRoleCount ) ) {
			return;
		}

		this.importedRoleCount = importedRoleCount;
		modified();
	}
}
