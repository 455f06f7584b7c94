/*
 * Lists all tasks of one project through ProjectTaskService.listTasks, using the request's sort
 * order, and converts each TaskDTO with DtoMapper. execute only delegates to listProjectTasks. On
 * any exception the message is placed in the result's error field and logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTask;
import com.vp.task.model.TWKTaskManagerListProjectTasksRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerTasksResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.ProjectTaskService;
import v.AppLog.ErrorLogger;

public class ListProjectTasksHandler extends TaskRequestHandler {

    public ListProjectTasksHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    public TWKTaskManagerTasksResult listProjectTasks(final TWKTaskManagerRequestData requestData) {
        final TWKTaskManagerListProjectTasksRequestData listProjectTasksRequestData = (TWKTaskManagerListProjectTasksRequestData) requestData;
        final int projectId = listProjectTasksRequestData.getProjectId();

        final TWKTaskManagerTasksResult result = new TWKTaskManagerTasksResult();

        final ProjectTaskService service = new ProjectTaskService(projectId, this.refreshHash);
        try {
            // The second argument is passed as null.
            final RequestResult requestResult = service.listTasks(listProjectTasksRequestData.getSortBy(), null);

            // The RequestResult is dereferenced without a check. A null result raises
            // NullPointerException, which the generic catch turns into an error message.
            final TaskDTO[] tasks = (TaskDTO[]) requestResult.getValue();
            final List<TWKTask> taskList = new ArrayList<TWKTask>();
            // A null task array still produces an empty list, so tasks is always set when no
            // exception occurs.
            if (tasks != null) {
                for (final TaskDTO taskDto : tasks) {
                    taskList.add(DtoMapper.toTask(taskDto));
                }
            }

            result.setTasks(taskList);
        } catch (final PersistentException e) {
            // The exception text goes to the client through setErrorMessage, and the exception is
            // also logged.
            result.setErrorMessage(e.getMessage());
            ErrorLogger.log(e);
        } catch (final Exception e) {
            result.setErrorMessage(e.getMessage());
            ErrorLogger.log(e);
        }

        return result;
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        return this.listProjectTasks(requestData);
    }

}
