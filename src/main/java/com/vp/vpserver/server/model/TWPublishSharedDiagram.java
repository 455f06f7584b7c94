/*
 * Entity for one share of a published diagram with a viewer, holding the organization, share time,
 * sharer id, optional width and height, a posted count and an optional last-visit time. Its two
 * links are kept in step with the other side: setPublishDiagram and setSharedTo only edit the
 * other side's collection, and that collection is expected to call back through _ormAdapter into
 * this_setOwner, which assigns the field chosen by the key. The setORM_ setters assign the fields
 * directly without touching either collection. New instances take the default organization id.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWPublishSharedDiagram {
	public TWPublishSharedDiagram() {
        // Runs after the field initializers, so the orgId of 1 set at its declaration is replaced
        // by the default organization id.
        setOrgId(InstanceConfig.getDefaultOrganizationId());
    }
	
	// Called back by the owning collections to set the matching owner reference
	final void this_setOwner(Object owner, int key) {
		// Any key other than these two is ignored and leaves both links unchanged.
		if(key == -362593375) {
			this.publishDiagram = (TWPublishDiagram) owner;
		}
		else if(key == -2078166435) {
			this.sharedTo = (TWPublisherViewer) owner;
		}
	}
	
	/**
	 * Each instance carries its own adapter that forwards setOwner calls to this_setOwner;
	 * TWPublishDiagramSetCollection passes such an adapter to its base set on add and remove.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			TWPublishSharedDiagram.this.this_setOwner(owner, key);
		}
	};
	private int Id;
	private TWPublishDiagram publishDiagram;
	private long sharedAt;
	private int sharedBy;
	
	/**
	 * Overwritten in the constructor, so this value is only seen between field initialization and
	 * the constructor body.
	 */
	private int orgId = 1;
	
	private TWPublisherViewer sharedTo;
	
	/**
	 * Boxed so that width and height can be null when unset; the int setters box and forward.
	 */
	private Integer width;
	private Integer height;
	
	private int postedCount = 0;
	/**
	 * Boxed so that no visit can be stored as null.
	 */
	private Long lastVisitedAt;
	
	/**
	 * Private, so no public code of this class can change the id.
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
	/**
	 * Property names as strings, matching the field names, for building queries by name.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_PUBLISH_DIAGRAM = "publishDiagram";
	public static final String PROP_SHARED_AT = "sharedAt";
	public static final String PROP_SHARED_BY = "sharedBy";
	public static final String PROP_SHARED_TO = "sharedTo";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_WIDTH = "width";
	public static final String PROP_HEIGHT = "height";
	public static final String PROP_POSTED_COUNT = "postedCount";
	public static final String PROP_LAST_VISITED_AT = "lastVisitedAt";
	
	public void setSharedAt(long value) {
		sharedAt = value;
	}
	public long getSharedAt() {
		return sharedAt;
	}
	
	public void setSharedBy(int value) {
		this.sharedBy = value;
	}
	
	public int getSharedBy() {
		return sharedBy;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setWidth(int value) {
		setWidth(Integer.valueOf(value));
	}
	
	public void setWidth(Integer value) {
		this.width = value;
	}
	
	public Integer getWidth() {
		return width;
	}
	
	public void setHeight(int value) {
		setHeight(Integer.valueOf(value));
	}
	
	public void setHeight(Integer value) {
		this.height = value;
	}
	
	public Integer getHeight() {
		return height;
	}
	
	public void setPostedCount(int value) {
		this.postedCount = value;
	}
	
	public int getPostedCount() {
		return postedCount;
	}
	
	public void setLastVisitedAt(long value) {
		setLastVisitedAt(Long.valueOf(value));
	}
	
	public void setLastVisitedAt(Long value) {
		this.lastVisitedAt = value;
	}
	
	public Long getLastVisitedAt() {
		return lastVisitedAt;
	}
	
	/**
	 * The field itself is set through the collection's owner adapter.
	 */
	public void setPublishDiagram(TWPublishDiagram publishDiagram) {
		// The old diagram's shared collection is left first, then the new one is joined; the field
		// itself is not assigned in this method.
		if(this.publishDiagram != null) {
			this.publishDiagram.shared.remove(this);
		}
		if(publishDiagram != null) {
			publishDiagram.shared.add(this);
		}
	}
	
	public TWPublishDiagram getPublishDiagram() {
		return publishDiagram;
	}
	
	/**
	 * Assigns the field directly without touching publishDiagram.shared.
	 */
	public void setORM_PublishDiagram(TWPublishDiagram publishDiagram) {
		this.publishDiagram = publishDiagram;
	}
	
	private TWPublishDiagram getORM_PublishDiagram() {
		return publishDiagram;
	}
	
	/**
	 * The field itself is set through the collection's owner adapter.
	 */
	public void setSharedTo(TWPublisherViewer sharedTo) {
		// The old viewer's sharedDiagrams is left first, then the new one is joined; the field
		// itself is not assigned in this method.
		if(this.sharedTo != null) {
			this.sharedTo.sharedDiagrams.remove(this);
		}
		if(sharedTo != null) {
			sharedTo.sharedDiagrams.add(this);
		}
	}
	
	public TWPublisherViewer getSharedTo() {
		return sharedTo;
	}
	
	/**
	 * Assigns the field directly without touching sharedTo.sharedDiagrams.
	 */
	public void setORM_SharedTo(TWPublisherViewer sharedTo) {
		this.sharedTo = sharedTo;
	}
	
	private TWPublisherViewer getORM_SharedTo() {
		return sharedTo;
	}
	
	@Override
	public String toString() {
		// Only the id, for example "42"; an object whose id has not been set prints "0", the int
		// default.
		return String.valueOf(getId());
	}
}
