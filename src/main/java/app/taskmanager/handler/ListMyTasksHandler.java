/*
 * Lists the tasks assigned to a member in one of three modes, checked in this order. A first fetch
 * normalises the requested period and calls listMemberTasks, a fetch-more pages from a given row,
 * and otherwise the schedule view is filtered by tag. Every mode yields an AssignedTaskDTO array,
 * which DtoMapper converts to one task list. Failures are logged and their message is copied into
 * the result.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKAssignedTask;
import com.vp.task.model.TWKTaskManagerAssignedTasksResult;
import com.vp.task.model.TWKTaskManagerListMyTasksRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MemberTasksDTO;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.orm.PersistentException;

import app.task.MemberTaskService;
import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class ListMyTasksHandler extends TaskRequestHandler {

    public ListMyTasksHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    public TWKTaskManagerAssignedTasksResult listMyTasks(final TWKTaskManagerRequestData requestData) {
        final TWKTaskManagerListMyTasksRequestData listMyTasksRequestData = (TWKTaskManagerListMyTasksRequestData) requestData;
        final int memberId = listMyTasksRequestData.getMemberId();

        final TWKTaskManagerAssignedTasksResult result = new TWKTaskManagerAssignedTasksResult();

        final MemberTaskService service = new MemberTaskService(memberId, this.refreshHash);
        try {
            AssignedTaskDTO[] taskDtoList = null;
            // Only the fetch-more branch can set this to true. The other modes always report
            // false.
            boolean reloaded = false;
            if (listMyTasksRequestData.isFirstFetch()) {
                Long periodFrom = listMyTasksRequestData.getPeriodFrom();
                if (periodFrom != null) {
                    // Moves the lower bound to the start of its day in the member's time zone, as
                    // reported by the service.
                    periodFrom = TaskService.startOfDay(periodFrom.longValue(), service.getTimeZone());
                }
                Long periodTo = listMyTasksRequestData.getPeriodTo();
                // In overdue-only mode with no upper bound, the bound becomes the start of today
                // in the member's time zone. An explicit upper bound is instead stretched to the
                // end of its day, and an absent one stays null.
                if (listMyTasksRequestData.isOverdueOnly() && (periodTo == null)) {
                    final Calendar today = Calendar.getInstance(service.getTimeZone());
                    periodTo = TaskService.startOfDay(today.getTimeInMillis(), today.getTimeZone());
                } else if (periodTo != null) {
                    periodTo = TaskService.endOfDay(periodTo.longValue(), service.getTimeZone());
                }
                // The filter argument is passed as null. The viewer id comes from the refresh
                // hash, which may differ from the member whose tasks are listed.
                final RequestResult requestResult = service.listMemberTasks(listMyTasksRequestData.getSortBy(), null,
                        periodFrom, periodTo, this.refreshHash.getUserInfoId());
                if (requestResult != null) {
                    final MemberTasksDTO memberTasksDTO = (MemberTasksDTO) requestResult.getValue();
                    taskDtoList = memberTasksDTO.getAssignedTasks();
                }
            } else if (listMyTasksRequestData.isFetchMore()) {
                // Pages through the list from the client-supplied row. The reloaded flag from
                // FetchResult is passed on to the client.
                final RequestResult requestResult = service.loadMoreMemberTasks(listMyTasksRequestData.getFromRow());
                if (requestResult != null) {
                    final FetchResult fetchResult = (FetchResult) requestResult.getValue();
                    reloaded = fetchResult.isReloaded();
                    taskDtoList = (AssignedTaskDTO[]) fetchResult.getRows();
                }

            } else {
                final RequestResult requestResult = service.listMemberTasksOfSchedule(listMyTasksRequestData.getSortBy(),
                        listMyTasksRequestData.getFilterTagId());
                if (requestResult != null) {
                    taskDtoList = (AssignedTaskDTO[]) requestResult.getValue();
                }
            }

            // The list is always set, and it is empty when no branch produced an array.
            final List<TWKAssignedTask> taskList = new ArrayList<TWKAssignedTask>();
            if (taskDtoList != null) {
                for (final AssignedTaskDTO dto : taskDtoList) {
                    taskList.add(DtoMapper.toAssignedTask(dto));
                }
            }

            result.setReloaded(reloaded);
            result.setTasks(taskList);

        } catch (final PersistentException e) {
            // Unlike most handlers here, the exception message is sent back to the client as well
            // as logged.
            result.setErrorMessage(e.getMessage());
            ErrorLogger.log(e);
        } catch (final Exception e) {
            result.setErrorMessage(e.getMessage());
            ErrorLogger.log(e);
        }

        return result;

    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        return this.listMyTasks(requestData);
    }

}
