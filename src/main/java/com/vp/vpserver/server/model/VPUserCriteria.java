/*
 * Builds Hibernate criteria queries over VPUser records, with one typed expression per mapped
 * property, association and collection. Each field is bound to a property path on a single shared
 * Criteria, so conditions set through any field or through a joined sub-criteria end up in the
 * same query. The constructor scopes every instance to the default organization id from
 * InstanceConfig before the caller adds anything. Typical use is to construct, then add conditions
 * through the fields or the create...Criteria joins, and then run the query with uniqueVPUser or
 * listVPUser.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * Query builder for VPUser. The public final fields are the query vocabulary: each one is fixed in
 * the constructor to a property path of VPUser and bound to this criteria.
 */
public class VPUserCriteria extends AbstractORMCriteria {
	/**
	 * Matches the user's own primary key, under the property path "Id".
	 */
	public final IntegerExpression Id;
	/**
	 * Uses the dotted path "info.Id", so the associated info record's key can be compared without
	 * calling createInfoCriteria to open a join.
	 */
	public final IntegerExpression infoId;
	/**
	 * Targets the info association as a whole rather than one of its columns. Use the dotted
	 * infoId path above for key comparisons.
	 */
	public final AssociationExpression info;
	/**
	 * Same dotted-path pattern as infoId, applied to the ldapSetting association.
	 */
	public final IntegerExpression ldapSettingId;
	public final AssociationExpression ldapSetting;
	public final StringExpression Password;
	public final BooleanExpression SystemUser;
	/**
	 * Same dotted-path pattern as infoId, applied to the vPRole association.
	 */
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
	 * Already restricted by the constructor to the default organization. Any further condition on
	 * this field is added on top of that restriction rather than replacing it.
	 */
	public final IntegerExpression orgId;
	public final StringExpression inviteCode;
	public final TimestampExpression AcceptInviteAt;
	/**
	 * Holds the inviting user's id as a plain integer property, not as an association. Joining to
	 * that user therefore needs a separate query.
	 */
	public final IntegerExpression InvitedByVPUserId;
	public final BooleanExpression managerRole;
	public final BooleanExpression ConfigViewpoints;
	public final BooleanExpression ConfigDesignPattern;
	public final BooleanExpression ChangeDocTemplate;
	/**
	 * These Long properties are compared as raw numbers. The shown code does not show their unit.
	 */
	public final LongExpression ldapPasswordTimeout;
	public final IntegerExpression ldapServerId;
	public final StringExpression androidDeviceToken;
	public final BooleanExpression configUxStatus;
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
	public final LongExpression licenseExpiryDate;
	public final LongExpression onlineLicenseExpiryDate;
	public final StringExpression queryBaseLicense;
	/**
	 * The seven collection expressions below are bound to "ORM_"-prefixed property names, not to
	 * the bare field names. Each createXCriteria method joins through the same prefixed name.
	 */
	public final CollectionExpression vPUser_TWProject;
	public final CollectionExpression groups;
	public final CollectionExpression publisherViewers;
	public final CollectionExpression updates;
	public final CollectionExpression watchedDiagram;
	public final CollectionExpression watchProjects;
	public final CollectionExpression queryBaseMembers;
	
