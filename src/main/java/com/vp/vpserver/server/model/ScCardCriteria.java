/*
 * Builds a live Hibernate criteria query over ScCard rows, limited to the default organization.
 * Each public expression field targets one property or association path. Callers add conditions
 * through these fields and then call uniqueScCard or listScCard. The create methods open joined
 * sub-criteria on an association.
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
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class is used to dynamically Create a criteria
 */
public class ScCardCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression sendFromId;
	public final AssociationExpression sendFrom;
	public final IntegerExpression releaseId;
	public final AssociationExpression release;
	public final IntegerExpression parentId;
	public final AssociationExpression parent;
	public final IntegerExpression orgId;
	public final IntegerExpression cardId;
	public final StringExpression name;
	public final ShortExpression cardType;
	public final IntegerExpression projectId;
	public final IntegerExpression listIndex;
	public final BooleanExpression defaultCard;
	public final StringExpression description;
	public final IntegerExpression status;
	public final LongExpression modifiedAt;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final CollectionExpression childCards;

	/**
	 * Creates a new criteria instance, for the given entity class, with a specific type of criteria
	 */
	public ScCardCriteria(PersistentSession session) {
		// Chains into the Criteria constructor, which attaches every expression and the
		// organization filter.
		this(session.createCriteria(ScCard.class));
	}

	public ScCardCriteria() throws PersistentException {
		// Uses the session from the persistent manager. Getting that session can throw
		// PersistentException, which is why this constructor declares it.
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public ScCardCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// The dotted paths filter on the id of the associated row, while the AssociationExpression
		// on the next line works on the association itself.
		sendFromId = new IntegerExpression("sendFrom.Id", this);
		sendFrom = new AssociationExpression("sendFrom", this);
		releaseId = new IntegerExpression("release.Id", this);
		release = new AssociationExpression("release", this);
		parentId = new IntegerExpression("parent.Id", this);
		parent = new AssociationExpression("parent", this);
		orgId = new IntegerExpression("orgId", this);
		// Added in the constructor, so each instance starts filtered on the default organization,
		// including those built by the create methods below.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		cardId = new IntegerExpression("cardId", this);
		name = new StringExpression("name", this);
		cardType = new ShortExpression("cardType", this);
		projectId = new IntegerExpression("projectId", this);
		listIndex = new IntegerExpression("listIndex", this);
		defaultCard = new BooleanExpression("defaultCard", this);
		description = new StringExpression("description", this);
		status = new IntegerExpression("status", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
		// Uses the mapped name of the raw set, not childCards.
		childCards = new CollectionExpression("ORM_ChildCards", this);
	}

	public ScModelElementCriteria createSendFromCriteria() {
		return new ScModelElementCriteria(createCriteria("sendFrom"));
	}

	public ScReleaseCriteria createReleaseCriteria() {
		return new ScReleaseCriteria(createCriteria("release"));
	}

	public ScCardCriteria createParentCriteria() {
		// Joins on parent through the same constructor, so the joined parent card is also filtered
		// on the default organization.
		return new ScCardCriteria(createCriteria("parent"));
	}

	public ScCardCriteria createChildCardsCriteria() {
		return new ScCardCriteria(createCriteria("ORM_ChildCards"));
	}

	public ScCard uniqueScCard() {
		// Per Hibernate, gives null when nothing matches and fails when more than one card does.
		return (ScCard) super.uniqueResult();
	}

	public ScCard[] listScCard() {
		List list = super.list();
		// Copies the result list into an array of the same size, so no match yields an empty
		// array.
		return (ScCard[]) list.toArray(new ScCard[list.size()]);
	}
}
