/*
 * Serves task-manager requests over HTTP. It reads a serialized request from the htData entry
 * "tmData" and checks that the worker is ready, the feature flag is on and the "sessionId" entry
 * names an active session. It then asks createOperation for a TaskRequestHandler that matches the
 * request type and runs it with the first uploaded file stream, if there is one. The result is
 * serialized into a gzip-compressed response body, with a refresh hash attached when the operation
 * succeeded. A failed flag or session check is answered with a result that carries only an error
 * message, and exceptions are logged rather than rethrown.
 */
package app.handler2;

import com.vp.task.model.TWKTaskManagerRequest;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerSerializer;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.org.AppConfig;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.taskmanager.handler.AddTagHandler;
import app.taskmanager.handler.AttachUploadedFileHandler;
import app.taskmanager.handler.ChangeMilestoneStatusHandler;
import app.taskmanager.handler.ChangeRemindMeBeforeHandler;
import app.taskmanager.handler.ChangeRepeativeSettingHandler;
import app.taskmanager.handler.ChangeSubTaskPriorityHandler;
import app.taskmanager.handler.CloseMilestoneHandler;
import app.taskmanager.handler.CreateMemberTaskHandler;
import app.taskmanager.handler.CreateMilestoneHandler;
import app.taskmanager.handler.CreateSubTaskHandler;
import app.taskmanager.handler.CreateTagHandler;
import app.taskmanager.handler.CreateTaskHandler;
import app.taskmanager.handler.DeleteMilestoneHandler;
import app.taskmanager.handler.DeleteTagHandler;
import app.taskmanager.handler.DeleteTaskHandler;
import app.taskmanager.handler.DeleteUploadHandler;
import app.taskmanager.handler.EditMilestoneHandler;
import app.taskmanager.handler.ExpandInboxMessageHandler;
import app.taskmanager.handler.FetchMilestoneTasksHandler;
import app.taskmanager.handler.FetchProjectTasksHandler;
import app.taskmanager.handler.FetchTagTasksHandler;
import app.taskmanager.handler.FetchTaskLogHandler;
import app.taskmanager.handler.FollowTaskHandler;
import app.taskmanager.handler.HideTaskDetailHandler;
import app.taskmanager.handler.HolidayMonthsHandler;
import app.taskmanager.handler.ListAllMembersHandler;
import app.taskmanager.handler.ListLogsHandler;
import app.taskmanager.handler.ListMilestonesHandler;
import app.taskmanager.handler.ListMyTasksHandler;
import app.taskmanager.handler.ListProjectTasksHandler;
import app.taskmanager.handler.ListTagTasksHandler;
import app.taskmanager.handler.MarkInboxRead;
import app.taskmanager.handler.MassChangeAssignee;
import app.taskmanager.handler.MassChangeTaskPool;
import app.taskmanager.handler.MemberScheduleTask;
import app.taskmanager.handler.MilestoneChangeTaskPriority;
import app.taskmanager.handler.MilestoneDescriptionHandler;
import app.taskmanager.handler.PostComment;
import app.taskmanager.handler.PreviewTask;
import app.taskmanager.handler.ProjectChangeMilestone;
import app.taskmanager.handler.QueryUploadFile;
import app.taskmanager.handler.RefreshData;
import app.taskmanager.handler.RefreshHashConverter;
import app.taskmanager.handler.ScheduleMessageHandler;
import app.taskmanager.handler.SearchTasksHandler;
import app.taskmanager.handler.FetchSearchTasksHandler;
import app.taskmanager.handler.SelectMilestoneHandler;
import app.taskmanager.handler.SelectTagHandler;
import app.taskmanager.handler.SelectTaskHandler;
import app.taskmanager.handler.ShowAttachmentsHandler;
import app.taskmanager.handler.ShowInboxHandler;
import app.taskmanager.handler.ShowOldReadMessagesHandler;
import app.taskmanager.handler.ShowSubTasksHandler;
import app.taskmanager.handler.TaskManagerInitHandler;
import app.taskmanager.handler.TaskProjectHandler;
import app.taskmanager.handler.TaskRequestHandler;
import app.taskmanager.handler.UpdateTagHandler;
import app.taskmanager.handler.UpdateTaskHandler;
import app.taskmanager.handler.UploadFileHandler;
import app.upload.MultipartParser;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * Declares no fields of its own, so all per-request state lives in locals of handle, and the
 * instance itself is only passed on to TestConnectionOperation.
 */
