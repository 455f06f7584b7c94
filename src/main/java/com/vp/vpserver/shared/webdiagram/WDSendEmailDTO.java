/*
 * Carries one content string in a serializable bean; it is null until set.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDSendEmailDTO implements java.io.Serializable {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
