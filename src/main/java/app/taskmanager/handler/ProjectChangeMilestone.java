/*
 * Moves tasks of a project into a milestone at a chosen position and returns what the move
 * changed. execute only delegates to changeProjectMilestone. That method builds ProjectTaskService
 * for the request's project id and calls changeTaskPool with three arguments: the task ids, the
 * milestone id, and the id of the task they are placed before. The resulting
 * ChangeTaskPoolWithSubtasksResult supplies the list-rebuilt flag, the converted subtasks and the
 * new order.
 */
package app.taskmanager.handler;

import app.task.ProjectTaskService;

import com.vp.task.model.TWKTask;
import com.vp.task.model.TWKTaskManagerProjectChangeMilestoneRequestData;
import com.vp.task.model.TWKTaskManagerProjectChangeMilestoneResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolWithSubtasksResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class ProjectChangeMilestone extends TaskRequestHandler {

	public ProjectChangeMilestone( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	public TWKTaskManagerProjectChangeMilestoneResult changeProjectMilestone( TWKTaskManagerRequestData requestData ) {
		
		// Init param
		TWKTaskManagerProjectChangeMilestoneRequestData data = (TWKTaskManagerProjectChangeMilestoneRequestData)requestData;
		int projectId = data.getProjectId();
		
		TWKTaskManagerProjectChangeMilestoneResult result = new TWKTaskManagerProjectChangeMilestoneResult();
		
		ProjectTaskService service = new ProjectTaskService( projectId, refreshHash );
		
		// Begin request
		try {
			RequestResult rr = service.changeTaskPool( data.getTaskIds(), 
					data.getMilestoneId(), data.getBeforeTaskId() );
			if ( rr != null ) {
				ChangeTaskPoolWithSubtasksResult crr = (ChangeTaskPoolWithSubtasksResult)rr.getValue();
				// If either rr or its value is null, none of the three fields is set. Exceptions
				// are only logged, and the result carries no error message.
				if ( crr != null ) {
					result.setProjectListRebuilt( crr.isProjectListRebuilt() );
					
					TaskDTO[] subTasks = crr.getSubTasks();
					if ( subTasks != null ) {
						TWKTask[] subTwTasks = new TWKTask[subTasks.length];
						// subTwTasks[i] is converted from subTasks[i], so order and length match
						// the DTO array.
						for (int i = 0; i < subTwTasks.length; i++)
							subTwTasks[i] = DtoMapper.toTask( subTasks[i] );
						result.setSubTasks( subTwTasks );
					}
					
					result.setOrder( crr.getOrder() );
				}
			}
		}
		catch (PersistentException e) {
			ErrorLogger.log( e );
		} catch (Exception e) {
			ErrorLogger.log( e );
		}
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute( TWKTaskManagerRequestData requestData ) {
		return changeProjectMilestone( requestData );
	}
}
