/*
 * A persistent record that links a VPUser, a TWProject and a TWBranch, and carries an id, an
 * organization id, a latest checkout version, a set of on/off flags and a stakeholder collection.
 * Its association fields are written in two ways. The public setvPUser, settWProject and
 * settWBranch methods update the other side's collection, while setORM_* and this_setOwner assign
 * the field directly. The ORM adapter routes the stakeholder collection's callbacks back into
 * this_getSet and this_setOwner by integer key. The PROP_* strings name the persisted properties
 * and match the paths that VPUser_TWProjectCriteria builds its expressions on.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class VPUser_TWProject {
	public VPUser_TWProject() {
		// Field initializers run before this body, so orgId is 1 for a moment and is then
		// overwritten here. A new object therefore ends up with the default organization id, not
		// 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Keys identify the associations handled through the ORM adapter
	final Set this_getSet(int key) {
		// Only one key is recognized: the same value passed as the key when the stakeholder
		// collection is built below. Any other key yields null.
		if( key == -1216590109 ) {
			return ORM_stakeholder;
		}
		return null;
	}
	
	final void this_setOwner(Object owner, int key) {
		// Each key selects one association field. An unknown key changes nothing, and an owner of
		// the wrong type for its key fails with ClassCastException on the cast.
		if( key == 1573666344 ) {
			vPUser = (VPUser)owner;
		}
		else if( key == -1352781 ) {
			tWProject = (TWProject)owner;
		}
		else if( key == -1648191032 ) {
			tWBranch = (TWBranch)owner;
		}
	}
	
	
	/**
	 * This adapter forwards to the outer instance. It must stay declared above the stakeholder
	 * field, because Java runs field initializers in declaration order and that collection
	 * receives this adapter as a constructor argument; declared later, it would still be null.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return VPUser_TWProject.this.this_getSet(key);
		}
		
		public void setOwner(Object owner, int key) {
			VPUser_TWProject.this.this_setOwner(owner, key);
		}
	};
	
	/**
	 * Stays 0 until setId runs. That setter is private, so only this class can change the id.
	 */
	private int Id;
	
	private TWBranch tWBranch;
	
	private VPUser vPUser;
	
	private TWProject tWProject;
	
	/**
	 * This is a primitive boolean, so unlike the Boolean flags below it reads false, not null,
	 * when never set.
	 */
	private boolean UpdateProject;
	
	private Integer LatestCheckoutVersion;
	
	private int orgId = 1;
	
	/**
	 * Flags declared as Boolean start as null, so their getters can return null, meaning the flag
	 * was never set. The boolean overload of each setter boxes through Boolean.valueOf and
	 * forwards to the Boolean overload, so both overloads write the same field.
	 */
	private Boolean AllowAccessLockedContent;
	
	private Boolean changeProjectOptions;
	
	private Boolean ManageReferenceProject;
	
	private Boolean ConfigProjectStereotype;
	
	private Boolean ConfigDefaultTaggedValues;
	
	private Boolean ConfigRequirements;
	
	private Boolean ConfigViewpoints;
	
	private Boolean ProjectManagementLookups;
	
	private Boolean BusinessRuleKeywords;
	
	private Boolean ConfigDesignPattern;
	
	private Boolean ChangeDocTemplate;
	
	private Boolean configUxStatus;
	
	private Boolean manageTaskPoolStatus;
	
	private Boolean twCreateTag;
	
	private Boolean twCreateBranch;
	
	private Boolean twMergeBranch;
	
	private Boolean twDeleteBranch;
	
	private Boolean manageMember;
	
	/**
	 * Primitive flags cannot be null. All default to false except AllowPostTaskComment, which
	 * starts true.
	 */
	private boolean autoMirrorModel = false;
	
	private boolean customProcessCanvas = false;
	
	private boolean AllowPostTaskComment = true;
	
	private boolean manageProjectPublish = false;
	
	private boolean isReviewer = false;
	
	/**
	 * This is the backing set that this_getSet hands out for the stakeholder key. Replacing it
	 * through setORM_Stakeholder changes what that lookup returns from then on.
	 */
	private Set ORM_stakeholder = new HashSet();
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		// Delegates to getId, so the two always return the same value.
		return getId();
	}
	
	public void setUpdateProject(boolean value) {
		this.UpdateProject = value;
	}
	
	public boolean getUpdateProject() {
		return UpdateProject;
	}
	
	public void setLatestCheckoutVersion(int value) {
		// Boxes and forwards to the Integer overload. Only that overload can store null, which
		// getLatestCheckoutVersion then returns.
		setLatestCheckoutVersion(Integer.valueOf(value));
	}
	
	public void setLatestCheckoutVersion(Integer value) {
		this.LatestCheckoutVersion = value;
	}
	
	public Integer getLatestCheckoutVersion() {
		return LatestCheckoutVersion;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setAllowAccessLockedContent(boolean value) {
		setAllowAccessLockedContent(Boolean.valueOf(value));
	}
	
	public void setAllowAccessLockedContent(Boolean value) {
		this.AllowAccessLockedContent = value;
	}
	
	public Boolean getAllowAccessLockedContent() {
		return AllowAccessLockedContent;
	}
	
	public void setChangeProjectOptions(boolean value) {
		setChangeProjectOptions(Boolean.valueOf(value));
	}
	
	public void setChangeProjectOptions(Boolean value) {
		this.changeProjectOptions = value;
	}
	
	public Boolean getChangeProjectOptions() {
		return changeProjectOptions;
	}
	
	public void setManageReferenceProject(boolean value) {
		setManageReferenceProject(Boolean.valueOf(value));
	}
	
	public void setManageReferenceProject(Boolean value) {
		this.ManageReferenceProject = value;
	}
	
	public Boolean getManageReferenceProject() {
		return ManageReferenceProject;
	}
	
	public void setConfigProjectStereotype(boolean value) {
		setConfigProjectStereotype(Boolean.valueOf(value));
	}
	
	public void setConfigProjectStereotype(Boolean value) {
		this.ConfigProjectStereotype = value;
	}
	
	public Boolean getConfigProjectStereotype() {
		return ConfigProjectStereotype;
	}
	
	public void setConfigDefaultTaggedValues(boolean value) {
		setConfigDefaultTaggedValues(Boolean.valueOf(value));
	}
	
	public void setConfigDefaultTaggedValues(Boolean value) {
		this.ConfigDefaultTaggedValues = value;
	}
	
	public Boolean getConfigDefaultTaggedValues() {
		return ConfigDefaultTaggedValues;
	}
	
	public void setConfigRequirements(boolean value) {
		setConfigRequirements(Boolean.valueOf(value));
	}
	
	public void setConfigRequirements(Boolean value) {
		this.ConfigRequirements = value;
	}
	
	public Boolean getConfigRequirements() {
		return ConfigRequirements;
	}
	
	public void setConfigViewpoints(boolean value) {
		setConfigViewpoints(Boolean.valueOf(value));
	}
	
	public void setConfigViewpoints(Boolean value) {
		this.ConfigViewpoints = value;
	}
	
	public Boolean getConfigViewpoints() {
		return ConfigViewpoints;
	}
	
	public void setProjectManagementLookups(boolean value) {
		setProjectManagementLookups(Boolean.valueOf(value));
	}
	
	public void setProjectManagementLookups(Boolean value) {
		this.ProjectManagementLookups = value;
	}
	
	public Boolean getProjectManagementLookups() {
		return ProjectManagementLookups;
	}
	
	public void setBusinessRuleKeywords(boolean value) {
		setBusinessRuleKeywords(Boolean.valueOf(value));
	}
	
	public void setBusinessRuleKeywords(Boolean value) {
		this.BusinessRuleKeywords = value;
	}
	
	public Boolean getBusinessRuleKeywords() {
		return BusinessRuleKeywords;
	}
	
	public void setConfigDesignPattern(boolean value) {
		setConfigDesignPattern(Boolean.valueOf(value));
	}
	
	public void setConfigDesignPattern(Boolean value) {
		this.ConfigDesignPattern = value;
	}
	
	public Boolean getConfigDesignPattern() {
		return ConfigDesignPattern;
	}
	
	public void setChangeDocTemplate(boolean value) {
		setChangeDocTemplate(Boolean.valueOf(value));
	}
	
	public void setChangeDocTemplate(Boolean value) {
		this.ChangeDocTemplate = value;
	}
	
	public Boolean getChangeDocTemplate() {
		return ChangeDocTemplate;
	}
	
	public void setConfigUxStatus(boolean value) {
		setConfigUxStatus(Boolean.valueOf(value));
	}
	
	public void setConfigUxStatus(Boolean value) {
		this.configUxStatus = value;
	}
	
	public Boolean getConfigUxStatus() {
		return configUxStatus;
	}
	
	public void setManageTaskPoolStatus(boolean value) {
		setManageTaskPoolStatus(Boolean.valueOf(value));
	}
	
	public void setManageTaskPoolStatus(Boolean value) {
		this.manageTaskPoolStatus = value;
	}
	
	public Boolean getManageTaskPoolStatus() {
		return manageTaskPoolStatus;
	}
	
	public void setTwCreateTag(boolean value) {
		setTwCreateTag(Boolean.valueOf(value));
	}
	
	public void setTwCreateTag(Boolean value) {
		this.twCreateTag = value;
	}
	
	public Boolean getTwCreateTag() {
		return twCreateTag;
	}
	
	public void setTwCreateBranch(boolean value) {
		setTwCreateBranch(Boolean.valueOf(value));
	}
	
	public void setTwCreateBranch(Boolean value) {
		this.twCreateBranch = value;
	}
	
	public Boolean getTwCreateBranch() {
		return twCreateBranch;
	}
	
	public void setTwMergeBranch(boolean value) {
		setTwMergeBranch(Boolean.valueOf(value));
	}
	
	public void setTwMergeBranch(Boolean value) {
		this.twMergeBranch = value;
	}
	
	public Boolean getTwMergeBranch() {
		return twMergeBranch;
	}
	
	public void setTwDeleteBranch(boolean value) {
		setTwDeleteBranch(Boolean.valueOf(value));
	}
	
	public void setTwDeleteBranch(Boolean value) {
		this.twDeleteBranch = value;
	}
	
	public Boolean getTwDeleteBranch() {
		return twDeleteBranch;
	}
	
	public void setManageMember(boolean value) {
		setManageMember(Boolean.valueOf(value));
	}
	
	public void setManageMember(Boolean value) {
		this.manageMember = value;
	}
	
	public Boolean getManageMember() {
		return manageMember;
	}
	
	public void setAutoMirrorModel(boolean value) {
		this.autoMirrorModel = value;
	}
	
	public boolean getAutoMirrorModel() {
		return autoMirrorModel;
	}
	
	public void setCustomProcessCanvas(boolean value) {
		this.customProcessCanvas = value;
	}
	
	public boolean getCustomProcessCanvas() {
		return customProcessCanvas;
	}
	
	public void setAllowPostTaskComment(boolean value) {
		this.AllowPostTaskComment = value;
	}
	
	public boolean getAllowPostTaskComment() {
		return AllowPostTaskComment;
	}
	
	public void setManageProjectPublish(boolean value) {
		this.manageProjectPublish = value;
	}
	
	public boolean getManageProjectPublish() {
		return manageProjectPublish;
	}
	
	public void setIsReviewer(boolean value) {
		this.isReviewer = value;
	}
	
	public boolean getIsReviewer() {
		return isReviewer;
	}
	
	public void setvPUser(VPUser value) {
		// Does not assign the vPUser field itself. It removes this record from the current user's
		// collection and adds it to the new user's. The field changes only through setORM_vPUser
		// or this_setOwner. Passing null only removes this record, and only when a user is
		// currently set.
		if (vPUser != null) {
			vPUser.vPUser_TWProject.remove(this);
		}
		if (value != null) {
			value.vPUser_TWProject.add(this);
		}
	}
	
	public VPUser getvPUser() {
		return vPUser;
	}
	
	public void setORM_vPUser(VPUser value) {
		// Assigns the field directly, with none of the collection bookkeeping that setvPUser does.
		this.vPUser = value;
	}
	
	private VPUser getORM_vPUser() {
		return vPUser;
	}
	
	public void settWProject(TWProject value) {
		// Works the same way as setvPUser: it moves this record between project collections and
		// leaves the tWProject field untouched.
		if (tWProject != null) {
			tWProject.vPUser_TWProject.remove(this);
		}
		if (value != null) {
			value.vPUser_TWProject.add(this);
		}
	}
	
	public TWProject gettWProject() {
		return tWProject;
	}
	
	public void setORM_tWProject(TWProject value) {
		// Direct assignment with no collection update.
		this.tWProject = value;
	}
	
	private TWProject getORM_tWProject() {
		return tWProject;
	}
	
	public void settWBranch(TWBranch value) {
		if (tWBranch != null) {
			// The branch side keeps its records in vPUser_TWProjects (plural), unlike the user and
			// project sides. As with the other association setters, the tWBranch field itself is
			// not assigned here.
			tWBranch.vPUser_TWProjects.remove(this);
		}
		if (value != null) {
			value.vPUser_TWProjects.add(this);
		}
	}
	
	public TWBranch gettWBranch() {
		return tWBranch;
	}
	
	public void setORM_tWBranch(TWBranch value) {
		this.tWBranch = value;
	}
	
	private TWBranch getORM_tWBranch() {
		return tWBranch;
	}
	
	private void setORM_Stakeholder(Set value) {
		// This is the only way to replace the stakeholder set. Because it is private, outside code
		// reaches the stakeholders only through the stakeholder collection.
		this.ORM_stakeholder = value;
	}
	
	private Set getORM_Stakeholder() {
		return ORM_stakeholder;
	}
	
	/**
	 * Built with this object, the adapter above and the same key that this_getSet recognizes. This
	 * ties the collection to ORM_stakeholder as its backing set.
	 */
	public final TWStakeholderSetCollection stakeholder = new TWStakeholderSetCollection(this, _ormAdapter, -1216590109, -808729752, 1);
	
	/**
	 * Provide a String representation of the object.
	 */
	public String toString() {
		// Shows only the id, so an object whose id has not been set prints as 0.
		return String.valueOf(getId());
	}
	
	/**
	 * Each name matches its field name. VPUser_TWProjectCriteria builds its query expressions on
	 * these same strings.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_T_WBRANCH = "tWBranch";
	public static final String PROP_V_PUSER = "vPUser";
	public static final String PROP_T_WPROJECT = "tWProject";
	public static final String PROP_UPDATE_PROJECT = "UpdateProject";
	public static final String PROP_LATEST_CHECKOUT_VERSION = "LatestCheckoutVersion";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_ALLOW_ACCESS_LOCKED_CONTENT = "AllowAccessLockedContent";
	public static final String PROP_CHANGE_PROJECT_OPTIONS = "changeProjectOptions";
	public static final String PROP_MANAGE_REFERENCE_PROJECT = "ManageReferenceProject";
	public static final String PROP_CONFIG_PROJECT_STEREOTYPE = "ConfigProjectStereotype";
	public static final String PROP_CONFIG_DEFAULT_TAGGED_VALUES = "ConfigDefaultTaggedValues";
	public static final String PROP_CONFIG_REQUIREMENTS = "ConfigRequirements";
	public static final String PROP_CONFIG_VIEWPOINTS = "ConfigViewpoints";
	public static final String PROP_PROJECT_MANAGEMENT_LOOKUPS = "ProjectManagementLookups";
	public static final String PROP_BUSINESS_RULE_KEYWORDS = "BusinessRuleKeywords";
	public static final String PROP_CONFIG_DESIGN_PATTERN = "ConfigDesignPattern";
	public static final String PROP_CHANGE_DOC_TEMPLATE = "ChangeDocTemplate";
	public static final String PROP_CONFIG_UX_STATUS = "configUxStatus";
	public static final String PROP_MANAGE_TASK_POOL_STATUS = "manageTaskPoolStatus";
	public static final String PROP_TW_CREATE_TAG = "twCreateTag";
	public static final String PROP_TW_CREATE_BRANCH = "twCreateBranch";
	public static final String PROP_TW_MERGE_BRANCH = "twMergeBranch";
	public static final String PROP_TW_DELETE_BRANCH = "twDeleteBranch";
	public static final String PROP_MANAGE_MEMBER = "manageMember";
	public static final String PROP_AUTO_MIRROR_MODEL = "autoMirrorModel";
	public static final String PROP_CUSTOM_PROCESS_CANVAS = "customProcessCanvas";
	public static final String PROP_ALLOW_POST_TASK_COMMENT = "AllowPostTaskComment";
	public static final String PROP_MANAGE_PROJECT_PUBLISH = "manageProjectPublish";
	public static final String PROP_IS_REVIEWER = "isReviewer";
	/**
	 * Names the private getORM_Stakeholder/setORM_Stakeholder pair rather than the public
	 * stakeholder field.
	 */
	public static final String PROP_STAKEHOLDER = "ORM_Stakeholder";
	
	
}
