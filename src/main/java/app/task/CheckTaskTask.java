/*
 * Passes five stored arguments to MilestoneTaskPool.updateMilestone for one project and returns
 * its boolean RequestResult untouched; call() only forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class CheckTaskTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final Integer integerArg;
	final Long longArg;
	final short shortArg;
	final int[] intArray;
	final String stringArg;
	final TaskManagerRpcServlet context;

	CheckTaskTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, Integer integerArg, Long longArg, short shortArg, int[] intArray, String stringArg) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.integerArg = integerArg;
		this.longArg = longArg;
		this.shortArg = shortArg;
		this.intArray = intArray;
		this.stringArg = stringArg;
	}

	public RequestResult<Boolean> execute() throws Throwable {
		MilestoneTaskPool mp = new MilestoneTaskPool(projectId, refreshHash);
		// Arguments go in constructor order: integerArg, longArg, shortArg, intArray, stringArg.
		// The array is stored and passed by reference, so changes the caller makes to it before
		// execute() runs reach this call.
		return mp.updateMilestone(integerArg, longArg, shortArg, intArray, stringArg);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
