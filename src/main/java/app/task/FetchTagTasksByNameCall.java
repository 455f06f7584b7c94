/*
 * Builds a TagManager for the task id and refresh hash and returns the ClientRefreshHash from its
 * updateColors call with tagName and tagValue; call forwards that result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class FetchTagTasksByNameCall implements RemoteCall {
	final int taskId;
	final ClientRefreshHash refreshHash;
	final String tagName;
	final String tagValue;
	final TaskManagerRpcServlet service;

	FetchTagTasksByNameCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash, String tagName,
			String tagValue) {
		this.service = service;
		this.taskId = taskId;
		this.refreshHash = refreshHash;
		this.tagName = tagName;
		this.tagValue = tagValue;
	}

	public ClientRefreshHash run() throws Throwable {
		// tagName is passed before tagValue, both exactly as the caller supplied them.
		return new TagManager(taskId, refreshHash).updateColors(tagName, tagValue);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