	/**
	 * Wraps an existing Criteria and binds every expression field to it. The two shorter
	 * constructors both end here, so each VPUserCriteria gets the same field set and the same
	 * organization filter.
	 */
	public VPUserCriteria(Criteria criteria) {
		super(criteria);
		// Each expression takes this criteria as its owner, so conditions set through it apply to
		// this query. Every final field must be assigned here, or the class will not compile.
		this.Id = new IntegerExpression("Id", this);
		// The dotted path lets Hibernate resolve the associated entity's key directly from the
		// association column.
		this.infoId = new IntegerExpression("info.Id", this);
		this.info = new AssociationExpression("info", this);
		this.ldapSettingId = new IntegerExpression("ldapSetting.Id", this);
		this.ldapSetting = new AssociationExpression("ldapSetting", this);
		this.Password = new StringExpression("Password", this);
		this.SystemUser = new BooleanExpression("SystemUser", this);
		this.vPRoleId = new IntegerExpression("vPRole.Id", this);
		this.vPRole = new AssociationExpression("vPRole", this);
		this.AdminSystem = new BooleanExpression("AdminSystem", this);
		this.AdminRole = new BooleanExpression("AdminRole", this);
		this.CreateUser = new BooleanExpression("CreateUser", this);
		this.UpdateUser = new BooleanExpression("UpdateUser", this);
		this.DeleteUser = new BooleanExpression("DeleteUser", this);
		this.AccessTeamwork = new BooleanExpression("AccessTeamwork", this);
		this.TwActive = new BooleanExpression("TwActive", this);
		this.TwId = new StringExpression("TwId", this);
		this.DefaultAuthentication = new BooleanExpression("DefaultAuthentication", this);
		this.LdapAuthentication = new BooleanExpression("LdapAuthentication", this);
		this.CreateTWProject = new BooleanExpression("CreateTWProject", this);
		this.UpdateTWProject = new BooleanExpression("UpdateTWProject", this);
		this.DeleteTWProject = new BooleanExpression("DeleteTWProject", this);
		this.AccessElaborview = new BooleanExpression("AccessElaborview", this);
		this.EvActive = new BooleanExpression("EvActive", this);
		this.EvProjectOwner = new BooleanExpression("EvProjectOwner", this);
		this.EvReviewer = new BooleanExpression("EvReviewer", this);
		this.EvProjectOwnerEmailNotify = new BooleanExpression("EvProjectOwnerEmailNotify", this);
		this.EvReviewerEmailNotify = new BooleanExpression("EvReviewerEmailNotify", this);
		this.isVPTSPassword = new BooleanExpression("isVPTSPassword", this);
		this.LdapDN = new StringExpression("LdapDN", this);
		this.AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this);
		this.ManageRefProject = new BooleanExpression("ManageRefProject", this);
		this.ChangeProjectOptions = new BooleanExpression("ChangeProjectOptions", this);
		this.ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this);
		this.ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this);
		this.ConfigRequirements = new BooleanExpression("ConfigRequirements", this);
		this.ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this);
		this.BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this);
		this.twCreateTag = new BooleanExpression("twCreateTag", this);
		this.twCreateBranch = new BooleanExpression("twCreateBranch", this);
		this.twMergeBranch = new BooleanExpression("twMergeBranch", this);
		this.twDeleteBranch = new BooleanExpression("twDeleteBranch", this);
		this.PmViewer = new BooleanExpression("PmViewer", this);
		// The orgId expression must exist before the next line can call eq on it, so these two
		// steps cannot be reordered.
		this.orgId = new IntegerExpression("orgId", this);
		// The value returned by eq is discarded, so the filter takes effect as a side effect on
		// this criteria. Every query built from a new instance is therefore limited to users in
		// the default organization. For example, if that id is 1, listVPUser returns only users
		// whose orgId is 1.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		this.inviteCode = new StringExpression("inviteCode", this);
		this.AcceptInviteAt = new TimestampExpression("AcceptInviteAt", this);
		this.InvitedByVPUserId = new IntegerExpression("InvitedByVPUserId", this);
		this.managerRole = new BooleanExpression("managerRole", this);
		this.ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this);
		this.ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this);
		this.ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this);
		this.ldapPasswordTimeout = new LongExpression("ldapPasswordTimeout", this);
		this.ldapServerId = new IntegerExpression("ldapServerId", this);
		this.androidDeviceToken = new StringExpression("androidDeviceToken", this);
		this.configUxStatus = new BooleanExpression("configUxStatus", this);
		this.clientEvalExpiryDate = new StringExpression("clientEvalExpiryDate", this);
		this.manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this);
		this.enableTaskNotify = new BooleanExpression("enableTaskNotify", this);
		this.lastLoginAt = new LongExpression("lastLoginAt", this);
		this.saml2IdPId = new IntegerExpression("saml2IdPId", this);
		this.myTaskShowRole = new BooleanExpression("myTaskShowRole", this);
		this.license = new StringExpression("license", this);
		this.manageJITWorkItems = new BooleanExpression("manageJITWorkItems", this);
		this.onlineLicense = new StringExpression("onlineLicense", this);
		this.autoMirrorModel = new BooleanExpression("autoMirrorModel", this);
		this.customProcessCanvas = new BooleanExpression("customProcessCanvas", this);
		this.manageTaskTag = new BooleanExpression("manageTaskTag", this);
		this.formsLicense = new StringExpression("formsLicense", this);
		this.tabularLicense = new StringExpression("tabularLicense", this);
		this.ManageProcessBlueprint = new BooleanExpression("ManageProcessBlueprint", this);
		this.infoartLicense = new StringExpression("infoartLicense", this);
		this.matrixPassword = new StringExpression("matrixPassword", this);
		this.matrixUserId = new StringExpression("matrixUserId", this);
		this.managePlugins = new BooleanExpression("managePlugins", this);
		this.manageTemplateProjects = new BooleanExpression("manageTemplateProjects", this);
		this.manageProjectPublish = new BooleanExpression("manageProjectPublish", this);
		this.createGroup = new BooleanExpression("createGroup", this);
		this.updateGroup = new BooleanExpression("updateGroup", this);
		this.manageFolder = new BooleanExpression("manageFolder", this);
		this.enableOTP = new BooleanExpression("enableOTP", this);
		this.licenseExpiryDate = new LongExpression("licenseExpiryDate", this);
		this.onlineLicenseExpiryDate = new LongExpression("onlineLicenseExpiryDate", this);
		this.queryBaseLicense = new StringExpression("queryBaseLicense", this);
		// The collection paths use the "ORM_" property names, and the matching createXCriteria
		// methods below join through the same names. Renaming one without the other breaks that
		// join.
		this.vPUser_TWProject = new CollectionExpression("ORM_vPUser_TWProject", this);
		this.groups = new CollectionExpression("ORM_Groups", this);
		this.publisherViewers = new CollectionExpression("ORM_PublisherViewers", this);
		this.updates = new CollectionExpression("ORM_Updates", this);
		this.watchedDiagram = new CollectionExpression("ORM_WatchedDiagram", this);
		this.watchProjects = new CollectionExpression("ORM_WatchProjects", this);
		this.queryBaseMembers = new CollectionExpression("ORM_QueryBaseMembers", this);
	}
	
	/**
	 * Starts a new root query for the VPUser entity from the given session. The organization
	 * filter is then applied through the main constructor.
	 */
	public VPUserCriteria(PersistentSession session) {
		this(session.createCriteria(VPUser.class));
	}
	
	/**
	 * Takes the session from the shared persistent manager instance. Getting that session can
	 * throw PersistentException, which is passed on to the caller.
	 */
	public VPUserCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Opens a joined sub-criteria on the info association and wraps it in that entity's criteria
	 * type. Conditions set on the returned object narrow which users this query returns.
	 */
	public VPUserInfoCriteria createInfoCriteria() {
		return new VPUserInfoCriteria(createCriteria("info"));
	}
	
	/**
	 * Same join pattern as createInfoCriteria, on the ldapSetting association.
	 */
	public TWLDAPSettingCriteria createLdapSettingCriteria() {
		return new TWLDAPSettingCriteria(createCriteria("ldapSetting"));
	}
	
	/**
	 * Same join pattern, on the vPRole association.
	 */
	public VPRoleCriteria createVPRoleCriteria() {
		return new VPRoleCriteria(createCriteria("vPRole"));
	}
	
	/**
	 * Joins through the prefixed collection property, the same name used for the vPUser_TWProject
	 * field.
	 */
	public VPUser_TWProjectCriteria createVPUser_TWProjectCriteria() {
		return new VPUser_TWProjectCriteria(createCriteria("ORM_vPUser_TWProject"));
	}
	
	/**
	 * Joins the groups collection through "ORM_Groups", matching the groups field.
	 */
	public VPUserGroupCriteria createGroupsCriteria() {
		return new VPUserGroupCriteria(createCriteria("ORM_Groups"));
	}
	
	/**
	 * Joins the publisher viewers collection through "ORM_PublisherViewers", matching the
	 * publisherViewers field.
	 */
	public TWPublisherViewerCriteria createPublisherViewersCriteria() {
		return new TWPublisherViewerCriteria(createCriteria("ORM_PublisherViewers"));
	}
	
	/**
	 * Joins the updates collection through "ORM_Updates", matching the updates field.
	 */
	public TWPublisherUpdateCriteria createUpdatesCriteria() {
		return new TWPublisherUpdateCriteria(createCriteria("ORM_Updates"));
	}
	
	/**
	 * Joins the watched diagrams collection through "ORM_WatchedDiagram", matching the
	 * watchedDiagram field.
	 */
	public TWPublishDiagramCriteria createWatchedDiagramCriteria() {
		return new TWPublishDiagramCriteria(createCriteria("ORM_WatchedDiagram"));
	}
	
	/**
	 * Joins the watched projects collection through "ORM_WatchProjects", matching the
	 * watchProjects field.
	 */
	public TWProjectWatcherCriteria createWatchProjectsCriteria() {
		return new TWProjectWatcherCriteria(createCriteria("ORM_WatchProjects"));
	}
	
	/**
	 * Joins the query base members collection through "ORM_QueryBaseMembers", matching the
	 * queryBaseMembers field.
	 */
	public VPQueryBaseMemberCriteria createQueryBaseMembersCriteria() {
		return new VPQueryBaseMemberCriteria(createCriteria("ORM_QueryBaseMembers"));
	}
	
	/**
	 * Runs the query with every condition added so far, including the organization filter, and
	 * casts the single result to VPUser.
	 */
	public VPUser uniqueVPUser() {
		return (VPUser) super.uniqueResult();
	}
	
	/**
	 * Runs the query and copies the raw list into a typed array of the same size. An empty result
	 * gives a zero-length array, not null. For example, three matching rows give a VPUser array of
	 * length 3, in the order of the list.
	 */
	public VPUser[] listVPUser() {
		List list = super.list();
		return (VPUser[]) list.toArray(new VPUser[list.size()]);
	}
}
