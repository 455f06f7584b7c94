/*
 * Holds the reply to a bulk pool change as a serializable value. It contains four int arrays of
 * task ids, a nested ChangeTaskPoolWithSubtasksResult carrying the flag, sub-tasks and order, and
 * a map from Integer ids to String names. All fields start null and are filled only through
 * setters.
 */
package com.vp.vpserver.client.model.task.result;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("serial")
public class MassChangeTaskPoolResult implements Serializable {

	/**
	 * The three loss arrays are independent of each other. Nothing here stops one task id from
	 * appearing in several of them, and nothing checks their overlap with the success array.
	 */
	private int[] _lossAssigneeTaskIds;
	private int[] _lossVeriferTaskIds;
	private int[] _lossFollowerTaskIds;
	private int[] _successTaskIds;

	private ChangeTaskPoolWithSubtasksResult _changeTaskPoolResult;

	/**
	 * Stored and returned by reference. Serialization needs a serializable Map implementation.
	 */
	private Map<Integer, String> _taskNames;

	public int[] getLossAssigneeTaskIds() {
		return _lossAssigneeTaskIds;
	}

	public void setLossAssigneeTaskIds(int[] lossAssigneeTaskIds) {
		_lossAssigneeTaskIds = lossAssigneeTaskIds;
	}

	public int[] getLossVeriferTaskIds() {
		return _lossVeriferTaskIds;
	}

	public void setLossVeriferTaskIds(int[] lossVeriferTaskIds) {
		_lossVeriferTaskIds = lossVeriferTaskIds;
	}

	public int[] getLossFollowerTaskIds() {
		return _lossFollowerTaskIds;
	}

	public void setLossFollowerTaskIds(int[] lossFollowerTaskIds) {
		_lossFollowerTaskIds = lossFollowerTaskIds;
	}

	public int[] getSuccessTaskIds() {
		return _successTaskIds;
	}

	public void setSuccessTaskIds(int[] successTaskIds) {
		_successTaskIds = successTaskIds;
	}

	public ChangeTaskPoolWithSubtasksResult getChangeTaskPoolResult() {
		return _changeTaskPoolResult;
	}

	public void setChangeTaskPoolResult(ChangeTaskPoolWithSubtasksResult changeTaskPoolResult) {
		_changeTaskPoolResult = changeTaskPoolResult;
	}

	public Map<Integer, String> getTaskNames() {
		return _taskNames;
	}

	public void setTaskNames(Map<Integer, String> taskNames) {
		_taskNames = taskNames;
	}

}
