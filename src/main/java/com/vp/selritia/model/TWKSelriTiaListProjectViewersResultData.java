/*
 * Result data carrying TWKSelriTiaViewer entries, each with its own array of diagram summaries.
 */
package com.vp.selritia.model;

public class TWKSelriTiaListProjectViewersResultData extends TWKSelritiaResultData {

	private TWKSelriTiaViewer[] viewers;

	public void setViewers(TWKSelriTiaViewer[] viewers) {
		this.viewers = viewers;
	}
}
