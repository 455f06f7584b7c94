/*
 * Looks up files through TaskService.getTaskFiles by a file name and key and returns the
 * RequestResult of TWFileDTO array unchanged; call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TWFileDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetTaskFilesTask implements RemoteCall {

	final ClientRefreshHash refreshHash;
	final String fileName;
	final String fileKey;
	final TaskManagerRpcServlet context;

	GetTaskFilesTask(TaskManagerRpcServlet context, ClientRefreshHash refreshHash, String fileName, String fileKey) {
		this.context = context;
		this.refreshHash = refreshHash;
		this.fileName = fileName;
		this.fileKey = fileKey;
	}

	public RequestResult<TWFileDTO[]> execute() throws Throwable {
		// This request carries no project id, so the service's first constructor argument is the
		// literal -1.
		TaskService taskService = new TaskService(-1, refreshHash);
		return taskService.getTaskFiles(fileName, fileKey);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
