/*
 * Persistent release record with scalar fields and two sets, cards and user stories, exposed under
 * the property names ORM_Card and ORM_UserStories. The public card and userStories wrappers reach
 * those sets through _ormAdapter, which turns an integer key into a set via this_getSet. New
 * instances take the default organization id from InstanceConfig.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class ScRelease {
	/**
	 * Maps each key passed to the collection wrappers below to its backing set: 204615384 to
	 * ORM_card and 312098112 to ORM_userStories. Any other key yields null.
	 */
	final Set this_getSet(int key) {
		if (key == 204615384) {
			return ORM_card;
		} else if (key == 312098112) {
			return ORM_userStories;
		}

		return null;
	}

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

	/**
	 * Java runs field initializers in textual order, so this adapter and the two sets exist before
	 * card and userStories pass them to their wrappers. Moving those wrapper fields above this
	 * point would hand them a null adapter.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return this_getSet(key);
		}
	};
	
	private int Id;
	/**
	 * The 1 is overwritten by the constructor, whose body runs after the field initializers.
	 */
	private int orgId = 1;
	private int projectId;
	private String name;
	private int releaseId;
	private int listIndex;
	/**
	 * Boxed so that it can hold null, unlike modifiedAt.
	 */
	private Long releaseDate;
	private long modifiedAt =  0;
	private String vpId;
	private String baggageId;
	private Set ORM_card = new HashSet();
	private Set ORM_userStories = new HashSet();

	public ScRelease() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	public void setProjectId(int value) {
		this.projectId = value;
	}
	
	public int getProjectId() {
		return projectId;
	}
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setReleaseId(int value) {
		this.releaseId = value;
	}
	
	public int getReleaseId() {
		return releaseId;
	}
	
	public void setListIndex(int value) {
		this.listIndex = value;
	}
	
	public int getListIndex() {
		return listIndex;
	}
	
	/**
	 * Boxes the primitive and stores it through the Long overload.
	 */
	public void setReleaseDate(long value) {
		setReleaseDate(Long.valueOf(value));
	}
	
	public void setReleaseDate(Long value) {
		this.releaseDate = value;
	}
	
	public Long getReleaseDate() {
		return releaseDate;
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
	 * Private accessors whose property name, ORM_Card, matches PROP_CARD and the join path used by
	 * ScReleaseCriteria.
	 */
	private void setORM_Card(Set value) {
		this.ORM_card = value;
	}

	private Set getORM_Card() {
		return ORM_card;
	}

	public final ScCardSetCollection card = new ScCardSetCollection(this, _ormAdapter, 204615384, 1723494504, 1);

	private void setORM_UserStories(Set value) {
		this.ORM_userStories = value;
	}

	private Set getORM_UserStories() {
		return ORM_userStories;
	}

	public final UxUserStorySetCollection userStories = new UxUserStorySetCollection(this, _ormAdapter, 312098112, -1644708817, 1);
	
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_NAME = "name";
	public static final String PROP_RELEASE_ID = "releaseId";
	public static final String PROP_LIST_INDEX = "listIndex";
	public static final String PROP_RELEASE_DATE = "releaseDate";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_BAGGAGE_ID = "baggageId";
	
	public static final String PROP_CARD = "ORM_Card";
	public static final String PROP_USER_STORIES = "ORM_UserStories";
	
	
	
	/**
	 * Returns the backing set itself, not a copy, so changes made through it change this release's
	 * cards.
	 */
	public Set<ScCard> getCards() {
		return this.ORM_card;
	}
	
	public Set<UxUserStory> getUserStories() {
		return this.ORM_userStories;
	}

	/**
	 * Until an Id is assigned this gives "0", the int default.
	 */
	public String toString() {
		return String.valueOf(getId());
	}

}
