/*
 * Holds the reply to reordering stages as a serializable value: one stage detail record and a map
 * from Integer keys to Long values.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.TaskStageDetailDTO;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("serial")
public class ChangeStageOrderResult implements Serializable {

	private TaskStageDetailDTO _newActiveStageDetail;
	/**
	 * The map is stored and returned by reference, so edits made through the getter change this
	 * result. Java serialization only succeeds if the map implementation itself is serializable.
	 */
	private Map<Integer, Long> _modifiedStageDueDate;

	public TaskStageDetailDTO getNewActiveStageDetail() {
		return _newActiveStageDetail;
	}

	public void setNewActiveStageDetail(TaskStageDetailDTO newActiveStageDetail) {
		this._newActiveStageDetail = newActiveStageDetail;
	}

	public Map<Integer, Long> getModifiedStageDueDate() {
		return _modifiedStageDueDate;
	}

	public void setModifiedStageDueDate(Map<Integer, Long> modifiedStageDueDate) {
		this._modifiedStageDueDate = modifiedStageDueDate;
	}
}
