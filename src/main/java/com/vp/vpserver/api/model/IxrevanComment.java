/*
 * Read-only comment: its text, who logged it, and when, as a long.
 */
package com.vp.vpserver.api.model;

public interface IxrevanComment extends IxrevanModel {
	public String getContent();

	public String getLogBy();

	public long getLogAt();
}
