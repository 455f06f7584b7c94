/*
 * Recomputes and stores the keywords of one process map inside a transaction. It commits only when
 * the map is found. In finally, it rolls back whatever can still be rolled back and closes the
 * session, so errors are logged and never thrown.
 */
package app.publish;

import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;

class ProcessMapKeywordTask implements Runnable {
  private int mapId, orgId;
  
  public ProcessMapKeywordTask(int mapId, int orgId) {
    this.mapId = mapId;
    this.orgId = orgId;
  }
  
  @Override
  public void run() {
    ErrorLogger.info("Update process map keywords: " + mapId + ", " + orgId);

    PersistentSession session = null;
    PersistentTransaction transaction = null;
    try {
      session = VPServerDesignPersistentManager.instance().getSession();
      transaction = session.beginTransaction();

      // Sets the default organization to orgId before the lookup and the keyword extraction run.
      InstanceConfig.setDefaultOrganizationId(orgId);

      PmMapCriteria criteria = new PmMapCriteria();
      criteria.status.ne((short) 2);
      criteria.mapId.eq(mapId);
      PmMap map = criteria.uniquePmMap();
      if (map != null) {
        // Keywords are joined with newlines; a map with no text gets an empty string rather than
        // null.
        map.setKeywords(KeywordUpdater.joinLines(new ProcessMapKeywordSource(mapId).getKeywords()));
        PmMapDAO.save(map);
        transaction.commit();
      }
    } catch (Exception e) {
      ErrorLogger.log(e);

    } finally {
      // Covers both a map that was not found and an exception thrown before commit.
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
