/*
 * Serves a paged task search by loading more rows from the request's starting row through a
 * TaskSearchService built on the shared refresh hash, mapping each returned SearchTaskDTO to a
 * search task and putting the list on a new result. execute simply delegates to searchTasks.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerFetchSearchTasksRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerSearchTasksResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.SearchTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.TaskSearchService;
import v.AppLog;

public class FetchSearchTasksHandler extends TaskRequestHandler {
	
	public FetchSearchTasksHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}

	public TWKTaskManagerSearchTasksResult searchTasks(TWKTaskManagerRequestData requestData) {
		// The cast sits before the try, so a request of another type throws to the caller instead
		// of being logged.
		TWKTaskManagerFetchSearchTasksRequestData request = (TWKTaskManagerFetchSearchTasksRequestData) requestData;

		TWKTaskManagerSearchTasksResult result = new TWKTaskManagerSearchTasksResult();
		TaskSearchService searchService = new TaskSearchService(refreshHash);
		try {
			RequestResult requestResult = searchService.loadMore(request.getFromRow());
			SearchTaskDTO[] searchTaskDtos = null;
			if(requestResult != null){
				searchTaskDtos = (SearchTaskDTO[]) requestResult.getValue();
			}
			
			// When loadMore returns null, this list stays empty and the result still gets an empty
			// task list.
			List twkSearchTasks = new ArrayList();
			if(requestResult != null){
				for(SearchTaskDTO dto : searchTaskDtos){
					twkSearchTasks.add(DtoMapper.toSearchTask(dto));
				}
			}
			result.setTasks(twkSearchTasks);
		} catch (PersistentException e) {
			AppLog.ErrorLogger.logError(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return searchTasks(requestData);
	}

}
