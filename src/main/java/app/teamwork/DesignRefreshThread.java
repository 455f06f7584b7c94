/*
 * Runs on its own thread to attach the LDAP configurations and the group permissions loaded for
 * key to a user session, then triggers a lifecycle refresh. Errors from linking are logged rather
 * than propagated, so the refresh at the end still runs.
 */
package app.teamwork;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.ldap.LdapConfigs;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.ldap.sync.LdapLog;
import v.AppLog.ErrorLogger;

class DesignRefreshThread extends Thread {
  
  final UserSession request;
  final String key;
  final TeamworkServerImpl owner;
  
  DesignRefreshThread(TeamworkServerImpl owner, UserSession request, String key) {
    this.owner = owner;
    this.request = request;
    this.key = key;
  }
  
  @Override
  public void run() {
    try {
      ServerCommFacade.getInstance().setSessionLinks(request,
          LdapConfigs.loadLdapConfigs(), LdapConfigs.loadGroupPermissions(key));
    } catch (Throwable e) {
      ErrorLogger.logError(e);
    } finally {
      try {
        // Passing false asks only for an existing session, so nothing is closed when none is open.
        PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
        if (session != null) {
          session.close();
        }
      } catch (PersistentException e) {
        ErrorLogger.logWarning(e);
      }
      LdapLog.markThread(getId());
    }
    if (AppLifecycleListener._instance != null) {
      AppLifecycleListener._instance.refresh();
    }
  }
}
