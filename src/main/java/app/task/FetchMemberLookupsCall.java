/*
 * Lists members for the user that the servlet resolves from the refresh hash: run calls
 * service.resolveUser, then listMembers on the result, and call returns it.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchMemberLookupsCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet service;

	FetchMemberLookupsCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash) {
		this.service = service;
		this.refreshHash = refreshHash;
	}

	public RequestResult<MemberLookupDTO[]> run() throws Throwable {
		// This lookup goes through the servlet's resolveUser, so the service instance held here is
		// needed for the call to work.
		return service.resolveUser(refreshHash).listMembers();
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
