/*
 * Holds one estimate in days, with a remark and a user info id, tied to a UxUserStory and stamped
 * with the default organization on construction. The link to the story lives in two places: this
 * object's userStory field and the story's estimations collection. setUserStory edits only that
 * collection. The field itself is written only by setORM_UserStory or by the adapter's setOwner
 * callback through this_setOwner.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class UxUserStoryEstimation {
	public UxUserStoryEstimation() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	final public static String PROP_ID = "Id";
	
	final public static String PROP_USER_STORY = "userStory";
	
	final public static String PROP_ORG_ID = "orgId";
	
	final public static String PROP_DAYS = "days";
	
	final public static String PROP_REMARK = "remark";
	
	final public static String PROP_USER_INFO_ID = "userInfoId";
	
	/**
	 * Only an owner index equal to this constant assigns the story; any other index leaves
	 * userStory untouched.
	 */
	final void this_setOwner(Object _owner, int _ownerIndex) {
		if(_ownerIndex == -206683203) {
			this.userStory = (UxUserStory) _owner;
		}
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int index) {
			this_setOwner(owner, index);
		}
	};
	
	private int Id;
	private UxUserStory userStory;
	/**
	 * The initial 1 is overwritten by the constructor with the default organization id, because
	 * field initializers run before the constructor body.
	 */
	private int orgId = 1;
	private float days = 0.0F;
	private String remark;
	private int userInfoId;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setDays(float value) {
		this.days = value;
	}
	
	public float getDays() {
		return days;
	}
	
	public void setRemark(String value) {
		this.remark = value;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public void setUserInfoId(int value) {
		this.userInfoId = value;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
	
	/**
	 * Moves this estimation between stories' estimations collections: it is removed from the
	 * current story's collection, if any, then added to the new one. A null argument only detaches
	 * it.
	 */
	public void setUserStory(UxUserStory value) {
		if(this.userStory != null) {
			this.userStory.estimations.remove(this);
		}
		
		if(value != null) {
			value.estimations.add(this);
		}
	}
	
	public UxUserStory getUserStory() {
		return userStory;
	}
	
	public void setORM_UserStory(UxUserStory value) {
		this.userStory = value;
	}
	
	private UxUserStory getORM_UserStory() {
		return userStory;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
}
