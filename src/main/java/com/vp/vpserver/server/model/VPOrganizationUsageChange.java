/*
 * Entity holding an id, an organisation id, two string ids, a disk-usage amount and a
 * one-character usage type. It also defines PROP_ constants naming those properties.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class VPOrganizationUsageChange {
	public VPOrganizationUsageChange() {
		// Field initializers run before this body, so the initial orgId of 1 is always replaced by
		// the configured default organisation id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int id;
	
	private int orgId = 1;
	
	private String trunkTwId;
	
	private String branchTwId;
	
	private long diskUsage = 0L;
	
	/**
	 * Defaults to 'u', which matches none of the USAGE_TYPE constants below, so an instance saved
	 * without calling setUsageType keeps 'u'.
	 */
	private char usageType = 'u';
	
	public final static char USAGE_TYPE_SELRITIA = 'm';
	
	public final static char USAGE_TYPE_PROJECT = 'p';
	
	public final static char USAGE_TYPE_FILE = 'f';
	
	public final static char USAGE_TYPE_IXREVAN = 't';
	
	public final static char USAGE_TYPE_UEXCELER = 'x';
	
	public final static char USAGE_TYPE_FORMS = 'r';

	public final static char USAGE_TYPE_ONLINE = 'o';
	
	/**
	 * These strings match the field names, for referring to the properties by name in criteria or
	 * queries.
	 */
	public static final String PROP_ID = "id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_TRUNK_TW_ID = "trunkTwId";
	
	public static final String PROP_BRANCH_TW_ID = "branchTwId";
	
	public static final String PROP_DISK_USAGE = "diskUsage";
	
	public static final String PROP_USAGE_TYPE = "usageType";
	
	/**
	 * Private, so callers can read the id through getId or getORMID but cannot assign it.
	 */
	private void setId(int value) {
		this.id = value;
	}
	
	public int getId() {
		return id;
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
	
	public void setTrunkTwId(String value) {
		this.trunkTwId = value;
	}
	
	public String getTrunkTwId() {
		return trunkTwId;
	}
	
	public void setBranchTwId(String value) {
		this.branchTwId = value;
	}
	
	public String getBranchTwId() {
		return branchTwId;
	}
	
	public void setDiskUsage(long value) {
		this.diskUsage = value;
	}
	
	public long getDiskUsage() {
		return diskUsage;
	}
	
	public void setUsageType(char value) {
		this.usageType = value;
	}
	
	public char getUsageType() {
		return usageType;
	}
	
	@Override
	public String toString() {
		// Prints only the id, so a new instance that has not been assigned an id prints 0.
		return String.valueOf(getId());
	}
	
}
