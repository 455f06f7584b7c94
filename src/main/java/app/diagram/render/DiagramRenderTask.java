/*
 * Renders a diagram through the external render service and saves one thumbnail file per page. For
 * each page it builds a browser URL on the organization's domain that carries a fresh session
 * token. It asks the service's api/render endpoint at RenderClient.serverUrl for a screenshot of
 * that URL and writes the response into the page's thumbnail file through
 * RenderClient.writeSvgThumbnail. The organization context is set from userId for the whole run
 * and cleared in finally, where the persistence session is also closed. Failures are logged and
 * not retried.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.context.SessionTokens;
import app.publish.DiagramFiles;

import lib.common.Log;

class DiagramRenderTask implements Runnable {

    private short diagramType;
    private String typeName;
    private int userId;
    private int sessionId;
    private int projectId;
    private int diagramId;
    private int pageCount;

    public DiagramRenderTask(short diagramType, String typeName, int userId, int sessionId, int projectId, int diagramId, int pageCount) {
        this.diagramType = diagramType;
        this.typeName = typeName;
        this.userId = userId;
        this.sessionId = sessionId;
        this.projectId = projectId;
        this.diagramId = diagramId;
        // A page count of zero or less still renders one page.
        this.pageCount = Math.max(1, pageCount);
    }

    @Override
    public void run() {
        PersistentSession session = null;
        InstanceConfig.setDefaultOrganizationId(userId);
        try {
            session = VPServerDesignPersistentManager.instance().getSession();
            if (RenderClient.serverUrl != null) {
                String host = InstanceConfig.getOrganization().getDomain();
                // Pages are 1-based. A pageCount of 3 renders pages 1, 2 and 3, and each page gets
                // its own file from getThumbnailFile(project, diagramId, page).
                for (int page = 1; page <= pageCount; page++) {
                    String urlParams;
                    // A new token is created for every page request.
                    String authToken = SessionTokens.createToken(userId, sessionId);
                    String webUrl;
                    // Types 2 and 9 use fixed preview URLs, and only the last branch puts the page
                    // number into the URL. Only the target file changes with page for the first
                    // two.
                    if (diagramType == 2) {
                        webUrl = "https://" + host + "/forms.jsp?session=" + authToken + "#/preview/" + projectId + "/" + diagramId + "/print";
                        urlParams = "waitFor=.print-ready&";
                    } else if (diagramType == 9) {
                        webUrl = "https://" + host + "/rest/diagrams/projects/" + projectId + "/site/" + diagramId + "/preview?session=" + authToken;
                        urlParams = "selector=body&";
                    } else {
                        webUrl = "https://" + host + "/diagrams.jsp?session=" + authToken + "#diagram:proj=" + projectId + "&id=" + diagramId
                                + "&type=" + typeName + "&page=" + page;
                        urlParams = "waitFor=.print-ready&";
                    }
                    String urlToLoad = webUrl;

                    // The token is masked before logging so the log never holds a usable session
                    // value.
                    Log.logMessage("Render " + typeName + ": " + urlToLoad.replace("session=" + authToken, "session=***"));

                    TWProject twProject = TWProjectDAO.loadByProjectId(projectId);
                    File file = DiagramFiles.getThumbnailFile(twProject, diagramId, page);

                    // The page URL is encoded as a single query value, so its own ?, # and &
                    // characters do not split the render request.
                    urlParams += "&output=screenshot&url=" + RenderClient.encodeUrlComponent(urlToLoad);
                    URL url = new URL(RenderClient.serverUrl + "api/render?" + urlParams);

                    // The connection stream is opened before the output file. If creating the file
                    // fails, the stream is closed before the error is rethrown.
                    InputStream is = url.openConnection().getInputStream();
                    FileOutputStream os;
                    try {
                        os = new FileOutputStream(file);
                    } catch (IOException e) {
                        is.close();
                        throw e;
                    }
                    RenderClient.writeSvgThumbnail(is, os, true);
                }
            } else {
                RenderClient.warnMissingUrl();
            }
        } catch (PersistentException e) {
            Log.logException(e);
        } catch (MalformedURLException e) {
            Log.logException(e);
        } catch (IOException e) {
            Log.logException(e);
        } finally {
            InstanceConfig.setDefaultOrganizationId(null);
            try {
                if (session != null) session.close();
            } catch (PersistentException e) {
                Log.logException(e);
            }
        }
    }
}
