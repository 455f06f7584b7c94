/*
 * Bridges the servlet container's lifecycle to the server's background services. When the web
 * context starts, it registers the WebSocket endpoints, records the real WEB-INF path and, if the
 * server manager is already ready, runs refresh(); refresh() starts, signals or stops the LDAP
 * refresh thread to match the configured module. When the context stops, it shuts that thread down
 * and runs a chain of cache flush, persist and stop calls. When an HTTP session ends while the
 * working log is enabled, it writes one story entry for the signed-in user inside a
 * persistent-session transaction.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import javax.websocket.DeploymentException;
import javax.websocket.server.ServerContainer;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.bootstrap.TeamworkServerConfig;
import app.ldap.sync.LdapLog;
import app.org.InstanceConfig;
import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class AppLifecycleListener implements ServletContextListener, HttpSessionListener {
    /**
     * Assigned by the constructor, so it holds the most recently constructed listener; other code
     * reaches refresh() and getWebInfoPath() through this static reference.
     */
    public static AppLifecycleListener _instance = null;
    /**
     * Created lazily by refresh() when LDAP authentication is on, and shut down and set back to
     * null when it is turned off; null means no thread is currently owned by this listener.
     */
    private LdapRefreshThread _ldapRefreshThread;
    private String _webInfoPath;
    /**
     * Session attribute key whose value sessionDestroyed reads and casts to Integer, so whatever
     * stores the user under this key must store an Integer.
     */
    public static final String SESSION_IXREVAN_USER = "ixrevan_user";

    public AppLifecycleListener() {
        _instance = this;
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        // All shutdown steps share one try block, so an exception from any step is logged as
        // severe and every later step in the chain is skipped.
        try {
            // Expired temporary projects are purged only when the server manager reports ready,
            // matching the same readiness check that guards refresh() at startup.
            if(app.bootstrap.VPServerManager.isReady()){
                app.org.TempProjectCleaner.purgeExpiredProjects();
            }
            if (this._ldapRefreshThread != null) {
                this._ldapRefreshThread.shutdown();
            }
            LdapLog.close();
            app.task.RefreshController.getInstance().refreshCache();
            app.pelviria.SelriTiaRefreshController.getInstance().broadcastRefresh();
            app.file.RefreshController.getInstance().persist();
            app.servercomm.ServerCommFacade.getInstance().flushCache();
            app.file.ProjectWorker.getInstance().requestStop();
            app.checkin.ResourceRegistry.destroyAll();

        }catch (Exception e){
            ErrorLogger.severe(e);
        }

    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
        ServerContainer serverContainer = (ServerContainer)event.getServletContext().getAttribute("javax.websocket.server.ServerContainer");

        try {
            serverContainer.addEndpoint(app.scrum.websocket.ScrumWebSocketEndpoint.class);
            serverContainer.addEndpoint(app.org.WebSocketEndpoint.class);
            serverContainer.addEndpoint(app.events.SprintSubscriptionEndpoint.class);
            // The online endpoint is registered only on instances whose type equals 1; the other
            // three endpoints are registered on every instance.
            if(InstanceConfig.getInstance().getType() == 1){
                serverContainer.addEndpoint(app.vponline.VpOnlineEndpoint.class);
            }
        } catch (DeploymentException e) {
            ErrorLogger.info(e);
        }

        // Must be stored before refresh() runs, because refresh() passes this path to a newly
        // created LdapRefreshThread.
        this._webInfoPath = event.getServletContext().getRealPath("/WEB-INF");
        if (app.bootstrap.VPServerManager.isReady()) {
            this.refresh();
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot both see a null thread and start two LDAP
     * refresh threads. Nothing happens unless the module exists and is configured; then an absent
     * thread is created and started, an existing one is asked to refresh, or, with LDAP off, a
     * running thread is shut down and dropped.
     */
    public synchronized void refresh() {
        TWModule module = TeamworkServerConfig.getModule();
        if (module != null && module.getConfigured()) {
            if (module.getLdapAuthentication()) {
                if (this._ldapRefreshThread == null) {
                    this._ldapRefreshThread = new LdapRefreshThread(this._webInfoPath);
                    this._ldapRefreshThread.start();
                } else {
                    this._ldapRefreshThread.requestRefresh();
                }
            } else if (this._ldapRefreshThread != null) {
                this._ldapRefreshThread.shutdown();
                this._ldapRefreshThread = null;
            }

            (new ProjectRevisionImporter()).clearImportFolder();
        }

    }

    public String getWebInfoPath() {
        return this._webInfoPath;
    }

    @Override
    public void sessionCreated(HttpSessionEvent event) {
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
        // A transaction is begun only when the persistent session has none, and only that
        // transaction is committed or rolled back here; an already open one is left to its owner.
        PersistentTransaction transaction = null;
        if (TeamworkServerConfig.isWorkingLogEnabled()) {
            HttpSession httpSession = event.getSession();
            // Reads the same key as SESSION_IXREVAN_USER; a missing session or missing attribute
            // means nothing is written.
            Object userId = httpSession != null?httpSession.getAttribute("ixrevan_user"):null;
            if (userId != null) {
                PersistentSession session = null;

                try {
                    session = VPServerDesignPersistentManager.instance().getSession();
                    if (session.getTransaction() == null) {
                        transaction = session.beginTransaction();
                    }

                    // The timestamp is the current time minus the session's maximum inactive
                    // interval; for a 1800-second interval it is now minus 1,800,000 ms.
                    TaskService.addStory(null, (short)1004, ((Integer)userId).intValue(), Long.valueOf(System.currentTimeMillis() - httpSession.getMaxInactiveInterval() * 1000));
                    if (transaction != null) {
                        transaction.commit();
                    }
                } catch (PersistentException e) {
                    // A failed rollback is logged on its own so that the original
                    // PersistentException is still logged afterwards.
                    if (transaction != null) {
                        try {
                            transaction.rollback();
                        } catch (PersistentException rollbackError) {
                            ErrorLogger.info(rollbackError);
                        }
                    }

                    ErrorLogger.info(e);
                } finally {
                    // Runs whether the write succeeded or failed, closing the persistent session
                    // whenever one was obtained.
                    if (session != null) {
                        try {
                            session.close();
                        } catch (PersistentException closeError) {
                            ErrorLogger.info(closeError);
                        }
                    }

                }
            }
        }

    }
}
