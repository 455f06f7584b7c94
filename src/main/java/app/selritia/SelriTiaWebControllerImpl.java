/*
 * Each RPC method here packs its arguments into a one-shot RequestAction and hands it, together
 * with the client's refresh hash, to callWithSession. callWithSession resolves the UserSession the
 * action receives, and actions can reach the servlet's thread-bound request and response through
 * currentRequest and currentResponse. When a hash is given, the action runs while holding the
 * server-side hash entry found for that client id. Calls that resolve the same entry are therefore
 * serialized, while calls without a hash are not. Once the action has run, whether it returned or
 * threw, the persistence session is closed.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.MergeRequestDTO;
import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.NotificationDetailDTO;
import com.vp.vpserver.client.model.selritia.OpenShareDTO;
import com.vp.vpserver.client.model.selritia.PostInstantReplyResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaDashboardDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaLoginResult;
import com.vp.vpserver.client.model.selritia.PostReplyResult;
import com.vp.vpserver.client.model.selritia.PostTopicResult;
import com.vp.vpserver.client.model.selritia.SearchHistoryDTO;
import com.vp.vpserver.client.model.selritia.SearchResultDTO;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.TopicDetailDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRefreshDataResult;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.selritia.SelriTiaWebController;
import com.vp.vpserver.client.rpc.selritia.SelriTiaWebException;
import com.vp.vpserver.server.jsp.VPServerJSP;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.orm.PersistentException;

import app.org.AccessChecker;
import app.org.AppConfig;
import app.org.GwtRpcServlet;
import app.org.LoginSession;
import app.pelviria.SelriTiaRefreshController;
import app.servercomm.UserSession;
import app.teamwork.SessionUtil;

import v.AppLog.ErrorLogger;

/**
 * GWT RPC endpoint for SelriTia. Every call goes through callWithSession, which performs the
 * shared access checks, session recovery, locking and cleanup.
 */
public class SelriTiaWebControllerImpl extends GwtRpcServlet implements SelriTiaWebController {
	/** The request and response being served, for the request actions this servlet runs. */
	HttpServletRequest currentRequest() {
		// Backed by the servlet's thread-local request, so it is only meaningful on the thread
		// serving the current call, that is, from inside an action's execute.
		return getThreadLocalRequest();
	}

	HttpServletResponse currentResponse() {
		return getThreadLocalResponse();
	}

	/**
	 * Runs an action once the feature flag, the web access check and the teamwork login session
	 * have all been established. When a refresh hash is supplied, it must belong to the logged-in
	 * user and match a known client hash. Failures surface as AuthorizationException or
	 * SelriTiaWebException.
	 */
	public <T> T callWithSession(SelriTiaClientRefreshHash refreshHash, RequestAction<T> action) throws SelriTiaWebException, AuthorizationException {
		// The feature flag is checked before the request, access check or any session is touched.
		if (!AppConfig.selriTiaEnabled)
			throw new AuthorizationException("SelriTia not enabled");
		
		HttpServletRequest req = getThreadLocalRequest();
		HttpServletResponse res = getThreadLocalResponse();
		
		AccessChecker.checkAccess(req, false);
		
		SelriTiaServerRefreshHash clientSession = null;
		if (refreshHash != null) {
			HttpSession session = getThreadLocalRequest().getSession();
			// A hash whose user-info id differs from the one in the HTTP session is refused, so a
			// client id cannot be used under another user's login.
			if (refreshHash.getUserInfoId() != LoginSession.getUserInfoId(session))
				throw new AuthorizationException();
			
			// The entry found here becomes the lock object for the action below; an unknown client
			// id is rejected before any login work.
			clientSession = SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId());
			
			if (clientSession == null)
				throw new AuthorizationException("Invalid session");
		}
		
		
		// An existing login session is reused. Otherwise a login is attempted with the web
		// session's user id, and the session is read again only if that login reports success.
		UserSession session = SessionUtil.getLoginSession(req.getSession());
		if (session == null) {
			int userId = LoginSession.getUserId(req.getSession());
			try {
				// If the login returns false, the session stays null and the check below rejects
				// the call. If it throws, the cause is logged and replaced by a bare
				// AuthorizationException.
				if (VPServerJSP.loginTeamworkServer(userId, req, res))
					session = SessionUtil.getLoginSession(req.getSession());
			} catch (Throwable e) {
				ErrorLogger.logMessage("Have web session, can't login to tw (userid :" + userId + ")");
				ErrorLogger.logError(e);
				throw new AuthorizationException();
			}
		}
		
