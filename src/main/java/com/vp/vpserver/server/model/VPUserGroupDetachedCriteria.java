/*
 * Provides a reusable, session-independent query for user groups, with one typed expression per
 * mapped property so callers can add restrictions before running it. Both constructors bind every
 * expression to the same underlying DetachedCriteria and then pin orgId to the instance's default
 * organization, so each query built here is scoped to that organization. The create*Criteria
 * methods open joined sub-queries over the four collection associations and wrap them in their own
 * detached-criteria types. Restrictions set on those sub-queries narrow the groups returned here.
 * Nothing touches a database until uniqueVPUserGroup or listVPUserGroup attaches the query to a
 * PersistentSession, so one instance can be built ahead of time and executed later.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Every public field is final and assigned once in each constructor, so a new mapped property must
 * be added to both constructors or the class will not compile.
 */
public class VPUserGroupDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final StringExpression TwId;
	public final StringExpression Name;
	public final StringExpression Description;
	public final BooleanExpression Active;
	public final BooleanExpression Deleted;
	public final BooleanExpression createTWProject;
	public final BooleanExpression updateTWProject;
	public final BooleanExpression deleteTWProject;
	public final BooleanExpression createUser;
	public final BooleanExpression updateUser;
	public final BooleanExpression manageGroup;
	public final BooleanExpression AllowAccessLockedContent;
	public final BooleanExpression ManageRefProject;
	public final BooleanExpression ChangeProjectOptions;
	public final BooleanExpression ConfigProjectStereotype;
	public final BooleanExpression ConfigDefaultTaggedValues;
	public final BooleanExpression ConfigRequirements;
	public final BooleanExpression ProjectManagementLookups;
	public final BooleanExpression BusinessRuleKeywords;
	public final BooleanExpression ConfigViewpoints;
	public final BooleanExpression TwCreateTag;
	public final BooleanExpression TwCreateBranch;
	public final BooleanExpression TwMergeBranch;
	public final BooleanExpression TwDeleteBranch;
	public final BooleanExpression ConfigDesignPattern;
	public final BooleanExpression ChangeDocTemplate;
	public final BooleanExpression configUxStatus;
	public final BooleanExpression manageTaskPoolStatus;
	public final BooleanExpression manageJITWorkItems;
	public final BooleanExpression autoMirrorModel;
	public final BooleanExpression customProcessCanvas;
	public final BooleanExpression manageTaskTag;
	public final IntegerExpression userGroupId;
	public final BooleanExpression ManageProcessBlueprint;
	public final BooleanExpression managePlugins;
	public final BooleanExpression manageTemplateProjects;
	public final BooleanExpression defaultForNewUser;
	/**
	 * Typed as a ShortExpression because the mapped property is a short, so comparisons on it take
	 * short values.
	 */
	public final ShortExpression defaultNewProjectPermission;
	public final BooleanExpression manageProjectPublish;
	public final BooleanExpression createGroup;
	public final BooleanExpression updateGroup;
	public final BooleanExpression manageFolder;
	/**
	 * Collection expressions are built with the ORM_-prefixed association names, not these field
	 * names, and those strings must match the ones used in the create*Criteria methods below.
	 */
	public final CollectionExpression users;
	public final CollectionExpression vPUserGroup_TWProject;
	public final CollectionExpression publisherGroupViewers;
	public final CollectionExpression watchProjects;
	public final BooleanExpression ldap;
	public final IntegerExpression orgId;
	/**
	 * Builds a fresh root query on VPUserGroup and names VPUserGroupCriteria as the
	 * attached-criteria type that pairs with it.
	 */
	public VPUserGroupDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPUserGroup.class, com.vp.vpserver.server.model.VPUserGroupCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		TwId = new StringExpression("TwId", this.getDetachedCriteria());
		Name = new StringExpression("Name", this.getDetachedCriteria());
		Description = new StringExpression("Description", this.getDetachedCriteria());
		Active = new BooleanExpression("Active", this.getDetachedCriteria());
		Deleted = new BooleanExpression("Deleted", this.getDetachedCriteria());
		ldap = new BooleanExpression("ldap", this.getDetachedCriteria());
		// orgId is created early because the next line restricts it, and a final field must be
		// assigned before it is used.
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The default organization id is read once, here, so a later change to InstanceConfig does
		// not affect an already-built query.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		createTWProject = new BooleanExpression("createTWProject", this.getDetachedCriteria());
		updateTWProject = new BooleanExpression("updateTWProject", this.getDetachedCriteria());
		deleteTWProject = new BooleanExpression("deleteTWProject", this.getDetachedCriteria());
		createUser = new BooleanExpression("createUser", this.getDetachedCriteria());
		updateUser = new BooleanExpression("updateUser", this.getDetachedCriteria());
		manageGroup = new BooleanExpression("manageGroup", this.getDetachedCriteria());
		AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this.getDetachedCriteria());
		ManageRefProject = new BooleanExpression("ManageRefProject", this.getDetachedCriteria());
		ChangeProjectOptions = new BooleanExpression("ChangeProjectOptions", this.getDetachedCriteria());
		ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this.getDetachedCriteria());
		ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this.getDetachedCriteria());
		ConfigRequirements = new BooleanExpression("ConfigRequirements", this.getDetachedCriteria());
		ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this.getDetachedCriteria());
		BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this.getDetachedCriteria());
		ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this.getDetachedCriteria());
		TwCreateTag = new BooleanExpression("TwCreateTag", this.getDetachedCriteria());
		TwCreateBranch = new BooleanExpression("TwCreateBranch", this.getDetachedCriteria());
		TwMergeBranch = new BooleanExpression("TwMergeBranch", this.getDetachedCriteria());
		TwDeleteBranch = new BooleanExpression("TwDeleteBranch", this.getDetachedCriteria());
		ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this.getDetachedCriteria());
		ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this.getDetachedCriteria());
		configUxStatus = new BooleanExpression("configUxStatus", this.getDetachedCriteria());
		manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this.getDetachedCriteria());
		manageJITWorkItems = new BooleanExpression("manageJITWorkItems", this.getDetachedCriteria());
		autoMirrorModel = new BooleanExpression("autoMirrorModel", this.getDetachedCriteria());
		customProcessCanvas = new BooleanExpression("customProcessCanvas", this.getDetachedCriteria());
		manageTaskTag = new BooleanExpression("manageTaskTag", this.getDetachedCriteria());
		userGroupId = new IntegerExpression("userGroupId", this.getDetachedCriteria());
		ManageProcessBlueprint = new BooleanExpression("ManageProcessBlueprint", this.getDetachedCriteria());
		managePlugins = new BooleanExpression("managePlugins", this.getDetachedCriteria());
		manageTemplateProjects = new BooleanExpression("manageTemplateProjects", this.getDetachedCriteria());
		defaultForNewUser = new BooleanExpression("defaultForNewUser", this.getDetachedCriteria());
		defaultNewProjectPermission = new ShortExpression("defaultNewProjectPermission", this.getDetachedCriteria());
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this.getDetachedCriteria());
		createGroup = new BooleanExpression("createGroup", this.getDetachedCriteria());
		updateGroup = new BooleanExpression("updateGroup", this.getDetachedCriteria());
		manageFolder = new BooleanExpression("manageFolder", this.getDetachedCriteria());
		// These strings must match the association names in the mapping. A mismatch is only found
		// when the query runs.
		users = new CollectionExpression("ORM_Users", this.getDetachedCriteria());
		vPUserGroup_TWProject = new CollectionExpression("ORM_vPUserGroup_TWProject", this.getDetachedCriteria());
		publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this.getDetachedCriteria());
		watchProjects = new CollectionExpression("ORM_WatchProjects", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a sub-query created by another entity's
	 * create*Criteria method, instead of starting a new root query.
	 */
	public VPUserGroupDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPUserGroupCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		TwId = new StringExpression("TwId", this.getDetachedCriteria());
		Name = new StringExpression("Name", this.getDetachedCriteria());
		Description = new StringExpression("Description", this.getDetachedCriteria());
		Active = new BooleanExpression("Active", this.getDetachedCriteria());
		Deleted = new BooleanExpression("Deleted", this.getDetachedCriteria());
		ldap = new BooleanExpression("ldap", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is applied again here, so a wrapped sub-query over groups
		// is scoped to the default organization just like a root query.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		createTWProject = new BooleanExpression("createTWProject", this.getDetachedCriteria());
		updateTWProject = new BooleanExpression("updateTWProject", this.getDetachedCriteria());
		deleteTWProject = new BooleanExpression("deleteTWProject", this.getDetachedCriteria());
		createUser = new BooleanExpression("createUser", this.getDetachedCriteria());
		updateUser = new BooleanExpression("updateUser", this.getDetachedCriteria());
		manageGroup = new BooleanExpression("manageGroup", this.getDetachedCriteria());
		AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this.getDetachedCriteria());
		ManageRefProject = new BooleanExpression("ManageRefProject", this.getDetachedCriteria());
		ChangeProjectOptions = new BooleanExpression("ChangeProjectOptions", this.getDetachedCriteria());
		ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this.getDetachedCriteria());
		ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this.getDetachedCriteria());
		ConfigRequirements = new BooleanExpression("ConfigRequirements", this.getDetachedCriteria());
		ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this.getDetachedCriteria());
		BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this.getDetachedCriteria());
		ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this.getDetachedCriteria());
		TwCreateTag = new BooleanExpression("TwCreateTag", this.getDetachedCriteria());
		TwCreateBranch = new BooleanExpression("TwCreateBranch", this.getDetachedCriteria());
		TwMergeBranch = new BooleanExpression("TwMergeBranch", this.getDetachedCriteria());
		TwDeleteBranch = new BooleanExpression("TwDeleteBranch", this.getDetachedCriteria());
		ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this.getDetachedCriteria());
		ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this.getDetachedCriteria());
		configUxStatus = new BooleanExpression("configUxStatus", this.getDetachedCriteria());
		manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this.getDetachedCriteria());
		manageJITWorkItems = new BooleanExpression("manageJITWorkItems", this.getDetachedCriteria());
		autoMirrorModel = new BooleanExpression("autoMirrorModel", this.getDetachedCriteria());
		customProcessCanvas = new BooleanExpression("customProcessCanvas", this.getDetachedCriteria());
		manageTaskTag = new BooleanExpression("manageTaskTag", this.getDetachedCriteria());
		userGroupId = new IntegerExpression("userGroupId", this.getDetachedCriteria());
		ManageProcessBlueprint = new BooleanExpression("ManageProcessBlueprint", this.getDetachedCriteria());
		managePlugins = new BooleanExpression("managePlugins", this.getDetachedCriteria());
		manageTemplateProjects = new BooleanExpression("manageTemplateProjects", this.getDetachedCriteria());
		defaultForNewUser = new BooleanExpression("defaultForNewUser", this.getDetachedCriteria());
		defaultNewProjectPermission = new ShortExpression("defaultNewProjectPermission", this.getDetachedCriteria());
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this.getDetachedCriteria());
		createGroup = new BooleanExpression("createGroup", this.getDetachedCriteria());
		updateGroup = new BooleanExpression("updateGroup", this.getDetachedCriteria());
		manageFolder = new BooleanExpression("manageFolder", this.getDetachedCriteria());
		users = new CollectionExpression("ORM_Users", this.getDetachedCriteria());
		vPUserGroup_TWProject = new CollectionExpression("ORM_vPUserGroup_TWProject", this.getDetachedCriteria());
		publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this.getDetachedCriteria());
		watchProjects = new CollectionExpression("ORM_WatchProjects", this.getDetachedCriteria());
	}
	
	/**
	 * Joins through the ORM_Users association and returns a user query bound to that join, so
	 * restrictions placed on it narrow which groups this query returns.
	 */
	public VPUserDetachedCriteria createUsersCriteria() {
		return new VPUserDetachedCriteria(createCriteria("ORM_Users"));
	}
	
	/**
	 * Same join pattern over ORM_vPUserGroup_TWProject, which gives access to the per-project link
	 * rows of each group.
	 */
	public VPUserGroup_TWProjectDetachedCriteria createVPUserGroup_TWProjectCriteria() {
		return new VPUserGroup_TWProjectDetachedCriteria(createCriteria("ORM_vPUserGroup_TWProject"));
	}
	
	/**
	 * Same join pattern over ORM_PublisherGroupViewers.
	 */
	public TWPublisherGroupViewerDetachedCriteria createPublisherGroupViewersCriteria() {
		return new TWPublisherGroupViewerDetachedCriteria(createCriteria("ORM_PublisherGroupViewers"));
	}
	
	/**
	 * Same join pattern over ORM_WatchProjects.
	 */
	public TWProjectWatcherDetachedCriteria createWatchProjectsCriteria() {
		return new TWProjectWatcherDetachedCriteria(createCriteria("ORM_WatchProjects"));
	}
	
	/**
	 * Attaches the built query to the given session and runs it. Hibernate's uniqueResult returns
	 * null when no group matches and throws when more than one does, so the restrictions must
	 * identify at most one row.
	 */
	public VPUserGroup uniqueVPUserGroup(PersistentSession session) {
		return (VPUserGroup) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public VPUserGroup[] listVPUserGroup(PersistentSession session) {
		// Runs the query in the given session, with the organization restriction and any caller
		// restrictions applied.
		List list = super.createExecutableCriteria(session).list();
		// The array is sized from the list, so an empty result gives a zero-length array, never
		// null.
		return (VPUserGroup[]) list.toArray(new VPUserGroup[list.size()]);
	}
}
