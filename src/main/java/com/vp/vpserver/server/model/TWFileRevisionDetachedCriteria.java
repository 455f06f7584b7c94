/*
 * Describes a TWFileRevision query as a Hibernate DetachedCriteria that is built without a session
 * and run later through uniqueTWFileRevision or listTWFileRevision, each of which takes the
 * session to run against. It offers the same property expressions and join helpers as
 * TWFileRevisionCriteria, which it names to the superclass as its executable class. Both
 * constructors add the default-organization restriction, so join criteria built through
 * createOldParentCriteria carry it as well.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWFileRevisionDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Field initializers run after the superclass constructor, so getDetachedCriteria already
	 * returns the criteria that constructor built.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id",
			this.getDetachedCriteria());
	public final IntegerExpression tWFileInfoId = new IntegerExpression(
			"tWFileInfo.Id", this.getDetachedCriteria());
	public final AssociationExpression tWFileInfo = new AssociationExpression(
			"tWFileInfo", this.getDetachedCriteria());
	public final IntegerExpression tWProjectRevisionId = new IntegerExpression(
			"tWProjectRevision.Id", this.getDetachedCriteria());
	public final AssociationExpression tWProjectRevision = new AssociationExpression(
			"tWProjectRevision", this.getDetachedCriteria());
	public final IntegerExpression Revision = new IntegerExpression("Revision",
			this.getDetachedCriteria());
	public final StringExpression Action = new StringExpression("Action",
			this.getDetachedCriteria());
	public final StringExpression OldName = new StringExpression("OldName",
			this.getDetachedCriteria());
	public final IntegerExpression oldParentId = new IntegerExpression(
			"oldParent.Id", this.getDetachedCriteria());
	public final AssociationExpression oldParent = new AssociationExpression(
			"oldParent", this.getDetachedCriteria());
	public final StringExpression Checksum = new StringExpression("Checksum",
			this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId",
			this.getDetachedCriteria());
	public final LongExpression size;

	public TWFileRevisionDetachedCriteria() {
		super(
				com.vp.vpserver.server.model.TWFileRevision.class,
				com.vp.vpserver.server.model.TWFileRevisionCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		size = new LongExpression("size", this.getDetachedCriteria());
	}

	/**
	 * Wraps a sub-criteria such as one produced by createCriteria, and like the other constructor
	 * it restricts orgId to the default organization.
	 */
	public TWFileRevisionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria,
				com.vp.vpserver.server.model.TWFileRevisionCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		size = new LongExpression("size", this.getDetachedCriteria());

	}

	public TWFileInfoDetachedCriteria createTWFileInfoCriteria() {
		return new TWFileInfoDetachedCriteria(createCriteria("tWFileInfo"));
	}

	public TWProjectRevisionDetachedCriteria createTWProjectRevisionCriteria() {
		return new TWProjectRevisionDetachedCriteria(
				createCriteria("tWProjectRevision"));
	}

	public TWFileRevisionDetachedCriteria createOldParentCriteria() {
		return new TWFileRevisionDetachedCriteria(createCriteria("oldParent"));
	}

	/**
	 * The session is supplied per call because the detached criteria holds none of its own.
	 */
	public TWFileRevision uniqueTWFileRevision(PersistentSession session) {
		return (TWFileRevision) super.createExecutableCriteria(session)
				.uniqueResult();
	}

	/**
	 * Zero matches give a zero-length array.
	 */
	public TWFileRevision[] listTWFileRevision(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TWFileRevision[]) list.toArray(new TWFileRevision[list.size()]);
	}
}
