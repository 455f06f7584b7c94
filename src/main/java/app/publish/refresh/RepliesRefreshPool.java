/*
 * A DelayedTaskCache of replies refresh tasks that also computes a topic's newest reply time,
 * which the tasks store as the replies hash.
 */
package app.publish.refresh;

import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaTopic;

import java.sql.Timestamp;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.refresh.DelayedTaskCache;

public class RepliesRefreshPool extends DelayedTaskCache<RepliesRefreshTask> {

    public RepliesRefreshPool(ScheduledThreadPoolExecutor exec) {
        super(exec);
    }

    @Override
    protected RepliesRefreshTask createTask(int id, int keyId) {
        return new RepliesRefreshTask(this, id, keyId);
    }
    
    public static long getLastReplyTime(ShowingSelriTiaTopic topic, Integer excludeReplyId) throws PersistentException {
        TWPublisherTopicContentCriteria crt = new TWPublisherTopicContentCriteria();
        // A non-null excludeReplyId leaves that one reply out, so the result is the latest time
        // among the others.
        if (excludeReplyId != null) {
            crt.Id.ne(excludeReplyId);
        }
        crt.isReply.eq(true);
        crt.createReplyToTopicCriteria().topicId.eq(topic.getTopicId());
        crt.setProjection(Projections.max("postDate"));
        
        Timestamp time = (Timestamp) crt.uniqueResult();
        // Only rows with isReply true count; a topic with no replies gives 0.
        return time != null ? time.getTime() : 0;
    }
}
