/*
 * Persistent settings record for a module, holding flags, version and patch strings, key-renewal
 * and validity-period settings, and a mail admin address. Each instance starts in the default
 * organization from InstanceConfig. Its PROP_ constants use the same property names as the
 * expressions in FLModuleCriteria.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class FLModule {

    /**
     * Field initializers run before this body, so orgId first becomes 1 and is then replaced by
     * the configured default organization.
     */
    public FLModule() {
        this.setOrgId(InstanceConfig.getDefaultOrganizationId());
    }

	/**
	 * Has only a private setter, so it can be assigned only from within this class or
	 * reflectively. It stays 0 until set.
	 */
	private int Id;
	
	private boolean Configured;
	
	/**
	 * Boxed so that it can be null when never set. The primitive setter boxes with
	 * Boolean.valueOf.
	 */
	private Boolean Enabled;
	
	private String Version;
	
	private String Patch;
	
	private Boolean Debug;
	
	private Boolean MailEnabled;
	
	private Boolean SupportExportKey;
	
	/**
	 * Defaults to 5 until setRenewKeyInterval is called.
	 */
	private short renewKeyInterval = 5;
	
	/**
	 * Boxed and null until set, unlike validPeriodUnit, which always has a value.
	 */
	private Integer validPeriodValue;
	
	/**
	 * Holds one of the VALID_PERIOD_UNIT_ codes 0 to 3 below, and starts at 0, which is
	 * VALID_PERIOD_UNIT_FOREVER. The setter does not check the range.
	 */
	private short validPeriodUnit = 0;
	
	public static final short VALID_PERIOD_UNIT_FOREVER = 0;
	public static final short VALID_PERIOD_UNIT_DAY = 1;
	public static final short VALID_PERIOD_UNIT_WEEK = 2;
	public static final short VALID_PERIOD_UNIT_MONTH = 3;
        
        /**
         * The value 1 lasts only until the constructor overwrites it.
         */
        private int orgId = 1;
        
        private String MailAdminEmail;
	
	/**
	 * These names match the property strings used by the FLModuleCriteria expressions, such as
	 * "Id" and "renewKeyInterval".
	 */
	public static final String PROP_ID = "Id";
	
	public static final String PROP_CONFIGURED = "Configured";
	
	public static final String PROP_ENABLED = "Enabled";
	
	public static final String PROP_VERSION = "Version";
	
	public static final String PROP_PATCH = "Patch";
	
	public static final String PROP_DEBUG = "Debug";
	
	public static final String PROP_MAIL_ENABLED = "MailEnabled";
	
	public static final String PROP_SUPPORT_EXPORT_KEY = "SupportExportKey";
	
	public static final String PROP_RENEW_KEY_INTERVAL = "renewKeyInterval";
	
	public static final String PROP_VALID_PERIOD_VALUE = "validPeriodValue";
	
	public static final String PROP_VALID_PERIOD_UNIT = "validPeriodUnit";
        
        public static final String PROP_ORG_ID = "orgId";
        
        public static final String PROP_MAIL_ADMIN_EMAIL = "MailAdminEmail";
	
	private void setId(int Id) {
		this.Id = Id;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Returns the same value as getId.
	 */
	public int getORMID() {
		return getId();
	}
	
	public void setConfigured(boolean Configured) {
		this.Configured = Configured;
	}
	
	public boolean getConfigured() {
		return Configured;
	}
	
	/**
	 * Primitive overload. It boxes the value and delegates, so both setters store into the same
	 * Boolean field.
	 */
	public void setEnabled(boolean Enabled) {
		this.setEnabled(Boolean.valueOf(Enabled));
	}
	
	public void setEnabled(Boolean Enabled) {
		this.Enabled = Enabled;
	}
	
        /**
         * May return null if no setter was called, so callers that unbox it must handle that case.
         */
        public Boolean getEnabled() {
            return Enabled;
	}
	
	public void setVersion(String Version) {
		this.Version = Version;
	}
	
	public String getVersion() {
		return Version;
	}
	
	public void setPatch(String Patch) {
		this.Patch = Patch;
	}
	
	public String getPatch() {
		return Patch;
	}
	
	public void setDebug(boolean Debug) {
		this.setDebug(Boolean.valueOf(Debug));
	}
	
	public void setDebug(Boolean Debug) {
		this.Debug = Debug;
	}
	
        public Boolean getDebug() {
            return Debug;
	}
	
	public void setMailEnabled(boolean MailEnabled) {
		this.setMailEnabled(Boolean.valueOf(MailEnabled));
	}
	
	public void setMailEnabled(Boolean MailEnabled) {
		this.MailEnabled = MailEnabled;
	}
	
        public Boolean getMailEnabled() {
            return MailEnabled;
	}
	
	public void setSupportExportKey(boolean SupportExportKey) {
		this.setSupportExportKey(Boolean.valueOf(SupportExportKey));
	}
	
	public void setSupportExportKey(Boolean SupportExportKey) {
		this.SupportExportKey = SupportExportKey;
	}
	
        public Boolean getSupportExportKey() {
            return SupportExportKey;
	}
	
	public void setRenewKeyInterval(short value) {
		this.renewKeyInterval = value;
	}
	
	public short getRenewKeyInterval() {
		return renewKeyInterval;
	}
	
	/**
	 * Boxes with Integer.valueOf and delegates to the Integer setter.
	 */
	public void setValidPeriodValue(int value) {
		this.setValidPeriodValue(Integer.valueOf(value));
	}
	
	public void setValidPeriodValue(Integer value) {
		this.validPeriodValue = value;
	}
	
	public Integer getValidPeriodValue() {
		return validPeriodValue;
	}
	
	public void setValidPeriodUnit(short value) {
		this.validPeriodUnit = value;
	}
	
	public short getValidPeriodUnit() {
		return validPeriodUnit;
	}
        
        public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
        
        public void setMailAdminEmail(String value) {
		this.MailAdminEmail = value;
	}
	
	public String getMailAdminEmail() {
		return MailAdminEmail;
	}
        
        
	/**
	 * Shows only the id; for example, an unsaved instance prints "0".
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
}
