/*
 * Holds only the servlet and the refresh hash; run resolves the user through the servlet and
 * returns that user's listBucketFiles result, typed as a RequestResult of TaskAttachmentDTO array,
 * which call forwards.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Wraps a bucket file listing for the user resolved from the refresh hash.
 */
class FetchTaskAttachmentsCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet service;

	FetchTaskAttachmentsCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash) {
		this.service = service;
		this.refreshHash = refreshHash;
	}

	public RequestResult<TaskAttachmentDTO[]> run() throws Throwable {
		// resolveUser is invoked on every run rather than once in the constructor.
		return service.resolveUser(refreshHash).listBucketFiles();
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
