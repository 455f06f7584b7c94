/*
 * Pairs a USLatestVersions with a USSetting. Both setters store the new reference after the same
 * bookkeeping as USSetting.setUpdateSite. A call while getUIDataState() returns 1 marks that part
 * loaded. Once it is loaded, the first object replaced in any other state is kept in the matching
 * dissociation field, and later replacements leave that field unchanged.
 */
package com.vp.vpserver.client.model.updateserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class USSettingAndVersions extends AbstractWebDevModel{
	public USSettingAndVersions(){
	}
	
 	public USLatestVersions versions;
 	public USLatestVersions dissociationVersions;

	public boolean versionsLoaded;
	public boolean isVersionsLoaded(){
		return this.versionsLoaded;
	}
	public USLatestVersions getVersions(){
		return this.versions;
	}
	/**
	 * A repeated reference returns early, so neither the loaded flag nor the dissociation field
	 * changes.
	 */
	public void setVersions(USLatestVersions pVersions){
		if (isEqual(this.versions, pVersions)) return;
		if (getUIDataState() == 1){
			this.versionsLoaded = true;
		}
		if (versionsLoaded && this.dissociationVersions == null && getUIDataState() != 1) {
			this.dissociationVersions = this.versions;
		}
		this.versions = pVersions;
	    modified();
	}
	
 	public USSetting setting;
 	public USSetting dissociationSetting;

	public boolean settingLoaded;
	public boolean isSettingLoaded(){
		return this.settingLoaded;
	}
	public USSetting getSetting(){
		return this.setting;
	}
	public void setSetting(USSetting pSetting){
		if (isEqual(this.setting, pSetting)) return;
		if (getUIDataState() == 1){
			this.settingLoaded = true;
		}
		if (settingLoaded && this.dissociationSetting == null && getUIDataState() != 1) {
			this.dissociationSetting = this.setting;
		}
		this.setting = pSetting;
	    modified();
	}
}
