/*
 * Builds typed queries over VPUserGroup: each public expression field names one persisted
 * property, and the four collection expressions and create...Criteria methods name the association
 * sets by the same ORM_ property strings the entity declares. Every constructor path ends in the
 * Criteria-taking one, which pins the query to the instance's default organization before any
 * caller-added restriction. The no-argument form draws a session from the persistent manager, and
 * results come back through uniqueVPUserGroup or listVPUserGroup.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPUserGroupCriteria extends AbstractORMCriteria {
	/**
	 * Inline initializers run after super(criteria) but before the constructor body, so these
	 * eight exist by the time the body calls orgId.eq; the remaining expressions are final and
	 * assigned only in the body.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final StringExpression TwId = new StringExpression("TwId", this);
	public final StringExpression Name = new StringExpression("Name", this);
	public final StringExpression Description = new StringExpression("Description", this);
	public final BooleanExpression Active = new BooleanExpression("Active", this);
	public final BooleanExpression Deleted = new BooleanExpression("Deleted", this);
	public final BooleanExpression ldap = new BooleanExpression("ldap", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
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
	public final ShortExpression defaultNewProjectPermission;
	public final BooleanExpression manageProjectPublish;
	public final BooleanExpression createGroup;
	public final BooleanExpression updateGroup;
	public final BooleanExpression manageFolder;
	public final CollectionExpression users;
	public final CollectionExpression vPUserGroup_TWProject;
	public final CollectionExpression publisherGroupViewers;
	public final CollectionExpression watchProjects;
	
	public VPUserGroupCriteria(Criteria criteria) {
		super(criteria);
		// Must stay after orgId is created, or this call would hit a null field; removing it would
		// drop the organization filter. Example: with a default organization id of 1, a query
		// built here matches only rows whose orgId is 1.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// Each string must equal the property name in VPUserGroup's PROP_ constants; a typo is not
		// caught by the compiler.
		createTWProject = new BooleanExpression("createTWProject", this);
		updateTWProject = new BooleanExpression("updateTWProject", this);
		deleteTWProject = new BooleanExpression("deleteTWProject", this);
		createUser = new BooleanExpression("createUser", this);
		updateUser = new BooleanExpression("updateUser", this);
		manageGroup = new BooleanExpression("manageGroup", this);
		AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this);
		ManageRefProject = new BooleanExpression("ManageRefProject", this);
		ChangeProjectOptions = new BooleanExpression("ChangeProjectOptions", this);
		ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this);
		ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this);
		ConfigRequirements = new BooleanExpression("ConfigRequirements", this);
		ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this);
		BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this);
		ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this);
		TwCreateTag = new BooleanExpression("TwCreateTag", this);
		TwCreateBranch = new BooleanExpression("TwCreateBranch", this);
		TwMergeBranch = new BooleanExpression("TwMergeBranch", this);
		TwDeleteBranch = new BooleanExpression("TwDeleteBranch", this);
		ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this);
		ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this);
		configUxStatus = new BooleanExpression("configUxStatus", this);
		manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this);
		manageJITWorkItems = new BooleanExpression("manageJITWorkItems", this);
		autoMirrorModel = new BooleanExpression("autoMirrorModel", this);
		customProcessCanvas = new BooleanExpression("customProcessCanvas", this);
		manageTaskTag = new BooleanExpression("manageTaskTag", this);
		userGroupId = new IntegerExpression("userGroupId", this);
		ManageProcessBlueprint = new BooleanExpression("ManageProcessBlueprint", this);
		managePlugins = new BooleanExpression("managePlugins", this);
		manageTemplateProjects = new BooleanExpression("manageTemplateProjects", this);
		defaultForNewUser = new BooleanExpression("defaultForNewUser", this);
		defaultNewProjectPermission = new ShortExpression("defaultNewProjectPermission", this);
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this);
		createGroup = new BooleanExpression("createGroup", this);
		updateGroup = new BooleanExpression("updateGroup", this);
		manageFolder = new BooleanExpression("manageFolder", this);
		// Collection paths use the ORM_ accessor spellings, not the entity's public wrapper field
		// names.
		users = new CollectionExpression("ORM_Users", this);
		vPUserGroup_TWProject = new CollectionExpression("ORM_vPUserGroup_TWProject", this);
		publisherGroupViewers = new CollectionExpression("ORM_PublisherGroupViewers", this);
		watchProjects = new CollectionExpression("ORM_WatchProjects", this);
	}

	/**
	 * Opens a Hibernate Criteria rooted at VPUserGroup in the given session and hands it to the
	 * main constructor.
	 */
	public VPUserGroupCriteria(PersistentSession session) {
		this(session.createCriteria(VPUserGroup.class));
	}

	/**
	 * The PersistentException comes from getSession; nothing is caught here.
	 */
	public VPUserGroupCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Each create method opens a sub-criteria along one association path and wraps it in the child
	 * type's criteria, letting callers filter groups by properties of related rows.
	 */
	public VPUserCriteria createUsersCriteria() {
		return new VPUserCriteria(createCriteria("ORM_Users"));
	}

	public VPUserGroup_TWProjectCriteria createVPUserGroup_TWProjectCriteria() {
		return new VPUserGroup_TWProjectCriteria(createCriteria("ORM_vPUserGroup_TWProject"));
	}

	public TWPublisherGroupViewerCriteria createPublisherGroupViewersCriteria() {
		return new TWPublisherGroupViewerCriteria(createCriteria("ORM_PublisherGroupViewers"));
	}

	public TWProjectWatcherCriteria createWatchProjectsCriteria() {
		return new TWProjectWatcherCriteria(createCriteria("ORM_WatchProjects"));
	}
	
	/**
	 * Casts the single result; a null result stays null.
	 */
	public VPUserGroup uniqueVPUserGroup() {
		return (VPUserGroup) super.uniqueResult();
	}

	/**
	 * Copies the result list into a presized typed array; an empty list gives a zero-length array.
	 */
	public VPUserGroup[] listVPUserGroup() {
		List list = super.list();
		return (VPUserGroup[]) list.toArray(new VPUserGroup[list.size()]);
	}
}
