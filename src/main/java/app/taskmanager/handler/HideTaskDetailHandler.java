/*
 * Applies one of several hide or reset actions to a single task, chosen by the request's numeric
 * type, through a TaskService bound to the task id and this handler's refresh hash. The response
 * is always a new, empty result, and errors are only logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerHideTaskDetailRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class HideTaskDetailHandler extends TaskRequestHandler {

    public HideTaskDetailHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        final TWKTaskManagerHideTaskDetailRequestData hideTaskDetailData = (TWKTaskManagerHideTaskDetailRequestData) requestData;
        final int taskId = hideTaskDetailData.getTaskId();

        final TWKTaskManagerResult result = new TWKTaskManagerResult();
        final TaskService service = new TaskService(taskId, this.refreshHash);
        try {
            // Type 1 calls resetRefreshHashes, type 2 hideSubTasks and type 3 hideAttachments. Any
            // other value reaches the default branch, which does nothing, and the caller still
            // gets the same empty result with no error.
            switch (hideTaskDetailData.getType()) {
                case 1:
                    service.resetRefreshHashes();
                    break;
                case 2:
                    service.hideSubTasks();
                    break;
                case 3:
                    service.hideAttachments();
                    break;
                default:
                    break;
            }
        } catch (final PersistentException e) {
            ErrorLogger.log(e);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }

        return result;
    }
}
