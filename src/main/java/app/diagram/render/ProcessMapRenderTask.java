/*
 * Marks a process map as modified, schedules a refresh of its keywords, and then renders the map
 * to an image file through the external render service. The timestamp update runs in its own
 * transaction and catches its own errors. The keyword scheduling and the render therefore go ahead
 * even if that update fails. The render builds a cjm.jsp URL on the organization's domain with a
 * fresh session token and asks api/render for a screenshot, optionally with a device scale factor.
 * It then copies the response bytes into the map's image file. The organization context is set
 * from userId for the run and cleared in finally, where the session is also closed.
 */
package app.diagram.render;

import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.ProcessMapResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.context.SessionTokens;
import app.publish.KeywordUpdater;

import lib.common.Log;
import app.org.FileUtils2;

class ProcessMapRenderTask implements Runnable {

    private int userId;
    private int sessionId;
    private int projectId;
    private int mapId;
    /**
     * Optional. Null leaves the scale to the render service, and 150 becomes a device scale factor
     * of 1.5.
     */
    private Integer scalePercent;

    public ProcessMapRenderTask(int userId, int sessionId, int projectId, int mapId, Integer scalePercent) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.projectId = projectId;
        this.mapId = mapId;
        this.scalePercent = scalePercent;
    }

    @Override
    public void run() {
        PersistentSession session = null;
        InstanceConfig.setDefaultOrganizationId(userId);
        try {
            session = VPServerDesignPersistentManager.instance().getSession();

            // update modified time
            PersistentTransaction tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            // Any exception here, including a failing unique lookup, rolls back the update and is
            // only logged.
            try {
                PmMapCriteria criteria = new PmMapCriteria();
                // Maps with status 2 are excluded. If no map matches, nothing is saved and the
                // empty transaction still commits.
                criteria.status.ne((short) 2);
                criteria.mapId.eq(mapId);
                PmMap map = criteria.uniquePmMap();
                if (map != null) {
                    map.setModifiedAt(System.currentTimeMillis());
                    PmMapDAO.save(map);
                }
                tx.commit();
            } catch (Exception e) {
                tx.rollback();
                Log.logException(e);
            }
            // Runs whether or not the timestamp update committed.
            KeywordUpdater.getInstance().scheduleProcessMapKeywords(mapId);

            if (RenderClient.serverUrl != null) {
                String host = InstanceConfig.getOrganization().getDomain();
                String authToken = SessionTokens.createToken(userId, sessionId);
                String cjmUrl = "https://" + host + "/cjm.jsp?session=" + authToken + "#process-map:proj=" + projectId + "&map=" + mapId;

                Log.logMessage("Render CJM: " + cjmUrl.replace("session=" + authToken, "session=***"));

                TWProject twProject = TWProjectDAO.loadByProjectId(projectId);
                File file = ProcessMapResource.getMapImageFile(twProject, mapId);
                // Creates the parent directory so the FileOutputStream below can create the file.
                file.getParentFile().mkdirs();
                // This string starts with "?" because the base URL below ends at "api/render" with
                // no query.
                String urlParams = "?output=screenshot&url=" + RenderClient.encodeUrlComponent(cjmUrl);
                if (scalePercent != null) {
                    // For example, 200 yields a scale factor of 2.0.
                    urlParams += "&viewport.deviceScaleFactor=" + (scalePercent / 100f);
                }
                urlParams += "&waitFor=.ready";
                URL url = new URL(RenderClient.serverUrl + "api/render" + urlParams);

                // The input stream is opened before the file. If the file cannot be created, the
                // input is closed before the error is rethrown.
                InputStream is = url.openConnection().getInputStream();
                FileOutputStream os;
                try {
                    os = new FileOutputStream(file);
                } catch (IOException e) {
                    is.close();
                    throw e;
                }
                // Both streams are closed even if the copy fails, the input first.
                try {
                    FileUtils2.copyStream(is, os);
                } finally {
                    is.close();
                    os.close();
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
