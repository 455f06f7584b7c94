/*
 * Holds the reply to creating a stage as a serializable value: the stage detail record and the log
 * entries, both kept as the references passed to the setters.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.TaskStageDetailDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CreateStageResult implements Serializable {

	private TaskStageDetailDTO _stageDetail;
	private LogDTO[] _logs;

	public TaskStageDetailDTO getStageDetail() {
		return _stageDetail;
	}

	public void setStageDetail(TaskStageDetailDTO stageDetail) {
		this._stageDetail = stageDetail;
	}

	public LogDTO[] getLogs() {
		return _logs;
	}

	public void setLogs(LogDTO[] logs) {
		_logs = logs;
	}

}
