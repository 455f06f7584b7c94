/*
 * Asks a MemberTaskService, built for the refresh hash's own user info id, whether task
 * notification is enabled; no project id is involved, and call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class CheckUserTask implements RemoteCall {

	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	CheckUserTask(TaskManagerRpcServlet context, ClientRefreshHash refreshHash) {
		this.context = context;
		this.refreshHash = refreshHash;
	}

	public RequestResult<Boolean> execute() throws Throwable {
		// Both constructor arguments come from refreshHash, so a null hash throws
		// NullPointerException here.
		MemberTaskService mts = new MemberTaskService(refreshHash.getUserInfoId(), refreshHash);
		return mts.isTaskNotifyEnabled();
		
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
