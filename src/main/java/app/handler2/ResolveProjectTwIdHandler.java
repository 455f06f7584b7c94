/*
 * Resolves a batch of project ids for an active session. Project ids and file names arrive as
 * newline-separated lists, and the i-th file name is paired with the i-th project id for
 * ProjectFinder.findProjectId. The answers are joined with newlines in request order and streamed
 * as UTF-8, so response line i answers request line i.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import app.org.ProjectFinder;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Resolve ProjectTw Id
 */
public class ResolveProjectTwIdHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/html");
            ErrorLogger.debug("==============    ResolveProjectTwIdHandler   ==========================");

            ServerCommFacade servercomm = ServerCommFacade.getInstance();
            String sessionId = servercomm.resolveSessionKey(request, "sessionId");
            String projectIds = servercomm.resolveSessionKey(request, "projectId");
            String fileNames = servercomm.resolveSessionKey(request, "fileName");

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            // Unknown or inactive sessions get no body at all.
            if (session != null) {
                boolean active = ServerCommFacade.getInstance().isSessionActive(session);
                if (active) {
                    List<String> projIds = splitLines(projectIds);
                    List<String> fileNms = splitLines(fileNames);
                    List<String> results = new ArrayList<String>();
                    for(int i = 0; i < projIds.size(); i++) {
                        // Missing file names default to "": with project ids "p1\np2" and file
                        // names "f1", the calls are findProjectId("p1", "f1") and
                        // findProjectId("p2", "").
                        results.add(ProjectFinder.findProjectId(projIds.get(i), i < fileNms.size() ? fileNms.get(i) : "", session));
                    }
                    sendStream(response, new ByteArrayInputStream(joinLines(results).getBytes("UTF-8")));
                }
            }
        } catch (Exception e) {
            ErrorLogger.debug(e);
        }
    }

    /**
     * Splits on "\n" only, and String.split drops trailing empty strings, so "a\nb\n" gives [a, b]
     * while "" gives one empty element; a null input throws, which handle catches and logs.
     */
    private List<String> splitLines(String text) {
        List<String> lines = new ArrayList<String>();
        String[] tokens = text.split("\n");
        if (tokens != null) {
            for (String token : tokens) {
                lines.add(token);
            }
        }
        return lines;
    }

    /**
     * Joins with a separator only between items, so [x, y] becomes "x\ny" and an empty list
     * becomes "".
     */
    private String joinLines(List<String> lines) {
        StringBuffer text = new StringBuffer();
        if (!lines.isEmpty()) {
            text.append(lines.get(0));
            for (int i = 1; i < lines.size(); i++) {
                text.append("\n").append(lines.get(i));
            }
        }
        return text.toString();
    }

}
