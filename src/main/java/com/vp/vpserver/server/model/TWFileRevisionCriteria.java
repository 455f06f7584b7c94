/*
 * Builds Hibernate criteria queries over TWFileRevision rows, exposing each mapped property and
 * association as a typed expression field that callers restrict before calling
 * uniqueTWFileRevision or listTWFileRevision. Every instance adds an orgId restriction to the
 * default organization in its constructor, including the sub-criteria returned by
 * createOldParentCriteria. The no-argument and session constructors both funnel into the Criteria
 * constructor, taking the session from VPServerDesignPersistentManager when none is given.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWFileRevisionCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	/**
	 * The dotted path matches on the key of the associated file info, so an id filter needs no
	 * sub-criteria; other properties of the file info go through createTWFileInfoCriteria.
	 */
	public final IntegerExpression tWFileInfoId = new IntegerExpression(
			"tWFileInfo.Id", this);
	public final AssociationExpression tWFileInfo = new AssociationExpression(
			"tWFileInfo", this);
	public final IntegerExpression tWProjectRevisionId = new IntegerExpression(
			"tWProjectRevision.Id", this);
	public final AssociationExpression tWProjectRevision = new AssociationExpression(
			"tWProjectRevision", this);
	public final IntegerExpression Revision = new IntegerExpression("Revision",
			this);
	public final StringExpression Action = new StringExpression("Action", this);
	public final StringExpression OldName = new StringExpression("OldName",
			this);
	public final IntegerExpression oldParentId = new IntegerExpression(
			"oldParent.Id", this);
	public final AssociationExpression oldParent = new AssociationExpression(
			"oldParent", this);
	public final StringExpression Checksum = new StringExpression("Checksum",
			this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);

	public final LongExpression size;

	public TWFileRevisionCriteria(Criteria criteria) {
		super(criteria);
		// Field initializers have already run after super, so orgId exists here; because the
		// restriction is added per instance, a nested oldParent criteria also limits the joined
		// parent to the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		size = new LongExpression("size", this);
	}

	public TWFileRevisionCriteria(PersistentSession session) {
		this(session.createCriteria(TWFileRevision.class));
	}

	public TWFileRevisionCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public TWFileInfoCriteria createTWFileInfoCriteria() {
		return new TWFileInfoCriteria(createCriteria("tWFileInfo"));
	}

	public TWProjectRevisionCriteria createTWProjectRevisionCriteria() {
		return new TWProjectRevisionCriteria(
				createCriteria("tWProjectRevision"));
	}

	public TWFileRevisionCriteria createOldParentCriteria() {
		return new TWFileRevisionCriteria(createCriteria("oldParent"));
	}

	public TWFileRevision uniqueTWFileRevision() {
		return (TWFileRevision) super.uniqueResult();
	}

	/**
	 * An empty result yields a zero-length array, not null.
	 */
	public TWFileRevision[] listTWFileRevision() {
		List list = super.list();
		return (TWFileRevision[]) list.toArray(new TWFileRevision[list.size()]);
	}
}
