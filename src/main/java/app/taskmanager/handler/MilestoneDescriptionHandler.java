/*
 * Returns one milestone's description as a string result by building a MilestoneTaskPool for the
 * requested milestone id and this handler's refresh hash. execute only delegates to
 * getMilestoneDescription. Exceptions are logged, and the result's string then stays unset.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerGetMilestoneDescriptionRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerStringResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import app.task.MilestoneTaskPool;
import v.AppLog.ErrorLogger;

public class MilestoneDescriptionHandler extends TaskRequestHandler {

    public MilestoneDescriptionHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    /**
     * Returns the description of a milestone.
     */
    public TWKTaskManagerStringResult getMilestoneDescription(final TWKTaskManagerRequestData requestData) {
        final TWKTaskManagerGetMilestoneDescriptionRequestData descRequest =
                (TWKTaskManagerGetMilestoneDescriptionRequestData) requestData;
        final TWKTaskManagerStringResult result = new TWKTaskManagerStringResult();

        // The pool uses the handler's current refresh hash, so a hash replaced earlier on this
        // handler is the one applied here.
        final MilestoneTaskPool pool = new MilestoneTaskPool(descRequest.getMilestoneId(), refreshHash);
        try {
            // Whatever getDescription returns, including null, is stored as is.
            result.setResult(pool.getDescription());
        } catch (final PersistentException e) {
            ErrorLogger.log(e);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        return getMilestoneDescription(requestData);
    }
}
