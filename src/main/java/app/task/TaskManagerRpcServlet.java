/*
 * Serves the task manager's remote calls. Nearly every public method packs its arguments, this
 * servlet and the client's refresh hash into a call object and hands it to execute, which checks
 * the caller, runs the object and closes the persistent session. Because execute is the one shared
 * path, every call routed through it passes the task feature switch and the access check in that
 * order, and calls that supply a refresh hash also pass an owner match and a licence check before
 * any action runs. Two methods instead read and remove HttpSession attributes directly, and doGet
 * intercepts one GET action and starts a clearer on its own thread. No instance fields are kept:
 * per-call state comes from the request bound to the serving thread and its session.
 */
package app.task;

import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.HolidayMonthDTO;
import com.vp.vpserver.client.model.task.InboxDTO;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MemberTasksDTO;
import com.vp.vpserver.client.model.task.MessageLogDTO;
import com.vp.vpserver.client.model.task.MilestoneDTO;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneStatusLookupDTO;
import com.vp.vpserver.client.model.task.ProjectDTO;
import com.vp.vpserver.client.model.task.ProjectMilestoneDTO;
import com.vp.vpserver.client.model.task.RepeativeSettingDTO;
import com.vp.vpserver.client.model.task.ReportInfoDTO;
import com.vp.vpserver.client.model.task.ReportTaskDTO;
import com.vp.vpserver.client.model.task.SearchTaskDTO;
import com.vp.vpserver.client.model.task.TWFileDTO;
import com.vp.vpserver.client.model.task.TagDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDependencyDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.TaskPoolResolveDTO;
import com.vp.vpserver.client.model.task.TaskPreviewDTO;
import com.vp.vpserver.client.model.task.TaskProjectDTO;
import com.vp.vpserver.client.model.task.TaskStageDTO;
import com.vp.vpserver.client.model.task.TaskStageDetailDTO;
import com.vp.vpserver.client.model.task.result.AddTaskTagResult;
import com.vp.vpserver.client.model.task.result.ChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.ChangeRoleResult;
import com.vp.vpserver.client.model.task.result.ChangeStageOrderResult;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolWithSubtasksResult;
import com.vp.vpserver.client.model.task.result.CreateStageResult;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.LoginResult;
import com.vp.vpserver.client.model.task.result.MassChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.MassChangeDurationResult;
import com.vp.vpserver.client.model.task.result.MassChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.PostCommentResult;
import com.vp.vpserver.client.model.task.result.RefreshDataResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.result.SimpleListResult;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.task.TaskManagerWebController;
import com.vp.vpserver.server.jsp.ClientSessionInfo;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.shared.model.CoCreateProjectDTO;
import com.vp.vpserver.shared.model.CoRequestCreateProjectDTO;

import app.bootstrap.TeamworkServerConfig;
import app.org.AccessChecker;
import app.org.AppConfig;
import app.org.EditionSupport;
import app.org.GwtRpcServlet;
import app.org.InstanceConfig;
import app.org.LicensePermissions;
import app.org.LoginSession;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.teamwork.SessionUtil;
import v.AppLog;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.ForbiddenException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

/**
 * Task manager rpc service implementation.
 * 
 * @see TaskManagerWebController
 */
public class TaskManagerRpcServlet extends GwtRpcServlet implements TaskManagerWebController {

	/** The request and response being served, for the task actions this servlet runs. */
	HttpServletRequest currentRequest() {
		// Package-private, so classes in app.task that hold this servlet can read the request
		// through it; the value belongs to the call now being served on the current thread and is
		// only meaningful while that call runs.
		return getThreadLocalRequest();
	}

	/**
	 * Response counterpart of currentRequest, with the same rule: it is tied to the call being
	 * served on the current thread.
	 */
	HttpServletResponse currentResponse() {
		return getThreadLocalResponse();
	}

	/**
	 * Runs before the RPC machinery sees the request. On the success path it answers 200 and
	 * returns without calling super.doGet, so no RPC response body is written for that request.
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// The destroy action is handled here only when tasks and the working log are enabled and
		// the caller has access; any other request, or a destroy request that fails validation,
		// falls through to the normal RPC handling below.
		if (AppConfig.taskEnabled && TeamworkServerConfig.isWorkingLogEnabled() && "destroy".equals(req.getParameter("action"))) {
			// Any exception raised here is only logged, and control then reaches super.doGet
			// below. That covers a failed access check, an absent or non-numeric task parameter,
			// and a failure to start the thread.
			try {
				AccessChecker.checkAccess(req, false);
				// The parsed value is thrown away. The call only rejects a task parameter that is
				// absent or not an integer, because parseInt throws NumberFormatException for
				// both; for example, task=abc is logged and falls through to super.doGet.
				Integer.parseInt(req.getParameter("task"));
				String client = req.getParameter("client");
				// A missing client parameter is not treated as an error: nothing is logged and the
				// request goes on to super.doGet.
				if (client != null) {
					// The clearer gets only this servlet and the client id, and it runs on a new
					// thread that nothing here joins. The 200 is therefore sent without waiting
					// for it, and a failure inside it never reaches this handler's catch.
					new Thread(new ShowingTaskClearer(this, client)).start();
					resp.setStatus(HttpServletResponse.SC_OK);
					// Returning here keeps super.doGet from also handling the same response.
					return;
				}
			} catch (Exception ex) {
				AppLog.ErrorLogger.logError(ex);
			}
		}
		super.doGet(req, resp);
	}

	/**
	 * Checks the caller and its licence, then runs the action and closes the persistent session afterwards.
	 */
	public <T> T execute(ClientRefreshHash refreshHash, RemoteCall action)
			throws TaskManagementException, AuthorizationException {

		// This switch is checked first, so with tasks turned off every routed call fails before
		// any access or licence work, and no persistent session is touched.
		if (!AppConfig.taskEnabled) {
			throw new AuthorizationException("Ixrevan not enabled");
		}

		// Runs for every call, including those with a null refresh hash such as autoLogin. An
		// exception from it leaves execute before the try block, so none of the logging or the
		// session close below happen for it.
		AccessChecker.checkAccess(getThreadLocalRequest(), false);

		// A null refresh hash skips both the owner match and the licence check below. For such
		// calls only the feature switch and the access check guard the action.
		if (refreshHash != null) {
			HttpSession session = getThreadLocalRequest().getSession();
			int myId = LoginSession.getUserInfoId(session);
			// The hash's user id must equal the one stored in the logged-in session; for example,
			// a hash carrying 42 sent in a session for user 17 gets an AuthorizationException
			// before the action runs.
			if (refreshHash.getUserInfoId() != myId) {
				throw new AuthorizationException();
			}

			String sessionId = SessionUtil.getSessionId(session);
			// The licence is enforced only when the session id is found and resolves to a
			// server-side user session. If either lookup yields null, the call goes on without
			// this licence check.
			if (sessionId != null) {
				UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionId);
				if (userSession != null) {
					try {
						// A new TaskEditionSupport wrapping this servlet is built for each check
						// and passed as the callback context to enforceLicense.
						EditionSupport callbackContext = new TaskEditionSupport(this);
						LicensePermissions.enforceLicense(getThreadLocalRequest(), userSession,
								5, callbackContext, true, true, false);
					} catch (ForbiddenException ex) {
						// A licence refusal reaches the client as a TaskManagementException that
						// carries the original message and code 6, not as ForbiddenException. It
						// is raised before the try block, so logRequestFailure is not called for
						// it.
						throw new TaskManagementException(ex.getMessage(), (short) 6);
					}
				}
			}
		}

