/*
 * Returns an updated ClientRefreshHash. call() builds a MilestoneTaskPool from the stored project
 * id and hash, and returns what its renameMilestone gives for the stored key.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class RefreshHashRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final String key;
	final TaskManagerRpcServlet owner;

	RefreshHashRequest(TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, String key) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.key = key;
	}

	public ClientRefreshHash fetchRefreshHash() throws Throwable {
		MilestoneTaskPool manager = new MilestoneTaskPool(projectId, refreshHash);
		ClientRefreshHash result;
		result = manager.renameMilestone(key);
		return result;
	}

	@Override
	public Object call() throws Throwable {
		return fetchRefreshHash();
	}
}
