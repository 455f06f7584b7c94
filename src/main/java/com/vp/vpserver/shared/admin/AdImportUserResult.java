/*
 * Holds four int counters from a user import: roles ignored, imported and updated, and users
 * imported.
 */
package com.vp.vpserver.shared.admin;

public class AdImportUserResult implements java.io.Serializable {
	/**
	 * Each counter is set separately, and nothing here adds them up or checks them against each
	 * other. For example, ignored plus imported plus updated need not equal any total.
	 */
	private int ignoredRoleCount;
	private int importedRoleCount;
	private int updatedRoleCount;
	private int importedUserCount;

	public int getIgnoredRoleCount() {
		return ignoredRoleCount;
	}

	public void setIgnoredRoleCount(int ignoredRoleCount) {
		this.ignoredRoleCount = ignoredRoleCount;
	}

	public int getImportedRoleCount() {
		return importedRoleCount;
	}

	public void setImportedRoleCount(int importedRoleCount) {
		this.importedRoleCount = importedRoleCount;
	}

	public int getUpdatedRoleCount() {
		return updatedRoleCount;
	}

	public void setUpdatedRoleCount(int updatedRoleCount) {
		this.updatedRoleCount = updatedRoleCount;
	}

	public int getImportedUserCount() {
		return importedUserCount;
	}

	public void setImportedUserCount(int importedUserCount) {
		this.importedUserCount = importedUserCount;
	}
}
