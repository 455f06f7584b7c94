/*
 * Keeps a list of predefined holiday profiles and a working setting, and records what gets
 * detached from them. The public lists start null, which the count and contains methods treat as
 * not loaded; when getUIDataState() returns 1, the accessors create both lists empty on first use.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSHolidayProfile extends AbstractWebDevModel {

	public java.util.ArrayList<TSPredefinedHolidayProfile> predefinedProfiles;
	public java.util.ArrayList<TSPredefinedHolidayProfile> dissociationPredefinedProfiles;

	public TSWorkingSetting workingSetting;
	public boolean workingSettingLoaded;
	public TSWorkingSetting dissociationWorkingSetting;

	public TSHolidayProfile() {
	}

	public boolean isPredefinedProfilesLoaded() {
		return this.predefinedProfiles != null;
	}

	/**
	 * Outside state 1 the list is not created here, so predefinedProfiles must already be non-null
	 * before this call.
	 */
	public java.util.Iterator<TSPredefinedHolidayProfile> getPredefinedProfilesIterator() {
		if (this.getUIDataState() == 1 && !isPredefinedProfilesLoaded()) {
			this.predefinedProfiles = new java.util.ArrayList<TSPredefinedHolidayProfile>();
			this.dissociationPredefinedProfiles = new java.util.ArrayList<TSPredefinedHolidayProfile>();
		}
		return this.predefinedProfiles.iterator();
	}

	/**
	 * Returns a fresh copy of the list, so changing the array leaves the list alone; if the list
	 * is still null outside state 1, it returns an empty array.
	 */
	public TSPredefinedHolidayProfile[] toPredefinedProfilesArray() {
		if (this.getUIDataState() == 1 && !isPredefinedProfilesLoaded()) {
			this.predefinedProfiles = new java.util.ArrayList<TSPredefinedHolidayProfile>();
			this.dissociationPredefinedProfiles = new java.util.ArrayList<TSPredefinedHolidayProfile>();
		}
		if (this.predefinedProfiles == null) {
			return new TSPredefinedHolidayProfile[0];
		} else {
			TSPredefinedHolidayProfile[] array = new TSPredefinedHolidayProfile[this.predefinedProfiles.size()];
			this.predefinedProfiles.toArray(array);
			return array;
		}		
	}		
	/**
	 * Returns -1 for a null list, distinct from 0 for an empty one.
	 */
	public int countPredefinedProfiles() {
		return this.predefinedProfiles != null ? this.predefinedProfiles.size() : -1;
	}	
	public boolean containsPredefinedProfiles(TSPredefinedHolidayProfile obj) {
		return this.predefinedProfiles != null ? this.predefinedProfiles.contains(obj) : false;
	}
	public void addPredefinedProfiles(TSPredefinedHolidayProfile obj) {
		if (this.getUIDataState() == 1 && !isPredefinedProfilesLoaded()) {
			this.predefinedProfiles = new java.util.ArrayList<TSPredefinedHolidayProfile>();
			this.dissociationPredefinedProfiles = new java.util.ArrayList<TSPredefinedHolidayProfile>();
		}
		if (this.predefinedProfiles.contains(obj)) {
			return;
		}
		this.predefinedProfiles.add(obj);
		this.modified();
	}
	/**
	 * Example outside state 1: list [a, b], remove(a) leaves [b], appends a to
	 * dissociationPredefinedProfiles, calls modified() and returns true; in state 1 the same call
	 * removes a without recording it or calling modified().
	 */
	public boolean removePredefinedProfiles(TSPredefinedHolidayProfile obj) {
		if (!isPredefinedProfilesLoaded()) {
			return false;
		}
		boolean removed = this.predefinedProfiles.remove(obj);
		if (removed && this.getUIDataState() != 1) {
			this.dissociationPredefinedProfiles.add(obj);
			this.modified();
		}
		return removed;
	}


	public boolean isWorkingSettingLoaded() {
		return this.workingSettingLoaded;
	}

	public TSWorkingSetting getWorkingSetting() {
		return workingSetting;
	}

	/**
	 * Example: setting A while the state is 1 marks workingSettingLoaded; later, outside state 1,
	 * setting B stores A as dissociationWorkingSetting, and setting C after that leaves it as A,
	 * since only the first replaced value is kept.
	 */
	public void setWorkingSetting(TSWorkingSetting param) {
		if (isEqual(this.workingSetting, param)) {
			return;
		}
		if (this.getUIDataState() == 1) {
			this.workingSettingLoaded = true;
		}
		if (this.workingSettingLoaded && this.dissociationWorkingSetting == null && this.getUIDataState() != 1) {
			this.dissociationWorkingSetting = this.workingSetting;
		}
		this.workingSetting = param;
		this.modified();
	}

}
