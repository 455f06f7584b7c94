/*
 * Returns member lookups by asking a MemberTaskService, built from the request's member id and
 * this handler's refresh hash, for listMembers. DtoMapper converts each entry in order. Errors are
 * logged and an empty result object is returned.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKMemberLookup;
import com.vp.task.model.TWKTaskManagerListAllMembersRequestData;
import com.vp.task.model.TWKTaskManagerListAllMembersResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.MemberTaskService;
import v.AppLog.ErrorLogger;

public class ListAllMembersHandler extends TaskRequestHandler {

    public ListAllMembersHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        final TWKTaskManagerListAllMembersRequestData listAllMembersData = (TWKTaskManagerListAllMembersRequestData) requestData;

        final TWKTaskManagerListAllMembersResult result = new TWKTaskManagerListAllMembersResult();
        final MemberTaskService service = new MemberTaskService(listAllMembersData.getMemberId(), this.refreshHash);
        try {
            final RequestResult membersResult = service.listMembers();
            // A null service result leaves members unset instead of setting an empty list.
            if (membersResult != null) {
                // Assumes the result value is a MemberLookupDTO array. Any cast failure or null
                // value throws here and is caught and logged below.
                final MemberLookupDTO[] memberDTOs = (MemberLookupDTO[]) membersResult.getValue();
                final List<TWKMemberLookup> members = new ArrayList<TWKMemberLookup>();
                for (final MemberLookupDTO dto : memberDTOs) {
                    members.add(DtoMapper.toMemberLookup(dto));
                }
                result.setMembers(members);
            }

        } catch (final PersistentException e) {
            ErrorLogger.log(e);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }

        return result;
    }
}
