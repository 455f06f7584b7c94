/*
 * Builds typed queries over VPUser_TWProject records. The core constructor creates one expression
 * per persisted property, each bound to this criteria under the same name as the entity's PROP_*
 * constants. It also applies an orgId condition before any caller adds its own. Callers narrow the
 * query through these expressions, or through sub-criteria for the branch, user, project and
 * stakeholder associations. They then read results with uniqueVPUser_TWProject or
 * listVPUser_TWProject.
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

import app.org.InstanceConfig;

public class VPUser_TWProjectCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	/**
	 * Paths ending in .Id compare the associated record's id. The AssociationExpression fields
	 * address the association as a whole.
	 */
	public final IntegerExpression tWBranchId;
	public final AssociationExpression tWBranch;
	public final IntegerExpression vPUserId;
	public final AssociationExpression vPUser;
	public final IntegerExpression tWProjectId;
	public final AssociationExpression tWProject;
	public final BooleanExpression UpdateProject;
	public final IntegerExpression LatestCheckoutVersion;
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
	public final CollectionExpression stakeholder;
	
	public VPUser_TWProjectCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		tWBranchId = new IntegerExpression("tWBranch.Id", this);
		tWBranch = new AssociationExpression("tWBranch", this);
		vPUserId = new IntegerExpression("vPUser.Id", this);
		vPUser = new AssociationExpression("vPUser", this);
		tWProjectId = new IntegerExpression("tWProject.Id", this);
		tWProject = new AssociationExpression("tWProject", this);
		UpdateProject = new BooleanExpression("UpdateProject", this);
		LatestCheckoutVersion = new IntegerExpression("LatestCheckoutVersion", this);
		orgId = new IntegerExpression("orgId", this);
		// Added at construction, so every query built through any of the three constructors is
		// limited to the default organization id. That is the same value a new VPUser_TWProject
		// receives in its constructor.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		AllowAccessLockedContent = new BooleanExpression("AllowAccessLockedContent", this);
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
		AllowPostTaskComment = new BooleanExpression("AllowPostTaskComment", this);
		manageProjectPublish = new BooleanExpression("manageProjectPublish", this);
		isReviewer = new BooleanExpression("isReviewer", this);
		// Uses the ORM_Stakeholder path, matching the entity's private accessor pair rather than
		// its public stakeholder field.
		stakeholder = new CollectionExpression("ORM_Stakeholder", this);
	}
	
	public VPUser_TWProjectCriteria(PersistentSession session) {
		// Opens a Criteria rooted at VPUser_TWProject in the given session and passes it to the
		// core constructor.
		this(session.createCriteria(VPUser_TWProject.class));
	}
	
	public VPUser_TWProjectCriteria() throws PersistentException {
		// Takes the session from the shared persistent manager. Failure to obtain one surfaces to
		// the caller as PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWBranchCriteria createTWBranchCriteria() {
		// Returns a sub-criteria on the tWBranch association, so branch properties can be filtered
		// within the same query.
		return new TWBranchCriteria(createCriteria("tWBranch"));
	}
	
	public VPUserCriteria createVPUserCriteria() {
		return new VPUserCriteria(createCriteria("vPUser"));
	}
	
	public TWProjectCriteria createTWProjectCriteria() {
		return new TWProjectCriteria(createCriteria("tWProject"));
	}
	
	public TWStakeholderCriteria createStakeholderCriteria() {
		// Uses the ORM_Stakeholder path, as the stakeholder expression does.
		return new TWStakeholderCriteria(createCriteria("ORM_Stakeholder"));
	}
	
	public VPUser_TWProject uniqueVPUser_TWProject() {
		// Casts the single result to VPUser_TWProject.
		return (VPUser_TWProject) super.uniqueResult();
	}
	
	public VPUser_TWProject[] listVPUser_TWProject() {
		List list = super.list();
		// Copies into an array sized exactly to the list, so an empty result gives a zero-length
		// array rather than null.
		return (VPUser_TWProject[]) list.toArray(new VPUser_TWProject[list.size()]);
	}
}
