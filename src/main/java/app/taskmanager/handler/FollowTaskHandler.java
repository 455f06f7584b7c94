/*
 * Handles a follow or unfollow request for one task by passing the request's follow flag and
 * member id to refreshHashForUser on a TaskService bound to the task id and this handler's refresh
 * hash. The returned result is always a new, empty TWKTaskManagerResult; failures are only logged,
 * so the response looks the same whether the update succeeded or not.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerFollowTaskRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class FollowTaskHandler extends TaskRequestHandler {

    public FollowTaskHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        // The cast is outside the try block, so a request of another subtype throws
        // ClassCastException to the caller instead of being logged.
        final TWKTaskManagerFollowTaskRequestData followTaskRequestData = (TWKTaskManagerFollowTaskRequestData) requestData;
        final int taskId = followTaskRequestData.getTaskId();

        final TWKTaskManagerResult result = new TWKTaskManagerResult();
        final TaskService service = new TaskService(taskId, this.refreshHash);
        try {
            service.refreshHashForUser(followTaskRequestData.isFollow(), followTaskRequestData.getMemberId());
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return result;
    }
}
