/*
 * Recomputes keywords for one web diagram from the content of a single selected revision. It
 * filters revisions through the diagram's fields, loads that revision's content via its project,
 * and picks a KeywordSource by the diagram's kind and type. It then saves the joined keywords. The
 * transaction and cleanup work as in ProcessMapKeywordTask.
 */
package app.publish;

import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramDAO;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.server.model.WebDiagramRevisionCriteria;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;

class WebDiagramKeywordTask implements Runnable {
  private int diagramId, orgId;
  
  public WebDiagramKeywordTask(int diagramId, int orgId) {
    this.diagramId = diagramId;
    this.orgId = orgId;
  }
  
  @Override
  public void run() {
    ErrorLogger.info("Update web diagram keywords: " + diagramId + ", " + orgId);

    PersistentSession session = null;
    PersistentTransaction transaction = null;
    try {
      session = VPServerDesignPersistentManager.instance().getSession();
      transaction = session.beginTransaction();

      InstanceConfig.setDefaultOrganizationId(orgId);

      // The diagram must have status other than 2, externalStorageType 0, kind 2, 1, 8 or 12, and
      // the given id. Revisions are ordered with order(false), and only the first row is kept.
      WebDiagramRevisionCriteria criteria = new WebDiagramRevisionCriteria();
      WebDiagramCriteria c = criteria.createDiagramCriteria();
      c.status.ne((short) 2);
      c.externalStorageType.eq((short) 0);
      c.kind.in(new short[]{2, 1, 8, 12});
      c.diagramId.eq(diagramId);
      criteria.revision.order(false);
      criteria.setMaxResults(1);

      WebDiagramRevision revision = criteria.uniqueWebDiagramRevision();
      if (revision != null) {
        WebDiagram diagram = revision.getDiagram();

        int projectId = diagram.getProjectId();
        // A project id of 0 means no project, and null is passed on to the content loader.
        TWProject project = projectId == 0 ? null : TWProjectDAO.loadByProjectId(projectId);

        String[] keywords = null;
        // For a deleted project, keywords stay null and joinLines turns that into "". The diagram
        // is still saved with non-null keywords, so the backfill query no longer picks it.
        if (project == null || !project.getDeleted()) {
          String diagramContent = WDProjectResource.loadDiagramContent(project, diagramId,
              revision.getRevision());
          KeywordSource source;
          // Kind 2 takes priority over the type string; any other diagram falls back to model
          // element names.
          if (2 == diagram.getKind()) {
            source = new FormStrings(diagramContent);

          } else if ("Dashboard".equals(diagram.getType())) {
            source = new PageStrings(diagramContent);

          } else if ("GanttChart".equals(diagram.getType())) {
            source = new JsonTaskTitles(diagramContent);

          } else {
            ModelElementNames names = new ModelElementNames(diagramContent);
            source = names;
          }
          
          // Extraction errors are caught here, so the diagram is still saved, with empty keywords,
          // instead of the whole transaction being rolled back.
          try {
            keywords = source.getKeywords();
          } catch (Exception e) {
            ErrorLogger.log(e);
          }
        }

        diagram.setKeywords(KeywordUpdater.joinLines(keywords));
        WebDiagramDAO.save(diagram);
        transaction.commit();
      }
    } catch (Exception e) {
      ErrorLogger.log(e);

    } finally {
      if (transaction != null && transaction.getStatus().canRollback()) {
        try {
          transaction.rollback();
        } catch (PersistentException e) {
          ErrorLogger.log(e);
        }
      }
      if (session != null) {
        try {
          session.close();
        } catch (PersistentException e) {
          ErrorLogger.log(e);
        }
      }
    }    
  }
}
