/*
 * Lists the tasks under one tag according to view criteria in the request and returns them with a
 * total count. A TagManager bound to the tag id receives the sort key, project filter and
 * show-closed flag through changeView. Its SimpleListResult is unpacked, and each TagTaskDTO is
 * converted with DtoMapper. The converted list and the reported total are both stored. Errors are
 * only logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerChangeTagTaskCriteriaRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerTagTasksResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.result.SimpleListResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.TagManager;
import v.AppLog;

public class ListTagTasksHandler extends TaskRequestHandler {
	public ListTagTasksHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerTagTasksResult listTagTasks(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerChangeTagTaskCriteriaRequestData changeCritRequest = (TWKTaskManagerChangeTagTaskCriteriaRequestData) requestData;
		int tagId = changeCritRequest.getTagId();
		TWKTaskManagerTagTasksResult result = new TWKTaskManagerTagTasksResult();

		TagManager tagManager = new TagManager(tagId, refreshHash);
		try {
			// Changing the view and fetching the list happen in one call, so the returned tasks
			// already reflect the new sort and filter.
			RequestResult requestResult = tagManager.changeView(changeCritRequest.getSortBy(), changeCritRequest.getFilterProjectId(), changeCritRequest.isShowClosed());
			if (requestResult != null) {
				SimpleListResult simpleListResult = (SimpleListResult) requestResult.getValue();
				// The list comes back as a general array and is cast to TagTaskDTO[]. Element
				// order from the service is kept in the converted list.
				TagTaskDTO[] tagTasks = (TagTaskDTO[]) simpleListResult.getList();
				List tagTaskList = new ArrayList<>();
				for (TagTaskDTO tagTask : tagTasks) {
					tagTaskList.add(DtoMapper.toTagTask(tagTask));
				}
				result.setTasks(tagTaskList);
				// The total is taken from the service rather than from the list size, so the two
				// values are not tied together here.
				result.setTotal(simpleListResult.getTotal());
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.log(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.log(e);
		}
		return result;
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return listTagTasks(requestData);
	}
}
