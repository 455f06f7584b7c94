/*
 * Remote call that applies one duration in days to several tasks through
 * TaskService.massChangeDuration; call runs changeDurations, which builds a TaskService with user
 * id 0 and the refresh hash each time.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.MassChangeDurationResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MassChangeDurationCall implements RemoteCall {

	final TaskManagerRpcServlet owner;

	final ClientRefreshHash refreshHash;

	final int taskIds[];

	final int durationDays;

	MassChangeDurationCall(TaskManagerRpcServlet owner, ClientRefreshHash refreshHash, int taskIds[], int durationDays) {
		super();
		this.owner = owner;
		this.refreshHash = refreshHash;
		this.taskIds = taskIds;
		this.durationDays = durationDays;
	}

	public RequestResult<MassChangeDurationResult> changeDurations() throws Throwable {
		// The day count and ids are passed unchecked, and any failure propagates from call.
		return new TaskService(0, refreshHash).massChangeDuration(taskIds, durationDays);
	}

	@Override
	public Object call() throws Throwable {
		return changeDurations();
	}
}
