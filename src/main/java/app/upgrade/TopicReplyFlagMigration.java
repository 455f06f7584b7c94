/*
 * Recomputes the IsReply flag of every topic content row: in each topic the earliest post is
 * marked as not a reply and every later post as a reply. runInTransaction reads the topics in
 * pages of 200 and commits one transaction per page on the given session before it fetches the
 * next page. apply does nothing and returns true.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

/**
 * Adjust TWPublisherTopicContent.IsReply flag for existing data.
 */
public class TopicReplyFlagMigration extends DbPatch {

    @Override
    public String getVersion() {
        return "20130109a";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean runInTransaction(PersistentSession sess)
            throws PersistentException {
        // pageOffset grows by the number of topics actually returned, so after a short last page
        // the next fetch comes back empty and ends the loop.
        int pageOffset = 0;
        int pageLimit = 200;
        PersistentTransaction topicsUpdateTrans = null;
        try {
            while (true) {
                TWPublisherTopicCriteria topicCriteria = new TWPublisherTopicCriteria();
                topicCriteria.setFirstResult(pageOffset);
                topicCriteria.setMaxResults(pageLimit);
                TWPublisherTopic[] dbTopics = topicCriteria.listTWPublisherTopic();
                if (dbTopics == null || dbTopics.length == 0) {
                    // done
                    return true;
                }
                // Each page has its own transaction, so a failure rolls back only the current page
                // while earlier pages stay committed.
                topicsUpdateTrans = sess.beginTransaction();
                for (TWPublisherTopic dbTopic : dbTopics) {
                    // Replies are ordered by post date, so index 0 is the earliest post, taken as
                    // the topic body; a topic with no replies is skipped.
                    TWPublisherTopicContent[] dbReplies = dbTopic.replies.toArray("postDate");
                    if (dbReplies.length == 0) {
                        continue;
                    }
                    // the first reply is the topic content itself
                    dbReplies[0].setIsReply(false);
                    TWPublisherTopicContentDAO.save(dbReplies[0]);
                    // Every post after the earliest is flagged as a reply; for example, a topic
                    // with three posts gets false, true, true.
                    for (int ir = 1; ir < dbReplies.length; ++ir) {
                        dbReplies[ir].setIsReply(true);
                        TWPublisherTopicContentDAO.save(dbReplies[ir]);
                    }
                }
                pageOffset += dbTopics.length;
                topicsUpdateTrans.commit();
                // Clearing the reference after commit stops the catch block from rolling back a
                // transaction that has already finished.
                topicsUpdateTrans = null;
            }
        } catch (PersistentException ex) {
            if (topicsUpdateTrans != null) {
                topicsUpdateTrans.rollback();
            }
            // The exception is rethrown after the rollback so the caller still sees the failure.
            throw ex;
        }
    }

    @Override
    protected boolean apply(PersistentSession sess)
            throws PersistentException {
        return true;
    }
}
