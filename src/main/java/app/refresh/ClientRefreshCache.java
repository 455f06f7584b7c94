/*
 * Merges client refresh requests into one delayed SubTaskRefresher per user id, using the shared
 * delay in DelayedTaskCache so that calls arriving within the wait become a single run.
 */
package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ClientRefreshCache extends DelayedTaskCache<SubTaskRefresher>
{
    public ClientRefreshCache(ScheduledThreadPoolExecutor executor)
    {
        super(executor);
    }

    /**
     * A false dirty argument leaves the flag alone, so one true among the merged calls keeps the
     * pending task dirty until it runs; a null clientId adds nothing.
     */
    public void queueClientRefresh(int userId, String clientId, boolean dirty)
    {
        SubTaskRefresher rt = (SubTaskRefresher)super.getTask(userId);
        if (clientId != null)
            rt.addClientId(clientId);
        if (dirty)
            rt.setDirty(dirty);
    }

    protected SubTaskRefresher createClientRefreshTask(int id, int userId)
    {
        return new SubTaskRefresher(this, id, userId);
    }

    @Override
    protected RefreshTask createTask(int id, int userId)
    {
        return createClientRefreshTask(id, userId);
    }
}
