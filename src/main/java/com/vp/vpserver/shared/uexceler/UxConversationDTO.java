/*
 * Describes one conversation entry by id and name, with an int indent level stored exactly as
 * given; no bounds check rejects a negative value.
 */
package com.vp.vpserver.shared.uexceler;

public class UxConversationDTO implements java.io.Serializable {
	private String name;
	private int indent;
	private int conversationId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndent() {
		return indent;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	public int getConversationId() {
		return conversationId;
	}

	public void setConversationId(int conversationId) {
		this.conversationId = conversationId;
	}
}