public class TaskManagerHandler extends SmallBufferStreamHandler {
	/**
	 * Whatever path is taken, at most one TWKTaskManagerResult is serialized into the response,
	 * and the gzip stream is closed in the finally block so the body is always finished.
	 */
	@Override
	public void handle(RequestContext reqCtx, HttpServletRequest request, HttpServletResponse response, MultipartParser parser, Hashtable htData) {
		response.setContentType("text/html");
		
		OutputStream gzos = null;
		
		try {
			// Every serializeTo call below writes through this one gzip wrapper around the servlet
			// output. Closing it in finally writes the gzip trailer, so even an early return
			// leaves the client a complete, empty gzip stream.
			gzos = new GZIPOutputStream(response.getOutputStream());
			
			ServerCommFacade facade = ServerCommFacade.getInstance();
		
			String sessionKey = (String) htData.get("sessionId");
			// When the worker is not ready, nothing is serialized at all. The client gets an empty
			// gzip body rather than an error result, because the finally block still closes the
			// stream.
			if (!ServerCommFacade.getInstance().isWorkerReady()) {
				return;
			}
				
			if (AppConfig.ixrevanEnabled) {
				UserSession session = ServerCommFacade.getInstance().findSessionById(sessionKey);
				// Both a found session and an active one are needed. A null or expired session
				// falls to the "Invalid session" branch below.
				if (session != null && ServerCommFacade.getInstance().isSessionActive(session)) {
					String serializedData = (String) htData.get("tmData");
	
					// If deserialization fails, the exception is caught by the outer catch and
					// only logged at debug level. The response then stays empty.
					TWKTaskManagerRequest request2 = TWKTaskManagerSerializer.deserializeRequest(serializedData);
					ClientRefreshHash refreshHash = null;
					
					// The refresh hash is optional: without one, null is passed to the handler
					// constructor, and the handler works from its own state.
					if (request2.getRequestData().getClientRefreshHash() != null)
						refreshHash = RefreshHashConverter.toClientRefreshHash(request2.getRequestData().getClientRefreshHash());
					
					TWKTaskManagerResult result = null;
					// Returns null for request types that have no case in createOperation. No
					// upload is touched and no result is written then.
					TaskRequestHandler operation = createOperation(session, request2, reqCtx.getServletContext(), refreshHash);
	
					if (operation != null) {
						// Each element is a Hashtable holding an open "fileInputStream". With,
						// say, three parts, part 0 goes to the operation and parts 1 and 2 are
						// closed here before the operation runs.
						Hashtable[] ebfileparts = (Hashtable[]) htData.get("fileparts");
						
						InputStream is = null;
						if (ebfileparts != null && ebfileparts.length > 0) {
							is = (InputStream) ebfileparts[0].get("fileInputStream");
							// only the first uploaded part is used, the others are closed
							for (int i = 1; i < ebfileparts.length; i++) {
								InputStream tis = (InputStream) ebfileparts[i].get("fileInputStream");
								tis.close();
							}
						}
						try {
							// The operation receives the request data, the single upload stream
							// (null when nothing was uploaded) and the HTTP request, and returns
							// the result to serialize.
							result = operation.executeWithStreams(request2.getRequestData(), is, request);
						}
						finally {
							// Closing in finally releases the upload stream even when
							// executeWithStreams throws. The exception still propagates to the
							// outer catch.
							if (is != null) {
								is.close();
							}
						}
					}
					// A null result means either no handler matched or the handler returned
					// nothing. In both cases the response body is an empty gzip stream.
					if (result != null) {
						// The updated refresh hash is sent back only on success, so a result with
						// an error message keeps whatever hash the handler set on it, if any.
						if (result.getErrorMessage() == null && operation.getRefreshHash() != null)
							result.setClientRefreshHash(RefreshHashConverter.toTwkRefreshHash(operation.getRefreshHash()));
						// Write result
						TWKTaskManagerSerializer.serializeTo(result, gzos);
					}
				}
				else {	// invalid session
					// The error result is serialized normally, so the client decodes it the same
					// way as a successful reply and reads the message.
					TWKTaskManagerResult result = new TWKTaskManagerResult();
					result.setErrorMessage("Invalid session, please login again.");
					TWKTaskManagerSerializer.serializeTo(result, gzos);
				}
			}
			else {
				// The flag is checked before any session lookup or deserialization, so when it is
				// off "tmData" is never read.
				TWKTaskManagerResult result = new TWKTaskManagerResult();
				result.setErrorMessage("Ixrevan not enabled");
				TWKTaskManagerSerializer.serializeTo(result, gzos);
			}			
		}
		catch (Exception e) {
			// Any exception from the steps above is swallowed after logging. The client receives
			// whatever was serialized before the failure, closed off as a valid gzip stream.
			ErrorLogger.debug(e);
		}
		finally {
			if (gzos != null) {
				try {
					// Closing finishes the gzip data and also closes the servlet output stream it
					// wraps. An IOException here is logged at normal level, unlike the debug-level
					// catch above.
					gzos.close();
				}
				catch (IOException e) {
					ErrorLogger.log(e);
				}
				gzos = null;
			}
		}
	}	

