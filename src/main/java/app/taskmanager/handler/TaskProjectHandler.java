/*
 * Fetches a task-project view for one task through ProjectTaskService.getTaskProject and converts
 * it with DtoMapper. The service is keyed by the request's project id and this handler's refresh
 * hash. execute only delegates to getTaskProject. Exceptions are logged, and the result's
 * taskProject then stays unset.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerGetTaskProjectRequestData;
import com.vp.task.model.TWKTaskManagerGetTaskProjectResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskProject;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskProjectDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.ProjectTaskService;
import v.AppLog.ErrorLogger;

public class TaskProjectHandler extends TaskRequestHandler {

    public TaskProjectHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    public TWKTaskManagerGetTaskProjectResult getTaskProject(final TWKTaskManagerRequestData requestData) {
        final TWKTaskManagerGetTaskProjectRequestData taskRequestData = (TWKTaskManagerGetTaskProjectRequestData) requestData;
        final TWKTaskManagerGetTaskProjectResult result = new TWKTaskManagerGetTaskProjectResult();

        final ProjectTaskService projectTaskService = new ProjectTaskService(taskRequestData.getProjectId(),
                this.refreshHash);
        try {
            final RequestResult requestResult = projectTaskService
                    .getTaskProject(Integer.valueOf(taskRequestData.getTaskId()));
            // A null RequestResult throws here, and the exception is caught and logged below. A
            // null value is passed on to DtoMapper.toTaskProject.
            final TaskProjectDTO dto = (TaskProjectDTO) requestResult.getValue();

            final TWKTaskProject taskProject = DtoMapper.toTaskProject(dto);
            result.setTaskProject(taskProject);
        } catch (final PersistentException e) {
            ErrorLogger.log(e);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }

        return result;
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        return this.getTaskProject(requestData);
    }

}
