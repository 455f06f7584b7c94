/*
 * Builds holiday data for the given years and months with HolidayUtil.buildMonthlyHolidays and
 * wraps it, together with the caller's refresh hash, in a RequestResult; call simply returns run's
 * result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.HolidayMonthDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchHolidayMonthsCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final int[] years;
	final int[] months;
	final TaskManagerRpcServlet service;

	FetchHolidayMonthsCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, int[] years, int[] months) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.years = years;
		this.months = months;
	}

	public RequestResult<HolidayMonthDTO[]> run() throws Throwable {
		// The refresh hash goes back unchanged next to the holiday array, and years and months
		// reach HolidayUtil exactly as given.
		return new RequestResult<>(refreshHash, HolidayUtil.buildMonthlyHolidays(years, months));
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
