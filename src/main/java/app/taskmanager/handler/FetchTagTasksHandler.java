/*
 * Fetches further tasks that carry one tag, starting at the request's fromRow, and returns them
 * with the reloaded flag. A TagManager for the tag id returns a FetchResult whose TagTaskDTO rows
 * are mapped one by one through DtoMapper.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerFetchTagTaskRequestData;
import com.vp.task.model.TWKTaskManagerFetchTagTasksResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.TagManager;
import v.AppLog;

public class FetchTagTasksHandler extends TaskRequestHandler {
	
	public FetchTagTasksHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}

	public TWKTaskManagerFetchTagTasksResult fetchTagTasks(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerFetchTagTaskRequestData request = (TWKTaskManagerFetchTagTaskRequestData) requestData;
		int tagId = request.getTagId();
		TWKTaskManagerFetchTagTasksResult result = new TWKTaskManagerFetchTagTasksResult();
		TagManager tagManager = new TagManager(tagId, refreshHash);
		try {
			// Unlike the milestone and project handlers, this one has no fresh-listing branch:
			// every call pages through fetchMoreTasks.
			RequestResult requestResult = tagManager.fetchMoreTasks(request.getFromRow());
			// When the request result is null, neither the task list nor the reloaded flag is set
			// on the result.
			if(requestResult != null){
				FetchResult fetchResult = (FetchResult) requestResult.getValue();
				TagTaskDTO[] tagTaskDtos = (TagTaskDTO[]) fetchResult.getRows();
				List tagTasks = new ArrayList();
				for(TagTaskDTO dto : tagTaskDtos){
					tagTasks.add(DtoMapper.toTagTask(dto));
				}
				result.setTasks(tagTasks);
				// Both values are set only after every row has been mapped, so a failure during
				// mapping leaves both unset.
				result.setReloaded(fetchResult.isReloaded());
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.logError(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return fetchTagTasks(requestData);
	}

}
