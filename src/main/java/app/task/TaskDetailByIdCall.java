/*
 * Resolves the user from the refresh hash through the servlet and returns that user's
 * getTaskDetail for the stored index, a TaskDetailDTO in a RequestResult; call forwards to
 * fetchTaskDetailById.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskDetailByIdCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;
    final int index;

    TaskDetailByIdCall(TaskManagerRpcServlet service, ClientRefreshHash hash, int index) {
        this.service = service;
        this.hash = hash;
        this.index = index;
    }

    public RequestResult<TaskDetailDTO> fetchTaskDetailById() throws Throwable {
        return service.resolveUser(hash).getTaskDetail(index);
    }

    @Override
    public Object call() throws Throwable { return fetchTaskDetailById(); }
}
