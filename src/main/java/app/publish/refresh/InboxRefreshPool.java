/*
 * A DelayedTaskCache of inbox refresh tasks, keyed by user id in requestInboxReload. It also reads
 * the time of a user's newest publisher update, which the tasks use for version checks.
 */
package app.publish.refresh;

import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;

import java.sql.Timestamp;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.hibernate.criterion.Projections;

import app.refresh.DelayedTaskCache;

public class InboxRefreshPool extends DelayedTaskCache<InboxRefreshTask> {

    public InboxRefreshPool(ScheduledThreadPoolExecutor exec) {
        super(exec);
    }

    public void requestInboxReload(int userId, boolean reloadNews) {
        InboxRefreshTask r = (InboxRefreshTask)super.getTask(userId);
        // Only a true reloadNews marks the task dirty; false leaves an earlier dirty mark in
        // place.
        if (reloadNews) {
            r.setDirty(reloadNews);
        }
    }

    @Override
    protected InboxRefreshTask createTask(int id, int keyId) {
        return new InboxRefreshTask(this, id, keyId);
    }

    public static long getLastUpdateTime(int userId) throws Exception {
        // load last update
        TWPublisherUpdateCriteria inb = new TWPublisherUpdateCriteria();
        inb.createUserCriteria().createInfoCriteria().userInfoId.eq(userId);
        inb.updateDate.order(false);
        inb.setMaxResults(1);
        inb.setProjection(Projections.property("updateDate"));
        // The projection returns one updateDate after sorting with order(false) and a one-row
        // limit; a user with no updates gives 0.
        Timestamp maxTime = (Timestamp) inb.uniqueResult();
        return maxTime != null ? maxTime.getTime() : 0;
    }
}
