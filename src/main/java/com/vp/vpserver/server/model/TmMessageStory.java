package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

/**
 * Links a story id to a TmMessage. New instances take the default organization id at construction.
 */
public class TmMessageStory {
	public TmMessageStory() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_MESSAGE = "message";
	
	public static final String PROP_STORY_ID = "storyId";
	
	public static final String PROP_ORG_ID = "orgId";
	
	private int Id;
	
	private int storyId;
	
	private int orgId = 1;
	
	/**
	 * The setter method for this attribute.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	/**
	 * The getter method for this attribute.
	 */
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	/**
	 * The setter method for this attribute.
	 */
	public void setStoryId(int value) {
		this.storyId = value;
	}
	
	/**
	 * The getter method for this attribute.
	 */
	public int getStoryId() {
		return storyId;
	}
	
	/**
	 * The setter method for this attribute.
	 */
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	/**
	 * The getter method for this attribute.
	 */
	public int getOrgId() {
		return orgId;
	}
	
	private TmMessage message;
	
	/**
	 * The setter method for this attribute.
	 */
	public void setMessage(TmMessage value) {
		// Keeps both sides in sync through the owning message's stories collection; the message
		// field itself is set back through this_setOwner when the collection adds or removes this
		// story, not here.
		if (this.message != null) this.message.stories.remove(this);
		if (value != null) value.stories.add(this);
	}
	
	/**
	 * The getter method for this attribute.
	 */
	public TmMessage getMessage() {
		return message;
	}
	
	/**
	 * The setter method for this attribute.
	 */
	public void setORM_Message(TmMessage value) {
		// Sets the field directly without touching the message's stories collection, so the two
		// sides can disagree if used outside the mapping layer.
		this.message = value;
	}
	
	private TmMessage getORM_Message() {
		return message;
	}
	
	final void this_setOwner(Object value, int key) {
		// Only a call carrying this key sets the message; any other key is ignored.
		if (key == -1720220113) {
			this.message = (com.vp.vpserver.server.model.TmMessage) value;
		}
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object value, int key) {
			this_setOwner(value, key);
		}
	};
	
	public String toString() {
		return String.valueOf(getId());
	}
	
}
