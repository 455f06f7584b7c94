/*
 * Pairs the current version and build with a candidate upgrade version and build, plus an
 * upgradeValid flag. Each setter skips equal values through isEqual, and otherwise stores the
 * value and calls modified().
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class ICUpgradeInfo  extends AbstractWebDevModel{

	private String currentVersion;
	private String currentBuild;
	private String upgradeVersion;
	private String upgradeBuild;
	/**
	 * Set directly by callers; nothing here compares the version or build strings to derive it.
	 */
	private boolean upgradeValid ;
	
	public String getCurrentVersion() {
		return currentVersion;
	}
	public void setCurrentVersion(String currentVersion) {
		if(isEqual(this.currentVersion, currentVersion)){
			return;
		}
		this.currentVersion = currentVersion;
		modified();
	}
	public String getCurrentBuild() {
		return currentBuild;
	}
	public void setCurrentBuild(String currentBuild) {
		if(isEqual(this.currentBuild, currentBuild)){
			return;
		}
		this.currentBuild = currentBuild;
		modified();
	}
	public String getUpgradeVersion() {
		return upgradeVersion;
	}
	public void setUpgradeVersion(String upgradeVersion) {
		// Strings compare by exact text, so "1.0" and "1.00" count as different and flag a change.
		if(isEqual(this.upgradeVersion, upgradeVersion)){
			return;
		}
		this.upgradeVersion = upgradeVersion;
		modified();
	}
	public String getUpgradeBuild() {
		return upgradeBuild;
	}
	public void setUpgradeBuild(String upgradeBuild) {
		if(isEqual(this.upgradeBuild, upgradeBuild)){
			return;
		}
		this.upgradeBuild = upgradeBuild;
		modified();
	}
	public boolean getUpgradeValid() {
		return upgradeValid;
	}
	public void setUpgradeValid(boolean upgradeValid) {
		// Defaults to false, so an object whose flag was never set reports the upgrade as not
		// valid.
		if(isEqual(this.upgradeValid, upgradeValid)){
			return;
		}
		this.upgradeValid = upgradeValid;
		modified();
	}
	
	
}