		try {
			// The cast to T is unchecked. Under erasure it does nothing here; the caller's
			// declared return type decides T, so a call object that returns the wrong type fails
			// with ClassCastException in the calling method, outside these catch blocks.
			return (T) action.call();

		} catch (AuthorizationException ex) {
			AppLog.ErrorLogger.logMessage("Login required.");
			logRequestFailure(refreshHash);
			throw ex;

		} catch (TaskManagementException ex) {
			AppLog.ErrorLogger.logFailure(ex);
			logRequestFailure(refreshHash);
			throw ex;

		} catch (Throwable ex) {
			AppLog.ErrorLogger.logFailure(ex);
			logRequestFailure(refreshHash);
			throw new TaskManagementException(ex.getMessage());

		} finally {
			// This block runs after success and after every failure of the action, so the
			// manager's current session is closed each time. A close failure is logged and
			// swallowed, so it never replaces the return value or an exception already on its way
			// out.
			try {
				VPServerDesignPersistentManager.instance().getSession().close();
			} catch (PersistentException ex) {
				AppLog.ErrorLogger.logError(ex);
			}
		}
	}

	/**
	 * Writes one failure line identifying the caller, and copes with a missing request and a null
	 * hash. For example, with a null hash the line reads ip=<address>; orgId=<default org>;
	 * userInfoId=0; clientId=null.
	 */
	private void logRequestFailure(ClientRefreshHash refreshHash) {
		HttpServletRequest req = getThreadLocalRequest();

		String ip = req != null ? req.getRemoteAddr() : null;
		// Here 0 and null stand for an absent hash, which is the case for autoLogin because it
		// passes null to execute.
		int userInfoId = refreshHash != null ? refreshHash.getUserInfoId() : 0;
		String clientId = refreshHash != null ? refreshHash.getClientId() : null;
		AppLog.ErrorLogger.logFailure("Exception on request from" + " ip=" + ip + "; orgId=" + InstanceConfig.getDefaultOrganizationId() + "; userInfoId=" + userInfoId
				+ "; clientId=" + clientId);
	}

	/**
	 * Passes a null hash to execute, so only the feature switch and the access check run. The
	 * request is captured here on the serving thread and handed to LoginTask together with the
	 * requested user id.
	 */
	@Override
	public LoginResult autoLogin(final int userInfoId) throws TaskManagementException, AuthorizationException {
		final HttpServletRequest req = this.getThreadLocalRequest();

		return this.execute(null, new LoginTask(this, req, userInfoId));
	}

	/**
	 * The same hash goes both to execute, which checks it against the session, and to
	 * RefreshDataTask as its input.
	 */
	@Override
	public RefreshDataResult refresh(final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new RefreshDataTask(this, refreshHash));
	}

	/**
	 * Unlike most calls, ProjectCall takes the hash before the project id.
	 */
	@Override
	public RequestResult<ProjectDTO> selectProject(final int projectId, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new ProjectCall(this, refreshHash, projectId));
	}

	/**
	 * All six arguments reach MilestoneCall. The milestone id comes before the hash and the
	 * filters follow it; assigneeId is boxed, so the client can send null.
	 */
	@Override
	public RequestResult<MilestoneDTO> selectMilestone(final int milestoneId, final short status,
			final Integer assigneeId, final boolean sortAsc, final boolean includeCompleted, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new MilestoneCall(this, milestoneId, refreshHash, status, assigneeId, sortAsc, includeCompleted));
	}

	/**
	 * TaskDetailCurrentCall receives the task id and then the hash. Its result is returned as it
	 * is, wrapped in the caller's RequestResult type.
	 */
	@Override
	public RequestResult<TaskDetailDTO> selectTask(final int taskId, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TaskDetailCurrentCall(this, taskId, refreshHash));
	}

	/**
	 * Returns whatever ClientRefreshHash the call object produces. This method adds no checks of
	 * its own beyond those in execute.
	 */
	@Override
	public ClientRefreshHash hideSelectedTask(final int taskId, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new FetchRefreshHashCall(this, taskId, refreshHash));
	}

	/**
	 * Uses the same filter order as selectMilestone but leaves out includeCompleted. The boxed
	 * assigneeId may be null.
	 */
	@Override
	public RequestResult<TaskDTO[]> changeMilestoneListTasksCrtieria(final int milestoneId, final short status,
			final Integer assigneeId, final boolean sortAsc, final ClientRefreshHash refreshHash) throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new FetchTaskListCall(this, milestoneId, refreshHash, status, assigneeId, sortAsc));
	}

	/**
	 * The offset is passed through unchanged; this method does no bounds checking, so negative
	 * values reach FetchTasksCall as sent.
	 */
	@Override
	public RequestResult<FetchResult<TaskDTO>> fetchTasksInMilestone(final int milestoneId, final int offset, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new FetchTasksCall(this, milestoneId, refreshHash, offset));
	}

	/**
	 * The includeCompleted flag travels last, after the milestone id and the hash.
	 */
	@Override
	public ClientRefreshHash kickOffMilestone(final int milestoneId, final boolean includeCompleted, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new GetRefreshHashTask(this, milestoneId, refreshHash, includeCompleted));
	}

	/**
	 * The description string goes to FindHashByNameTask unchanged, and the method returns the hash
	 * that task yields.
	 */
	@Override
	public ClientRefreshHash changeMilestoneDescription(final int milestoneId, final String description, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new FindHashByNameTask(this, milestoneId, refreshHash, description));
	}

	/**
	 * Both duration and createdOn are boxed, so either may arrive null. They are passed after the
	 * task name in signature order.
	 */
	@Override
	public RequestResult<TaskDTO> addTaskInMilestoneList(final int milestoneId, final String taskName, final Integer duration, final Long createdOn,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetTaskBasicInfoTask(this, milestoneId, refreshHash, taskName, duration, createdOn));
	}

	/**
	 * The call order differs from the signature: status comes first, then the hash, owner,
	 * duration, filterType, finishDate and createdOn. Since status and duration are both int,
	 * swapping them would still compile.
	 */
	@Override
	public RequestResult<AssignedTaskDTO> addTaskInMemberList(final int duration, final String owner,
			final int status, final short filterType, final Integer finishDate, final Long createdOn,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new AssignedTasksRequest(this, status, refreshHash, owner, duration, filterType, finishDate, createdOn));
	}

	/**
	 * The new name goes to RefreshHashRequest after the milestone id and the hash.
	 */
	@Override
	public ClientRefreshHash changeMilestoneName(final int milestoneId, final String milestoneName, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new RefreshHashRequest(this, milestoneId, refreshHash, milestoneName));
	}

	/**
	 * assignedTo is boxed and may be null; it is passed after status.
	 */
	@Override
	public RequestResult<TaskDTO[]> listTasksInProject(final int projectId, final short status, final Integer assignedTo,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TasksByStatusRequest(this, projectId, refreshHash, status, assignedTo));
	}

	/**
	 * The page number is passed through without any range check.
	 */
	@Override
	public RequestResult<FetchResult<TaskDTO>> fetchTasksInProject(final int projectId, final int page, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new TaskPageRequest(this, projectId, refreshHash, page));
	}

	/**
	 * Keeps the signature order: status, then the boxed assignedTo, then sortAsc.
	 */
	@Override
	public RequestResult<TaskDTO[]> changeProjectListTasksCriteria(final int projectId, final short status,
			final Integer assignedTo, final boolean sortAsc, final ClientRefreshHash refreshHash) throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new TaskListRequest(this, projectId, refreshHash, status, assignedTo, sortAsc));
	}

	@Override
	public RequestResult<MemberTasksDTO> showMemberTasks(final int projectId, final short assignedTo, final Integer activity, final Long fromRange,
			final Long toRange, 
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		// The user id is read from the session before execute runs, so before the access check.
		// getSession creates a session when the request has none, and the value is handed last to
		// MemberTasksRequest.
		HttpServletRequest req = this.getThreadLocalRequest();
		HttpSession session = req.getSession();
		final int userInfoId = LoginSession.getUserInfoId(session);

		return this.execute(refreshHash, new MemberTasksRequest(this, projectId, refreshHash, assignedTo, activity, fromRange, toRange, userInfoId));
	}
	
	/**
	 * startFrom takes the slot right after this servlet and offset comes after the hash.
	 */
	@Override
	public RequestResult<FetchResult<AssignedTaskDTO>> fetchMyTasks(final int startFrom, final int offset, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new AssignedTaskPageRequest(this, startFrom, refreshHash, offset));
	}

	/**
	 * fromRange is boxed and may be null; assignedTo goes before the hash.
	 */
	@Override
	public RequestResult<AssignedTaskDTO[]> changeMyTasksCriteria(final int assignedTo, final short activity, final Integer fromRange,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new AssignedTaskListRequest(this, assignedTo, refreshHash, activity, fromRange));
	}

	/**
	 * Depends on the thread-bound request, so it can only be used while a call is being served on
	 * that thread.
	 */
	protected MemberTaskService resolveUser(final ClientRefreshHash refreshHash) throws PersistentException {
		HttpServletRequest req = this.getThreadLocalRequest();
		return resolveUserFromSession(req.getSession(), refreshHash);
	}

	public static MemberTaskService resolveUserFromSession(final HttpSession session, final ClientRefreshHash refreshHash) throws PersistentException {
		// Maps the session's login user to the userInfoId of its linked info row by projecting
		// that single column. The result is read as a Number, so any numeric column type works; if
		// no row matches, the null result makes intValue throw a NullPointerException.
		int vpUserId = LoginSession.getUserId(session);

		VPUserCriteria userCriteria = new VPUserCriteria();
		userCriteria.Id.eq(vpUserId);
		userCriteria.createAlias("info", "info");
		userCriteria.setProjection(Projections.property("info.userInfoId"));

		Number userInfoId = (Number) userCriteria.uniqueResult();
		return new MemberTaskService(userInfoId.intValue(), refreshHash);
	}

	protected Integer getMilestoneProjectId(final int milestoneId) throws PersistentException {
		// Projects only the milestone's twProjectId. When no milestone has that id, uniqueResult
		// yields null and this method returns null.
		TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
		milestoneCriteria.milestoneId.eq(milestoneId);
		milestoneCriteria.setProjection(Projections.property("twProjectId"));
		return (Integer) milestoneCriteria.uniqueResult();
	}

	/**
	 * The boxed milestoneId may be null. The flags follow it in signature order.
	 */
	@Override
	public RequestResult<ProjectMilestoneDTO> selectProjectAndMilestone(final int projectId, final short status, final Integer milestoneId,
			final boolean includeCompleted, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new ProjectMilestoneTask(this, projectId, refreshHash, status, milestoneId, includeCompleted));
	}

	/**
	 * The id array, langId and the boxed warningDays are passed after the hash as they were
	 * received.
	 */
	@Override
	public RequestResult<Boolean> scheduleTasks(final int taskDetailId, final int[] taskIds, final short langId,
			final Integer warningDays, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new ValidateTasksTask(this, taskDetailId, refreshHash, taskIds, langId, warningDays));
	}

	/**
	 * The target milestone id is placed before the hash, and the moved ids come after it. langId
	 * is boxed and may be null.
	 */
	@Override
	public RequestResult<ChangeTaskPoolWithSubtasksResult> changeMilestone(final int[] ids, final int targetMilestoneId, final Integer langId,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new ChangeTaskPoolTask(this, targetMilestoneId, refreshHash, ids, langId));
	}

	/**
	 * sel, the boxed pos and complete follow the hash in signature order.
	 */
	@Override
	public RequestResult<Boolean> changeMilestoneTaskPriority(final int milestoneId, final int[] sel, final Integer pos,
			final boolean complete, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new CheckTaskAssignmentTask(this, milestoneId, refreshHash, sel, pos, complete));
	}

	/**
	 * Passes only the task id and the hash, and returns the preview result that the call object
	 * builds.
	 */
	@Override
	public RequestResult<TaskPreviewDTO> getTaskPreview(final int taskId, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetTaskPreviewTask(this, taskId, refreshHash));
	}

	/**
	 * commentId, subject and asVerify are passed after the hash in signature order.
	 */
	@Override
	public RequestResult<LogDTO[]> changeTaskSubject(final int taskId, final int commentId, final String subject,
			final boolean asVerify, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetTaskLogsTask(this, taskId, refreshHash, commentId, subject, asVerify));
	}

	@Override
	public RequestResult<LogDTO[]> changeTaskDescription(final int taskId, final int startCommentId, final String day, final String[] rows,
			final String[] requestContext, 
			final String[] state, final String query, final String[] quarter, final String[] lang, final Integer[] prevId, 
			final Integer[] nextId, 
			final Integer[] context,
			final Integer[] topicId, final String[] contextText, final int[] visibleIds, final ClientRefreshHash refreshHash)
					throws TaskManagementException, AuthorizationException {
		// The sixteen values after the hash are passed in signature order, and the arrays are
		// handed over exactly as received.
		return this.execute(refreshHash, new SearchLogsTask(this, taskId, refreshHash, startCommentId, day, rows, requestContext, state, query, quarter, lang,
				prevId, nextId, context, topicId, contextText, visibleIds));
	}

	/**
	 * assignedTo and the boxed port follow the hash in signature order.
	 */
	@Override
	public RequestResult<ChangeAssigneeResult> changeTaskAssignee(final int taskId, final int assignedTo, final Integer port,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new ChangeTaskAssigneeTask(this, taskId, refreshHash, assignedTo, port));
	}

	/**
	 * startDate is a boxed Long, so the client can send null.
	 */
	@Override
	public RequestResult<LogDTO[]> changeTaskStartDate(final int taskId, final Long startDate, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetTaskLogsByIdTask(this, taskId, refreshHash, startDate));
	}

	/**
	 * Both range ends are boxed Longs and are passed in the order start, then end.
	 */
	@Override
	public RequestResult<LogDTO[]> moveTaskStartDate(final int taskId, final Long startDate, final Long endDate,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetTaskLogsInRangeTask(this, taskId, refreshHash, startDate, endDate));
	}

	/**
	 * The role string is passed as received, with no validation here.
	 */
	@Override
	public RequestResult<LogDTO[]> changeTaskRoleStatus(final int taskId, final String role, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetTaskLogsByNameTask(this, taskId, refreshHash, role));
	}

	/**
	 * The short taskRole is passed after the hash.
	 */
	@Override
	public RequestResult<ChangeRoleResult> changeTaskRole(final int taskId, final short taskRole, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new ChangeRoleTask(this, taskId, refreshHash, taskRole));
	}

	/**
	 * typeId comes before the boxed dueDate.
	 */
	@Override
	public RequestResult<LogDTO[]> changeTaskDueDate(final int taskId, final int typeId, final Long dueDate, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetLogsByIdAndTimeTask(this, taskId, refreshHash, typeId, dueDate));
	}

	/**
	 * The four repeat values are passed in signature order: repeativeType, repeatInfo,
	 * repeatValue, monthWeek.
	 */
	@Override
	public RequestResult<RepeativeSettingDTO> changeTaskRepeativeSetting(final int taskId, final short repeativeType,
			final int repeatInfo, final int repeatValue, final int monthWeek, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash,
				new GetRepeatSettingTask(this, taskId, refreshHash, repeativeType, repeatInfo,  repeatValue, monthWeek));
	}

	/**
	 * remindBeforeDays is boxed and may be null.
	 */
	@Override
	public RequestResult<Boolean> changeTaskRemindBeforeDays(final int taskId, final Integer remindBeforeDays, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new CheckTaskFlagTask(this, taskId, refreshHash, remindBeforeDays));
	}

	/**
	 * 'after' is the only parameter not declared final, which has no effect on how it is passed.
	 */
	@Override
	public ClientRefreshHash followTask(final int taskId, boolean after, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new RefreshHashUpdateTask(this, taskId, refreshHash, after));
	}

	/**
	 * The int named invalidate is passed last, after the hash.
	 */
	@Override
	public ClientRefreshHash addFollower(final int taskId, final int invalidate, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new RefreshHashFetchTask(this, taskId, refreshHash, invalidate));
	}

	/**
	 * The hash comes before the file id here, which is the reverse of the id-first pattern.
	 */
	@Override
	public RequestResult<Boolean> removeUploadedFile(final String fileId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new CheckUserPermissionTask(this, refreshHash, fileId));
	}

	@Override
	public RequestResult<PostCommentResult> postComment(final int taskId, final int lastCommentId, final String comment,
			final String[] logsAddedIds, final String[] contextToParentLogIds, final String[] fileIdsReplaceOverWriteAssetFileIds,
			final String linkPasteLogAddUrls, final String[] gwtRpcUploadedFileIds, final String[] gwtRpcUploadedFileNames,
			final Integer[] stageIdsDeleteAttachedFiles, final Integer[] addAttachmentConfirmedFileNames,
			final Integer[] reassignRemoveOldFileIds, final Integer[] taskName, final String[] folderIdList, final int[] selectedIds,
			final Short taskPriorityId, final Integer taskId2, final boolean createSubTask, final boolean changeActive, final Short active,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		// Twenty values follow the hash in signature order. Several are boxed (taskPriorityId,
		// taskId2, active), so any of them may be null.
		return this.execute(refreshHash, new PostCommentTask(this, taskId, refreshHash, lastCommentId, comment, logsAddedIds, contextToParentLogIds,
				fileIdsReplaceOverWriteAssetFileIds, linkPasteLogAddUrls, gwtRpcUploadedFileIds, gwtRpcUploadedFileNames,
				stageIdsDeleteAttachedFiles, addAttachmentConfirmedFileNames, reassignRemoveOldFileIds, taskName, folderIdList, selectedIds,
				taskPriorityId, taskId2, createSubTask, changeActive, active));
	}

	/**
	 * The boxed assignedTo may be null.
	 */
	@Override
	public RequestResult<LogDTO[]> changeTaskVerifyBy(final int taskId, final Integer assignedTo, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetLogsByRefTask(this, taskId, refreshHash, assignedTo));
	}

	@Override
	public RequestResult<LogDTO[]> attachUploadedFile(final int commentId, final Integer statusFilter, final String[] role,
			final String[] taskRole, final String[] taskState, final String taskStatus, final String taskSubject, final String complete,
			final Integer pageId, final Integer limitSearchDataRefId, final Integer timeFilterCommentId, 
			final Integer customTimeFilter,
			final String eventArgs, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		// Every filter value after the hash is passed in signature order, and the boxed ones may
		// be null.
		return this.execute(refreshHash, new SearchTaskLogsTask(this, commentId, refreshHash, statusFilter, role,
				taskRole, taskState, taskStatus, taskSubject, complete,
				pageId, limitSearchDataRefId, timeFilterCommentId,
				customTimeFilter, eventArgs));
	}

	/**
	 * The int array follows the hash and is passed exactly as received.
	 */
	@Override
	public RequestResult<LogDTO[]> attachBucketFiles(final int commentId, final int[] taskPriorities,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new GetLogsForTasksTask(this, commentId, refreshHash, taskPriorities));
	}

	/**
	 * Takes only the task id and the hash, and returns the attachment array result.
	 */
	@Override
	public RequestResult<TaskAttachmentDTO[]> showAttachments(final int taskId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new GetAttachmentsTask(this, taskId, refreshHash));
	}

	/**
	 * Takes the same inputs as showAttachments but uses a different call object, which returns a
	 * hash instead.
	 */
	@Override
	public ClientRefreshHash hideAttachments(final int taskId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new HideAttachmentsTask(this, taskId, refreshHash));
	}

	/**
	 * Has the same signature as fetchLogs but routes to LogListCall.
	 */
	@Override
	public RequestResult<LogDTO[]> listTaskLogs(final int taskId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new LogListCall(this, taskId, refreshHash));
	}

	/**
	 * Has the same inputs as listTaskLogs but routes to LogPageCall, so the two are not
	 * interchangeable.
	 */
	@Override
	public RequestResult<LogDTO[]> fetchLogs(final int taskId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new LogPageCall(this, taskId, refreshHash));
	}

	/**
	 * Builds TaskListCall from the task id and the hash.
	 */
	@Override
	public RequestResult<TaskDTO[]> showSubTasks(final int taskId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new TaskListCall(this, taskId, refreshHash));
	}

	/**
	 * The hide counterpart of showSubTasks. It returns the hash produced by HashCall.
	 */
	@Override
	public ClientRefreshHash hideSubTasks(final int taskId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new HashCall(this, taskId, refreshHash));
	}

	/**
	 * goalId is a boxed Long and may be null.
	 */
	@Override
	public RequestResult<TaskDTO> createSubTask(final int taskId, final String name, final Long goalId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new TaskByNameCall(this, taskId, refreshHash, name, goalId));
	}

	/**
	 * The boxed role follows the int array.
	 */
	@Override
	public RequestResult<Boolean> changeSubTaskPriority(final int taskId, final int[] taskPriorities, final Integer role,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TaskCheckCall(this, taskId, refreshHash, taskPriorities, role));
	}

	/**
	 * The settings string is passed unchanged after the hash.
	 */
	@Override
	public ClientRefreshHash autoSaveTaskComment(final int taskId, final String profileSettings, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash,
				new HashByKeyCall(this, taskId, refreshHash, profileSettings));
	}

	/**
	 * The first of three createTaskInMilestone overloads. The overload is chosen by the parameter
	 * list, and each one routes to its own call class.
	 */
	@Override
	public RequestResult<TaskDetailDTO> createTaskInMilestone(final int id, final String title, final Integer statusGroupId, final Integer langId, final Long endDate,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash,
				new TaskDetailCall(this, id, refreshHash, title, statusGroupId, langId, endDate));
	}

	/**
	 * The second overload carries schedule text and week days and routes to TaskDetailFullCall.
	 */
	@Override
	public RequestResult<TaskDetailDTO> createTaskInMilestone(final int id, final String title, final String startTime, final String contextMode,
			final String additionalInstruction, final int[] selectedWeekDays, final Integer statusGroupId,
			final Long endDate, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash,
				new TaskDetailFullCall(this, id, refreshHash, title, startTime, contextMode, additionalInstruction, selectedWeekDays, statusGroupId, endDate));
	}

	/**
	 * The third overload carries recurrence rule ids and a start year and month, and routes to
	 * TaskDetailExtCall.
	 */
	@Override
	public RequestResult<TaskDetailDTO> createTaskInMilestone(final int id, final String title, final String startTime, final int[] recurrenceRuleIds, final Integer selectedPlanId, final Long endDate, final Integer startYear, final Integer startMonth,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TaskDetailExtCall(this, id, refreshHash, title, startTime, recurrenceRuleIds, selectedPlanId, endDate, startYear, startMonth));
	}

	/**
	 * A single int is passed after the hash to LogByIndexCall.
	 */
	@Override
	public RequestResult<LogDTO[]> removeTaskTag(final int taskId, final int logIdsToRemove, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new LogByIndexCall(this, taskId, refreshHash, logIdsToRemove));
	}

	/**
	 * The tag name is passed as received.
	 */
	@Override
	public RequestResult<AddTaskTagResult> addTaskTag(final int taskId, final String tagName, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new AddTagCall(this, taskId, refreshHash, tagName));
	}

	/**
	 * Returns the Integer array result produced by TaskIdListCall.
	 */
	@Override
	public RequestResult<Integer[]> deleteTask(final int taskId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new TaskIdListCall(this, taskId, refreshHash));
	}

	/**
	 * Takes only the hash, which is used both for execute's checks and as the call's input.
	 */
	@Override
	public RequestResult<InboxDTO> showInbox(final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new InboxCall(this, refreshHash));
	}

	/**
	 * This overload takes no message id and uses HashRefreshCall. The overload that takes an id
	 * uses UnbindCall instead.
	 */
	@Override
	public ClientRefreshHash markInboxMessageAsUnread(final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new HashRefreshCall(this, refreshHash));
	}

	/**
	 * The hash comes before the message type id here.
	 */
	@Override
	public ClientRefreshHash markInboxMessageAsRead(final int messageTypeId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new BindCall(this, refreshHash, messageTypeId));
	}

	/**
	 * An overload distinguished only by the int parameter; it routes to UnbindCall.
	 */
	@Override
	public ClientRefreshHash markInboxMessageAsUnread(final int messageTypeId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new UnbindCall(this, refreshHash, messageTypeId));
	}

	/**
	 * startFrom is passed after the hash.
	 */
	@Override
	public RequestResult<InboxMessageDTO[]> fetchInboxMessages(final int startFrom, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new InboxMessagesCall(this, refreshHash, startFrom));
	}

	/**
	 * Takes only the hash and returns the message array that the call object produces.
	 */
	@Override
	public RequestResult<InboxMessageDTO[]> showReadMessages(final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new InboxMessagesAllCall(this, refreshHash));
	}

	/**
	 * The selected id array follows the hash.
	 */
	@Override
	public RequestResult<LogDTO[]> updateTaskTags(final int taskId, final int[] selLogIds, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new LogsByIdsCall(this, taskId, refreshHash, selLogIds));
	}

	/**
	 * The hash comes before the message id.
	 */
	@Override
	public RequestResult<TaskDetailDTO> showMesssage(final int messageId, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TaskDetailByIdCall(this, refreshHash, messageId));
	}

	/**
	 * messageId and langId follow the hash in signature order.
	 */
	@Override
	public RequestResult<Boolean> scheduleMessageTask(final int messageId, final short langId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new FlagCheckCall(this, refreshHash, messageId, langId));
	}

	/**
	 * The hash comes before the message id.
	 */
	@Override
	public RequestResult<MessageLogDTO[]> expandMessage(final int messageId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new MessageLogCall(this, refreshHash, messageId));
	}

	/**
	 * The hash is not last in this signature, but MilestoneLookupListCall still takes it second.
	 * includeCompleted is passed last.
	 */
	@Override
	public RequestResult<MilestoneLookupDTO[]> listMilestones(final int projectId, final ClientRefreshHash refreshHash, final boolean includeCompleted)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new MilestoneLookupListCall(this, projectId, refreshHash, includeCompleted));
	}

	/**
	 * Builds HashRefreshAllCall from the milestone id and the hash.
	 */
	@Override
	public ClientRefreshHash deleteMilestone(final int milestoneId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new HashRefreshAllCall(this, milestoneId, refreshHash));
	}

	/**
	 * The pool name and the extra info string follow the hash.
	 */
	@Override
	public RequestResult<MilestoneLookupDTO> createTaskPool(final int projectId, final String taskPoolName, final String additionalInfo,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new MilestoneLookupCall(this, projectId, refreshHash, taskPoolName, additionalInfo));
	}

	/**
	 * The milestone id comes before the hash.
	 */
	@Override
	public RequestResult<FavoriteLookupDTO> addTaskPoolToFavorite(final int milestoneId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new FavoriteCall(this, milestoneId, refreshHash));
	}

	/**
	 * The favourite user id is passed after the hash.
	 */
	@Override
	public ClientRefreshHash removeFavorite(final int favUserId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new FetchFieldCall(this, refreshHash, favUserId));
	}

	/**
	 * activity and the boxed fromRange follow the hash.
	 */
	@Override
	public RequestResult<TagDTO> selectTag(final int tagId, final short activity, final Integer fromRange,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TagCall(this, tagId, refreshHash, activity, fromRange));
	}

	/**
	 * Uses the same filter order as the project and milestone list criteria calls.
	 */
	@Override
	public RequestResult<SimpleListResult<TagTaskDTO>> changeTagListTasksCrtieria(final int tagId, final short status, final Integer assignedTo,
			final boolean sortAsc, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TagTaskListCall(this, tagId, refreshHash, status, assignedTo, sortAsc));
	}

	/**
	 * Takes only the tag id and the hash.
	 */
	@Override
	public ClientRefreshHash deleteTag(final int tagId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TagAllCall(this, tagId, refreshHash));
	}

	/**
	 * The description goes to TagByNameCall unchanged.
	 */
	@Override
	public ClientRefreshHash changeTagDescription(final int tagId, final String description, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new TagByNameCall(this, tagId, refreshHash, description));
	}

	/**
	 * The new name goes to TagLookupCall unchanged.
	 */
	@Override
	public ClientRefreshHash changeTagName(final int tagId, final String name, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new TagLookupCall(this, tagId, refreshHash, name));
	}

	/**
	 * startFrom is passed after the hash without a range check.
	 */
	@Override
	public RequestResult<FetchResult<TagTaskDTO>> fetchTasksInTag(final int tagId, final int startFrom, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new FetchTagTasksCall(this, tagId, refreshHash, startFrom));
	}

	/**
	 * Both strings are passed in signature order to FetchTagTasksByNameCall.
	 */
	@Override
	public ClientRefreshHash changeTagColor(final int tagId, final String name, final String alias, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new FetchTagTasksByNameCall(this, tagId, refreshHash, name, alias));
	}

	/**
	 * The hash comes before the tag name.
	 */
	@Override
	public RequestResult<TagLookupDTO> createTag(final String tagName, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new LookupTagCall(this, refreshHash, tagName));
	}

	/**
	 * All six values, including both password strings, are passed to UpdateTaskCall unchanged;
	 * nothing in this method reads them.
	 */
	@Override
	public RequestResult<Boolean> updateProfile(final String email, final String password, final String oldPassword, final String timeout,
			final Boolean workday, final boolean username,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new UpdateTaskCall(this, refreshHash, email, password, oldPassword, timeout, workday, username));
	}

	@Override
	public TaskDetailDTO getNewTaskSessionObject(final String sessionKey) throws TaskManagementException, AuthorizationException {
		HttpServletRequest req = this.getThreadLocalRequest();

		// Does not go through execute, so the feature switch, access check, logging and session
		// close do not apply. getSession creates a session if none exists.
		HttpSession session = req.getSession();
		TaskDetailDTO dto = (TaskDetailDTO) session.getAttribute(sessionKey);
		// Removing the attribute right after reading it makes this a one-shot read: a second call
		// with the same key returns null.
		session.removeAttribute(sessionKey);
		return dto;
	}

	@Override
	public String getSearchTaskSessionObject(final String sessionKey) throws TaskManagementException, AuthorizationException {
		HttpServletRequest req = this.getThreadLocalRequest();

		// Also bypasses execute and behaves the same way as getNewTaskSessionObject, but for a
		// String attribute.
		HttpSession session = req.getSession();
		String keywords = (String) session.getAttribute(sessionKey);
		// The keywords can be read only once per key, because the attribute is cleared on the
		// first call.
		session.removeAttribute(sessionKey);
		return keywords;
	}

	/**
	 * Takes only the hash and returns the attachment array produced by the call object.
	 */
	@Override
	public RequestResult<TaskAttachmentDTO[]> listBucketFiles(final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new FetchTaskAttachmentsCall(this, refreshHash));
	}

	/**
	 * The hash is the first parameter here, and the int array follows it into AssignTaskIdsCall.
	 */
	@Override
	public ClientRefreshHash removeBucketFiles(final ClientRefreshHash refreshHash, final int[] taskPriorities) throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new AssignTaskIdsCall(this, refreshHash, taskPriorities));
	}

	@Override
	public RequestResult<SimpleListResult<SearchTaskDTO>> searchTasks(final String keyword, final int[] taskIds, final int[] itemIds,
			final int[] completeds, final int[] waitings, final Boolean activity,
			final Integer startFrom, final Long screenWidth, final Long screenHeight, final short am, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Ten values follow the hash in signature order; activity, startFrom and both screen sizes
		// are boxed and may be null.
		return this.execute(refreshHash, new SearchTasksPageCall(this, refreshHash, keyword, taskIds, itemIds, completeds, waitings, activity,
				startFrom, screenWidth, screenHeight, am));
	}

	/**
	 * The hash comes before the criteria id.
	 */
	@Override
	public RequestResult<SearchTaskDTO[]> fetchTasksInSearch(final int searchCriteriaId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new SearchTasksCall(this, refreshHash, searchCriteriaId));
	}

	/**
	 * Takes only the hash and returns the member lookup array.
	 */
	@Override
	public RequestResult<MemberLookupDTO[]> listAllMembers(final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		return this.execute(refreshHash, new FetchMemberLookupsCall(this, refreshHash));
	}

	/**
	 * feedId takes the position right after this servlet, and includeCompleted comes after the
	 * hash.
	 */
	@Override
	public RequestResult<MilestoneLookupDTO[]> listProjectTaskPools(final int feedId, final boolean includeCompleted, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new FetchMilestoneLookupsCall(this, feedId, refreshHash, includeCompleted));
	}

	@Override
	public RequestResult<LogDTO[]> removeAttachment(final int attachmentId, final int commentId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// The attachment id comes before the hash and the comment id after it.
		return this.execute(refreshHash, new FetchTaskLogsCall(this, attachmentId, refreshHash, commentId));
	}

	@Override
	public RequestResult<ReportTaskDTO[]> listReportTasks(final Long pageIndex, final Long completeTimeTill, final int[] tasks,
			final int[] states, final int pageSize, final boolean completedOrderDirection, final boolean b,
			final boolean overdueOrderDirection, final boolean overdueOrderDirectionDesc,
			final boolean priorityOrderDirection, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Ten values follow the hash in signature order, and both Long values may be null.
		return this.execute(refreshHash, new FetchTaskReportsCall(this, refreshHash, pageIndex, completeTimeTill, tasks, states,
				pageSize, completedOrderDirection, b, overdueOrderDirection, overdueOrderDirectionDesc, priorityOrderDirection));
	}

	@Override
	public RequestResult<ReportInfoDTO> getReportInfo(final Long pageIndex, final Long completeTimeTill,
			final int[] tasks, final int[] states, final int pageSize, final boolean completedOrderDirection,
			final boolean b, final boolean overdueOrderDirection, final boolean overdueOrderDirectionDesc,
			final boolean priorityOrderDirection, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Has exactly the same parameter list as listReportTasks but builds FetchReportInfoCall,
		// so the two can share one set of criteria.
		return this.execute(refreshHash, new FetchReportInfoCall(this, refreshHash, pageIndex, completeTimeTill, tasks, states,
				pageSize, completedOrderDirection, b, overdueOrderDirection, overdueOrderDirectionDesc,
				priorityOrderDirection));
	}

	@Override
	public RequestResult<TaskProjectDTO> getTaskProject(final int milestoneId, final Integer activity, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The boxed activity may be null.
		return this.execute(refreshHash, new FetchProjectMilestoneCall(this, milestoneId, refreshHash, activity));
	}

	@Override
	public RequestResult<ChangeTaskPoolResult> changeMilestoneInTaskDetail(final int taskDetailId, final int stickyTaskId, final int comment,
			final ClientRefreshHash refreshHash) throws TaskManagementException,
			AuthorizationException {
		// stickyTaskId and the int named comment follow the hash.
		return this.execute(refreshHash, new ChangeTaskPoolCall(this, taskDetailId, refreshHash, stickyTaskId, comment));
	}

	@Override
	public RequestResult<LogDTO[]> detachFromParent(int taskId, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		// Takes only the task id and the hash.
		return this.execute(refreshHash, new FetchPoolLogsCall(this, taskId, refreshHash));
	}

	@Override
	public RequestResult<HolidayMonthDTO[]> loadHolidays(final int[] years, final int[] months, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Both arrays are passed as received; nothing here checks that they have matching lengths.
		return this.execute(refreshHash, new FetchHolidayMonthsCall(this, refreshHash, years, months));
	}

	@Override
	public RequestResult<MassChangeAssigneeResult> massChangeAssignee(final int[] users, final Integer remindDays, final boolean roles, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The boxed remindDays may be null.
		return this.execute(refreshHash, new MassChangeAssigneeCall(this, refreshHash, users, remindDays, roles));
	}

	@Override
	public RequestResult<MassChangeTaskPoolResult> massChangeTaskPool(final int[] users, final int milestoneId, final int milestoneId2, final short access,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		// milestoneId is placed before the hash while users follows it, so the call order differs
		// from the signature order.
		return this.execute(refreshHash, new MassChangeTaskPoolCall(this, milestoneId, refreshHash, users, milestoneId2, access));
	}

	@Override
	public RequestResult<MemberLookupDTO[]> resolveMembers(final int[] ids, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The id array follows the hash.
		return this.execute(refreshHash, new FetchMemberLookupByIdsCall(this, refreshHash, ids));
	}

	/**
	 * Returns a plain array rather than a RequestResult, so the caller receives exactly what the
	 * call object yields.
	 */
	@Override
	public TaskPoolResolveDTO[] resolveTaskPools(final int[] ids, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		return this.execute(refreshHash, new FetchTaskPoolResolvesCall(this, refreshHash, ids));
	}

	@Override
	public ClientRefreshHash changeDefaultTaskDueDate(final int stageId, final Integer planId, final Long pinnedMessageId,
			final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// planId and pinnedMessageId are both boxed and may be null.
		return this.execute(refreshHash, new RefreshHashFetchCall(this, stageId, refreshHash, planId, pinnedMessageId));
	}

	@Override
	public RequestResult<MassChangeAssigneeResult> massChangeStartDate(final int[] users, final Long sources, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The Long value may be null.
		return this.execute(refreshHash, new MassChangeStartDateCall(this, refreshHash, users, sources));
	}

	@Override
	public RequestResult<MassChangeAssigneeResult> massChangeDueDate(final int[] users, final Long sources, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Has the same inputs as massChangeStartDate but builds MassReassignCall.
		return this.execute(refreshHash, new MassReassignCall(this, refreshHash, users, sources));
	}

	@Override
	public RequestResult<MassChangeDurationResult> massChangeDuration(final int[] users, final int doNotReminder, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// The int value follows the array.
		return this.execute(refreshHash, new MassChangeDurationCall(this, refreshHash, users, doNotReminder));
	}

	@Override
	public RequestResult<MassChangeAssigneeResult> massAddTag(final int[] users, final int index, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// index follows the array.
		return this.execute(refreshHash, new MassReassignByIndexCall(this, refreshHash, users, index));
	}

	@Override
	public RequestResult<TaskStageDTO[]> showStages(final int projectId, final int projectPipelineId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// The pipeline id follows the hash.
		return this.execute(refreshHash, new TaskStagesFetchCall(this, projectId, refreshHash, projectPipelineId));
	}

	@Override
	public ClientRefreshHash hideStages(final int projectId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Takes only the project id and the hash.
		return this.execute(refreshHash, new RefreshHashPrepareCall(this, projectId, refreshHash));
	}

	@Override
	public RequestResult<CreateStageResult> createStage(final int projectId, final String stageName, final String stageDefinition,
			final Integer activeStatus, final Long stageDefaultTimeLimitMinutes, final int whiteBoardId, final String[] startTime, final String[] endTime,
			final String[] isVerify, final String additionalInstruction, final String[] recipients, final String[] recurrenceRuleId, final Integer[] durationTimePeriod, final Integer[] durationTimeValue,
			final Integer[] selectedPlanId, final Integer[] durationTimePeriodId,
			final String[] durationTimeValueId, final int[] startTimeId,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		// Eighteen values follow the hash in signature order. Several arrays are passed side by
		// side, and nothing here checks that their lengths match.
		return this.execute(refreshHash, new CreateStageTask(this, projectId, refreshHash, stageName, stageDefinition, activeStatus, stageDefaultTimeLimitMinutes, whiteBoardId, startTime, endTime, isVerify, additionalInstruction, recipients,
				recurrenceRuleId, durationTimePeriod, durationTimeValue, selectedPlanId, durationTimePeriodId, durationTimeValueId, startTimeId));
	}

	@Override
	public RequestResult<TaskStageDetailDTO> selectStage(final int projectId, final int stageId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The stage id comes before the project id, the reverse of the signature order.
		return this.execute(refreshHash, new GetStageDetailTask(this, stageId, projectId, refreshHash));
	}

	@Override
	public RequestResult<CreateStageResult> deleteStage(final int projectId, final int stagePageIndex, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// stagePageIndex comes before projectId here, again the reverse of the signature order.
		return this.execute(refreshHash, new GetStageResultTask(this, stagePageIndex, projectId, refreshHash));
	}

	@Override
	public RequestResult<LogDTO[]> restartStage(final int projectId, final int stagePageIndex, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// Uses the same reversed order as deleteStage: stagePageIndex, then projectId.
		return this.execute(refreshHash, new GetStageLogsTask(this, stagePageIndex, projectId, refreshHash));
	}

	@Override
	public RequestResult<ChangeStageOrderResult> changeStageOrder(final int stageId, final int stagePageIndex, final Integer changedTaskIndex,
			final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// stagePageIndex and the boxed changedTaskIndex follow the hash.
		return this.execute(refreshHash, new ChangeStageOrderTask(this, stageId, refreshHash, stagePageIndex, changedTaskIndex));
	}

	@Override
	public RequestResult<TaskDetailDTO> duplicateTask(final int stageId, final Long useVoice, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The boxed Long may be null.
		return this.execute(refreshHash, new GetTaskDetailTask(this, stageId, refreshHash, useVoice));
	}

	@Override
	public RequestResult<ChangeAssigneeResult> changeStageAssigneeAndRestart(final int stageId, final int maxRows, final Integer timeToRestart,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		// maxRows and the boxed timeToRestart follow the hash.
		return this.execute(refreshHash, new ChangeAssigneeTask(this, stageId, refreshHash, maxRows, timeToRestart));
	}

	@Override
	public RequestResult<TWFileDTO[]> listTWFiles(final String scanIconIdentifier, final String scanIconDescriptor, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Both strings follow the hash in signature order.
		return this.execute(refreshHash, new GetTaskFilesTask(this, refreshHash, scanIconIdentifier, scanIconDescriptor));
	}

	@Override
	public RequestResult<Boolean> getProfileSettings(final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// Takes only the hash and returns the Boolean result.
		return this.execute(refreshHash, new CheckUserTask(this, refreshHash));
	}

	@Override
	public RequestResult<Integer> lockEditStatus(final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// Takes only the hash and returns the Integer result.
		return this.execute(refreshHash, new GetMilestoneCountTask(this, refreshHash));
	}

	@Override
	public RequestResult<Short[]> saveStatuses(final MilestoneStatusLookupDTO[] statuses, final MilestoneStatusLookupDTO[] statuses2, final short[] positions,
			final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		// The arrays reach SetMilestoneStatusTask in reverse order (positions, statuses2,
		// statuses); swapping the two status arrays would still compile.
		return this.execute(refreshHash, new SetMilestoneStatusTask(this, refreshHash, positions, statuses2, statuses));
	}

	@Override
	public ClientRefreshHash unlockEditStatus(final short[] positions, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The positions array follows the hash.
		return this.execute(refreshHash, new UpdateStatusesTask(this, refreshHash, positions));
	}

	@Override
	public RequestResult<Short> proceedStatus(final int status, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// The status value comes before the hash.
		return this.execute(refreshHash, new GetShortTask(this, status, refreshHash));
	}

	@Override
	public RequestResult<Boolean> changeSettings(final int taskId, final Integer groupTaskId, final Long isGrouped, final short rightToLeft,
			final int[] pinnedCommentIds, final ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException {
		HttpServletRequest req = this.getThreadLocalRequest();

		HttpSession session = req.getSession();
		ClientSessionInfo ci = SessionUtil.getSessionInfo(session);
		// The session key becomes null when no ClientSessionInfo is stored; like the other values,
		// it is read before execute's access check and passed last.
		String key = ci == null ? null : ci.getSessionId();

		return this.execute(refreshHash, new CheckTaskTask(this, taskId, refreshHash, groupTaskId, isGrouped, rightToLeft, pinnedCommentIds, key));
	}

	@Override
	public boolean checkDeleteStatus(final short preserveTrueDeleteDate, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The Boolean from the call is unboxed in this method. A null result therefore throws a
		// NullPointerException here, outside execute's catch blocks.
		return this.execute(refreshHash, new GetBooleanTask(this, refreshHash, preserveTrueDeleteDate));
	}

	@Override
	public void keepAlive(final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// The call's result is discarded; only execute's checks and any exception reach the
		// client.
		this.execute(refreshHash, new ReleaseClientTask(this, refreshHash));
	}

	@Override
	public String[] listTaskRoleStatuses(final int projectId, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		// Returns the string array exactly as the call object yields it.
		return this.execute(refreshHash, new GetStringsTask(this, projectId, refreshHash));
	}

	@Override
	public void saveTaskRoleStatuses(final int projectId, final String[] days, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The array follows the hash; this method returns nothing.
		this.execute(refreshHash, new SetStringsTask(this, projectId, refreshHash, days));
	}

	@Override
	public Integer createDependency(final int milestoneId2, final int milestoneId, final short dependencyType, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// milestoneId is passed before milestoneId2, the reverse of the signature, and
		// dependencyType comes last.
		return this.execute(refreshHash, new GetIntegerTask(this, milestoneId, refreshHash, milestoneId2, dependencyType));
	}

	@Override
	public RequestResult<TaskDependencyDTO[]> listTaskDependencies(final int milestoneId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Has the same inputs as listProjectTaskDependencies but builds GetDependenciesTask.
		return this.execute(refreshHash, new GetDependenciesTask(this, milestoneId, refreshHash));
	}

	@Override
	public RequestResult<TaskDependencyDTO[]> listProjectTaskDependencies(final int milestoneId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// Has the same inputs as listTaskDependencies but builds ListDependenciesTask.
		return this.execute(refreshHash, new ListDependenciesTask(this, milestoneId, refreshHash));
	}

	@Override
	public void removeDependency(final int dependencyId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// The result is discarded.
		this.execute(refreshHash, new DeleteDependencyTask(this, dependencyId, refreshHash));
	}

	@Override
	public RequestResult<LogDTO[]> changeTaskCompletePercent(final int taskId, final int selectedIndex, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// selectedIndex follows the hash.
		return this.execute(refreshHash, new GetLogsTask(this, taskId, refreshHash, selectedIndex));
	}

	@Override
	public RequestResult<LogDTO[]> changeTaskEffort(final int actualDurationMinutes, final Integer plannedDurationTask, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		// actualDurationMinutes takes the position right after this servlet, and the boxed planned
		// value follows the hash.
		return this.execute(refreshHash, new TaskLogRequest(this, actualDurationMinutes, refreshHash, plannedDurationTask));
	}

	@Override
	public CoRequestCreateProjectDTO prepareCreateProject(final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		HttpServletRequest req = this.getThreadLocalRequest();
		// The hash is checked by execute but not given to CreateProjectRequest, which gets the
		// captured request instead.
		return this.execute(refreshHash, new CreateProjectRequest(this, req));
	}

	@Override
	public RequestResult<ProjectDTO> createProject(final CoCreateProjectDTO project, final ClientRefreshHash refreshHash)
			throws TaskManagementException,
			AuthorizationException {
		HttpServletRequest req = this.getThreadLocalRequest();
		// Both the project data and the captured request go to ProjectCreateRequest along with the
		// hash.
		return this.execute(refreshHash, new ProjectCreateRequest(this, project, req, refreshHash));
	}

	@Override
	public void inviteMember(final List<MemberLookupDTO> members, final int milestoneId, final ClientRefreshHash refreshHash)
			throws TaskManagementException, AuthorizationException {
		HttpServletRequest req = this.getThreadLocalRequest();
		// The hash is checked by execute but not passed to AddMembersRequest, and the result is
		// discarded.
		this.execute(refreshHash, new AddMembersRequest(this, members, milestoneId, req));
	}
}
