/*
 * Wraps a Hibernate Criteria over TWPermission records and exposes one typed expression per
 * property, named as in TWPermission's PROP_ constants, through which callers add conditions
 * before running the query. All three constructors end in the one that takes a Criteria. That
 * constructor restricts orgId to InstanceConfig's default organization, so each query built here
 * starts confined to that organization. Results come back through uniqueTWPermission for one
 * record or listTWPermission for an array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWPermissionCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression userTwId;
	public final StringExpression groupTwId;
	public final StringExpression projectTwId;
	public final StringExpression branchTwId;
	public final IntegerExpression folderId;
	public final BooleanExpression managerRole;
	public final BooleanExpression allowAccessLockedContent;
	public final BooleanExpression changeProjectOptions;
	public final BooleanExpression ManageReferenceProject;
	public final BooleanExpression ConfigProjectStereotype;
	public final BooleanExpression ConfigDefaultTaggedValues;
	public final BooleanExpression ConfigRequirements;
	public final BooleanExpression ConfigViewpoints;
	public final BooleanExpression ProjectManagementLookups;
	public final BooleanExpression BusinessRuleKeywords;
	public final BooleanExpression ConfigDesignPattern;
	public final BooleanExpression ChangeDocTemplate;
	public final BooleanExpression configUxStatus;
	public final BooleanExpression manageTaskPoolStatus;
	public final BooleanExpression twCreateTag;
	public final BooleanExpression twCreateBranch;
	public final BooleanExpression twMergeBranch;
	public final BooleanExpression twDeleteBranch;
	public final BooleanExpression manageMember;
	public final BooleanExpression autoMirrorModel;
	public final BooleanExpression customProcessCanvas;
	public final BooleanExpression allowPostTaskComment;
	public final BooleanExpression manageProjectPublish;
	public final BooleanExpression updateProject;
	public final BooleanExpression isReviewer;

	/**
	 * Expressions here take this criteria object itself as their target. Their string names must
	 * match TWPermission's property names case for case.
	 */
	public TWPermissionCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Adds the organization condition during construction, before any caller code can touch
		// the instance, so every instance carries it from the start. TWModuleDetachedCriteria adds
		// no such condition.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userTwId = new StringExpression("userTwId", this);
		groupTwId = new StringExpression("groupTwId", this);
		projectTwId = new StringExpression("projectTwId", this);
		branchTwId = new StringExpression("branchTwId", this);
		folderId = new IntegerExpression("folderId", this);
		managerRole = new BooleanExpression("managerRole", this);
		allowAccessLockedContent = new BooleanExpression("allowAccessLockedContent", this);
		changeProjectOptions = new BooleanExpression("changeProjectOptions", this);
		ManageReferenceProject = new BooleanExpression("ManageReferenceProject", this);
		ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this);
		ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this);
		ConfigRequirements = new BooleanExpression("ConfigRequirements", this);
		ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this);
		ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this);
		BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this);
		ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this);
		ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this);
		configUxStatus = new BooleanExpression("configUxStatus", this);
		manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this);
		twCreateTag = new BooleanExpression("twCreateTag", this);
		twCreateBranch = new BooleanExpression("twCreateBranch", this);
		twMergeBranch = new BooleanExpression("twMergeBranch", this);
		twDeleteBranch = new BooleanExpression("twDeleteBranch", this);
		manageMember = new BooleanExpression("manageMember", this);
		autoMirrorModel = new BooleanExpression("autoMirrorModel", this);
		customProcessCanvas = new BooleanExpression("customProcessCanvas", this);
		allowPostTaskComment = new BooleanExpression("allowPostTaskComment", this);
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this);
		updateProject = new BooleanExpression("updateProject", this);
		isReviewer = new BooleanExpression("isReviewer", this);
	}

	public TWPermissionCriteria(PersistentSession session) {
		this(session.createCriteria(TWPermission.class));
	}

	/**
	 * Uses the session held by the VPServerDesignPersistentManager singleton. Getting that session
	 * may throw PersistentException, and this is the only constructor that declares it.
	 */
	public TWPermissionCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Returns the single matching permission cast to TWPermission. Because of the organization
	 * condition, a record whose orgId differs from the default is not matched even when its other
	 * properties fit.
	 */
	public TWPermission uniqueTWPermission() {
		return (TWPermission) super.uniqueResult();
	}

	/**
	 * Copies the results into an array sized to the list, so no match gives a zero-length array
	 * rather than null.
	 */
	public TWPermission[] listTWPermission() {
		java.util.List list = super.list();
		return (TWPermission[]) list.toArray(new TWPermission[list.size()]);
	}
}
