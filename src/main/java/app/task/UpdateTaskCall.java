/*
 * Resolves the user from the refresh hash and calls updateProfile with the servlet's current
 * request and response, the four strings and both flags, returning a RequestResult of Boolean;
 * call forwards it.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class UpdateTaskCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final String arg1;
	final String arg2;
	final String arg3;
	final String arg4;
	/**
	 * flag1 is boxed and may be null, while flag2 is a primitive and always has a value.
	 */
	final Boolean flag1;
	final boolean flag2;
	final TaskManagerRpcServlet service;

	UpdateTaskCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, String arg1, String arg2, String arg3,
			String arg4, Boolean flag1, boolean flag2) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
		this.flag1 = flag1;
		this.flag2 = flag2;
	}

	public RequestResult<Boolean> run() throws Throwable {
		// currentRequest and currentResponse are read when run executes, not when this object is
		// built, so run receives whatever the servlet returns at that moment.
		return service.resolveUser(refreshHash).updateProfile(service.currentRequest(), service.currentResponse(),
				arg1, arg2, arg3, arg4, flag1, flag2);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
