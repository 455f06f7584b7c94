/*
 * Carries the parameters of one task report and, in run, hands them to
 * ReportBuilder.buildTaskReport for the refresh hash, returning its RequestResult of ReportTaskDTO
 * array; call forwards it.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.ReportTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchTaskReportsCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	/**
	 * startDate and endDate are boxed Longs, so a null bound from the caller is passed on
	 * unchanged.
	 */
	final Long startDate;
	final Long endDate;
	final int[] ids1;
	final int[] ids2;
	final int page;
	final boolean flag1;
	final boolean flag2;
	final boolean flag3;
	final boolean flag4;
	final boolean flag5;
	final TaskManagerRpcServlet service;

	FetchTaskReportsCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, Long startDate, Long endDate, int[] ids1,
			int[] ids2, int page, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.startDate = startDate;
		this.endDate = endDate;
		this.ids1 = ids1;
		this.ids2 = ids2;
		this.page = page;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.flag3 = flag3;
		this.flag4 = flag4;
		this.flag5 = flag5;
	}

	public RequestResult<ReportTaskDTO[]> run() throws Throwable {
		// Arguments keep the constructor's order: dates, the two id arrays, page, then the five
		// flags. Swapping two arguments of the same type compiles silently but changes the report.
		return new ReportBuilder(refreshHash).buildTaskReport(startDate, endDate, ids1, ids2, page, flag1, flag2, flag3, flag4,
				flag5);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
