/*
 * Tag id and name, with the IxrevanConstants members inherited.
 */
package com.vp.vpserver.api.model;

import com.vp.vpserver.api.IxrevanConstants;

public interface IxrevanTag extends IxrevanConstants, IxrevanModel {
	public int getId();

	public String getName();
}