	/**
	 * Builds a fresh handler per request from the client's refresh hash (possibly null) and the
	 * session's role. The session must be non-null, since getRole is called in every case.
	 */
	private TaskRequestHandler createOperation(UserSession session, TWKTaskManagerRequest request,
													ServletContext servletContext, ClientRefreshHash clientRefreshHash) {
		TaskRequestHandler operation = null;
		// The switch has no default branch, so a request type without a case below leaves
		// operation null. That is how handle ends up writing no result.
		switch (request.getRequestType()) {
			case Init:
				operation = new TaskManagerInitHandler(clientRefreshHash, session.getRole());
				break;
			case Refresh:
				operation = new RefreshData(clientRefreshHash, session.getRole());
				break;
			case SelectMilestone:
				operation = new SelectMilestoneHandler(clientRefreshHash, session.getRole());
				break;
			case FetchMilestoneTasks:
				operation = new FetchMilestoneTasksHandler(clientRefreshHash, session.getRole());
				break;
			case FetchProjectTasks:
				operation = new FetchProjectTasksHandler(clientRefreshHash, session.getRole());
				break;
			case CreateTask:
				operation = new CreateTaskHandler(clientRefreshHash, session.getRole());
				break;
			case DeleteTask:
				operation = new DeleteTaskHandler(clientRefreshHash, session.getRole());
				break;	
			case DeleteAttachment:
				operation = new FetchTaskLogHandler(clientRefreshHash, session.getRole());
				break;
			case EditMilestone:
				operation = new EditMilestoneHandler(clientRefreshHash, session.getRole());
				break;
			case ListMilestones:
				operation = new ListMilestonesHandler(clientRefreshHash, session.getRole());
				break;
			case ListAllMembers:
				operation = new ListAllMembersHandler(clientRefreshHash, session.getRole());
				break;
			case CreateMilestone:
				operation = new CreateMilestoneHandler(clientRefreshHash, session.getRole());
				break;
			case ChangeMilestoneStatus:
				operation = new ChangeMilestoneStatusHandler(clientRefreshHash, session.getRole());
				break;				
			case CloseMilestone:
				operation = new CloseMilestoneHandler(clientRefreshHash, session.getRole());
				break;
			case DeleteMilestone:
				operation = new DeleteMilestoneHandler(clientRefreshHash, session.getRole());
				break;
			case ListProjectTasks:
				operation = new ListProjectTasksHandler(clientRefreshHash, session.getRole());
				break;
			case MilestoneChangeTaskPriority:
				operation = new MilestoneChangeTaskPriority(clientRefreshHash, session.getRole());
				break;
			case ProjectChangeMilestone:
				operation = new ProjectChangeMilestone(clientRefreshHash, session.getRole());
				break;
			case ListMyTasks:
				operation = new ListMyTasksHandler(clientRefreshHash, session.getRole());
				break;
			case SelectTag:
				operation = new SelectTagHandler(clientRefreshHash, session.getRole());
				break;
			case ChangeTagTaskCriteria:
				operation = new ListTagTasksHandler(clientRefreshHash, session.getRole());
				break;
			case FetchTagTasks:
				operation = new FetchTagTasksHandler(clientRefreshHash, session.getRole());
				break;
			case SearchTasks:
				operation = new SearchTasksHandler(clientRefreshHash, session.getRole());
				break;
			case FetchSearchTasks:
				operation = new FetchSearchTasksHandler(clientRefreshHash, session.getRole());
				break;
			case MemberScheduleTask:
				operation = new MemberScheduleTask(clientRefreshHash, session.getRole());
				break;
			case CreateMemberTask:
				operation = new CreateMemberTaskHandler(clientRefreshHash, session.getRole());
				break;
			case PreviewTask:
				operation = new PreviewTask(clientRefreshHash, session.getRole());
				break;
			case SelectTask:
				operation = new SelectTaskHandler(clientRefreshHash, session.getRole());
				break;
			case UpdateTask:
				// UpdateTask and PostComment are the only cases that also receive the servlet
				// context. It is set here, before handle calls executeWithStreams, so it is
				// already in place when the operation executes.
				UpdateTaskHandler handler = new UpdateTaskHandler(clientRefreshHash, session.getRole());
				handler.setServletContext(servletContext);
				operation = handler;
				break;
			case GetTaskProject:
				operation = new TaskProjectHandler(clientRefreshHash, session.getRole());
				break;	
			case AddTag:
				operation = new AddTagHandler(clientRefreshHash, session.getRole());
				break;	
			case ChangeRepeativeSetting:
				operation = new ChangeRepeativeSettingHandler(clientRefreshHash, session.getRole());
				break;
			case ListLogs:
				operation = new ListLogsHandler(clientRefreshHash, session.getRole());
				break;
			case FollowTask:
				operation = new FollowTaskHandler(clientRefreshHash, session.getRole());
				break;
			case HideTask:
				operation = new HideTaskDetailHandler(clientRefreshHash, session.getRole());
				break;
			case PostComment:
				PostComment handler2 = new PostComment(clientRefreshHash, session.getRole());
				handler2.setServletContext(servletContext);
				operation = handler2;
				break;
			case ChangeRemindMeBefore:
				operation = new ChangeRemindMeBeforeHandler(clientRefreshHash, session.getRole());
				break;
			case UploadFile:
				operation = new UploadFileHandler(clientRefreshHash, session.getRole());
				break;
			case QueryUploadFile:
				operation = new QueryUploadFile(clientRefreshHash, session.getRole());
				break;	
			case RemoveUploadFile:
				operation = new DeleteUploadHandler(clientRefreshHash, session.getRole());
				break;
			case ShowAttachment:
				operation = new ShowAttachmentsHandler(clientRefreshHash, session.getRole());
				break;
			case ShowSubTask:
				operation = new ShowSubTasksHandler(clientRefreshHash, session.getRole());
				break;
			case CreateSubTask:
				operation = new CreateSubTaskHandler(clientRefreshHash, session.getRole());
				break;
			case ChangeSubTaskPriority:
				operation = new ChangeSubTaskPriorityHandler(clientRefreshHash, session.getRole());
				break;
			case AttachUploadedFile:
				operation = new AttachUploadedFileHandler(clientRefreshHash, session.getRole());
				break;
			case ShowInbox:
				operation = new ShowInboxHandler(clientRefreshHash, session.getRole());
				break;	
			case ShowOldReadMessages:
				operation = new ShowOldReadMessagesHandler(clientRefreshHash, session.getRole());
				break;
			case ExpandInboxMessage:
				operation = new ExpandInboxMessageHandler(clientRefreshHash, session.getRole());
				break;	
			case MarkInboxMessageAsRead:
				operation = new MarkInboxRead(clientRefreshHash, session.getRole());
				break;
			case ScheduleMessageTask:
				operation = new ScheduleMessageHandler(clientRefreshHash, session.getRole());
				break;
			case GetMilestoneDescription:
				operation = new MilestoneDescriptionHandler(clientRefreshHash, session.getRole());
				break;
			case GetHolidayMonths:
				operation = new HolidayMonthsHandler(clientRefreshHash, session.getRole());
				break;
			case CreateTag:
				operation = new CreateTagHandler(clientRefreshHash, session.getRole());
				break;
			case UpdateTag:
				operation = new UpdateTagHandler(clientRefreshHash, session.getRole());
				break;
			case DeleteTag:
				operation = new DeleteTagHandler(clientRefreshHash, session.getRole());
				break;
			case MassChangeAssignee:
				operation = new MassChangeAssignee(clientRefreshHash, session.getRole());
				break;
			case MassChangeTaskPool:
				operation = new MassChangeTaskPool(clientRefreshHash, session.getRole());
				break;
			case TestConnection:
				// TestConnectionOperation is the one handler that is also given this
				// TaskManagerHandler instance, passed as its first argument.
				operation = new TestConnectionOperation(this, clientRefreshHash, 
							session.getRole());
				break;				
		}
		return operation;
	}
}
