/*
 * Creates or refreshes a recipient's share record for one project, TW project and diagram. It
 * stamps the record with the new revision, sender, time and summary, marks it unread, and tells
 * the refresh controller that the recipient's diagrams changed. The returned rating is 2048 when a
 * new record is created and 0 otherwise.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.VPUser;

import java.sql.Timestamp;

import org.orm.PersistentException;

import app.cyvivel.UpdateLists;

public class UpdateRecorder {
    
    /**
     * Records a share update for the recipient and, when a callback is
     * given, schedules its notification. Returns the rating added.
     */
    public static long recordUpdate(String baseUrl, VPUser updateBy, VPUser updateTo,
            int projectId, String twProjectId, int diagId, int revision, String summary,
            boolean fromViewer, NotifyCallback callback, boolean sendAll) throws PersistentException {
        long diagramRating = 0;
        TWPublisherUpdateCriteria critUp = new TWPublisherUpdateCriteria();
        critUp.userId.eq(updateTo.getId());
        critUp.projectId.eq(projectId);
        critUp.twProjectId.eq(twProjectId);
        critUp.diagramId.eq(diagId);
        // Matches existing records of type 6 or 7. A matched record keeps its type, while a new
        // record is created as type 6.
        critUp.type.in(new int[] { 6, 7 });
        TWPublisherUpdate[] ups = critUp.listTWPublisherUpdate();
        TWPublisherUpdate up = null;
        if (ups.length == 0) {
            diagramRating += 2048L;
            up = TWPublisherUpdateDAO.createTWPublisherUpdate();
            up.setUser(updateTo);
            up.setType(6);
            up.setDiagramId(diagId);
            up.setProjectId(projectId);
            up.setTwProjectId(twProjectId);
        } else {
            // If several records match, only the first one returned is updated.
            up = ups[0];
        }
        up.setRevision(revision);
        up.setUpdateBy(updateBy);
        up.setUpdateDate(new Timestamp(System.currentTimeMillis()));
        up.setSummary(summary);
        // Reset to unread on every share, so the later NotifyTask finds wasUnread true unless the
        // user reads the update during the delay.
        up.setIsRead(false);
        TWPublisherUpdateDAO.save(up);
        SelriTiaRefreshController.getInstance().notifyDiagramChanged(
                updateTo.getInfo().getUserInfoId(), false);

        // Without a callback, the record is saved but no notification is scheduled.
        if (callback != null) {
            UpdateLists opt = new UpdateLists();
            opt.sendAll = new Boolean(sendAll);
            PublishScheduler.getInstance()
                    .scheduleNotify(baseUrl, up, opt, fromViewer, callback);
        }

        return diagramRating;
    }

}
