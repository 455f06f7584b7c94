/*
 * Moves a batch of project tasks into another task pool and reports the outcome field by field.
 * ProjectTaskService, built for the request's project id, performs the move using the request's
 * choice of project-change error handling. The reply lists the tasks that succeeded and those that
 * lost their assignee, verifier or followers. A nested result, when present, adds the list-rebuilt
 * flag, converted subtasks and the new order. Exceptions are logged, and their message becomes the
 * error message.
 */
package app.taskmanager.handler;

import app.task.ProjectTaskService;

import com.vp.task.model.TWKTask;
import com.vp.task.model.TWKTaskManagerMassChangeTaskPoolRequestData;
import com.vp.task.model.TWKTaskManagerMassChangeTaskPoolResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolWithSubtasksResult;
import com.vp.vpserver.client.model.task.result.MassChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class MassChangeTaskPool extends TaskRequestHandler {

	public MassChangeTaskPool( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	@Override
	public TWKTaskManagerResult execute( TWKTaskManagerRequestData requestData ) {
		
		// Init param
		TWKTaskManagerMassChangeTaskPoolRequestData data = (TWKTaskManagerMassChangeTaskPoolRequestData)requestData;
		
		TWKTaskManagerMassChangeTaskPoolResult result = new TWKTaskManagerMassChangeTaskPoolResult();
		
		ProjectTaskService service = new ProjectTaskService( data.getProjectId(), refreshHash );
		
		// Begin request
		try {
			// The third argument is passed as null; the request supplies only the task ids, the
			// target pool id and the error-handling choice.
			RequestResult rr = service.massChangeTaskPool( data.getTaskIds(), data.getTaskPoolId(), 
					null, data.getProjectChangeErrorHandling() );
			if ( rr != null ) {
				MassChangeTaskPoolResult rrr = (MassChangeTaskPoolResult)rr.getValue();
				if ( rrr != null ) {
					result.setSuccessTaskIds( rrr.getSuccessTaskIds() );
					result.setLossAssigneeTaskIds( rrr.getLossAssigneeTaskIds() );
					result.setLossVeriferTaskIds( rrr.getLossVeriferTaskIds() );
					result.setLossFollowerTaskIds( rrr.getLossFollowerTaskIds() );
					
					// Without this nested result, projectListRebuilt, subTasks and order stay
					// unset, but taskNames below is still copied.
					ChangeTaskPoolWithSubtasksResult crr = rrr.getChangeTaskPoolResult();
					if ( crr != null ) {
						result.setProjectListRebuilt( crr.isProjectListRebuilt() );
						
						TaskDTO[] subTasks = crr.getSubTasks();
						if ( subTasks != null ) {
							// Conversion keeps index order: subTwTasks[i] comes from subTasks[i],
							// so 3 DTOs yield 3 tasks in the same positions.
							TWKTask[] subTwTasks = new TWKTask[subTasks.length];
							for (int i = 0; i < subTwTasks.length; i++)
								subTwTasks[i] = DtoMapper.toTask( subTasks[i] );
							result.setSubTasks( subTwTasks );
						}
						
						result.setOrder( crr.getOrder() );
					}
					
					result.setTaskNames( rrr.getTaskNames() );
				}
			}
		}
		catch (PersistentException e) {
			ErrorLogger.log( e );
			result.setErrorMessage( e.getMessage() );
		} catch (Exception e) {
			ErrorLogger.log( e  );
			result.setErrorMessage( e.getMessage() );
		}
		
		return result;
	}
}
