package com.vp.vpserver.api.model;

import com.vp.vpserver.api.IxrevanConstants;

/**
 * getStatus holds a TASK_STATUS_ constant; getTags holds IxrevanTag ids.
 */
public interface IxrevanTaskBasic extends IxrevanConstants, IxrevanModel {
	public int getId();

	public String getSubject();

	public String getLink();

	public short getStatus();

	public int[] getTags();
}
