/*
 * Builds reusable Hibernate detached queries over VPUser rows, one typed expression field per
 * mapped property, association or collection, all bound to the single DetachedCriteria held by the
 * base class. Callers add restrictions through those fields, for example AdminSystem.eq(true), and
 * Hibernate joins every added restriction with AND. Both constructors first add an equality
 * restriction on orgId using InstanceConfig.getDefaultOrganizationId(), so any query built here is
 * limited to that organization unless the caller alters the underlying criteria. The
 * create...Criteria methods open nested criteria on related entities. The query runs only when
 * uniqueVPUser or listVPUser binds it to a PersistentSession.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * Each field is final and assigned in both constructors, and each wraps the criteria returned by
 * getDetachedCriteria(). A restriction added through any field therefore lands in the same query.
 * For example, after new VPUserDetachedCriteria() and TwActive.eq(true), listing yields users
 * whose orgId equals the default organization id and whose TwActive is true.
 */
public class VPUserDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Bound to the property name "Id" with that exact capitalisation. The string passed in the
	 * constructor must match the mapped property name, or Hibernate rejects the restriction when
	 * the query runs.
	 */
	public final IntegerExpression Id;
	/**
	 * Uses the dotted path "info.Id" on the associated row's key. A caller can filter by the
	 * related row's id through this field without calling createInfoCriteria, which would open a
	 * nested criteria on "info".
	 */
	public final IntegerExpression infoId;
	/**
	 * Addresses the "info" association as a whole, as opposed to infoId, which addresses only its
	 * key. Conditions on other columns of the related row go through createInfoCriteria instead.
	 */
	public final AssociationExpression info;
	public final IntegerExpression ldapSettingId;
	public final AssociationExpression ldapSetting;
	/**
	 * Matches against whatever value is stored in the Password property. Any comparison here works
	 * on the stored form, not on text a user types.
	 */
	public final StringExpression Password;
	public final BooleanExpression SystemUser;
	public final IntegerExpression vPRoleId;
	public final AssociationExpression vPRole;
	public final BooleanExpression AdminSystem;
	public final BooleanExpression AdminRole;
	public final BooleanExpression CreateUser;
	public final BooleanExpression UpdateUser;
	public final BooleanExpression DeleteUser;
	public final BooleanExpression AccessTeamwork;
	public final BooleanExpression TwActive;
	public final StringExpression TwId;
	public final BooleanExpression DefaultAuthentication;
	public final BooleanExpression LdapAuthentication;
	public final BooleanExpression CreateTWProject;
	public final BooleanExpression UpdateTWProject;
	public final BooleanExpression DeleteTWProject;
	public final BooleanExpression AccessElaborview;
	public final BooleanExpression EvActive;
	public final BooleanExpression EvProjectOwner;
	public final BooleanExpression EvReviewer;
	public final BooleanExpression EvProjectOwnerEmailNotify;
	public final BooleanExpression EvReviewerEmailNotify;
	public final BooleanExpression isVPTSPassword;
	public final StringExpression LdapDN;
	public final BooleanExpression AllowAccessLockedContent;
	public final BooleanExpression ManageRefProject;
	public final BooleanExpression ChangeProjectOptions;
	public final BooleanExpression ConfigProjectStereotype;
	public final BooleanExpression ConfigDefaultTaggedValues;
	public final BooleanExpression ConfigRequirements;
	public final BooleanExpression ProjectManagementLookups;
	public final BooleanExpression BusinessRuleKeywords;
	public final BooleanExpression twCreateTag;
	public final BooleanExpression twCreateBranch;
	public final BooleanExpression twMergeBranch;
	public final BooleanExpression twDeleteBranch;
	public final BooleanExpression PmViewer;
	/**
	 * Declared like the other fields, but it is the only one the constructors restrict themselves.
	 * Any further condition a caller adds to orgId is ANDed with the built-in default-organization
	 * equality, not substituted for it. A different organization id therefore yields no rows.
	 */
	public final IntegerExpression orgId;
	public final StringExpression inviteCode;
	/**
	 * The only TimestampExpression in the class, so values compared against AcceptInviteAt are
	 * timestamps. lastLoginAt and the expiry-date fields are LongExpression and take long values
	 * instead.
	 */
	public final TimestampExpression AcceptInviteAt;
	/**
	 * A plain IntegerExpression on a scalar property, not a dotted path or an
	 * AssociationExpression. It compares the stored number and offers no nested criteria to the
	 * inviting user.
	 */
	public final IntegerExpression InvitedByVPUserId;
	public final BooleanExpression managerRole;
	public final BooleanExpression ConfigViewpoints;
	public final BooleanExpression ConfigDesignPattern;
	public final BooleanExpression ChangeDocTemplate;
	/**
	 * A LongExpression, so bounds passed to its comparisons are long values. They are compared
	 * numerically against the stored ldapPasswordTimeout property.
	 */
	public final LongExpression ldapPasswordTimeout;
	public final IntegerExpression ldapServerId;
	public final StringExpression androidDeviceToken;
	public final BooleanExpression configUxStatus;
	/**
	 * Although named as a date, this is a StringExpression. Comparisons on it are string
	 * comparisons, unlike licenseExpiryDate and onlineLicenseExpiryDate, which are LongExpression.
	 */
	public final StringExpression clientEvalExpiryDate;
	public final BooleanExpression manageTaskPoolStatus;
	public final BooleanExpression enableTaskNotify;
	public final LongExpression lastLoginAt;
	public final IntegerExpression saml2IdPId;
	public final BooleanExpression myTaskShowRole;
	public final StringExpression license;
	public final BooleanExpression manageJITWorkItems;
	public final StringExpression onlineLicense;
	public final BooleanExpression autoMirrorModel;
	public final BooleanExpression customProcessCanvas;
	public final BooleanExpression manageTaskTag;
	public final StringExpression formsLicense;
	public final StringExpression tabularLicense;
	public final BooleanExpression ManageProcessBlueprint;
	public final StringExpression infoartLicense;
	public final StringExpression matrixPassword;
	public final StringExpression matrixUserId;
	public final BooleanExpression managePlugins;
	public final BooleanExpression manageTemplateProjects;
	public final BooleanExpression manageProjectPublish;
	public final BooleanExpression createGroup;
	public final BooleanExpression updateGroup;
	public final BooleanExpression manageFolder;
	public final BooleanExpression enableOTP;
	/**
	 * Compared as a long. Range queries such as "expires before X" need X in the same numeric form
	 * as the stored value.
	 */
	public final LongExpression licenseExpiryDate;
	public final LongExpression onlineLicenseExpiryDate;
	public final StringExpression queryBaseLicense;
	/**
	 * The seven CollectionExpression fields use the property names with an "ORM_" prefix in the
	 * constructors, for example "ORM_Groups" for groups. The matching create...Criteria methods
	 * pass those same prefixed names, and the two must stay in step.
	 */
	public final CollectionExpression vPUser_TWProject;
	public final CollectionExpression groups;
	public final CollectionExpression publisherViewers;
	public final CollectionExpression updates;
	public final CollectionExpression watchedDiagram;
	public final CollectionExpression watchProjects;
	public final CollectionExpression queryBaseMembers;
	
	/**
	 * Starts a fresh top-level query rooted at VPUser. Passing VPUserCriteria.class to the base
	 * constructor ties the detached query to the session-bound criteria type.
	 */
	public VPUserDetachedCriteria() {
		super(VPUser.class, VPUserCriteria.class);
		
		// Add criteria for orgId by default
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Runs before any other field exists, and adds the organization filter to the criteria
		// immediately. The filter is present even if the caller adds nothing else; listing then
		// returns every user of the default organization. Removing this call would let queries
		// return users of every organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		// From here on each field only creates an expression on the shared criteria and adds no
		// condition. The order of these assignments has no effect on the query, since nothing is
		// restricted until a caller uses a field.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		infoId = new IntegerExpression("info.Id", this.getDetachedCriteria());
		info = new AssociationExpression("info", this.getDetachedCriteria());
		ldapSettingId = new IntegerExpression("ldapSetting.Id", this.getDetachedCriteria());
		ldapSetting = new AssociationExpression("ldapSetting", this.getDetachedCriteria());
		Password = new StringExpression("Password", this.getDetachedCriteria());
		SystemUser = new BooleanExpression("SystemUser", this.getDetachedCriteria());
		vPRoleId = new IntegerExpression("vPRole.Id", this.getDetachedCriteria());
		vPRole = new AssociationExpression("vPRole", this.getDetachedCriteria());
		AdminSystem = new BooleanExpression("AdminSystem", this.getDetachedCriteria());
		AdminRole = new BooleanExpression("AdminRole", this.getDetachedCriteria());
		CreateUser = new BooleanExpression("CreateUser", this.getDetachedCriteria());
		UpdateUser = new BooleanExpression("UpdateUser", this.getDetachedCriteria());
		DeleteUser = new BooleanExpression("DeleteUser", this.getDetachedCriteria());
		AccessTeamwork = new BooleanExpression("AccessTeamwork", this.getDetachedCriteria());
		TwActive = new BooleanExpression("TwActive", this.getDetachedCriteria());
		TwId = new StringExpression("TwId", this.getDetachedCriteria());
		DefaultAuthentication = new BooleanExpression("DefaultAuthentication", this.getDetachedCriteria());
		LdapAuthentication = new BooleanExpression("LdapAuthentication", this.getDetachedCriteria());
		CreateTWProject = new BooleanExpression("CreateTWProject", this.getDetachedCriteria());
		UpdateTWProject = new BooleanExpression("UpdateTWProject", this.getDetachedCriteria());
		DeleteTWProject = new BooleanExpression("DeleteTWProject", this.getDetachedCriteria());
		AccessElaborview = new BooleanExpression("AccessElaborview", this.getDetachedCriteria());
		EvActive = new BooleanExpression("EvActive", this.getDetachedCriteria());
		EvProjectOwner = new BooleanExpression("EvProjectOwner", this.getDetachedCriteria());
		EvReviewer = new BooleanExpression("EvReviewer", this.getDetachedCriteria());
		EvProjectOwnerEmailNotify = new BooleanExpression("EvProjectOwnerEmailNotify", this.getDetachedCriteria());
		EvReviewerEmailNotify = new BooleanExpression("EvReviewerEmailNotify", this.getDetachedCriteria());
		isVPTSPassword = new BooleanExpression("isVPTSPassword", this.getDetachedCriteria());
		LdapDN = new StringExpression("LdapDN", this.getDetachedCriteria());
		AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this.getDetachedCriteria());
		ManageRefProject = new BooleanExpression("ManageRefProject", this.getDetachedCriteria());
		ChangeProjectOptions = new BooleanExpression("ChangeProjectOptions", this.getDetachedCriteria());
		ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this.getDetachedCriteria());
		ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this.getDetachedCriteria());
		ConfigRequirements = new BooleanExpression("ConfigRequirements", this.getDetachedCriteria());
		ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this.getDetachedCriteria());
		BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this.getDetachedCriteria());
		twCreateTag = new BooleanExpression("twCreateTag", this.getDetachedCriteria());
		twCreateBranch = new BooleanExpression("twCreateBranch", this.getDetachedCriteria());
		twMergeBranch = new BooleanExpression("twMergeBranch", this.getDetachedCriteria());
		twDeleteBranch = new BooleanExpression("twDeleteBranch", this.getDetachedCriteria());
		PmViewer = new BooleanExpression("PmViewer", this.getDetachedCriteria());
		inviteCode = new StringExpression("inviteCode", this.getDetachedCriteria());
		AcceptInviteAt = new TimestampExpression("AcceptInviteAt", this.getDetachedCriteria());
		InvitedByVPUserId = new IntegerExpression("InvitedByVPUserId", this.getDetachedCriteria());
		managerRole = new BooleanExpression("managerRole", this.getDetachedCriteria());
		ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this.getDetachedCriteria());
		ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this.getDetachedCriteria());
		ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this.getDetachedCriteria());
		ldapPasswordTimeout = new LongExpression("ldapPasswordTimeout", this.getDetachedCriteria());
		ldapServerId = new IntegerExpression("ldapServerId", this.getDetachedCriteria());
		androidDeviceToken = new StringExpression("androidDeviceToken", this.getDetachedCriteria());
		configUxStatus = new BooleanExpression("configUxStatus", this.getDetachedCriteria());
		// Bound to the string-typed property clientEvalExpiryDate. Its values are compared as
		// text, like the other StringExpression fields.
		clientEvalExpiryDate = new StringExpression("clientEvalExpiryDate", this.getDetachedCriteria());
		manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this.getDetachedCriteria());
		enableTaskNotify = new BooleanExpression("enableTaskNotify", this.getDetachedCriteria());
		lastLoginAt = new LongExpression("lastLoginAt", this.getDetachedCriteria());
		saml2IdPId = new IntegerExpression("saml2IdPId", this.getDetachedCriteria());
		myTaskShowRole = new BooleanExpression("myTaskShowRole", this.getDetachedCriteria());
		license = new StringExpression("license", this.getDetachedCriteria());
		manageJITWorkItems = new BooleanExpression("manageJITWorkItems", this.getDetachedCriteria());
		onlineLicense = new StringExpression("onlineLicense", this.getDetachedCriteria());
		autoMirrorModel = new BooleanExpression("autoMirrorModel", this.getDetachedCriteria());
		customProcessCanvas = new BooleanExpression("customProcessCanvas", this.getDetachedCriteria());
		manageTaskTag = new BooleanExpression("manageTaskTag", this.getDetachedCriteria());
		formsLicense = new StringExpression("formsLicense", this.getDetachedCriteria());
		tabularLicense = new StringExpression("tabularLicense", this.getDetachedCriteria());
		ManageProcessBlueprint = new BooleanExpression("ManageProcessBlueprint", this.getDetachedCriteria());
		infoartLicense = new StringExpression("infoartLicense", this.getDetachedCriteria());
		matrixPassword = new StringExpression("matrixPassword", this.getDetachedCriteria());
		matrixUserId = new StringExpression("matrixUserId", this.getDetachedCriteria());
		managePlugins = new BooleanExpression("managePlugins", this.getDetachedCriteria());
		manageTemplateProjects = new BooleanExpression("manageTemplateProjects", this.getDetachedCriteria());
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this.getDetachedCriteria());
		createGroup = new BooleanExpression("createGroup", this.getDetachedCriteria());
		updateGroup = new BooleanExpression("updateGroup", this.getDetachedCriteria());
		manageFolder = new BooleanExpression("manageFolder", this.getDetachedCriteria());
		enableOTP = new BooleanExpression("enableOTP", this.getDetachedCriteria());
		licenseExpiryDate = new LongExpression("licenseExpiryDate", this.getDetachedCriteria());
		onlineLicenseExpiryDate = new LongExpression("onlineLicenseExpiryDate", this.getDetachedCriteria());
		queryBaseLicense = new StringExpression("queryBaseLicense", this.getDetachedCriteria());
		// The collection path is "ORM_vPUser_TWProject", not "vPUser_TWProject". A restriction
		// through this field refers to the prefixed property name as mapped.
		vPUser_TWProject = new CollectionExpression("ORM_vPUser_TWProject", this.getDetachedCriteria());
		groups = new CollectionExpression("ORM_Groups", this.getDetachedCriteria());
		publisherViewers = new CollectionExpression("ORM_PublisherViewers", this.getDetachedCriteria());
		updates = new CollectionExpression("ORM_Updates", this.getDetachedCriteria());
		watchedDiagram = new CollectionExpression("ORM_WatchedDiagram", this.getDetachedCriteria());
		watchProjects = new CollectionExpression("ORM_WatchProjects", this.getDetachedCriteria());
		// Last field assigned. Every final field must be assigned in each constructor, or the
		// class will not compile.
		queryBaseMembers = new CollectionExpression("ORM_QueryBaseMembers", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, typically a subcriteria another entity's criteria class
	 * created for a path that leads to VPUser. The orgId equality below is added to that wrapped
	 * criteria too, so a nested VPUser join is also limited to the default organization.
	 */
	public VPUserDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Passes the given criteria rather than VPUser.class. The root entity and any restrictions
		// already on aDetachedCriteria come from the caller, and the fields below add to it.
		super(aDetachedCriteria, VPUserCriteria.class);
		
		// Add criteria for orgId by default
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Same organization filter as the no-argument constructor. It is added on each
		// construction, so wrapping the same DetachedCriteria twice adds the equality twice; both
		// copies test the same value and the result is unchanged.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		// The remaining assignments mirror the no-argument constructor one for one. A property
		// added to one constructor must be added to the other, or the final field is left
		// unassigned and compilation fails.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		infoId = new IntegerExpression("info.Id", this.getDetachedCriteria());
		info = new AssociationExpression("info", this.getDetachedCriteria());
		ldapSettingId = new IntegerExpression("ldapSetting.Id", this.getDetachedCriteria());
		ldapSetting = new AssociationExpression("ldapSetting", this.getDetachedCriteria());
		Password = new StringExpression("Password", this.getDetachedCriteria());
		SystemUser = new BooleanExpression("SystemUser", this.getDetachedCriteria());
		vPRoleId = new IntegerExpression("vPRole.Id", this.getDetachedCriteria());
		vPRole = new AssociationExpression("vPRole", this.getDetachedCriteria());
		AdminSystem = new BooleanExpression("AdminSystem", this.getDetachedCriteria());
		AdminRole = new BooleanExpression("AdminRole", this.getDetachedCriteria());
		CreateUser = new BooleanExpression("CreateUser", this.getDetachedCriteria());
		UpdateUser = new BooleanExpression("UpdateUser", this.getDetachedCriteria());
		DeleteUser = new BooleanExpression("DeleteUser", this.getDetachedCriteria());
		AccessTeamwork = new BooleanExpression("AccessTeamwork", this.getDetachedCriteria());
		TwActive = new BooleanExpression("TwActive", this.getDetachedCriteria());
		TwId = new StringExpression("TwId", this.getDetachedCriteria());
		DefaultAuthentication = new BooleanExpression("DefaultAuthentication", this.getDetachedCriteria());
		LdapAuthentication = new BooleanExpression("LdapAuthentication", this.getDetachedCriteria());
		CreateTWProject = new BooleanExpression("CreateTWProject", this.getDetachedCriteria());
		UpdateTWProject = new BooleanExpression("UpdateTWProject", this.getDetachedCriteria());
		DeleteTWProject = new BooleanExpression("DeleteTWProject", this.getDetachedCriteria());
		AccessElaborview = new BooleanExpression("AccessElaborview", this.getDetachedCriteria());
		EvActive = new BooleanExpression("EvActive", this.getDetachedCriteria());
		EvProjectOwner = new BooleanExpression("EvProjectOwner", this.getDetachedCriteria());
		EvReviewer = new BooleanExpression("EvReviewer", this.getDetachedCriteria());
		EvProjectOwnerEmailNotify = new BooleanExpression("EvProjectOwnerEmailNotify", this.getDetachedCriteria());
		EvReviewerEmailNotify = new BooleanExpression("EvReviewerEmailNotify", this.getDetachedCriteria());
		isVPTSPassword = new BooleanExpression("isVPTSPassword", this.getDetachedCriteria());
		LdapDN = new StringExpression("LdapDN", this.getDetachedCriteria());
		AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this.getDetachedCriteria());
		ManageRefProject = new BooleanExpression("ManageRefProject", this.getDetachedCriteria());
		ChangeProjectOptions = new BooleanExpression("ChangeProjectOptions", this.getDetachedCriteria());
		ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this.getDetachedCriteria());
		ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this.getDetachedCriteria());
		ConfigRequirements = new BooleanExpression("ConfigRequirements", this.getDetachedCriteria());
		ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this.getDetachedCriteria());
		BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this.getDetachedCriteria());
		twCreateTag = new BooleanExpression("twCreateTag", this.getDetachedCriteria());
		twCreateBranch = new BooleanExpression("twCreateBranch", this.getDetachedCriteria());
		twMergeBranch = new BooleanExpression("twMergeBranch", this.getDetachedCriteria());
		twDeleteBranch = new BooleanExpression("twDeleteBranch", this.getDetachedCriteria());
		PmViewer = new BooleanExpression("PmViewer", this.getDetachedCriteria());
		inviteCode = new StringExpression("inviteCode", this.getDetachedCriteria());
		AcceptInviteAt = new TimestampExpression("AcceptInviteAt", this.getDetachedCriteria());
		InvitedByVPUserId = new IntegerExpression("InvitedByVPUserId", this.getDetachedCriteria());
		managerRole = new BooleanExpression("managerRole", this.getDetachedCriteria());
		ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this.getDetachedCriteria());
		ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this.getDetachedCriteria());
		ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this.getDetachedCriteria());
		ldapPasswordTimeout = new LongExpression("ldapPasswordTimeout", this.getDetachedCriteria());
		ldapServerId = new IntegerExpression("ldapServerId", this.getDetachedCriteria());
		androidDeviceToken = new StringExpression("androidDeviceToken", this.getDetachedCriteria());
		configUxStatus = new BooleanExpression("configUxStatus", this.getDetachedCriteria());
		clientEvalExpiryDate = new StringExpression("clientEvalExpiryDate", this.getDetachedCriteria());
		manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this.getDetachedCriteria());
		enableTaskNotify = new BooleanExpression("enableTaskNotify", this.getDetachedCriteria());
		lastLoginAt = new LongExpression("lastLoginAt", this.getDetachedCriteria());
		saml2IdPId = new IntegerExpression("saml2IdPId", this.getDetachedCriteria());
		myTaskShowRole = new BooleanExpression("myTaskShowRole", this.getDetachedCriteria());
		license = new StringExpression("license", this.getDetachedCriteria());
		manageJITWorkItems = new BooleanExpression("manageJITWorkItems", this.getDetachedCriteria());
		onlineLicense = new StringExpression("onlineLicense", this.getDetachedCriteria());
		autoMirrorModel = new BooleanExpression("autoMirrorModel", this.getDetachedCriteria());
		customProcessCanvas = new BooleanExpression("customProcessCanvas", this.getDetachedCriteria());
		manageTaskTag = new BooleanExpression("manageTaskTag", this.getDetachedCriteria());
		formsLicense = new StringExpression("formsLicense", this.getDetachedCriteria());
		tabularLicense = new StringExpression("tabularLicense", this.getDetachedCriteria());
		ManageProcessBlueprint = new BooleanExpression("ManageProcessBlueprint", this.getDetachedCriteria());
		infoartLicense = new StringExpression("infoartLicense", this.getDetachedCriteria());
		matrixPassword = new StringExpression("matrixPassword", this.getDetachedCriteria());
		matrixUserId = new StringExpression("matrixUserId", this.getDetachedCriteria());
		managePlugins = new BooleanExpression("managePlugins", this.getDetachedCriteria());
		manageTemplateProjects = new BooleanExpression("manageTemplateProjects", this.getDetachedCriteria());
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this.getDetachedCriteria());
		createGroup = new BooleanExpression("createGroup", this.getDetachedCriteria());
		updateGroup = new BooleanExpression("updateGroup", this.getDetachedCriteria());
		manageFolder = new BooleanExpression("manageFolder", this.getDetachedCriteria());
		enableOTP = new BooleanExpression("enableOTP", this.getDetachedCriteria());
		licenseExpiryDate = new LongExpression("licenseExpiryDate", this.getDetachedCriteria());
		onlineLicenseExpiryDate = new LongExpression("onlineLicenseExpiryDate", this.getDetachedCriteria());
		queryBaseLicense = new StringExpression("queryBaseLicense", this.getDetachedCriteria());
		vPUser_TWProject = new CollectionExpression("ORM_vPUser_TWProject", this.getDetachedCriteria());
		groups = new CollectionExpression("ORM_Groups", this.getDetachedCriteria());
		publisherViewers = new CollectionExpression("ORM_PublisherViewers", this.getDetachedCriteria());
		updates = new CollectionExpression("ORM_Updates", this.getDetachedCriteria());
		watchedDiagram = new CollectionExpression("ORM_WatchedDiagram", this.getDetachedCriteria());
		watchProjects = new CollectionExpression("ORM_WatchProjects", this.getDetachedCriteria());
		// Completes the second constructor with the same prefixed collection names used by the
		// first and by the create...Criteria methods.
		queryBaseMembers = new CollectionExpression("ORM_QueryBaseMembers", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a nested criteria on the "info" association and wraps it in the related type's
	 * detached criteria. Restrictions added through the returned object apply to the joined row
	 * and narrow which VPUser rows this query returns.
	 */
	public VPUserInfoDetachedCriteria createInfoCriteria() {
		return new VPUserInfoDetachedCriteria(createCriteria("info"));
	}
	
	/**
	 * Same pattern for "ldapSetting". Each call to createCriteria makes a new nested criteria on
	 * this query, so calling the method twice opens the same path twice.
	 */
	public TWLDAPSettingDetachedCriteria createLdapSettingCriteria() {
		return new TWLDAPSettingDetachedCriteria(createCriteria("ldapSetting"));
	}
	
	/**
	 * Opens the "vPRole" association. For a plain key match, vPRoleId avoids the nested criteria.
	 */
	public VPRoleDetachedCriteria createVPRoleCriteria() {
		return new VPRoleDetachedCriteria(createCriteria("vPRole"));
	}
	
	/**
	 * Uses the prefixed name "ORM_vPUser_TWProject", matching the vPUser_TWProject field. With a
	 * collection path, a user with several matching project links may appear once per matching
	 * link.
	 */
	public VPUser_TWProjectDetachedCriteria createVPUser_TWProjectCriteria() {
		return new VPUser_TWProjectDetachedCriteria(createCriteria("ORM_vPUser_TWProject"));
	}
	
	/**
	 * Nested criteria over the "ORM_Groups" collection. Conditions on the returned object restrict
	 * users to those with at least one group meeting them.
	 */
	public VPUserGroupDetachedCriteria createGroupsCriteria() {
		return new VPUserGroupDetachedCriteria(createCriteria("ORM_Groups"));
	}
	
	/**
	 * Nested criteria over "ORM_PublisherViewers". The returned object's restrictions join against
	 * this user's publisher-viewer rows.
	 */
	public TWPublisherViewerDetachedCriteria createPublisherViewersCriteria() {
		return new TWPublisherViewerDetachedCriteria(createCriteria("ORM_PublisherViewers"));
	}
	
	/**
	 * Nested criteria over "ORM_Updates", wrapped in the update criteria type for that
	 * collection's elements.
	 */
	public TWPublisherUpdateDetachedCriteria createUpdatesCriteria() {
		return new TWPublisherUpdateDetachedCriteria(createCriteria("ORM_Updates"));
	}
	
	/**
	 * Nested criteria over "ORM_WatchedDiagram", the collection the watchedDiagram field also
	 * addresses.
	 */
	public TWPublishDiagramDetachedCriteria createWatchedDiagramCriteria() {
		return new TWPublishDiagramDetachedCriteria(createCriteria("ORM_WatchedDiagram"));
	}
	
	/**
	 * Nested criteria over "ORM_WatchProjects". The returned type is the project-watcher criteria,
	 * matching the collection's element entity.
	 */
	public TWProjectWatcherDetachedCriteria createWatchProjectsCriteria() {
		return new TWProjectWatcherDetachedCriteria(createCriteria("ORM_WatchProjects"));
	}
	
	/**
	 * Nested criteria over "ORM_QueryBaseMembers". This is the last of the collection paths listed
	 * among the fields, each of which has one matching create method here.
	 */
	public VPQueryBaseMemberDetachedCriteria createQueryBaseMembersCriteria() {
		return new VPQueryBaseMemberDetachedCriteria(createCriteria("ORM_QueryBaseMembers"));
	}
	
	/**
	 * Binds the detached query, with the organization filter and any caller restrictions, to the
	 * session and runs it expecting at most one row. Hibernate's uniqueResult returns null when no
	 * row matches and throws when more than one does. Callers that filter on a key such as Id are
	 * the usual fit.
	 */
	public VPUser uniqueVPUser(PersistentSession session) {
		// The cast holds because the query is rooted at VPUser and sets no projection, so the
		// single result is a VPUser entity.
		return (VPUser) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the same bound query but returns all matching rows. With no rows it yields an empty
	 * array, not null.
	 */
	public VPUser[] listVPUser(PersistentSession session) {
		// The List is raw, since the executable criteria's list() is untyped; the element type is
		// known only from the VPUser root.
		List list = super.createExecutableCriteria(session).list();
		// Sizing the target array to list.size() lets toArray fill it directly, so the returned
		// array has exactly one slot per row. For three matches the result has length 3.
		return (VPUser[]) list.toArray(new VPUser[list.size()]);
	}
}
