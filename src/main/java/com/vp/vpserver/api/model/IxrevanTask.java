/*
 * Full task view, adding a description and comments to IxrevanTaskBasic.
 */
package com.vp.vpserver.api.model;

public interface IxrevanTask extends IxrevanTaskBasic {
	public String getDescription();

	public IxrevanComment[] getComments();
}
