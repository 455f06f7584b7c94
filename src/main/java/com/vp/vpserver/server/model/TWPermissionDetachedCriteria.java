/*
 * Builds a reusable Hibernate query over TWPermission records that does not depend on a session
 * and is restricted to the default organization from InstanceConfig from the start. Each public
 * field is a typed expression bound to one mapped property by its string name. Callers add
 * conditions through these fields and then run the query with a session through uniqueTWPermission
 * or listTWPermission. Both constructors create the same set of expressions and apply the same
 * organization restriction. They differ only in whether a new DetachedCriteria is created for
 * TWPermission or an existing one is wrapped.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class is used to dynamically create Hibernate detached criterias
 *
 * @see com.vp.vpserver.server.model.TWPermission
 */
public class TWPermissionDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each field's string name in the constructors must match the mapped property name exactly,
	 * including capitals as in Id and ManageReferenceProject; the compiler does not check these
	 * strings.
	 */
	public final IntegerExpression Id;
	/**
	 * Already carries an equality restriction to the default organization from the moment the
	 * object is built, before any condition a caller adds.
	 */
	public final IntegerExpression orgId;
	/**
	 * String-typed properties, filtered through StringExpression operators.
	 */
	public final StringExpression userTwId;
	public final StringExpression groupTwId;
	public final StringExpression projectTwId;
	public final StringExpression branchTwId;
	/**
	 * Integer property, filtered like Id through IntegerExpression.
	 */
	public final IntegerExpression folderId;
	/**
	 * Every field from here down is a boolean property, filtered through BooleanExpression.
	 */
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
	 * Creates a new detached criteria rooted at TWPermission, registers TWPermissionCriteria as
	 * the attached criteria type with the base class, and then binds each expression.
	 */
	public TWPermissionDetachedCriteria() {
		super(TWPermission.class, TWPermissionCriteria.class);
		// Every expression is bound to getDetachedCriteria(), so a condition set on any field
		// restricts this same query.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is added here rather than by callers, so every query built
		// from this object stays within InstanceConfig's default organization. Removing or moving
		// this line widens all permission searches to every organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userTwId = new StringExpression("userTwId", this.getDetachedCriteria());
		groupTwId = new StringExpression("groupTwId", this.getDetachedCriteria());
		projectTwId = new StringExpression("projectTwId", this.getDetachedCriteria());
		branchTwId = new StringExpression("branchTwId", this.getDetachedCriteria());
		folderId = new IntegerExpression("folderId", this.getDetachedCriteria());
		managerRole = new BooleanExpression("managerRole", this.getDetachedCriteria());
		allowAccessLockedContent = new BooleanExpression("allowAccessLockedContent", this.getDetachedCriteria());
		changeProjectOptions = new BooleanExpression("changeProjectOptions", this.getDetachedCriteria());
		ManageReferenceProject = new BooleanExpression("ManageReferenceProject", this.getDetachedCriteria());
		ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this.getDetachedCriteria());
		ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this.getDetachedCriteria());
		ConfigRequirements = new BooleanExpression("ConfigRequirements", this.getDetachedCriteria());
		ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this.getDetachedCriteria());
		ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this.getDetachedCriteria());
		BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this.getDetachedCriteria());
		ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this.getDetachedCriteria());
		ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this.getDetachedCriteria());
		configUxStatus = new BooleanExpression("configUxStatus", this.getDetachedCriteria());
		manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this.getDetachedCriteria());
		twCreateTag = new BooleanExpression("twCreateTag", this.getDetachedCriteria());
		twCreateBranch = new BooleanExpression("twCreateBranch", this.getDetachedCriteria());
		twMergeBranch = new BooleanExpression("twMergeBranch", this.getDetachedCriteria());
		twDeleteBranch = new BooleanExpression("twDeleteBranch", this.getDetachedCriteria());
		manageMember = new BooleanExpression("manageMember", this.getDetachedCriteria());
		autoMirrorModel = new BooleanExpression("autoMirrorModel", this.getDetachedCriteria());
		customProcessCanvas = new BooleanExpression("customProcessCanvas", this.getDetachedCriteria());
		allowPostTaskComment = new BooleanExpression("allowPostTaskComment", this.getDetachedCriteria());
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this.getDetachedCriteria());
		updateProject = new BooleanExpression("updateProject", this.getDetachedCriteria());
		isReviewer = new BooleanExpression("isReviewer", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a detached criteria supplied by the caller, keeping whatever it already contains and
	 * binding the same expressions to it.
	 */
	public TWPermissionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, TWPermissionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Repeated here so a wrapped criteria is scoped the same way as one built by the
		// no-argument constructor.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userTwId = new StringExpression("userTwId", this.getDetachedCriteria());
		groupTwId = new StringExpression("groupTwId", this.getDetachedCriteria());
		projectTwId = new StringExpression("projectTwId", this.getDetachedCriteria());
		branchTwId = new StringExpression("branchTwId", this.getDetachedCriteria());
		folderId = new IntegerExpression("folderId", this.getDetachedCriteria());
		managerRole = new BooleanExpression("managerRole", this.getDetachedCriteria());
		allowAccessLockedContent = new BooleanExpression("allowAccessLockedContent", this.getDetachedCriteria());
		changeProjectOptions = new BooleanExpression("changeProjectOptions", this.getDetachedCriteria());
		ManageReferenceProject = new BooleanExpression("ManageReferenceProject", this.getDetachedCriteria());
		ConfigProjectStereotype = new BooleanExpression("ConfigProjectStereotype", this.getDetachedCriteria());
		ConfigDefaultTaggedValues = new BooleanExpression("ConfigDefaultTaggedValues", this.getDetachedCriteria());
		ConfigRequirements = new BooleanExpression("ConfigRequirements", this.getDetachedCriteria());
		ConfigViewpoints = new BooleanExpression("ConfigViewpoints", this.getDetachedCriteria());
		ProjectManagementLookups = new BooleanExpression("ProjectManagementLookups", this.getDetachedCriteria());
		BusinessRuleKeywords = new BooleanExpression("BusinessRuleKeywords", this.getDetachedCriteria());
		ConfigDesignPattern = new BooleanExpression("ConfigDesignPattern", this.getDetachedCriteria());
		ChangeDocTemplate = new BooleanExpression("ChangeDocTemplate", this.getDetachedCriteria());
		configUxStatus = new BooleanExpression("configUxStatus", this.getDetachedCriteria());
		manageTaskPoolStatus = new BooleanExpression("manageTaskPoolStatus", this.getDetachedCriteria());
		twCreateTag = new BooleanExpression("twCreateTag", this.getDetachedCriteria());
		twCreateBranch = new BooleanExpression("twCreateBranch", this.getDetachedCriteria());
		twMergeBranch = new BooleanExpression("twMergeBranch", this.getDetachedCriteria());
		twDeleteBranch = new BooleanExpression("twDeleteBranch", this.getDetachedCriteria());
		manageMember = new BooleanExpression("manageMember", this.getDetachedCriteria());
		autoMirrorModel = new BooleanExpression("autoMirrorModel", this.getDetachedCriteria());
		customProcessCanvas = new BooleanExpression("customProcessCanvas", this.getDetachedCriteria());
		allowPostTaskComment = new BooleanExpression("allowPostTaskComment", this.getDetachedCriteria());
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this.getDetachedCriteria());
		updateProject = new BooleanExpression("updateProject", this.getDetachedCriteria());
		isReviewer = new BooleanExpression("isReviewer", this.getDetachedCriteria());
	}
	
	/**
	 * Binds the detached query to the given session and expects at most one matching record; the
	 * cast relies on the query's root entity being TWPermission.
	 */
	public TWPermission uniqueTWPermission(PersistentSession session) {
		return (TWPermission) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the query to the session, runs it, and copies the rows into a TWPermission array; no
	 * match gives a zero-length array.
	 */
	public TWPermission[] listTWPermission(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TWPermission[]) list.toArray(new TWPermission[list.size()]);
	}
}
