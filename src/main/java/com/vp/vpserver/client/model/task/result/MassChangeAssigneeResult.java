/*
 * Holds the reply to a bulk assignee change as a serializable value containing only an int array
 * of successful task ids.
 */
package com.vp.vpserver.client.model.task.result;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MassChangeAssigneeResult implements Serializable {

	private int[] _successTaskIds;

	public int[] getSuccessTaskIds() {
		return _successTaskIds;
	}

	public void setSuccessTaskIds(int[] successTaskIds) {
		_successTaskIds = successTaskIds;
	}
}
