/*
 * Carries one task search, made of a keyword, four id arrays, an optional flag, page size, time
 * range and sort order, and in run passes them to TaskSearchService.search for the refresh hash.
 * It returns a RequestResult holding a SimpleListResult of SearchTaskDTO; call forwards it.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.SearchTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.result.SimpleListResult;

class SearchTasksPageCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final String keyword;
	final int[] ids1;
	final int[] ids2;
	final int[] ids3;
	final int[] ids4;
	/**
	 * flagValue, pageSize, startTime and endTime are boxed, so each may be null and is passed on
	 * as null.
	 */
	final Boolean flagValue;
	final Integer pageSize;
	final Long startTime;
	final Long endTime;
	final short sortOrder;
	final TaskManagerRpcServlet service;

	SearchTasksPageCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, String keyword, int[] ids1, int[] ids2,
			int[] ids3, int[] ids4, Boolean flagValue, Integer pageSize, Long startTime, Long endTime, short sortOrder) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.keyword = keyword;
		this.ids1 = ids1;
		this.ids2 = ids2;
		this.ids3 = ids3;
		this.ids4 = ids4;
		this.flagValue = flagValue;
		this.pageSize = pageSize;
		this.startTime = startTime;
		this.endTime = endTime;
		this.sortOrder = sortOrder;
	}

	public RequestResult<SimpleListResult<SearchTaskDTO>> run() throws Throwable {
		// The order matches the constructor: keyword, ids1 to ids4, flag, page size, start, end,
		// sort. Swapping two id arrays compiles silently but changes the search.
		return new TaskSearchService(refreshHash).search(keyword, ids1, ids2, ids3, ids4, flagValue, pageSize, startTime, endTime,
				sortOrder);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
