/*
 * Holds one card row for the current organization, with scalar properties plus links to a parent
 * card, a release and a model element. Child cards sit in a raw set for the ORM and are exposed
 * through a collection wrapper that is handed an adapter. The adapter answers key lookups through
 * this_getSet and this_setOwner, which reach that set or write an owner field. Relationship
 * setters change membership through the other side's collection, while the setORM_ setters assign
 * fields directly.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class ScCard {
	/**
	 * Runs after the field initializers, so the default organization id replaces the initial value
	 * of 1 held by orgId.
	 */
	public ScCard() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Nothing in this class calls it, so until it is set from outside the class the id stays at
	 * the int default 0.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}
	
	public void setCardId(int value) {
		this.cardId = value;
	}

	public int getCardId() {
		return cardId;
	}

	public void setName(String value) {
		this.name = value;
	}

	public java.lang.String getName() {
		return name;
	}

	public void setCardType(short value) {
		this.cardType = value;
	}

	public short getCardType() {
		return cardType;
	}

	public void setProjectId(int value) {
		this.projectId = value;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setListIndex(int value) {
		this.listIndex = value;
	}

	public int getListIndex() {
		return listIndex;
	}

	public void setDefaultCard(boolean value) {
		this.defaultCard = value;
	}

	public boolean getDefaultCard() {
		return defaultCard;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setStatus(int value) {
		this.status = value;
	}

	public int getStatus() {
		return status;
	}

	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	public void setVpId(String value) {
		this.vpId = value;
	}

	public String getVpId() {
		return vpId;
	}

	public void setBaggageId(String value) {
		this.baggageId = value;
	}

	public String getBaggageId() {
		return baggageId;
	}

	/**
	 * Writes no field itself. It removes this card from the old parent's childCards and adds it to
	 * the new one's; the parent field is assigned only by setORM_Parent or the adapter's setOwner
	 * callback. A null value only detaches from the old parent.
	 */
	public void setParent(ScCard value) {
		if (parent != null) {
			parent.childCards.remove(this);
		}
		if (value != null) {
			value.childCards.add(this);
		}
	}

	public ScCard getParent() {
		return parent;
	}

	/**
	 * Assigns the field directly, without touching either parent's childCards.
	 */
	public void setORM_Parent(ScCard value) {
		this.parent = value;
	}

	private ScCard getORM_Parent() {
		return parent;
	}

	private void setORM_ChildCards(java.util.Set value) {
		this.ORM_childCards = value;
	}

	private java.util.Set getORM_ChildCards() {
		return ORM_childCards;
	}

	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public java.util.Set getSet(int key) {
			return ScCard.this.this_getSet(key);
		}

		public void setOwner(Object owner, int key) {
			ScCard.this.this_setOwner(owner, key);
		}
	};

	/**
	 * Returns ORM_childCards only for the key that childCards was built with; any other key yields
	 * null.
	 */
	final java.util.Set this_getSet(int key) {
		switch (key) {
		case 1136698278:
			return ORM_childCards;

		}
		return null;
	}

	/**
	 * Each key selects one owner field and casts owner to that field's type. The parent key is the
	 * one childCards was built with, and an unmatched key leaves all fields unchanged.
	 */
	final void this_setOwner(Object owner, int key) {
		switch (key) {
		case -697913303:
			this.parent = (com.vp.vpserver.server.model.ScCard) owner;
			break;
		case 1723494504:
			this.release = (com.vp.vpserver.server.model.ScRelease) owner;
			break;
		case -607905007:
			this.sendFrom = (com.vp.vpserver.server.model.ScModelElement) owner;
			break;
		}
	}

	private int Id;

	private int orgId = 1;

	private int cardId;

	private java.lang.String name;

	private short cardType;

	private int projectId;

	private int listIndex;

	private boolean defaultCard = false;

	private java.lang.String description;

	private int status = 0;

	private long modifiedAt = 0L;

	private java.lang.String vpId;

	private java.lang.String baggageId;

	private ScCard parent;

	/**
	 * Starts as an empty set, so this_getSet and getChildCards return a non-null set for a newly
	 * built card.
	 */
	private Set ORM_childCards = new HashSet();

	private ScRelease release;

	private ScModelElement sendFrom;

	public void setORM_Release(ScRelease value) {
		this.release = value;
	}

	private ScRelease getORM_Release() {
		return release;
	}

	/**
	 * Built with this card as owner, the adapter, and the set and owner keys that this_getSet and
	 * this_setOwner switch on.
	 */
	public final ScCardSetCollection childCards = new ScCardSetCollection(this, _ormAdapter, 1136698278, -697913303,
			1);

	/**
	 * As in setParent, membership changes through the old and new release's card collections. The
	 * release field itself is assigned only by setORM_Release or setOwner.
	 */
	public void setRelease(ScRelease value) {
		if (release != null) {
			release.card.remove(this);
		}
		if (value != null) {
			value.card.add(this);
		}
	}

	public ScRelease getRelease() {
		return release;
	}

	public static final String PROP_ID = "Id";

	public static final String PROP_SEND_FROM = "sendFrom";

	public static final String PROP_RELEASE = "release";

	public static final String PROP_PARENT = "parent";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_CARD_ID = "cardId";
	
	public static final String PROP_NAME = "name";

	public static final String PROP_CARD_TYPE = "cardType";

	public static final String PROP_PROJECT_ID = "projectId";

	public static final String PROP_LIST_INDEX = "listIndex";

	public static final String PROP_DEFAULT_CARD = "defaultCard";

	public static final String PROP_DESCRIPTION = "description";

	public static final String PROP_STATUS = "status";

	public static final String PROP_MODIFIED_AT = "modifiedAt";

	public static final String PROP_VP_ID = "vpId";

	public static final String PROP_BAGGAGE_ID = "baggageId";

	public static final String PROP_CHILD_CARDS = "ORM_ChildCards";

	public void setSendFrom(ScModelElement value) {
		this.sendFrom = value;
	}

	public ScModelElement getSendFrom() {
		return sendFrom;
	}

	/**
	 * Returns the raw set held for the ORM rather than the childCards wrapper.
	 */
	public Set<ScCard> getChildCards()
	{
		return ORM_childCards;
	}
			
	public String toString() {
		// Shows only the id, so cards whose id is not yet set all print as 0.
		return String.valueOf(getId());
	}
}