		if (session == null) {
			throw new AuthorizationException();
		}
		
		try { 
			if (clientSession == null) {
				return action.execute(session);
			} 
			else {
				// Locking on the client's hash entry means that, for example, a refresh and a
				// postReply sent by the same client with the same hash run one after the other,
				// while other clients proceed in parallel.
				synchronized(clientSession) {
					return action.execute(session);
				}
			}
		} catch (AuthorizationException e) {
			// Authorization failures are rethrown unchanged so the client sees that a login is
			// required; the log records only a short message.
			ErrorLogger.logMessage("Login required.");
			throw e;
		} catch (SelriTiaWebException e) {
			ErrorLogger.logWarning(e);
			// SelriTiaWebException is rethrown as is after being logged as a warning.
			throw e;
		} catch (Throwable e) {
			ErrorLogger.logWarning(e);
			// Any other Throwable, including runtime errors, is logged and replaced by a
			// SelriTiaWebException carrying only its message, so the RPC caller gets a declared
			// exception type.
			throw new SelriTiaWebException(e.getMessage());
		} finally {
			try {
				// Runs after every action outcome. A failure to close is only logged, so it never
				// replaces the action's result or exception.
				VPServerDesignPersistentManager.instance().getSession().close();
			} catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
		}
	}
	
	@Override
	public SelriTiaLoginResult autoLogin(int timezoneOffset) throws SelriTiaWebException, AuthorizationException {
		final HttpServletRequest req = getThreadLocalRequest();
		// A null hash is passed, so neither the hash ownership check nor the per-client lock
		// applies to this call.
		return callWithSession(null, new AutoLoginAction(this, req, timezoneOffset));	
	}
	
	@Override
	public SelriTiaRefreshDataResult refresh(SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException {
		return callWithSession(refreshHash, new RefreshDataQuery(this, refreshHash));
	}
	
	@Override
	public SelriTiaRequestResult<SelriTiaDashboardDTO> openDashboard(SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException {
		return callWithSession(refreshHash, new DashboardQuery(this, refreshHash));	
	}
	
	@Override
	public SelriTiaRequestResult<DiagramDTO> openDiagram(int diagramId, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException {
		return callWithSession(refreshHash, new DiagramQuery(this, diagramId, refreshHash));	
	}
	
	@Override
	public SelriTiaRequestResult<TopicDetailDTO> openTopic(int topicId, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException {
		return callWithSession(refreshHash, new OpenTopicAction(this, topicId, refreshHash));
	}
	
	@Override
	public SelriTiaRequestResult<PostTopicResult> postTopic(final int topicId,
			final String subject, final String body, final String[] tags,
			final int rank, final String shapeId, final int posX, final int posY,
			final int width, final int height, final TopicContentDTO[] contents,
			final String[][] uploadedFiles, final String[][] uploadedPaths,
			final String[][] uploadedTypes, final Integer issueId,
			SelriTiaClientRefreshHash refreshHash)
			throws SelriTiaWebException, AuthorizationException {
		// The orders differ: issueId comes second to last in the RPC signature but sixth in the
		// constructor, and contents moves from the middle to the end. Keep both lists aligned when
		// either changes.
		return callWithSession(refreshHash, new PostTopicAction(this, topicId, refreshHash, rank, subject, issueId, body, tags, shapeId, posX, posY, width, height, uploadedFiles, uploadedPaths, uploadedTypes, contents));
	}
	
	@Override
	public SelriTiaRequestResult<PostReplyResult> postReply(
			int topicId, String body, Short replyTypeId,
			String[] uploadedFiles, String[] uploadedPaths,
			String[] uploadedTypes, int sortOrder,
			int replyResultId, int replyResultOrder,
			int updateTopicDetail, int emailNotification,
			SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException {
		// Arguments keep the RPC order, except that refreshHash moves to third place after
		// topicId.
		return callWithSession(refreshHash, new PostReplyAction(this, topicId, refreshHash, body, replyTypeId, uploadedFiles, uploadedPaths, uploadedTypes, sortOrder, replyResultId, replyResultOrder, updateTopicDetail, emailNotification));
	}
	
	@Override
	public SelriTiaRequestResult<NotificationDTO[]> fetchNotifications(long lastId, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException 
	{
		// The action constructor takes refreshHash before lastId, the reverse of the RPC order.
		return callWithSession(refreshHash, new FetchNotificationsAction(this, refreshHash, lastId));
	}
	
	@Override
	public SelriTiaRequestResult<MergeRequestDTO[]> listMergeRequests(SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException 
	{
		return callWithSession(refreshHash, new ListMergeRequestsAction(this, refreshHash));
	}

	@Override
	public SelriTiaRequestResult<Void> replyMergeRequest(int replyResultId, short replyResult, String message, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException 
	{
		// replyResultId is passed as the merge request id, replyResult as the status and message
		// as the comment.
		return callWithSession(refreshHash, new ReplyMergeRequestAction(this, refreshHash, replyResultId, replyResult, message));
	}
	
	@Override
	public SelriTiaRequestResult<DiagramSummaryDTO[]> listSharedDiagrams(SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException {
		return callWithSession(refreshHash, new ListSharedDiagramsAction(this, refreshHash));
	}
	
	
	@Override
	public SelriTiaRequestResult<TopicSummaryDTO[]> selectDiagramElement(int diagramId, String shapeId, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException 
	{
		return callWithSession(refreshHash, new SelectDiagramElementAction(this, refreshHash, shapeId));
	}
	
	
	@Override
	public SelriTiaRequestResult<ShapeDetailDTO> openDiagramElementDetail(int diagramId, String shapeId, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException 
	{
		return callWithSession(refreshHash, new ShapeDetailQuery(this, refreshHash, shapeId));
	}
	
	@Override
	public SelriTiaRequestResult<TopicSummaryDTO[]> showTopics(int diagramId, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException 
	{
		return callWithSession(refreshHash, new TopicSummaryQuery(this, refreshHash));
	}
	
	@Override
	public SelriTiaRequestResult<String> showNotificationDetail(int topicId, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException 
	{
		return callWithSession(refreshHash,new ItemTextQuery(this, refreshHash, topicId));
	}
	
	@Override
	public SelriTiaRequestResult<Integer> resolveDiagramId(String projectId, String diagramId, SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException 
	{
		// diagramId and projectId are passed in the reverse of their RPC order.
		return callWithSession(refreshHash,new DiagramIdLookup(this, diagramId, projectId, refreshHash));
	}
	
	@Override
	public SelriTiaRequestResult<DiagramDetailDTO> openDiagramDetail(int diagramId,
			SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException,
			AuthorizationException {
		return callWithSession(refreshHash, new DiagramDetailQuery(this, refreshHash));
	}
	
	@Override
	public SelriTiaRequestResult<Boolean> removeUploadedFile(
			String[] fileNameNoExt, SelriTiaClientRefreshHash refreshHash)
			throws SelriTiaWebException, AuthorizationException {
		// The file names without extension go to the action unchanged, and its Boolean result is
		// returned as is.
		return callWithSession(refreshHash, new UserAccessCheck(this, refreshHash, fileNameNoExt));
	}
	
	@Override
	public SelriTiaRequestResult<Boolean> updateProfile(String userName,
			String emailAddress, String oldPassword, String newPassword, SelriTiaClientRefreshHash refreshHash)
			throws SelriTiaWebException, AuthorizationException {
		// The profile values, including both passwords, go to the action unchanged.
		return callWithSession(refreshHash, new RequestResponseAction(this, refreshHash, userName, emailAddress, oldPassword, newPassword));
	}
	
	@Override
	public SelriTiaRequestResult<Void> hideSharedDiagrams(SelriTiaClientRefreshHash refreshHash) 
	throws SelriTiaWebException, AuthorizationException {
		return callWithSession(refreshHash, new CacheResetCall(this, refreshHash));
	}
	
	@Override
	public void keepAlive(SelriTiaClientRefreshHash refreshHash)
	throws SelriTiaWebException,AuthorizationException {
		// The action's result is discarded. The call still passes the full flag, access, hash and
		// login checks, so it fails with AuthorizationException once the login can no longer be
		// restored.
		callWithSession(refreshHash, new ClientIdRelease(this, refreshHash));
	}
	
	@Override
	public SelriTiaClientRefreshHash followTopic(int topicId, boolean isFollow, SelriTiaClientRefreshHash refreshHash)
		throws SelriTiaWebException, AuthorizationException {
		// Returns a refresh hash directly rather than a wrapped result, as hideDetails does.
		return callWithSession(refreshHash, new RefreshHashRequest(this, topicId, refreshHash, isFollow));
	}
	
	@Override
	public SelriTiaRequestResult<NotificationDetailDTO> selectNotification(int topicId, SelriTiaClientRefreshHash refreshHash)
			throws SelriTiaWebException, AuthorizationException {
		return callWithSession(refreshHash, new NotificationDetailQuery(this, refreshHash, topicId));
	}
	
	@Override
	public SelriTiaRequestResult<PostInstantReplyResult> postInstantReply(int topicId, String replyText, String[] command, String[] varName, String[] varType,
			SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException, AuthorizationException {
		// The command, variable name and variable type arrays are forwarded by reference in the
		// RPC order.
		return callWithSession(refreshHash, new InstantReplyPost(this, refreshHash, topicId, replyText, command, varName, varType));
	}
	
	@Override
	public SelriTiaRequestResult<OpenShareDTO> openShare(String shareId,
			SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException,
			AuthorizationException {
		return callWithSession(refreshHash, new OpenShareQuery(this, refreshHash, shareId));
	}
	
	@Override
	public SelriTiaClientRefreshHash hideDetails(SelriTiaClientRefreshHash refreshHash) 
		throws SelriTiaWebException, AuthorizationException {
		return callWithSession(refreshHash, new RefreshHashQuery(this, refreshHash));
	}
	
	@Override
	public SelriTiaRequestResult<Boolean> canOpenDiagram(int diagramId,
			SelriTiaClientRefreshHash refreshHash)
			throws SelriTiaWebException, AuthorizationException 
	{
		// diagramId is forwarded with the hash; the Boolean answer comes back wrapped in a request
		// result.
		return callWithSession(refreshHash, new ReadStatusCheck(this, refreshHash, diagramId));
	}

	@Override
	public SelriTiaRequestResult<SearchResultDTO> search(String query,
			SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException,
			AuthorizationException {
		// The query text is passed unchanged; an empty or null query is left to the action to
		// handle.
		return callWithSession(refreshHash, new SearchQuery(this, refreshHash, query));
	}

	@Override
	public SelriTiaRequestResult<SearchResultDTO> fetchSearch(
			SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException,
			AuthorizationException {
		return callWithSession(refreshHash, new SearchDefaultQuery(this, refreshHash));
	}

	@Override
	public SelriTiaRequestResult<SearchHistoryDTO[]> listSearchHistories(
			SelriTiaClientRefreshHash refreshHash) throws SelriTiaWebException,
			AuthorizationException {
		return callWithSession(refreshHash, new SearchHistoryQuery(this, refreshHash));
	}
}
