/*
 * Holds one organization record as a plain bean: every setter stores its value and every getter
 * returns it, with no validation or side effects. Identity rests on the integer id alone, which
 * equals, hashCode and toString all read through getId. Nullable wrapper fields (Boolean, Short,
 * Integer) keep an unset state apart from false or zero, and their primitive setters box the value
 * and pass it to the wrapper setter. The PROP_ string constants repeat the field names exactly,
 * and the criteria class builds query expressions from the same strings, so a renamed field must
 * be renamed in both places.
 */
package com.vp.vpserver.server.model;

import java.sql.Timestamp;

/**
 * This is an object class relating to orgazization information.
 *
 */
public class VPOrganization {

    /**
     * Sole identity value: equals, hashCode and toString depend on it and on no other field.
     */
    private int id;

    private String name;

    private String domain;

    /**
     * The setter stores the caller's Timestamp reference directly, and Timestamp is mutable, so
     * later changes the caller makes through that object show up here; expiryDate, activateDate
     * and lockEndDate behave the same way.
     */
    private java.sql.Timestamp createDate;

    private String repositoryFolder;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
		
	/**
	 * Delegates to getId rather than reading the field, so an override of getId also changes this
	 * result.
	 */
	public int getORMID() {
		return getId();
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	public String getDomain() {
		return domain;
	}

	public void setCreateDate(java.sql.Timestamp createDate) {
		this.createDate = createDate;
	}

	public java.sql.Timestamp getCreateDate() {
		return createDate;
	}

	public void setRepositoryFolder(String repositoryFolder) {
		this.repositoryFolder = repositoryFolder;
	}
	
	public String getRepositoryFolder() {
		return repositoryFolder;
	}

	/**
	 * Two organizations are equal whenever their ids match, whatever their other fields hold: ids
	 * 5 and 5 with different names compare equal, while ids 5 and 6 do not. The instanceof test
	 * returns false for null, so null never reaches the cast.
	 */
	public boolean equals(Object o)
	{
		if(o==this)
		{
			return true;
		}

		if(!(o instanceof VPOrganization))
		{
			return false;
		}
		VPOrganization vpOrganization=(VPOrganization)o;

		if (getId()!=vpOrganization.getId())
		{
			return false;
		}

		return true;
	}
	/**
	 * Returns the id itself (0 plus id), so any two objects that equals treats as equal share a
	 * hash code, which keeps hash-based collections consistent with equals; id 42 hashes to 42.
	 */
	public int hashCode()
	{
		int hash=0;

		hash=hash+getId();

		return hash;
	}


	/**
	 * Starts at 0 and changes only through its setter; no code in this class compares it with
	 * diskUsageLimit.
	 */
	private long currentDiskUsage = 0;

	public void setCurrentDiskUsage(long currentDiskUsage) {
		this.currentDiskUsage = currentDiskUsage;
	}

	public long getCurrentDiskUsage() {
		return currentDiskUsage;
	}

	/**
	 * The default limit is 1048576 until a setter call replaces it.
	 */
	private long diskUsageLimit = 1048576;

	public void setDiskUsageLimit( long diskUsageLimit) {
		this.diskUsageLimit = diskUsageLimit;
	}

	public long getDiskUsageLimit() {
		return diskUsageLimit;
	}

	private java.sql.Timestamp expiryDate;

	public void setExpiryDate(java.sql.Timestamp expiryDate) {
		this.expiryDate = expiryDate;
	}

	public java.sql.Timestamp getExpiryDate() {
		return expiryDate;
	}

	private String sn;

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSn() {
		return sn;
	}

	private String product;

	public void setProduct(String product) {
		this.product = product;
	}

	public String getProduct() {
		return product;
	}

	/**
	 * Every primitive boolean getter in this class uses the get prefix rather than is, and this
	 * one follows that pattern.
	 */
	private boolean upgradePending = false;

	public void setUpgradePending(boolean upgradePending) {
		this.upgradePending = upgradePending;
	}

	public boolean getUpgradePending() {
		return upgradePending;
	}

	/**
 * To indicate when the document template was last synchronized
 *
 */
    private long docTemplateLastSyncAt = 0;

    public void setDocTemplateLastSyncAt(long docTemplateLastSyncAt) {
        this.docTemplateLastSyncAt = docTemplateLastSyncAt;
    }

    public long getDocTemplateLastSyncAt() {
        return docTemplateLastSyncAt;
    }

		/**
		 * The wrapper type lets the value stay null, meaning not yet set, which is distinct from
		 * false. The getter returns that null as is, so callers that unbox it need a null check.
		 */
		private Boolean showPaneDiagramNavigator;
		
		/**
		 * Overload for primitive arguments. It boxes the value with Boolean.valueOf and delegates,
		 * so the wrapper setter is the one place the field is written. A null argument can only
		 * match the Boolean overload.
		 */
		public void setShowPaneDiagramNavigator(boolean showPaneDiagramNavigator) {
			setShowPaneDiagramNavigator(Boolean.valueOf(showPaneDiagramNavigator));
		}
		
		public void setShowPaneDiagramNavigator(Boolean showPaneDiagramNavigator) {
			this.showPaneDiagramNavigator = showPaneDiagramNavigator;
		}
		
		public Boolean getShowPaneDiagramNavigator() {
			return showPaneDiagramNavigator;
		}
	
		private Boolean showPaneModelExplorer;
		
		public void setShowPaneModelExplorer(boolean showPaneModelExplorer) {
			setShowPaneModelExplorer(Boolean.valueOf(showPaneModelExplorer));
		}
		
		public void setShowPaneModelExplorer(Boolean showPaneModelExplorer) {
			this.showPaneModelExplorer = showPaneModelExplorer;
		}
		
		public Boolean getShowPaneModelExplorer() {
			return showPaneModelExplorer;
		}
	
		private Boolean showPaneClassRepository;
		
		public void setShowPaneClassRepository(boolean showPaneClassRepository) {
			setShowPaneClassRepository(Boolean.valueOf(showPaneClassRepository));
		}
		
		public void setShowPaneClassRepository(Boolean showPaneClassRepository) {
			this.showPaneClassRepository = showPaneClassRepository;
		}
		
		public Boolean getShowPaneClassRepository() {
			return showPaneClassRepository;
		}
	
		private Boolean showPaneLogicalView;
		
		public void setShowPaneLogicalView(boolean showPaneLogicalView) {
			setShowPaneLogicalView(Boolean.valueOf(showPaneLogicalView));
		}
		
		public void setShowPaneLogicalView(Boolean showPaneLogicalView) {
			this.showPaneLogicalView = showPaneLogicalView;
		}
		
		public Boolean getShowPaneLogicalView() {
			return showPaneLogicalView;
		}
	
		private String serverBaseUrl;
		public void setServerBaseUrl(String serverBaseUrl) {
			this.serverBaseUrl = serverBaseUrl;
		}
		public String getServerBaseUrl() {
			return serverBaseUrl;
		}
	
		private String before141;
		
		public void setBefore141(String before141) {
			this.before141 = before141;
		}
		
		public String getBefore141() {
			return before141;
		}

		/**
		 * Defaults to true, as do allowCreateMember and supportGoogleAccount, while
		 * upgradePending, vpDesktopOptions, deletePending and projectExplorer start as false.
		 */
		private boolean allowCreateProject = true;
		
		public void setAllowCreateProject(boolean allowCreateProject) {	
			this.allowCreateProject = allowCreateProject;
		}
		
		public boolean getAllowCreateProject() {
			return this.allowCreateProject;
		}
		
		/**
		 * Also starts as true until a setter call changes it.
		 */
		private boolean allowCreateMember = true;
		
		public void setAllowCreateMember(boolean allowCreateMember) {
		this.allowCreateMember = allowCreateMember;
		}
		
		public boolean getAllowCreateMember() {
			return this.allowCreateMember;
		}
	
		private String confirmationToken;
		
		public void setConfirmationToken(String confirmationToken) {
			this.confirmationToken = confirmationToken;
		}
		
		public String getConfirmationToken() {
			return confirmationToken;
		}
	
		private boolean supportGoogleAccount = true;
		
		public void setSupportGoogleAccount(boolean supportGoogleAccount) {
			this.supportGoogleAccount = supportGoogleAccount;
		}
		
		public boolean getSupportGoogleAccount() {
			return supportGoogleAccount;
		}
	
		private Boolean showPaneDiagramBacklog;
		
		public void setShowPaneDiagramBacklog(boolean showPaneDiagramBacklog) {
			setShowPaneDiagramBacklog(Boolean.valueOf(showPaneDiagramBacklog));
		}
		
		public void setShowPaneDiagramBacklog(Boolean showPaneDiagramBacklog) {
			this.showPaneDiagramBacklog = showPaneDiagramBacklog;
		}
		
		public Boolean getShowPaneDiagramBacklog() {
			return showPaneDiagramBacklog;
		}
		
		/**
		 * Held as a String, unlike the Timestamp date fields, so this class does no date parsing
		 * or checking.
		 */
		private String evaluationExpiryDate;
		
		public void setEvaluationExpiryDate(String evaluationExpiryDate) {
			this.evaluationExpiryDate = evaluationExpiryDate;
		}
		
		public String getEvaluationExpiryDate() {
			return evaluationExpiryDate;
		}
	
		private boolean vpDesktopOptions = false;
		
		public void setVpDesktopOptions(boolean vpDesktopOptions) {
		this.vpDesktopOptions = vpDesktopOptions;
		}
		
		public boolean getVpDesktopOptions() {
			return vpDesktopOptions;
		}
	
		/**
		 * Follows the same nullable pattern as the pane flags: null means unset, and
		 * setType(short) boxes the value with Short.valueOf before delegating. A call such as
		 * setType((short) 2) picks the primitive overload, but an int argument without a cast
		 * matches neither overload and does not compile.
		 */
		private Short type;
		
		public void setType(short type) {
			setType(Short.valueOf(type));
		}
		
		public void setType(Short type) {
			this.type = type;
		}
		
		public Short getType() {
			return type;
		}
	
		private String restrictedEmailDomains;
		
		public void setRestrictedEmailDomains(String restrictedEmailDomains) {
			this.restrictedEmailDomains = restrictedEmailDomains;
		}
		
		public String getRestrictedEmailDomains() {
			return restrictedEmailDomains;
		}
	
		private String workspaceId;
		
		public void setWorkspaceId(String workspaceId) {
			this.workspaceId = workspaceId;
		}
		
		public String getWorkspaceId() {
			return workspaceId;
		}
	
		private java.sql.Timestamp activateDate;
		
		public void setActivateDate(java.sql.Timestamp activateDate) {
			this.activateDate = activateDate;
		}
		
		public java.sql.Timestamp getActivateDate() {
			return activateDate;
		}
	
		private java.sql.Timestamp lockEndDate;
		
		public void setLockEndDate(java.sql.Timestamp lockEndDate) {
			this.lockEndDate = lockEndDate;
		}
		
		public java.sql.Timestamp getLockEndDate() {
			return lockEndDate;
		}
	
		private String csAccountEmail;
		
		public void setCsAccountEmail(String csAccountEmail) {
			this.csAccountEmail = csAccountEmail;
		}
		
		public String getCsAccountEmail() {
			return csAccountEmail;
		}
	
		/**
		 * The field name starts with a capital letter, and PROP_CURRENT_ONLINE_STORAGE_USAGE and
		 * the criteria expression repeat that exact spelling, so all three must change together.
		 */
		private long CurrentOnlineStorageUsage = 0;
		
		public void setCurrentOnlineStorageUsage(long CurrentOnlineStorageUsage) {
			this.CurrentOnlineStorageUsage = CurrentOnlineStorageUsage;
		}
		
		public long getCurrentOnlineStorageUsage() {
			return CurrentOnlineStorageUsage;
		}
	
		/**
		 * Has the same default as diskUsageLimit, 1048576, and its capitalized spelling is carried
		 * into its PROP_ constant and its criteria expression.
		 */
		private long OnlineStorageUsageLimit = 1048576;
		
		public void setOnlineStorageUsageLimit(long OnlineStorageUsageLimit) {
		this.OnlineStorageUsageLimit = OnlineStorageUsageLimit;
		}
		
		public long getOnlineStorageUsageLimit() {
			return OnlineStorageUsageLimit;
		}
	
		/**
		 * Starts at 20 until a setter call replaces it.
		 */
		private int ttsQuota = 20;
		
		public void setTtsQuota(int ttsQuota) {
			this.ttsQuota = ttsQuota;
		}
		
		public int getTtsQuota() {
			return ttsQuota;
		}
	
		private boolean deletePending = false;
		
		public void setDeletePending(boolean deletePending) {
			this.deletePending = deletePending;
		}
		
		public boolean getDeletePending() {
			return deletePending;
		}
	
		/**
		 * A nullable Integer. The int overload boxes the value with Integer.valueOf and delegates,
		 * so getTrustedDeviceExpiration returns null until one of the setters has run.
		 */
		private Integer trustedDeviceExpiration;
		
		public void setTrustedDeviceExpiration(int trustedDeviceExpiration) {
			setTrustedDeviceExpiration(Integer.valueOf(trustedDeviceExpiration));
		}
		
		public void setTrustedDeviceExpiration(Integer trustedDeviceExpiration) {
			this.trustedDeviceExpiration = trustedDeviceExpiration;
		}
		
		public Integer getTrustedDeviceExpiration() {
			return trustedDeviceExpiration;
		}
		
		private String spaceBaseUrl;
		
		public void setSpaceBaseUrl(String spaceBaseUrl) {
			this.spaceBaseUrl = spaceBaseUrl;
		}
		
		public String getSpaceBaseUrl() {
			return spaceBaseUrl;
		}
		
		private long spaceStorageUsage = 0;
		
		public void setSpaceStorageUsage(long spaceStorageUsage) {
			this.spaceStorageUsage = spaceStorageUsage;
		}
		
		public long getSpaceStorageUsage() {
			return spaceStorageUsage;
		}
	
		/**
		 * This constant sits beside its field rather than with the other PROP_ constants further
		 * down, but it follows the same rule of matching the field name.
		 */
		public static final String PROP_PROJECT_EXPLORER = "projectExplorer";
	
		private boolean projectExplorer = false;
		
		public void setProjectExplorer(boolean projectExplorer) {
			this.projectExplorer = projectExplorer;
		}
		
		public boolean getProjectExplorer() {
			return projectExplorer;
		}
		
		private String queryBaseLicense;
		
		public void setQueryBaseLicense(String queryBaseLicense) {
			this.queryBaseLicense = queryBaseLicense;
		}
		
		public String getQueryBaseLicense() {
			return queryBaseLicense;
		}

	/**
	 * Returns only the id as text, for example "42" for id 42, so printed output shows neither the
	 * name nor the domain.
	 */
	public String toString() {
		return String.valueOf(getId());
	}

	/**
	 * Property-name constants: each string must equal its field name character for character,
	 * because the criteria class addresses the same properties by these names.
	 */
	public static final String PROP_ID = "id";

	public static final String PROP_NAME = "name";

	public static final String PROP_DOMAIN = "domain";

	public static final String PROP_CREATE_DATE = "createDate";

	public static final String PROP_REPOSITORY_FOLDER = "repositoryFolder";

	public static final String PROP_CURRENT_DISK_USAGE = "currentDiskUsage";

	public static final String PROP_DISK_USAGE_LIMIT = "diskUsageLimit";

	public static final String PROP_EXPIRY_DATE = "expiryDate";

	public static final String PROP_SN = "sn";

	public static final String PROP_PRODUCT = "product";

	public static final String PROP_UPGRADE_PENDING = "upgradePending";

	public static final String PROP_DOC_TEMPLATE_LAST_SYNC_AT = "docTemplateLastSyncAt";

	public static final String PROP_SHOW_PANE_DIAGRAM_NAVIGATOR = "showPaneDiagramNavigator";
	
	public static final String PROP_SHOW_PANE_MODEL_EXPLORER = "showPaneModelExplorer";
	
	public static final String PROP_SHOW_PANE_CLASS_REPOSITORY = "showPaneClassRepository";
	
	public static final String PROP_SHOW_PANE_LOGICAL_VIEW = "showPaneLogicalView";
	
	public static final String PROP_SERVER_BASE_URL = "serverBaseUrl";

	public static final String PROP_BEFORE141 = "before141";
	
	public static final String PROP_ALLOW_CREATE_PROJECT = "allowCreateProject";
	
	public static final String PROP_ALLOW_CREATE_MEMBER = "allowCreateMember";
	
	public static final String PROP_CONFIRMATION_TOKEN = "confirmationToken";

	public static final String PROP_SUPPORT_GOOGLE_ACCOUNT = "supportGoogleAccount";
	
	public static final String PROP_SHOW_PANE_DIAGRAM_BACKLOG = "showPaneDiagramBacklog";
	
	public static final String PROP_EVALUATION_EXPIRY_DATE = "evaluationExpiryDate";
	
	public static final String PROP_VP_DESKTOP_OPTIONS = "vpDesktopOptions";
	
	public static final String PROP_TYPE = "type";
	
	public static final String PROP_RESTRICTED_EMAIL_DOMAINS = "restrictedEmailDomains";

	public static final String PROP_WORKSPACE_ID = "workspaceId";
	
	public static final String PROP_ACTIVATE_DATE = "activateDate";
	
	public static final String PROP_LOCK_END_DATE = "lockEndDate";
	
	public static final String PROP_CS_ACCOUNT_EMAIL = "csAccountEmail";
	
	/**
	 * Keeps the capitalized first letter of its field, unlike the other constants, whose strings
	 * start in lower case.
	 */
	public static final String PROP_CURRENT_ONLINE_STORAGE_USAGE = "CurrentOnlineStorageUsage";
	
	public static final String PROP_ONLINE_STORAGE_USAGE_LIMIT = "OnlineStorageUsageLimit";
	
	public static final String PROP_TTS_QUOTA = "ttsQuota";
	
	public static final String PROP_DELETE_PENDING = "deletePending";
	
	public static final String PROP_TRUSTED_DEVICE_EXPIRATION = "trustedDeviceExpiration";
	
	public static final String PROP_SPACE_BASE_URL = "spaceBaseUrl";

	public static final String PROP_SPACE_STORAGE_USAGE = "spaceStorageUsage";

	public static final String PROP_QUERY_BASE_LICENSE = "queryBaseLicense";
	


}
