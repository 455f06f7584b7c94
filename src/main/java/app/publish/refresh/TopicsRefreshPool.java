/*
 * A DelayedTaskCache of topics refresh tasks that also computes the newest topic reply time for
 * one diagram view; the tasks store this value as the topics hash.
 */
package app.publish.refresh;

import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaDiagram;

import java.sql.Timestamp;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

import app.refresh.DelayedTaskCache;

public class TopicsRefreshPool extends DelayedTaskCache<TopicsRefreshTask> {

    public TopicsRefreshPool(ScheduledThreadPoolExecutor exec) {
        super(exec);
    }

    @Override
    protected TopicsRefreshTask createTask(int id, int keyId) {
        return new TopicsRefreshTask(this, id, keyId);
    }

    public static long getLastTopicReplyTime(ShowingSelriTiaDiagram diagram, int userInfoId,
            String clientType, Integer excludeTopicId) throws PersistentException {
        TWPublisherTopicCriteria crt = new TWPublisherTopicCriteria();
        // A non-null excludeTopicId leaves that topic out of the maximum.
        if (excludeTopicId != null) {
            crt.topicId.ne(excludeTopicId);
        }
        crt.diagramId.eq(diagram.getDiagramTwId());
        // Wireframe state and selected model must match exactly: a null value in the view matches
        // only topics whose column is null, not topics with any value.
        if (diagram.getWireframeStateId() != null) {
            crt.wireframeStateId.eq(diagram.getWireframeStateId());
        } else {
            crt.wireframeStateId.isNull();
        }
        crt.projectId.eq(diagram.getProjectTwId());
        if (diagram.getSelectedModelId() != null) {
            crt.modelId.eq(diagram.getSelectedModelId());
        } else {
            crt.modelId.isNull();
        }

        if (!"swing".equals(clientType)) {
            // only topics the user started or replied to
            crt.createAlias("author", "author").createAlias("author.info", "info");
            // The replies are joined through aliases, and the disjunction keeps a topic when
            // either its author's or a reply author's userInfoId equals userInfoId; swing clients
            // skip this filter.
            crt.createAlias("ORM_Replies", "replies").createAlias("replies.author", "rauthor")
                    .createAlias("rauthor.info", "rinfo");
            crt.add(Restrictions.disjunction().add(Restrictions.eq("info.userInfoId", userInfoId))
                    .add(Restrictions.eq("rinfo.userInfoId", userInfoId)));
        }

        crt.setProjection(Projections.max("lastReplyAt"));
        Timestamp time = (Timestamp) crt.uniqueResult();
        // When no topic matches, the result is 0.
        return time != null ? time.getTime() : 0;
    }
}
