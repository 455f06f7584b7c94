/*
 * Builds Hibernate detached criteria for ScCard, with one typed expression per mapped property
 * that callers use to add conditions. Both constructors bind every expression to the same
 * underlying DetachedCriteria and add an equality condition on orgId for the default organization.
 * The create…Criteria methods open a sub-criteria on an association and wrap it in the matching
 * detached-criteria class. uniqueScCard and listScCard bind the accumulated conditions to a
 * session and execute them.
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
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScCardDetachedCriteria extends AbstractORMDetachedCriteria {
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
	 * Root form, created for ScCard itself. Java requires every final field to be assigned in each
	 * constructor, so a new property must be added here and in the second constructor.
	 */
	public ScCardDetachedCriteria() {
		super(com.vp.vpserver.server.model.ScCard.class, com.vp.vpserver.server.model.ScCardCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// The dotted paths reach the Id of the associated sendFrom, release or parent entity.
		sendFromId = new IntegerExpression("sendFrom.Id", this.getDetachedCriteria());
		sendFrom = new AssociationExpression("sendFrom", this.getDetachedCriteria());
		releaseId = new IntegerExpression("release.Id", this.getDetachedCriteria());
		release = new AssociationExpression("release", this.getDetachedCriteria());
		parentId = new IntegerExpression("parent.Id", this.getDetachedCriteria());
		parent = new AssociationExpression("parent", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization condition is added as soon as the expression exists. Every query built
		// from this object is therefore filtered to InstanceConfig's default organization id,
		// including nested ones made through the second constructor.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		cardId = new IntegerExpression("cardId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		cardType = new ShortExpression("cardType", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		listIndex = new IntegerExpression("listIndex", this.getDetachedCriteria());
		defaultCard = new BooleanExpression("defaultCard", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		status = new IntegerExpression("status", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		// Addressed through the mapped name ORM_ChildCards rather than childCards.
		// createChildCardsCriteria uses the same name, so both must change together.
		childCards = new CollectionExpression("ORM_ChildCards", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, as the create…Criteria methods below do, so the same
	 * expressions and orgId condition apply to the joined entity.
	 */
	public ScCardDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, ScCardCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		sendFromId = new IntegerExpression("sendFrom.Id", this.getDetachedCriteria());
		sendFrom = new AssociationExpression("sendFrom", this.getDetachedCriteria());
		releaseId = new IntegerExpression("release.Id", this.getDetachedCriteria());
		release = new AssociationExpression("release", this.getDetachedCriteria());
		parentId = new IntegerExpression("parent.Id", this.getDetachedCriteria());
		parent = new AssociationExpression("parent", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		cardId = new IntegerExpression("cardId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		cardType = new ShortExpression("cardType", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		listIndex = new IntegerExpression("listIndex", this.getDetachedCriteria());
		defaultCard = new BooleanExpression("defaultCard", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		status = new IntegerExpression("status", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		childCards = new CollectionExpression("ORM_ChildCards", this.getDetachedCriteria());
	}
	
	public ScModelElementDetachedCriteria createSendFromCriteria() {
		return new ScModelElementDetachedCriteria(createCriteria("sendFrom"));
	}
	
	public ScReleaseDetachedCriteria createReleaseCriteria() {
		return new ScReleaseDetachedCriteria(createCriteria("release"));
	}
	
	/**
	 * Self-join: the returned object filters on the parent card, which also gets its own orgId
	 * condition.
	 */
	public ScCardDetachedCriteria createParentCriteria() {
		return new ScCardDetachedCriteria(createCriteria("parent"));
	}
	
	public ScCardDetachedCriteria createChildCardsCriteria() {
		return new ScCardDetachedCriteria(createCriteria("ORM_ChildCards"));
	}
	
	/**
	 * Under Hibernate's uniqueResult, this gives null when nothing matches and throws when more
	 * than one row matches.
	 */
	public ScCard uniqueScCard(PersistentSession session) {
		return (ScCard) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Copies the result list into a typed array, which has length zero when nothing matches.
	 */
	public ScCard[] listScCard(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (ScCard[]) list.toArray(new ScCard[list.size()]);
	}
}
