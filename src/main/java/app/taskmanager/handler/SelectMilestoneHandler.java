/*
 * Loads one milestone with its tasks, sorted by the request's sort key, and copies it into a
 * TWKMilestone. selectMilestone does the work and execute delegates to it. On any exception the
 * message is stored in errorMessage and logged, and the milestone is left unset.
 */
package app.taskmanager.handler;

import app.task.MilestoneTaskPool;
import com.vp.task.model.TWKMilestone;
import com.vp.task.model.TWKTask;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerSelectMilestoneRequestData;
import com.vp.task.model.TWKTaskManagerSelectMilestoneResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class SelectMilestoneHandler extends TaskRequestHandler
{

	public SelectMilestoneHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	public TWKTaskManagerSelectMilestoneResult selectMilestone(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerSelectMilestoneRequestData req = (TWKTaskManagerSelectMilestoneRequestData) request;
		int milestoneId = req.getMilestoneId();
		TWKTaskManagerSelectMilestoneResult result = new TWKTaskManagerSelectMilestoneResult();
		
		// The pool is bound to the requested milestone id before showMilestone is called with the
		// sort key, a null and two false flags.
		MilestoneTaskPool milestoneTaskPool = new MilestoneTaskPool(milestoneId, refreshHash);
		
		try
		{
			RequestResult requestResult = milestoneTaskPool.showMilestone(req.getSortBy(), null, false, false);
			
			// The value is used directly as a MilestoneDTO: its scalar fields are copied one by
			// one, and then its tasks are mapped.
			MilestoneDTO milestoneDTO = (MilestoneDTO) requestResult.getValue();
			TWKMilestone milestone = new TWKMilestone();
			
			milestone.setId(milestoneDTO.getId());
			milestone.setName(milestoneDTO.getName());
			milestone.setStatus(milestoneDTO.getStatus());
			milestone.setDescription(milestoneDTO.getDescription());
			// The closed and non-closed counts are copied as reported, not recounted from the task
			// list.
			milestone.setTotalClosedTasks(milestoneDTO.getTotalClosedTasks());
			milestone.setTotalNonClosedTasks(milestoneDTO.getTotalNonClosedTasks());
			
			List<TWKTask> tasks = new ArrayList<TWKTask>();
			// Each TaskDTO is converted by DtoMapper.toTask in the order the DTO holds them.
			for(TaskDTO taskDTO : milestoneDTO.getTasks())
			{
				tasks.add(DtoMapper.toTask(taskDTO));
			}
			
			milestone.setTasks(tasks);
			
			result.setMilestone(milestone);
		}
		catch (PersistentException e)
		{
			// errorMessage gets the exception's message, which may itself be null, so also check
			// for a missing milestone.
			result.setErrorMessage(e.getMessage());
			ErrorLogger.log(e);
		}
		catch (Exception e)
		{
			result.setErrorMessage(e.getMessage());
			ErrorLogger.log(e);
		}
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		return selectMilestone(request);
	}
}
