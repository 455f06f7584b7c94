/*
 * Carries version and build strings for a candidate upgrade and for the current server, with flags
 * for whether the upgrade is valid and whether migration is required. The object makes no
 * comparison itself: the caller sets both flags, and the strings are stored exactly as passed.
 */
package com.vp.vpserver.shared.admin;

public class AdServerUpgradeInfoDTO implements java.io.Serializable {
	private String upgradeVersion;
	private String upgradeBuild;
	private String currentVersion;
	/**
	 * Set by the caller and not derived from the version or build strings held here.
	 */
	private boolean upgradeValid;
	private String currentBuild;
	private boolean requireMigration;

	public String getUpgradeVersion() {
		return upgradeVersion;
	}

	public void setUpgradeVersion(String upgradeVersion) {
		this.upgradeVersion = upgradeVersion;
	}

	public String getUpgradeBuild() {
		return upgradeBuild;
	}

	public void setUpgradeBuild(String upgradeBuild) {
		this.upgradeBuild = upgradeBuild;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	/**
	 * Uses the get prefix rather than is; JavaBeans accepts either form for a primitive boolean,
	 * so the property is still named upgradeValid.
	 */
	public boolean getUpgradeValid() {
		return upgradeValid;
	}

	public void setUpgradeValid(boolean upgradeValid) {
		this.upgradeValid = upgradeValid;
	}

	public String getCurrentBuild() {
		return currentBuild;
	}

	public void setCurrentBuild(String currentBuild) {
		this.currentBuild = currentBuild;
	}

	/**
	 * Independent of upgradeValid, so requireMigration can be true even when the upgrade is marked
	 * invalid.
	 */
	public boolean isRequireMigration() {
		return requireMigration;
	}

	public void setRequireMigration(boolean requireMigration) {
		this.requireMigration = requireMigration;
	}
}
