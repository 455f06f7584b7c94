/*
 * Returns a page of a project's tasks, either as a new filtered listing or as more rows after an
 * earlier one. A ProjectTaskService built for the project id supplies TaskDTO rows. These are
 * mapped through DtoMapper into the result's task list, and execute delegates to
 * fetchProjectTasks.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerFetchProjectTasksRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerTasksResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.ProjectTaskService;
import v.AppLog;

public class FetchProjectTasksHandler extends TaskRequestHandler {
	
	public FetchProjectTasksHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}

	public TWKTaskManagerTasksResult fetchProjectTasks(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerFetchProjectTasksRequestData request = (TWKTaskManagerFetchProjectTasksRequestData) requestData;
		int projectId = request.getProjectId();
		
		TWKTaskManagerTasksResult result = new TWKTaskManagerTasksResult();
		ProjectTaskService projectService = new ProjectTaskService(projectId, refreshHash);
		
		try {
			RequestResult requestResult;
			TaskDTO[] taskDtos = null;
			// On fetch-more the value is a FetchResult whose rows start at fromRow, and its
			// reloaded flag is copied into the result.
			if(request.isFetchMore()){
				requestResult = projectService.fetchMoreTasks(request.getFromRow());
				FetchResult fetchResult = (FetchResult) requestResult.getValue();
				result.setReloaded(fetchResult.isReloaded());
				taskDtos = (TaskDTO[]) fetchResult.getRows();
			}else{
				// The third argument is fixed to false here, while the sort order and tag filter
				// come from the request.
				requestResult = projectService.listFilteredTasks(request.getSortBy(), request.getFilterTagId(), false);
				taskDtos = (TaskDTO[]) requestResult.getValue();
			}
			List tasks = new ArrayList();
			// A null row array still produces an empty, non-null task list.
			if(taskDtos != null){
				for(TaskDTO dto : taskDtos){
					tasks.add(DtoMapper.toTask(dto));
				}
			}
			result.setTasks(tasks);
		} catch (PersistentException e) {
			AppLog.ErrorLogger.logError(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return fetchProjectTasks(requestData);
	}

}
