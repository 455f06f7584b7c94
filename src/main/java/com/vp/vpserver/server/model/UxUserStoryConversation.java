/*
 * Holds one conversation entry of a user story as a plain persistent object. It carries a link to
 * the story, a name, an indent, a list position, a modification time and three identifier strings,
 * each behind a getter and setter. A new instance is placed in the default organization, and the
 * PROP_ constants give the property names as strings for building queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxUserStoryConversation {

	/**
	 * Runs after the field initializer orgId = 1, so the organization from InstanceConfig replaces
	 * that 1 on every instance built this way.
	 */
	public UxUserStoryConversation() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
			
	/**
	 * Private, so no code outside this class can assign the key.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Returns the same value as getId under the ORMID name.
	 */
	public int getORMID() {
		return getId();
	}
	
	/**
	 * Starts at 1, but the constructor overwrites it.
	 */
	private int orgId = 1;		
			
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	private String name;		
			
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	private int indent = 0;		
			
	public void setIndent(int value) {
		this.indent = value;
	}
	
	public int getIndent() {
		return indent;
	}
	
	private int userStoryListIndex;		
			
	public void setUserStoryListIndex(int value) {
		this.userStoryListIndex = value;
	}
	
	public int getUserStoryListIndex() {
		return userStoryListIndex;
	}
	
	private long modifiedAt;		
			
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	private int conversationId;		
			
	public void setConversationId(int value) {
		this.conversationId = value;
	}
	
	public int getConversationId() {
		return conversationId;
	}
	
	private String modelId;		
			
	public void setModelId(String value) {
		this.modelId = value;
	}
	
	public String getModelId() {
		return modelId;
	}
	
	private String vpId;		
			
	public void setVpId(String value) {
		this.vpId = value;
	}
	
	public String getVpId() {
		return vpId;
	}
	
	private String baggageId;		
			
	public void setBaggageId(String value) {
		this.baggageId = value;
	}
	
	public String getBaggageId() {
		return baggageId;
	}
	
	private com.vp.vpserver.server.model.UxUserStory userStory;		
			
	public void setUserStory(com.vp.vpserver.server.model.UxUserStory value) {
		this.userStory = value;
	}
	
	public com.vp.vpserver.server.model.UxUserStory getUserStory() {
		return userStory;
	}
	
	@Override
	public String toString() {
		// Prints only the id, so an object not yet given a key shows 0.
		return String.valueOf(getId());
	}
	
	/**
	 * Each constant spells a property name exactly as its field does, so it must be changed
	 * whenever that field is renamed.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_USER_STORY = "userStory";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_NAME = "name";
	public static final String PROP_INDENT = "indent";
	public static final String PROP_USER_STORY_LIST_INDEX = "userStoryListIndex";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_CONVERSATION_ID = "conversationId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_BAGGAGE_ID = "baggageId";
	
}
