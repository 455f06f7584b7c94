/*
 * Builds Hibernate criteria queries over TWProjectRevisionDetail rows, exposing one typed
 * expression per mapped property so callers can add restrictions, and restricting orgId to the
 * instance's default organization. The constructors chain from no arguments, which takes the
 * session from VPServerDesignPersistentManager, to a session, to a raw Criteria. Results come back
 * through uniqueTWProjectRevisionDetail or listTWProjectRevisionDetail.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWProjectRevisionDetailCriteria extends AbstractORMCriteria {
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

	public TWProjectRevisionDetailCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// The dotted path compares against the associated revision's Id without opening a
		// sub-criteria.
		previousRevisionId = new IntegerExpression("previousRevision.Id", this);
		previousRevision = new AssociationExpression("previousRevision", this);
		revisionId = new IntegerExpression("revision.Id", this);
		revision = new AssociationExpression("revision", this);
		elementKind = new CharacterExpression("elementKind", this);
		elementID = new StringExpression("elementID", this);
		elementType = new StringExpression("elementType", this);
		parentModelId = new StringExpression("parentModelId", this);
		oldParentModelId = new StringExpression("oldParentModelId", this);
		diffType = new CharacterExpression("diffType", this);
		orgId = new IntegerExpression("orgId", this);
		// Added in the constructor every other constructor chains to, so any query built here is
		// limited to the default organization even when callers never touch orgId.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public TWProjectRevisionDetailCriteria(PersistentSession session) {
		this(session.createCriteria(TWProjectRevisionDetail.class));
	}

	public TWProjectRevisionDetailCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Opens a sub-criteria along the previousRevision association, so restrictions placed on the
	 * returned object apply to the joined revision.
	 */
	public TWProjectRevisionCriteria createPreviousRevisionCriteria() {
		return new TWProjectRevisionCriteria(createCriteria("previousRevision"));
	}

	public TWProjectRevisionCriteria createRevisionCriteria() {
		return new TWProjectRevisionCriteria(createCriteria("revision"));
	}

	/**
	 * Uses Hibernate's uniqueResult: null when nothing matches, an exception when more than one
	 * row matches.
	 */
	public TWProjectRevisionDetail uniqueTWProjectRevisionDetail() {
		return (TWProjectRevisionDetail) super.uniqueResult();
	}

	public TWProjectRevisionDetail[] listTWProjectRevisionDetail() {
		List list = super.list();
		return (TWProjectRevisionDetail[]) list.toArray(new TWProjectRevisionDetail[list.size()]);
	}
}
