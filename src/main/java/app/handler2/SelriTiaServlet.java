/*
 * Dispatches SelriTia client requests that arrive as parsed form values: tmData holds the
 * serialized request and fileparts holds any uploaded files. The gzip response stream is opened
 * first, then checks run in order: worker readiness, the feature switch, session lookup and
 * activity, and the client refresh hash. A request that passes all of them gets a handler that
 * createAction chooses from its request type. The handler runs with the first uploaded file, and
 * its result, stamped with the handler's refresh hash on success, is serialized into the gzip
 * stream, which is closed on every path to finish the compressed body.
 */
package app.handler2;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaRequestType;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.selritia.model.TWKSelritiaSerializer;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.org.AppConfig;
import app.pelviria.SelriTiaRefreshController;
import app.renverio.CacheResetHandler;
import app.renverio.CheckFeatureHandler;
import app.renverio.DiagramShareListHandler;
import app.renverio.DisableShareLinkHandler;
import app.renverio.DisconnectHandler;
import app.renverio.FetchNotificationsHandler;
import app.renverio.FollowDiagramHandler;
import app.renverio.FollowTopicHandler;
import app.renverio.GoOfflineCommand;
import app.renverio.InitHandler;
import app.renverio.ListNotificationsCommand;
import app.renverio.ListProjectViewersCommand;
import app.renverio.ListSearchHistoriesCommand;
import app.renverio.ListSharedDiagramsCommand;
import app.renverio.ListUsersCommand;
import app.renverio.MarkNotificationsReadCommand;
import app.renverio.OpenDiagramCommand;
import app.renverio.OpenDiagramDetailCommand;
import app.renverio.OpenDiagramElementDetailCommand;
import app.renverio.OpenNotificationHandler;
import app.renverio.OpenOldRevisionDiagramHandler;
import app.renverio.OpenTopicHandler;
import app.renverio.SelriTiaInviteHandler;
import app.renverio.SelriTiaRequestHandler;
import app.renverio.PostReplyHandler;
import app.renverio.PostTopicHandler;
import app.renverio.ProjectMembersHandler;
import app.renverio.RefreshHandler;
import app.renverio.RefreshHashMapper;
import app.renverio.RegenerateDiagramHandler;
import app.renverio.SearchHandler;
import app.renverio.SelectDiagramElementHandler;
import app.renverio.ShareCodeHandler;
import app.renverio.ShowNotificationDetailHandler;
import app.renverio.ShowTopicsHandler;
import app.renverio.ShowingDiagramRefreshHandler;
import app.renverio.UnshareDiagramHandler;
import app.renverio.UpdateDeviceTokenHandler;
import app.renverio.UpdateShareLayerOptionHandler;
import app.renverio.UploadFileHandler;
import app.renverio.ValidateSessionHandler;
import app.renverio.SearchTopicsHandler;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import app.upload.MultipartParser;
import v.AppLog.ErrorLogger;

/**
 * Entry point for SelriTia client calls. Every response body is gzip-compressed and carries a
 * serialized result, or nothing at all when the handler returns null or an exception is caught.
 */
public class SelriTiaServlet extends SmallBufferStreamHandler {

