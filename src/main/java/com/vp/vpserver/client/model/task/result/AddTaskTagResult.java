/*
 * Carries the result of adding a tag to a task back to a client as one serializable value: the tag
 * lookup record plus an array of log entries.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AddTaskTagResult implements Serializable {

	private TagLookupDTO _newTag;
	private LogDTO[] _logs;

	public TagLookupDTO getNewTag() {
		return _newTag;
	}

	public void setNewTag(TagLookupDTO newTag) {
		this._newTag = newTag;
	}

	public LogDTO[] getLogs() {
		return _logs;
	}

	public void setLogs(LogDTO[] logs) {
		_logs = logs;
	}
}
