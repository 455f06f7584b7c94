/*
 * Background thread that periodically reloads the LDAP configurations and the group permissions of
 * one named LDAP into ServerCommFacade. Each turn waits until the worker is ready and computes the
 * next due time from the module's refresh period. It then waits on its own monitor until that time
 * or until notified, refreshes, and closes the thread's database session. requestRefresh and
 * shutdown notify that wait; a turn ended by requestRefresh skips the reload and only recomputes
 * the schedule.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.Calendar;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.bootstrap.TeamworkServerConfig;
import app.ldap.LdapConfigs;
import app.servercomm.ServerCommFacade;
import v.AppLog.ErrorLogger;

public class LdapRefreshThread extends Thread {
    public LdapRefreshThread(String ldapName) {
        this.ldapName = ldapName;
    }

    /**
     * Adds the period to the later of the stored last refresh time and this thread's own last
     * refresh, or to now if neither is known: 0 gives +1 day, 1 gives +7 days, 2 gives +1 month,
     * any other value gives no offset, so the refresh is due right away.
     */
    protected long getNextRefreshTime() {
        TWModule module = getModule();

        Calendar nextRefreshCal = Calendar.getInstance();
        if (module.getLdapLastRefreshTime() != null) {
            nextRefreshCal.setTimeInMillis(module.getLdapLastRefreshTime().getTime());
        }
        if (lastRefreshTime > 0 && (module.getLdapLastRefreshTime() == null || lastRefreshTime > module.getLdapLastRefreshTime().getTime())) {
            nextRefreshCal.setTimeInMillis(lastRefreshTime);
        }

        switch (module.getLdapRefreshPeriod()) {
            case 0:
                nextRefreshCal.add(Calendar.DATE, 1);
                break;
            case 1:
                nextRefreshCal.add(Calendar.DATE, 7);
                break;
            case 2:
                nextRefreshCal.add(Calendar.MONTH, 1);
                break;
            default:
                break;
        }

        return nextRefreshCal.getTimeInMillis();
    }

    public void run() {
        while (true) {
            // Polls every 3 seconds until the worker is ready; stopped is not checked during this.
            if (ServerCommFacade.getInstance().isWorkerReady() == false) {
                try {
                    sleep(3000);
                    continue;
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                    continue;
                }
            }

            // getModule throws when the module is missing or unconfigured, and nothing here
            // catches it, so the thread ends.
            nextRefreshTime = getNextRefreshTime();
            // A due time already past gives timeout 0, so the wait is skipped and the refresh runs
            // at once.
            long timeout = Math.max(0, nextRefreshTime - System.currentTimeMillis());
            synchronized (this) {
                // stopped is checked before and after the wait under the monitor that shutdown
                // notifies, so a shutdown during the wait ends the loop without refreshing.
                if (stopped) {
                    break;
                }
                if (timeout > 0) {
                    try {
                        wait(timeout);
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }

                if (stopped) {
                    break;
                }

                // A set flag is consumed without reloading, whether the wait ended by notify or by
                // timeout; the loop then recomputes the due time.
                if (refreshRequested) {
                    refreshRequested = false;
                } else {
                    refreshLdap();
                }
            }
            // The session is closed after each turn rather than kept open across the long wait.
            try {
                PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
                if (session != null) {
                    session.close();
                }
            } catch (PersistentException e) {
                ErrorLogger.log(e);
            }
        }
    }

    public void requestRefresh() {
        refreshRequested = true;
        synchronized (this) {
            // wake the waiting thread
            this.notify();
        }
    }

    protected void refreshLdap() {
        TWModule module = getModule();

        try {
            // Failures are only logged; lastRefreshTime is still set, so the next attempt waits a
            // full period.
            ServerCommFacade.getInstance().setLinks(LdapConfigs.loadLdapConfigs(), LdapConfigs.loadGroupPermissions(ldapName));
        } catch (Throwable t) {
            ErrorLogger.error(t);
        }
        lastRefreshTime = System.currentTimeMillis();
    }

    public void shutdown() {
        stopped = true;
        synchronized (this) {
            // wake the waiting thread
            this.notify();
        }
    }

    /**
     * Each caller either gets a configured module or a RuntimeException.
     */
    protected TWModule getModule() {
        TWModule module = TeamworkServerConfig.getModule();
        if (module == null || !module.getConfigured()) {
            throw new RuntimeException("Teamwork Module not configured");
        }
        return module;
    }

    private boolean refreshRequested;
    private boolean stopped;
    private final String ldapName;
    private long nextRefreshTime;
    private long lastRefreshTime;
}