    /**
     * inputVariables carries the parsed form fields: sessionId and tmData are read as strings, and
     * fileparts is an array of tables that each hold a fileInputStream.
     */
    @Override
    public void handle(RequestContext context, HttpServletRequest httpReq, HttpServletResponse httpRes, MultipartParser env, Hashtable inputVariables) {
        httpRes.setContentType("text/html");

        // The stream is declared outside the try so the finally can close it; it stays null only
        // when opening the gzip stream fails, and then there is nothing to close.
        OutputStream resultStream = null;
        try {
            // Wrapping the servlet output means every serialized result below is compressed; the
            // gzip trailer is written only when the stream is closed in the finally block.
            resultStream = new GZIPOutputStream(httpRes.getOutputStream());
            ServerCommFacade.getInstance();

            String sessionId = (String) inputVariables.get("sessionId");
            // The session id is stored as a request attribute, and the same request object is
            // later passed to the handler's execute.
            httpReq.setAttribute("sessionId", sessionId);

                // When the worker is not ready, no branch runs and the stream is closed with
                // nothing serialized, so the client gets an empty compressed body.
                if (ServerCommFacade.getInstance().isWorkerReady()) {
                    // The feature switch is checked before the session, so a disabled feature
                    // returns its own error even to a client without a valid session.
                    if (!AppConfig.selriTiaEnabled) {
                        TWKSelritiaResult result = new TWKSelritiaResult();
                        TWKSelritiaResultData resultData = new TWKSelritiaResultData();
                        resultData.setErrorMessage("SelriTia not enabled");
                        result.setResultData(resultData);
                        TWKSelritiaSerializer.serializeTo(result, resultStream);
                        return;
                    }
                    UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
                    // A missing session and an inactive one both get the same re-login message
                    // from the else branch below.
                    if (session != null && ServerCommFacade.getInstance().isSessionActive(session)) {
                        // The request is deserialized only after the session passes; a parse
                        // failure goes to the catch and leaves the compressed body empty.
                        TWKSelritiaRequest request = TWKSelritiaSerializer.deserializeRequest((String) inputVariables.get("tmData"));
                        SelriTiaClientRefreshHash refreshHash = null;
                        // Without a client refresh hash, refreshHash stays null and the request
                        // goes straight to createAction with no client id check.
                        if (request.getRequestData().getClientRefreshHash() != null) {
                            refreshHash = RefreshHashMapper.fromTwk(request.getRequestData().getClientRefreshHash());
                            // If the mapper returns null, the client id check is skipped as well,
                            // and the null hash is passed on to the handler.
                            if (refreshHash != null) {
                                // an unknown client id is rejected, except when validating the session or refreshing
                                com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash refreshHash2 = SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId());
                                if (refreshHash2 == null) {
                                    if (request.getRequestType() != TWKSelritiaRequestType.ValidateSession && request.getRequestType() != TWKSelritiaRequestType.Refresh) {
                                        TWKSelritiaResult result = new TWKSelritiaResult();
                                        TWKSelritiaResultData resultData = new TWKSelritiaResultData();
                                        resultData.setErrorMessage("Invalid session, please login again.");
                                        result.setResultData(resultData);
                                        TWKSelritiaSerializer.serializeTo(result, resultStream);
                                        // Returning here still runs the outer finally, which
                                        // closes the gzip stream and completes the body holding
                                        // this error.
                                        return;
                                    }
                                }
                            }
                        }
                        // A null handler, returned for any request type that createAction does not
                        // map, leaves the body empty.
                        SelriTiaRequestHandler handler = createAction(session, request, refreshHash);
                        if (handler != null) {
                            // Only the first uploaded file is handed to the handler, and the
                            // streams of any further parts are closed right away.
                            Hashtable[] fileParts = (Hashtable[]) inputVariables.get("fileparts");
                            InputStream fileStream = null;
                            // For example, with three parts, part 0 goes to the handler and parts
                            // 1 and 2 are closed in the loop below.
                            if (fileParts != null && fileParts.length > 0) {
                                fileStream = (InputStream) fileParts[0].get("fileInputStream");
                                for (int i = 1; i < fileParts.length; i++) {
                                    ((InputStream) fileParts[i].get("fileInputStream")).close();
                                }
                            }
                            // If execute throws, fileStream is still closed before the outer
                            // catch logs the failure.
                            TWKSelritiaResult result;
                            try {
                                result = handler.execute(request, fileStream, httpReq);
                            }
                            finally {
                                if (fileStream != null) {
                                    fileStream.close();
                                }
                            }
                            // When the handler returns null, nothing is serialized and the client
                            // receives an empty compressed body.
                            if (result != null) {
                                // The handler's refresh hash is copied into the result only when
                                // there is no error message, so error replies are sent without
                                // this update.
                                if (result.getResultData().getErrorMessage() == null && handler.getRefreshHash() != null) {
                                    result.getResultData().setClientRefreshHash(RefreshHashMapper.toTwk(handler.getRefreshHash()));
                                }
                                TWKSelritiaSerializer.serializeTo(result, resultStream);
                            }
                        }
                    }
                    else {
                        TWKSelritiaResult result = new TWKSelritiaResult();
                        TWKSelritiaResultData resultData = new TWKSelritiaResultData();
                        resultData.setErrorMessage("Invalid session, please login again.");
                        result.setResultData(resultData);
                        TWKSelritiaSerializer.serializeTo(result, resultStream);
                    }
                }
        }
        catch (Exception ex) {
            // Any exception, including a failed deserialize or a handler error, is logged here;
            // whatever bytes were already written stay in the stream and are closed below.
            ErrorLogger.logError(ex);
        }
        finally {
            if (resultStream != null) {
                try {
                    // Closing finishes the gzip data and closes the servlet output underneath; a
                    // failure while closing is only logged as a warning.
                    resultStream.close();
                }
                catch (IOException ex) {
                    ErrorLogger.logWarning(ex);
                }
            }
        }

    }

    /**
     * Maps each request type to a new handler built with the client's refresh hash, which may be
     * null, and either the full session or only its role. The switch has no default, so a type
     * without a case leaves action null. A null request type makes the switch throw
     * NullPointerException, which the catch in handle logs.
     */
    private SelriTiaRequestHandler createAction(UserSession session, TWKSelritiaRequest request, SelriTiaClientRefreshHash refreshHash ) {
        SelriTiaRequestHandler action = null;
        switch (request.getRequestType()) {
            case UpdateDeviceToken:
                action = new UpdateDeviceTokenHandler(refreshHash, session.getRole());
                break;
            case Init:
                action = new InitHandler(refreshHash, session);
                break;
            case Refresh:
                action = new RefreshHandler(refreshHash, session);
                break;
            case ListSharedDiagrams:
                action = new ListSharedDiagramsCommand(refreshHash, session.getRole());
                break;
            case OpenDiagram:
                action = new OpenDiagramCommand(refreshHash, session);
                break;
            case OpenOldRevisionDiagram:
                action = new OpenOldRevisionDiagramHandler(refreshHash, session);
                break;
            case PostTopic:
                action = new PostTopicHandler(refreshHash, session);
                break;
            case OpenTopic:
                action = new OpenTopicHandler(refreshHash, session.getRole());
                break;
            case ShowTopics:
                action = new ShowTopicsHandler(refreshHash, session);
                break;
            case UploadFile:
                action = new UploadFileHandler(refreshHash, session.getRole());
                break;
            case PostReply:
                action = new PostReplyHandler(refreshHash, session);
                break;
            case FollowTopic:
                action = new FollowTopicHandler(refreshHash, session.getRole());
                break;
            case ListNotifications:
                action = new ListNotificationsCommand(refreshHash, session.getRole());
                break;
            case FetchNotifications:
                action = new FetchNotificationsHandler(refreshHash, session.getRole());
                break;
            case OpenNotification:
                action = new OpenNotificationHandler(refreshHash, session.getRole());
                break;
            case Search:
                action = new SearchHandler(refreshHash, session.getRole());
                break;
            case FetchSearchResults:
                action = new SearchTopicsHandler(refreshHash, session.getRole());
                break;
            case SelectDiagramElement:
                action = new SelectDiagramElementHandler(refreshHash, session);
                break;
            case OpenDiagramElementDetail:
                action = new OpenDiagramElementDetailCommand(refreshHash, session);
                break;
            case OpenDiagramDetail:
                action = new OpenDiagramDetailCommand(refreshHash, session);
                break;
            // The handler classes come from the code and not from the type names: CloseDiagram
            // gets ShowingDiagramRefreshHandler with the full session, and CloseNotifications
            // below gets DisconnectHandler with only the role.
            case CloseDiagram:
                action = new ShowingDiagramRefreshHandler(refreshHash, session);
                break;
            case CloseNotifications:
                action = new DisconnectHandler(refreshHash, session.getRole());
                break;
            case ShowNotificationDetail:
                action = new ShowNotificationDetailHandler(refreshHash, session.getRole());
                break;
            case ValidateSession:
                action = new ValidateSessionHandler(refreshHash, session.getRole());
                break;
            // HideSharedDiagrams is served by CacheResetHandler, which is built with the role
            // only.
            case HideSharedDiagrams:
                action = new CacheResetHandler(refreshHash, session.getRole());
                break;
            case Offline:
                action = new GoOfflineCommand(refreshHash, session);
                break;
            case TestConnection:
                action = new TestConnectionAction(refreshHash, session.getRole());
                break;
            case ListUsers:
                action = new ListUsersCommand(refreshHash, session.getRole());
                break;
            case InviteUsers:
                action = new SelriTiaInviteHandler(refreshHash, session);
                break;
            case FollowDiagram:
                action = new FollowDiagramHandler(refreshHash, session.getRole());
                break;
            case ListDiagramShares:
                action = new DiagramShareListHandler(refreshHash, session.getRole());
                break;
            case CheckFeature:
                action = new CheckFeatureHandler(refreshHash, session.getRole());
                break;
            case GetProjectMembers:
                action = new ProjectMembersHandler(refreshHash, session.getRole());
                break;
            case UnshareDiagram:
                action = new UnshareDiagramHandler(refreshHash, session.getRole());
                break;
            case MarkNotificationRead:
                action = new MarkNotificationsReadCommand(refreshHash, session.getRole());
                break;
            case GetDiagramShareCode:
                action = new ShareCodeHandler(refreshHash, session);
                break;
            case ListProjectViewers:
                action = new ListProjectViewersCommand(refreshHash, session);
                break;
            case DisableDiagramShareLink:
                action = new DisableShareLinkHandler(refreshHash, session);
                break;
            case ListSearchHistories:
                action = new ListSearchHistoriesCommand(refreshHash, session.getRole());
                break;
            case UpdateShareLayerOption:
                action = new UpdateShareLayerOptionHandler(refreshHash, session.getRole());
                break;
            case RegenerateDiagram:
                action = new RegenerateDiagramHandler(refreshHash, session.getRole());
                break;
            case KeepAlive:
                action = new KeepAliveAction(refreshHash, session.getRole(), refreshHash);
                break;
        }
        // action is still null here when no case matched, and handle then writes no result.
        return action;
    }

}
