/*
 * Declares query expressions for VPUser_TWProject that callers use to build a detached Hibernate
 * criteria, which is later bound to a session to list or fetch rows. Each constructor creates one
 * expression per mapped property on the same underlying DetachedCriteria and immediately restricts
 * orgId to InstanceConfig.getDefaultOrganizationId(). As a result, every query built from this
 * class carries the organization filter, including one that wraps a criteria created elsewhere.
 * The create methods open sub-criteria along the branch, user, project and stakeholder
 * associations, and the two result methods run the whole criteria against a session.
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

import app.org.InstanceConfig;

public class VPUser_TWProjectDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each public field is bound at construction to one property path of the entity on this
	 * criteria. A restriction called on a field is registered on this criteria, which the
	 * constructor relies on when it calls orgId.eq without using the result.
	 */
	public final IntegerExpression Id;
	/**
	 * Filters on the related branch's id through the path tWBranch.Id, while tWBranch is the
	 * association expression for the same relation. The vPUserId and tWProjectId fields follow the
	 * same pattern.
	 */
	public final IntegerExpression tWBranchId;
	public final AssociationExpression tWBranch;
	public final IntegerExpression vPUserId;
	public final AssociationExpression vPUser;
	public final IntegerExpression tWProjectId;
	public final AssociationExpression tWProject;
	public final BooleanExpression UpdateProject;
	public final IntegerExpression LatestCheckoutVersion;
	/**
	 * Both constructors restrict this field to the default organization before any caller
	 * restriction is added.
	 */
	public final IntegerExpression orgId;
	public final BooleanExpression AllowAccessLockedContent;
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
	public final BooleanExpression AllowPostTaskComment;
	public final BooleanExpression manageProjectPublish;
	public final BooleanExpression isReviewer;
	/**
	 * Mapped to the property name ORM_Stakeholder rather than stakeholder, and
	 * createStakeholderCriteria uses the same name.
	 */
	public final CollectionExpression stakeholder;
	
	public VPUser_TWProjectDetachedCriteria() {
		// Passes the entity class so the new detached criteria targets VPUser_TWProject rows.
		super(com.vp.vpserver.server.model.VPUser_TWProject.class, com.vp.vpserver.server.model.VPUser_TWProjectCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tWBranchId = new IntegerExpression("tWBranch.Id", this.getDetachedCriteria());
		tWBranch = new AssociationExpression("tWBranch", this.getDetachedCriteria());
		vPUserId = new IntegerExpression("vPUser.Id", this.getDetachedCriteria());
		vPUser = new AssociationExpression("vPUser", this.getDetachedCriteria());
		tWProjectId = new IntegerExpression("tWProject.Id", this.getDetachedCriteria());
		tWProject = new AssociationExpression("tWProject", this.getDetachedCriteria());
		UpdateProject = new BooleanExpression("UpdateProject", this.getDetachedCriteria());
		LatestCheckoutVersion = new IntegerExpression("LatestCheckoutVersion", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Applied right after orgId is built, so the restriction is in place before the caller
		// adds anything. Example: with default org 1, rows whose orgId is 2 never appear in
		// results.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this.getDetachedCriteria());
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
		AllowPostTaskComment = new BooleanExpression("AllowPostTaskComment", this.getDetachedCriteria());
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this.getDetachedCriteria());
		isReviewer = new BooleanExpression("isReviewer", this.getDetachedCriteria());
		stakeholder = new CollectionExpression("ORM_Stakeholder", this.getDetachedCriteria());
	}
	
	public VPUser_TWProjectDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria instead of creating a new one, and builds the same
		// set of expressions on it.
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPUser_TWProjectCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tWBranchId = new IntegerExpression("tWBranch.Id", this.getDetachedCriteria());
		tWBranch = new AssociationExpression("tWBranch", this.getDetachedCriteria());
		vPUserId = new IntegerExpression("vPUser.Id", this.getDetachedCriteria());
		vPUser = new AssociationExpression("vPUser", this.getDetachedCriteria());
		tWProjectId = new IntegerExpression("tWProject.Id", this.getDetachedCriteria());
		tWProject = new AssociationExpression("tWProject", this.getDetachedCriteria());
		UpdateProject = new BooleanExpression("UpdateProject", this.getDetachedCriteria());
		LatestCheckoutVersion = new IntegerExpression("LatestCheckoutVersion", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Also applied here, so a wrapped criteria is limited to default-organization rows as
		// well.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this.getDetachedCriteria());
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
		AllowPostTaskComment = new BooleanExpression("AllowPostTaskComment", this.getDetachedCriteria());
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this.getDetachedCriteria());
		isReviewer = new BooleanExpression("isReviewer", this.getDetachedCriteria());
		stakeholder = new CollectionExpression("ORM_Stakeholder", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a sub-criteria along the tWBranch association and wraps it in
	 * TWBranchDetachedCriteria, so restrictions added there apply to each row's joined branch. The
	 * user and project methods below work the same way.
	 */
	public TWBranchDetachedCriteria createTWBranchCriteria() {
		return new TWBranchDetachedCriteria(createCriteria("tWBranch"));
	}
	
	public VPUserDetachedCriteria createVPUserCriteria() {
		return new VPUserDetachedCriteria(createCriteria("vPUser"));
	}
	
	public TWProjectDetachedCriteria createTWProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("tWProject"));
	}
	
	/**
	 * Uses the mapped name ORM_Stakeholder to reach the stakeholder collection, matching the
	 * stakeholder field.
	 */
	public TWStakeholderDetachedCriteria createStakeholderCriteria() {
		return new TWStakeholderDetachedCriteria(createCriteria("ORM_Stakeholder"));
	}
	
	/**
	 * Binds this detached criteria to the given session and returns its single result cast to the
	 * entity. With Hibernate's uniqueResult, no match gives null and more than one match is an
	 * error.
	 */
	public VPUser_TWProject uniqueVPUser_TWProject(PersistentSession session) {
		return (VPUser_TWProject) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the same bound criteria as a list and copies it into a typed array sized to the list,
	 * so no match yields an empty array.
	 */
	public VPUser_TWProject[] listVPUser_TWProject(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (VPUser_TWProject[]) list.toArray(new VPUser_TWProject[list.size()]);
	}
}
