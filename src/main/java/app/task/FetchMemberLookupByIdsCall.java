/*
 * Fetches member lookups for a list of ids: run creates a TaskManagementService for the refresh
 * hash and returns its getMembers result, and call returns that same object.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchMemberLookupByIdsCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final int[] ids;
	final TaskManagerRpcServlet service;

	FetchMemberLookupByIdsCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, int[] ids) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.ids = ids;
	}

	public RequestResult<MemberLookupDTO[]> run() throws Throwable {
		// ids is handed over as given, so how null or empty arrays behave is decided by
		// getMembers.
		return new TaskManagementService(refreshHash).getMembers(ids);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
