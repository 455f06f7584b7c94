/*
 * Lists a project's milestones through ProjectTaskService.listMilestones and converts each
 * MilestoneLookupDTO with DtoMapper, in the order returned. The request's include-closed flag is
 * passed through unchanged. Exceptions are logged, and the response then carries no milestone
 * list.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKMilestoneLookup;
import com.vp.task.model.TWKTaskManagerListMilestonesRequestData;
import com.vp.task.model.TWKTaskManagerListMilestonesResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.ProjectTaskService;
import v.AppLog.ErrorLogger;

public class ListMilestonesHandler extends TaskRequestHandler {

    public ListMilestonesHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        final TWKTaskManagerListMilestonesRequestData listMilestonesRequestData = (TWKTaskManagerListMilestonesRequestData) requestData;
        final int projectId = listMilestonesRequestData.getProjectId();

        final TWKTaskManagerListMilestonesResult result = new TWKTaskManagerListMilestonesResult();
        // The service is keyed by the project id from the request and this handler's refresh hash.
        final ProjectTaskService service = new ProjectTaskService(projectId, this.refreshHash);
        try {
            final RequestResult listResult = service.listMilestones(listMilestonesRequestData.isIncludeClosed());
            // A null service result leaves milestones unset instead of empty.
            if (listResult != null) {
                // The value must be a MilestoneLookupDTO array. Any other type throws
                // ClassCastException, which the generic catch below logs.
                final MilestoneLookupDTO[] milestoneDTOs = (MilestoneLookupDTO[]) listResult.getValue();
                final List<TWKMilestoneLookup> milestones = new ArrayList<TWKMilestoneLookup>();
                for (final MilestoneLookupDTO dto : milestoneDTOs) {
                    milestones.add(DtoMapper.toMilestoneLookup(dto));
                }
                result.setMilestones(milestones);
            }

        } catch (final PersistentException e) {
            ErrorLogger.log(e);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }

        return result;

    }

}
