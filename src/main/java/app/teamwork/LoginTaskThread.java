/*
 * Runs on its own thread after a login. It links the user session to the loaded LDAP configs and
 * to the group permissions for key, then closes this thread's persistent session if it has one,
 * marks the thread in LdapLog, and finally asks the lifecycle listener to refresh.
 */
package app.teamwork;

import app.ldap.sync.LdapLog;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.ldap.LdapConfigs;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog.ErrorLogger;

class LoginTaskThread extends Thread {
        final UserSession request;
        final String key;
        final TeamworkServerImpl owner;

        LoginTaskThread(TeamworkServerImpl owner, UserSession request, String key) {
            this.owner = owner;
            this.request = request;
            this.key = key;
        }

        @Override
        public void run() {
            try {
                // Catching Throwable keeps any failure here to a log entry, so the cleanup in
                // finally and the refresh below still run.
                ServerCommFacade.getInstance().setSessionLinks(this.request, LdapConfigs.loadLdapConfigs(), LdapConfigs.loadGroupPermissions(this.key));
            } catch (Throwable e) {
                ErrorLogger.severe(e);
            } finally {
                try {
                    // getSession(false) may return null, which the check below handles before
                    // closing.
                    PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
                    if(session != null) {
                        session.close();
                    }
                } catch (PersistentException e) {
                    ErrorLogger.info(e);
                }

                LdapLog.markThread(this.getId());
            }

            // Runs even when linking failed, because the catch above does not rethrow.
            if(AppLifecycleListener._instance != null) {
                AppLifecycleListener._instance.refresh();
            }

        }
    }
