/*
 * Merges profile change requests into one delayed ProfileChangeTask per user id, keeping the
 * newest modification time and the client ids of the callers.
 */
package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ProfileChangeCache extends DelayedTaskCache<ProfileChangeTask>
{
    public ProfileChangeCache(ScheduledThreadPoolExecutor executor)
    {
        super(executor);
    }

    public void queueProfileChange(int userId, long latestModified, String clientId)
    {
        ProfileChangeTask rt = (ProfileChangeTask)super.getTask(userId);
        // setLatestModified keeps only the larger value, so an older time from a later call does
        // not replace a newer one.
        rt.setLatestModified(latestModified);
        if (clientId != null)
            rt.addClientId(clientId);
    }

    protected ProfileChangeTask createProfileTask(int id, int userId)
    {
        return new ProfileChangeTask(this, id, userId);
    }

    @Override
    protected RefreshTask createTask(int id, int userId)
    {
        return createProfileTask(id, userId);
    }
}
