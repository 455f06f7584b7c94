/*
 * Runs a task search with the request's filters (word, tags, members, projects, milestones, closed
 * flag, due window, period and sort order) and maps each hit into a TWKSearchTask. execute only
 * delegates to searchTasks. Errors are logged, and the partly filled result is still returned.
 */
package app.taskmanager.handler;

import app.task.TaskSearchService;
import com.vp.task.model.TWKSearchTask;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerSearchTasksRequestData;
import com.vp.task.model.TWKTaskManagerSearchTasksResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.SearchTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.result.SimpleListResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class SearchTasksHandler extends TaskRequestHandler
{

	public SearchTasksHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	public TWKTaskManagerSearchTasksResult searchTasks(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerSearchTasksRequestData req = (TWKTaskManagerSearchTasksRequestData) request;
		TWKTaskManagerSearchTasksResult result = new TWKTaskManagerSearchTasksResult();
		TaskSearchService searchService = new TaskSearchService(refreshHash);
		
		try
		{
			SearchTaskDTO[] taskDTOs = null;
			RequestResult response = searchService.search(req.getWord(), req.getTagIds(), req.getMemberIds(), req.getProjectIds(), req.getMilestoneIds(), req.getShowClosed(), req.getWithinDueDays(), req.getPeriodFrom(), req.getPeriodTo(), req.getSortBy());
			// A null response leaves total unset and falls through to an empty task list.
			if(response != null)
			{
				taskDTOs = (SearchTaskDTO[]) ((SimpleListResult) response.getValue()).getList();
				// total is read from the same SimpleListResult as the list, not counted from the
				// array.
				result.setTotal(((SimpleListResult) response.getValue()).getTotal());
			}
				
			List<TWKSearchTask> tasks = new ArrayList<TWKSearchTask>();
			
			// Mapping keeps the service's order, and with no DTOs setTasks still receives an empty
			// list rather than null.
			if(taskDTOs != null)
			{
				for(SearchTaskDTO taskDTO : taskDTOs)
					tasks.add(DtoMapper.toSearchTask(taskDTO));
			}
			result.setTasks(tasks);
		}
		catch (PersistentException e)
		{
			// If anything throws before setTasks, the result goes back with neither tasks nor
			// total.
			ErrorLogger.log(e);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		return searchTasks(request);
	}
}
