/*
 * Remote call that has a MilestoneTaskPool for the user and refresh hash update task dates for one
 * stage from a start time, returning the refresh hash it produces.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class RefreshHashFetchCall implements RemoteCall {

	final TaskManagerRpcServlet owner;

	final int userId;

	final ClientRefreshHash refreshHash;

	/**
	 * stageId and startTime are boxed and may be null; they pass through unchecked.
	 */
	final Integer stageId;

	final Long startTime;

	RefreshHashFetchCall(TaskManagerRpcServlet owner, int userId, ClientRefreshHash refreshHash, Integer stageId, Long startTime) {
		super();
		this.owner = owner;
		this.userId = userId;
		this.refreshHash = refreshHash;
		this.stageId = stageId;
		this.startTime = startTime;
	}

	public ClientRefreshHash fetchRefreshHash() throws Throwable {
		return new MilestoneTaskPool(userId, refreshHash).updateTaskDates(stageId, startTime);
	}

	@Override
	public Object call() throws Throwable {
		return fetchRefreshHash();
	}
}
