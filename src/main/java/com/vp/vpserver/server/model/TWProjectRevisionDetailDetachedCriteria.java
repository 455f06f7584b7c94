/*
 * Builds a Hibernate DetachedCriteria over TWProjectRevisionDetail that is assembled without a
 * session and bound to one only when results are requested. Like the attached criteria, it exposes
 * one expression per mapped property, and both constructors restrict orgId to the instance's
 * default organization. Sub-criteria along the two revision associations come back as
 * TWProjectRevisionDetachedCriteria. Results are produced by uniqueTWProjectRevisionDetail or
 * listTWProjectRevisionDetail, given a PersistentSession.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWProjectRevisionDetailDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;

	public final IntegerExpression previousRevisionId;

	public final AssociationExpression previousRevision;

	public final IntegerExpression revisionId;

	public final AssociationExpression revision;

	public final CharacterExpression elementKind;

	public final StringExpression elementID;

	public final StringExpression elementType;

	public final StringExpression parentModelId;

	public final StringExpression oldParentModelId;

	public final CharacterExpression diffType;

	public final IntegerExpression orgId;

	/**
	 * Starts a fresh detached criteria rooted at the TWProjectRevisionDetail entity.
	 */
	public TWProjectRevisionDetailDetachedCriteria() {
		super(TWProjectRevisionDetail.class, TWProjectRevisionDetailCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		previousRevisionId = new IntegerExpression("previousRevision.Id", this.getDetachedCriteria());
		previousRevision = new AssociationExpression("previousRevision", this.getDetachedCriteria());
		revisionId = new IntegerExpression("revision.Id", this.getDetachedCriteria());
		revision = new AssociationExpression("revision", this.getDetachedCriteria());
		elementKind = new CharacterExpression("elementKind", this.getDetachedCriteria());
		elementID = new StringExpression("elementID", this.getDetachedCriteria());
		elementType = new StringExpression("elementType", this.getDetachedCriteria());
		parentModelId = new StringExpression("parentModelId", this.getDetachedCriteria());
		oldParentModelId = new StringExpression("oldParentModelId", this.getDetachedCriteria());
		diffType = new CharacterExpression("diffType", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Every expression is bound to the DetachedCriteria returned by getDetachedCriteria, so a
		// restriction added through any of them narrows this one query; the organization
		// restriction is added last.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Wraps an existing DetachedCriteria, such as one made by createCriteria on a parent detached
	 * criteria, and still adds the orgId restriction to it.
	 */
	public TWProjectRevisionDetailDetachedCriteria(DetachedCriteria detachedCriteria) {
		super(detachedCriteria, TWProjectRevisionDetailCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		previousRevisionId = new IntegerExpression("previousRevision.Id", this.getDetachedCriteria());
		previousRevision = new AssociationExpression("previousRevision", this.getDetachedCriteria());
		revisionId = new IntegerExpression("revision.Id", this.getDetachedCriteria());
		revision = new AssociationExpression("revision", this.getDetachedCriteria());
		elementKind = new CharacterExpression("elementKind", this.getDetachedCriteria());
		elementID = new StringExpression("elementID", this.getDetachedCriteria());
		elementType = new StringExpression("elementType", this.getDetachedCriteria());
		parentModelId = new StringExpression("parentModelId", this.getDetachedCriteria());
		oldParentModelId = new StringExpression("oldParentModelId", this.getDetachedCriteria());
		diffType = new CharacterExpression("diffType", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Built from createCriteria("previousRevision"), so restrictions placed on the returned
	 * criteria apply to the joined previous revision.
	 */
	public TWProjectRevisionDetachedCriteria createPreviousRevisionCriteria() {
		return new TWProjectRevisionDetachedCriteria(createCriteria("previousRevision"));
	}

	public TWProjectRevisionDetachedCriteria createRevisionCriteria() {
		return new TWProjectRevisionDetachedCriteria(createCriteria("revision"));
	}

	/**
	 * createExecutableCriteria ties the detached query to the given session for this call;
	 * uniqueResult yields null on no match and throws when several rows match.
	 */
	public TWProjectRevisionDetail uniqueTWProjectRevisionDetail(PersistentSession session) {
		return (TWProjectRevisionDetail) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * The session is supplied on each call, so the same detached criteria object can be listed in
	 * different sessions; an empty result gives a zero-length array.
	 */
	public TWProjectRevisionDetail[] listTWProjectRevisionDetail(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TWProjectRevisionDetail[]) list.toArray(new TWProjectRevisionDetail[list.size()]);
	}
}
