/*
 * Collects pending inbox refreshes by user id and makes InboxRefresh the task type the cache
 * builds. It also holds the unread-time query that InboxRefresh uses for the inbox hash.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmMessageCriteria;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.hibernate.criterion.Projections;

public class InboxRefreshGroup extends DelayedTaskCache<InboxRefresh> {

	public InboxRefreshGroup(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}
	public void markInboxReload(int id, boolean dirty) {
		InboxRefresh refresh = (InboxRefresh)getTask(id);
		// Only true is passed on, so a later call with false never clears a reload that was
		// already requested for the pending task.
		if (dirty)
			refresh.setDirty(dirty);
	}
	protected InboxRefresh newRefresh(int id, int subId) {
		return new InboxRefresh(this, id, subId);
	}
	/**
	 * Latest modification time of the user's unread messages, 0 if none
	 */
	public static long getLatestUnreadTime(int userInfoId, Integer ignoreMessageId) throws Exception {
		TmMessageCriteria c = new TmMessageCriteria();
		// A non-null ignoreMessageId leaves that one message out of the lookup; null excludes
		// nothing.
		if (ignoreMessageId != null)
			c.Id.ne(ignoreMessageId);
		c.sendToUserInfoId.eq(userInfoId);
		c.read.eq(false);
		c.modifiedAt.order(false);
		c.setMaxResults(1);
		c.setProjection(Projections.property("modifiedAt"));
		// Ordering on modifiedAt, limiting to one row and projecting that column reduces the
		// result to one value or null; null is returned as 0.
		Number n = (Number)c.uniqueResult();
		return n != null ? n.longValue() : 0;
	}
	
	@Override
	protected RefreshTask createTask(int id, int subId) {
		return newRefresh(id, subId);
	}
}
