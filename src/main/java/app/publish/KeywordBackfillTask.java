/*
 * Finds web diagrams and process maps whose keywords are null and schedules keyword extraction for
 * each through the KeywordUpdater singleton. Both queries share one session, which is closed in
 * finally. Any exception is logged and ends the run, so if the first query fails, no process maps
 * are scheduled.
 */
package app.publish;

import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.shared.processmap.PmConstants;

import java.util.Iterator;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog.ErrorLogger;

class KeywordBackfillTask implements Runnable {

  @Override
  public void run() {
    PersistentSession session = null;
    try {
      session = VPServerDesignPersistentManager.instance().getSession();

      // keywords only for diagrams visible in web viewer.
      String w = WebDiagram.class.getName();
      // The HQL uses the entity class name and skips rows with status 2 or an invisible type.
      Query query = session.createQuery("select diagramId, orgId from " + w + " where " + "type"
          + " not in (:invisibleTypes)" + " and " + "status" + " != "
          + 2 + " and " + "keywords" + " is null");
      // Binds the :invisibleTypes list used by the query above.
      PipelineDiagramFilter.setInvisibleTypesParameter(query);

      for (Iterator j = query.list().iterator(); j.hasNext();) {
        Object[] values = (Object[]) j.next();
        int diagramId = ((Number) values[0]).intValue();
        int orgId = ((Number) values[1]).intValue();

        // Each call waits a minute before running. A second request for the same org and id
        // replaces the pending task instead of adding another one.
        KeywordUpdater.getInstance().scheduleWebDiagramKeywordsFor(diagramId, orgId);
      }

      // keywords only for process maps of experience map compatible types.
      String pm = PmMap.class.getName();
      query = session.createQuery("select mapId, orgId from " + pm + " where " + "type"
          + " in (:processMapTypes)" + " and " + "keywords" + " is null");
      // Boxes each compatible type into a Short array so it can be bound as the :processMapTypes
      // list.
      Short[] array = new Short[PmConstants.PROCESS_MAP_TYPE_EXPERIENCE_MAP_COMPATIBLE.length];
      for (int i = 0; i < array.length; ++i) {
        array[i] = PmConstants.PROCESS_MAP_TYPE_EXPERIENCE_MAP_COMPATIBLE[i];
      }
      query.setParameterList("processMapTypes", array);
      for (Iterator<Object[]> i = query.list().iterator(); i.hasNext();) {
        Object[] values = i.next();
        int mapId = ((Number) values[0]).intValue();
        int orgId = ((Number) values[1]).intValue();
        KeywordUpdater.getInstance().scheduleProcessMapKeywordsFor(mapId, orgId);
      }

    } catch (Exception e) {
      ErrorLogger.log(e);

    } finally {
      // Runs even after a failure, so the session is released on every path.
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
