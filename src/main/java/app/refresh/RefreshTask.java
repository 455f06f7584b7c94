/*
 * Base type for the delayed refresh jobs. It holds the cache key id, the organization id captured
 * when the task was created, the scheduled future that DelayedTaskCache uses to reschedule the
 * task, and the flags set by queue calls. run marks the task started, sets the organization id,
 * calls the subclass refresh, removes itself from its cache and queues a "refresh" push for each
 * notify client id. Finally it closes any persistent session that the manager returns for this
 * thread.
 */
package app.refresh;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.gcm.GcmSender;
import app.org.InstanceConfig;
import v.AppLog;

public abstract class RefreshTask implements Runnable
{
    private int id;
    private int userId;
    private ScheduledFuture<?> future;
    private boolean dirty;

    public RefreshTask(DelayedTaskCache cache, int id, int userId)
    {
        this.cache = cache;
        started = false;
        notifyClientIds = new ArrayList<String>();
        this.id = id;
        this.userId = userId;
    }

    public int getId()
    {
        return id;
    }

    public void setFuture(ScheduledFuture<?> future)
    {
        this.future = future;
    }

    public ScheduledFuture<?> getFuture()
    {
        return future;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    final DelayedTaskCache cache;
    private List<String> notifyClientIds;
    /**
     * Null ids and ids already in the list are skipped, so each client gets at most one push per
     * run.
     */
    public void addNotifyClientId(String clientId)
    {
        if (clientId != null && !notifyClientIds.contains(clientId))
            notifyClientIds.add(clientId);
    }
    
    private boolean started;
    
    public boolean isStarted()
    {
        return started;
    }
    
    public final void run()
    {
        // Set before any work, so that from this point DelayedTaskCache.getTask builds a new task
        // instead of adding data to this one.
        started = true;
        try
        {
            InstanceConfig.setDefaultOrganizationId(userId);
            refresh();
            // Removal and pushes happen only if refresh returns normally, and the pushes are
            // queued after the hashes have been updated.
            cache.removeTask(id);
            for (String clientId : notifyClientIds)
            {
                GcmSender.enqueue(clientId, "refresh", null);
            }
        }
        finally
        {
            try
            {
                // This runs even when refresh throws, so a session left open by the refresh on
                // this executor thread is closed; a PersistentException from the close is only
                // logged.
                PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
                if (session != null)
                    session.close();
            }
            catch (PersistentException ex)
            {
                AppLog.ErrorLogger.c(ex);
            }
        }
    }

    protected abstract void refresh();
}
