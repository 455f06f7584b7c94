/*
 * Applies a batch of milestone status changes through one TaskManagementService in three fixed
 * passes. It first deletes each id, then calls updateMilestoneStatus for each entry of
 * statusesToAdd, and then calls createMilestoneStatus for each entry of statuses. call() forwards
 * to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneStatusLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

class SetMilestoneStatusTask implements RemoteCall {

	final ClientRefreshHash refreshHash;
	final short[] ids;
	final MilestoneStatusLookupDTO[] statusesToAdd;
	final MilestoneStatusLookupDTO[] statuses;
	final TaskManagerRpcServlet context;

	SetMilestoneStatusTask(TaskManagerRpcServlet context, ClientRefreshHash refreshHash, short[] ids, MilestoneStatusLookupDTO[] statusesToAdd, MilestoneStatusLookupDTO[] statuses) {
		this.context = context;
		this.refreshHash = refreshHash;
		this.ids = ids;
		this.statusesToAdd = statusesToAdd;
		this.statuses = statuses;
	}

	public RequestResult<Short[]> execute() throws Throwable {
		TaskManagementService tms = new TaskManagementService(refreshHash);
		for (short id : ids) {
			tms.deleteMilestoneStatus(id);
		}
		for (MilestoneStatusLookupDTO msl : statusesToAdd) {
			tms.updateMilestoneStatus(msl);
		}
		// Created values are kept in input order. For example, ids {3} with one update entry and
		// two create entries give one delete, one update and a 2-element result. Empty arrays skip
		// their pass, and a null array throws NullPointerException.
		List<Short> returns = new ArrayList<Short>();
		for (MilestoneStatusLookupDTO msl : statuses) {
			RequestResult<Short> tmpResult = tms.createMilestoneStatus(msl);
			returns.add(tmpResult.getValue());
		}
		// The result carries the incoming refresh hash, not one from the service calls.
		RequestResult<Short[]> result = new RequestResult<Short[]>();
		result.setRefreshHash(refreshHash);
		result.setValue(returns.toArray(new Short[returns.size()]));
		return result;
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
