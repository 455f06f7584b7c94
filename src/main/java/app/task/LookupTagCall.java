/*
 * Builds a TaskManagementService from the refresh hash, calls createTag with the given tag name
 * and returns its RequestResult of TagLookupDTO; call forwards run's result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class LookupTagCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final String tagName;
	final TaskManagerRpcServlet service;

	LookupTagCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, String tagName) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.tagName = tagName;
	}

	public RequestResult<TagLookupDTO> run() throws Throwable {
		// tagName is the only input besides the refresh hash and is passed through unchanged.
		return new TaskManagementService(refreshHash).createTag(tagName);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
