package app.refresh;

import java.util.HashSet;
import java.util.Set;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import app.task.RefreshController;
import v.AppLog;

/**
 * Tells a user's task-manager sessions that the user's name changed, so their clients reload
 * the profile. The clients that made the change already show it and are skipped, unless the
 * refresh was forced (dirty), which tells every session.
 */
public class SubTaskRefresher extends RefreshTask
{
    private final Set<String> clientIds = new HashSet<String>();
    final ClientRefreshCache owner;

    public SubTaskRefresher(ClientRefreshCache owner, int id, int userId)
    {
        super(owner, id, userId);
        this.owner = owner;
    }

    public void addClientId(String clientId)
    {
        clientIds.add(clientId);
    }

    @Override
    protected void refresh()
    {
        try
        {
            for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByUser(getId()))
            {
                if (!isDirty() && hash.getClientId() != null && clientIds.contains(hash.getClientId()))
                    continue;
                hash.setProfileChanged(true);
            }
        }
        catch (Exception ex)
        {
            AppLog.ErrorLogger.d(ex);
        }
    }
}
