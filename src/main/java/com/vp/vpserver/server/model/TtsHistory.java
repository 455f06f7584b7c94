/*
 * Persistent record holding content, creation time and word count, stamped with the default
 * organization id when constructed; the PROP_ constants give its property names for use in
 * queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TtsHistory {
	public TtsHistory() {
		// Field initializers run before this body, so the orgId of 1 is replaced here by the
		// configured default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
    /**
     * Private setter: outside code can read the id but cannot set it.
     */
    private void setId(int value) {
		this.Id = value;
	}
    
	public int getId() {
		return Id;
	}
	
	private int Id;

	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	private int orgId = 1;

	
	public void setContent(String value) {
		this.content = value;
	}
	
	public String getContent() {
		return content;
	}
	
	private String content;

	
	public void setCreatedAt(long value) {
		this.createdAt = value;
	}
	
	public long getCreatedAt() {
		return createdAt;
	}
	
	private long createdAt = 0L;

	
	public void setWordCount(int value) {
		this.wordCount = value;
	}
	
	public int getWordCount() {
		return wordCount;
	}
	
	private int wordCount = 0;
	
	@Override
	public String toString() {
		// Prints the id alone, so every instance whose id is unset prints 0.
		return String.valueOf(getId());
	}

	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_CONTENT = "content";
	public static final String PROP_CREATED_AT = "createdAt";
	public static final String PROP_WORD_COUNT = "wordCount";

}
