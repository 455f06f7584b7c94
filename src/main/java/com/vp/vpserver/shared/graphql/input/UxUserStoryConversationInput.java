/*
 * Holds one conversation entry of a user story: a name and an indent, each flagged when its setter
 * runs. userStoryId, vpId and baggageId have no flag.
 */
package com.vp.vpserver.shared.graphql.input;

public class UxUserStoryConversationInput implements java.io.Serializable {
	private String name;
	/**
	 * A boxed Integer with no range check. It can be null, and indentSet shows whether that null
	 * was supplied or is just the default.
	 */
	private Integer indent;
	private Integer userStoryId;
	private String vpId;
	private String baggageId;
	private boolean nameSet;
	private boolean indentSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.nameSet = true;
	}

	public Integer getIndent() {
		return indent;
	}

	public void setIndent(Integer indent) {
		this.indent = indent;
		this.indentSet = true;
	}

	public Integer getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(Integer userStoryId) {
		this.userStoryId = userStoryId;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}

	public boolean isNameSet() {
		return nameSet;
	}

	public boolean isIndentSet() {
		return indentSet;
	}
}
