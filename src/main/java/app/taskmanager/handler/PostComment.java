/*
 * Posts a comment on one task and returns the task's new status, its logs and the last member to
 * reply. The comment can carry attachments, diagram markers, a status change and an assignee.
 * postComment passes the inherited httpRequest and whatever setServletContext last stored to
 * TaskService.postComment; that is null if setServletContext was never called. Diagram bounds
 * arrive as Rectangles and are split into four parallel Integer arrays before the call. Exceptions
 * are logged, and their message becomes the error message.
 */
package app.taskmanager.handler;

import app.task.TaskService;

import com.vp.task.model.TWKLog;
import com.vp.task.model.TWKTaskManagerPostCommentRequestData;
import com.vp.task.model.TWKTaskManagerPostCommentResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.PostCommentResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.awt.Rectangle;

import javax.servlet.ServletContext;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class PostComment extends TaskRequestHandler {
	
	/**
	 * Held only so it can be passed to TaskService.postComment.
	 */
	private ServletContext servletContext;

	public PostComment( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}
	
	public void setServletContext( ServletContext context ) {
		servletContext = context;
	}

	public TWKTaskManagerPostCommentResult postComment( TWKTaskManagerRequestData requestData ) {
		
		// Init param
		TWKTaskManagerPostCommentRequestData data = (TWKTaskManagerPostCommentRequestData)requestData;
		int activeTaskId = data.getTaskId();
		
		TWKTaskManagerPostCommentResult result = new TWKTaskManagerPostCommentResult();
		
		TaskService service = new TaskService( activeTaskId, refreshHash );
		
		// Parse data
		try {
			
			// Make bounds
			Integer[] boundsX = null;
			Integer[] boundsY = null;
			Integer[] boundsWidth = null;
			Integer[] boundsHeight = null;
			// The number of diagram ids sets the length of all four arrays, so getBounds must be
			// non-null with at least that many entries, or the loop throws. With no diagram ids,
			// all four arrays stay null.
			if ( data.getDiagramIds() != null ) {
				int count = data.getDiagramIds().length;
				boundsX = new Integer[count];
				boundsY = new Integer[count];
				boundsWidth = new Integer[count];
				boundsHeight = new Integer[count];
				
				Rectangle[] bs = data.getBounds();
				for (int i = 0; i < count; i++) {
					// A null rectangle leaves null at that index in all four arrays, keeping them
					// aligned with diagramIds. For example, bounds {r0, null} gives boundsX {r0.x,
					// null}.
					if ( bs[i] == null ) {
						continue;
					}
					
					boundsX[i] = bs[i].x;
					boundsY[i] = bs[i].y;
					boundsWidth[i] = bs[i].width;
					boundsHeight[i] = bs[i].height;
				}
			}
			
			// The stage id is read from the service itself. The remaining null, false and null
			// arguments are fixed values that the request does not supply.
			RequestResult rr = service.postComment( httpRequest, servletContext, service.getActiveStageId(), data.getComment(), 
					data.getAttachmentNames(), data.getAttachmentMimes(), data.getAttachmentUploadIds(), 
					data.getProjectId(), data.getDiagramIds(), data.getStateIds(), boundsX, boundsY, 
					boundsWidth, boundsHeight, data.getTwFileIds(), null, data.getStatus(),
					data.getAssignee(), data.isChangeStatus(), false, null );
			
			if ( rr != null ) {
				PostCommentResult rrr = (PostCommentResult)rr.getValue();
				
				// Set status
				result.setStatus( rrr.getStatus() );
				
				// Set logs
				LogDTO[] logs = rrr.getLogs();
				if ( logs != null ) {
					TWKLog[] twLogs = new TWKLog[logs.length];
					// Logs are converted in order, one TWKLog per LogDTO at the same index.
					for (int i = 0; i < twLogs.length; i++)
						twLogs[i] = DtoMapper.toLog( logs[i] );
					result.setLog( twLogs );
				}
				
				// Set last reply member
				result.setLastReplyMember( rrr.getLastReplyMember() );
			}
		}
		catch (PersistentException e) {
			result.setErrorMessage( e.getMessage() );
			ErrorLogger.log( e );
		} catch (Exception e) {
			result.setErrorMessage( e.getMessage() );
			ErrorLogger.log( e );
		}
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute( TWKTaskManagerRequestData requestData ) {
		return postComment( requestData );
	}
}
