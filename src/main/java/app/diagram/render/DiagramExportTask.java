/*
 * Exports thumbnails for one web diagram through RenderClient and, when the export does not
 * succeed, reschedules the same instance with a growing delay. run sets the organization context
 * from userId and opens a persistence session. It then loads the diagram and its content at the
 * latest revision, makes sure the thumbnail directory exists, and passes everything to
 * RenderClient.exportThumbnails. The finally block removes this diagram's entry from
 * renderClient.refreshTasks, so a later retry puts a fresh future back under diagramId. Field
 * state (attempts, delayMultiplier) lives on the instance and carries over between scheduled runs.
 */
package app.diagram.render;

import com.google.gson.JsonObject;
import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagram;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.publish.DiagramFiles;
import app.diskusage.InstanceManager;

import lib.common.Log;

class DiagramExportTask implements Runnable {

    final RenderClient renderClient;
    private int projectId;
    private int userId;
    private int diagramId;
    private int count;
    private boolean overwrite;
    /**
     * Doubled before each retry is scheduled, so the first retry already waits twice the
     * configured delay.
     */
    private int delayMultiplier = 1;
    /**
     * Counts failed runs. The export call treats any value above zero as a retry. Once the count
     * passes 10, rescheduling stops, so at most 11 runs happen.
     */
    private int attempts = 0;
    private JsonObject options;

    public DiagramExportTask(RenderClient renderClient, int userId, int projectId, int webDiagramId, int count, boolean overwrite, JsonObject options) {
        this.renderClient = renderClient;
        this.userId = userId;
        this.projectId = projectId;
        this.diagramId = webDiagramId;
        this.overwrite = overwrite;
        this.options = options;
        // A count of zero or less is stored as 1.
        this.count = Math.max(1, count);
    }

    @Override
    public void run() {
        PersistentSession session = null;
        boolean success = false;
        InstanceConfig.setDefaultOrganizationId(userId);
        try {
            session = VPServerDesignPersistentManager.instance().getSession();
            // With no server URL, success stays false and the task is rescheduled like any other
            // failure.
            if (RenderClient.serverUrl != null) {
                String host = InstanceConfig.getOrganization().getDomain();

                WebDiagram webDiagram = WDProjectResource.getWebDiagram(projectId, diagramId, false);
                // Returning here runs the finally block but skips the retry code after it, so
                // non-internal diagrams are never retried.
                if (webDiagram.getExternalStorageType() != 0) {
                    // Only internally stored diagrams are exported.
                    return;
                }
                TWProject twProject = TWProjectDAO.loadByProjectId(webDiagram.getProjectId());

                String xml = WDProjectResource.loadDiagramContent(twProject, webDiagram.getDiagramId(), webDiagram.getLatestRevision());
                // Empty content also returns inside the try, so no retry is scheduled.
                if (xml.length() == 0) {
                    return;
                }

                File normalsDir = DiagramFiles.getThumbnailDir(twProject);
                normalsDir.mkdirs();

                TWProject project = TWProjectDAO.loadByProjectId(this.projectId);
                // Success from this call is the only thing that prevents a retry.
                success = RenderClient.exportThumbnails(projectId, project, xml, normalsDir,
                        webDiagram.getDiagramId(), webDiagram.getType(), webDiagram.getKind(),
                        options, overwrite, attempts > 0);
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
            // Done in finally, so the entry is cleared on every exit path before any retry
            // registers a new one.
            renderClient.refreshTasks.remove(diagramId);
            InstanceConfig.setDefaultOrganizationId(null);
            try {
                if (session != null) session.close();
            } catch (PersistentException e) {
                Log.logException(e);
            }
        }

        if (!success) {
            attempts++;
            if (attempts > 10) return;

            delayMultiplier *= 2;
            // Delay in seconds, capped at one hour. With a configured delay of 30, retries wait
            // 60, 120, 240 and so on. The seventh retry would be 3840, so it is capped to 3600.
            int delay = Math.min(3600, InstanceManager.getInstance().getConfig().getRenderServerDelay() * delayMultiplier);
            ScheduledFuture future = renderClient.exportExecutor.schedule(this, delay, TimeUnit.SECONDS);

            InstanceConfig.setDefaultOrganizationId(userId);
            try {
                renderClient.refreshTasks.put(diagramId, future);
            } finally {
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
    }
}
