/*
 * Builds reusable Hibernate criteria over TWFileInfo that are not tied to a session, exposing each
 * mapped property as a typed expression field that callers restrict, for example Revision.eq(3).
 * Both constructors bind every field to the same underlying DetachedCriteria and add an orgId
 * restriction for the default organization, so queries built from this class stay within that
 * organization. The create...Criteria methods open joined sub-criteria on associations and
 * collections. uniqueTWFileInfo and listTWFileInfo run the criteria against a given session.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWFileInfoDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression field is bound to a property path on TWFileInfo, and the string must match
	 * the mapped property name exactly.
	 */
	public final IntegerExpression Id;
	public final StringExpression TwId;
	/**
	 * The ...Id fields use dotted paths such as tWProject.Id to compare the associated entity's
	 * identifier without opening a sub-criteria.
	 */
	public final IntegerExpression tWProjectId;
	public final AssociationExpression tWProject;
	public final IntegerExpression tWBranchId;
	public final AssociationExpression tWBranch;
	public final StringExpression PathInServer;
	public final IntegerExpression Revision;
	public final BooleanExpression Directory;
	public final StringExpression CurrentName;
	public final IntegerExpression currentParentId;
	public final AssociationExpression currentParent;
	public final StringExpression CurrentChecksum;
	public final BooleanExpression Deleted;
	public final LongExpression CurrentSize;
	public final IntegerExpression orgId;
	/**
	 * Collection fields use the ORM_-prefixed names under which the sets are mapped, not the
	 * public field names.
	 */
	public final CollectionExpression tWFileRevision;
	public final CollectionExpression tWFileInfo;
	
	public TWFileInfoDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWFileInfo.class, com.vp.vpserver.server.model.TWFileInfoCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		TwId = new StringExpression("TwId", this.getDetachedCriteria());
		tWProjectId = new IntegerExpression("tWProject.Id", this.getDetachedCriteria());
		tWProject = new AssociationExpression("tWProject", this.getDetachedCriteria());
		tWBranchId = new IntegerExpression("tWBranch.Id", this.getDetachedCriteria());
		tWBranch = new AssociationExpression("tWBranch", this.getDetachedCriteria());
		PathInServer = new StringExpression("PathInServer", this.getDetachedCriteria());
		Revision = new IntegerExpression("Revision", this.getDetachedCriteria());
		Directory = new BooleanExpression("Directory", this.getDetachedCriteria());
		CurrentName = new StringExpression("CurrentName", this.getDetachedCriteria());
		currentParentId = new IntegerExpression("currentParent.Id", this.getDetachedCriteria());
		currentParent = new AssociationExpression("currentParent", this.getDetachedCriteria());
		CurrentChecksum = new StringExpression("CurrentChecksum", this.getDetachedCriteria());
		Deleted = new BooleanExpression("Deleted", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Because this restriction is added in the constructor, every criteria built by this class
		// filters on orgId equal to the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		CurrentSize = new LongExpression("CurrentSize", this.getDetachedCriteria());
		tWFileRevision = new CollectionExpression("ORM_tWFileRevision", this.getDetachedCriteria());
		tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this.getDetachedCriteria());
	}
	
	public TWFileInfoDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing criteria, such as a sub-criteria from createCriteria, so restrictions
		// added through these fields apply to that association's rows.
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWFileInfoCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		TwId = new StringExpression("TwId", this.getDetachedCriteria());
		tWProjectId = new IntegerExpression("tWProject.Id", this.getDetachedCriteria());
		tWProject = new AssociationExpression("tWProject", this.getDetachedCriteria());
		tWBranchId = new IntegerExpression("tWBranch.Id", this.getDetachedCriteria());
		tWBranch = new AssociationExpression("tWBranch", this.getDetachedCriteria());
		PathInServer = new StringExpression("PathInServer", this.getDetachedCriteria());
		Revision = new IntegerExpression("Revision", this.getDetachedCriteria());
		Directory = new BooleanExpression("Directory", this.getDetachedCriteria());
		CurrentName = new StringExpression("CurrentName", this.getDetachedCriteria());
		currentParentId = new IntegerExpression("currentParent.Id", this.getDetachedCriteria());
		currentParent = new AssociationExpression("currentParent", this.getDetachedCriteria());
		CurrentChecksum = new StringExpression("CurrentChecksum", this.getDetachedCriteria());
		Deleted = new BooleanExpression("Deleted", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// For a wrapped sub-criteria this restriction applies to the joined entity, for example
		// the parent file in createCurrentParentCriteria.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		CurrentSize = new LongExpression("CurrentSize", this.getDetachedCriteria());
		tWFileRevision = new CollectionExpression("ORM_tWFileRevision", this.getDetachedCriteria());
		tWFileInfo = new CollectionExpression("ORM_tWFileInfo", this.getDetachedCriteria());
	}
	
	public TWProjectDetachedCriteria createTWProjectCriteria() {
		// Restrictions added to the returned object apply to the joined project, which narrows
		// which files match.
		return new TWProjectDetachedCriteria(createCriteria("tWProject"));
	}
	
	public TWBranchDetachedCriteria createTWBranchCriteria() {
		return new TWBranchDetachedCriteria(createCriteria("tWBranch"));
	}
	
	/**
	 * Self-join: the returned criteria describes the parent entry and adds its own orgId filter
	 * through this constructor.
	 */
	public TWFileInfoDetachedCriteria createCurrentParentCriteria() {
		return new TWFileInfoDetachedCriteria(createCriteria("currentParent"));
	}
	
	/**
	 * Uses the same ORM_ collection name as the tWFileRevision expression field.
	 */
	public TWFileRevisionDetachedCriteria createTWFileRevisionCriteria() {
		return new TWFileRevisionDetachedCriteria(createCriteria("ORM_tWFileRevision"));
	}
	
	public TWFileInfoDetachedCriteria createTWFileInfoCriteria() {
		return new TWFileInfoDetachedCriteria(createCriteria("ORM_tWFileInfo"));
	}
	
	public TWFileInfo uniqueTWFileInfo(PersistentSession session) {
		// Hibernate uniqueResult returns null when nothing matches and throws when more than one
		// row matches.
		return (TWFileInfo) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWFileInfo[] listTWFileInfo(PersistentSession session) {
		// The list is converted to an array of the same size, so no match gives a zero-length
		// array.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWFileInfo[]) list.toArray(new TWFileInfo[list.size()]);
	}
}
