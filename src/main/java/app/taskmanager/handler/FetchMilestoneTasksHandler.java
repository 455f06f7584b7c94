/*
 * Returns a page of tasks for one milestone, either as a fresh listing or as a continuation.
 * fetchMilestoneTasks asks a MilestoneTaskPool for the rows, unwraps them as a TaskDTO array, maps
 * each through DtoMapper and stores the list. execute delegates to fetchMilestoneTasks.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerFetchMilestoneTaskRequestData;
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

import app.task.MilestoneTaskPool;
import v.AppLog;

public class FetchMilestoneTasksHandler extends TaskRequestHandler {
	
	public FetchMilestoneTasksHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}

	public TWKTaskManagerTasksResult fetchMilestoneTasks(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerFetchMilestoneTaskRequestData request = (TWKTaskManagerFetchMilestoneTaskRequestData) requestData;
		int milestoneId = request.getMilestoneId();

		TWKTaskManagerTasksResult result = new TWKTaskManagerTasksResult();
		MilestoneTaskPool taskPool = new MilestoneTaskPool(milestoneId, refreshHash);
		try {
			RequestResult requestResult;
			TaskDTO[] taskDtos = null;
			// Fetch-more reads a FetchResult starting at the request's fromRow and copies its
			// reloaded flag. A fresh listing applies the sort order, tag filter and show-closed
			// flag, and leaves reloaded untouched.
			if(request.isFetchMore()){
				requestResult = taskPool.loadMoreTasks(request.getFromRow());
				FetchResult fetchResult = (FetchResult) requestResult.getValue();
				result.setReloaded(fetchResult.isReloaded());
				taskDtos = (TaskDTO[]) fetchResult.getRows();
			}else{
				requestResult = taskPool.listTasks(request.getSortBy(), request.getFilterTagId(), request.isShowClosed());
				taskDtos = (TaskDTO[]) requestResult.getValue();
			}

			List tasks = new ArrayList();
			// A null array yields an empty list, so the result's task list is always set once this
			// point is reached.
			if(taskDtos != null){
				for(TaskDTO dto : taskDtos){
					tasks.add(DtoMapper.toTask(dto));
				}
			}
			result.setTasks(tasks);
		} catch (PersistentException e) {
			// Only PersistentException is caught here, so any other exception propagates to the
			// caller of execute.
			AppLog.ErrorLogger.logError(e);
		}
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return fetchMilestoneTasks(requestData);
	}

}
