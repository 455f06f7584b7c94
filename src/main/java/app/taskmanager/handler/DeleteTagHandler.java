/*
 * Deletes a tag by id through a TagManager created for that tag and the handler's refresh hash,
 * and returns a plain result that carries no data.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerDeleteTagRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import app.task.TagManager;
import v.AppLog;

public class DeleteTagHandler extends TaskRequestHandler {
	
	public DeleteTagHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerDeleteTagRequestData request = (TWKTaskManagerDeleteTagRequestData) requestData;
		int tagId = request.getTagId();
		
		TWKTaskManagerResult result = new TWKTaskManagerResult();
		TagManager tagManager = new TagManager(tagId, refreshHash);
		try {
			// Exceptions thrown here are logged and swallowed, so the returned result looks the
			// same after success and after failure.
			tagManager.deleteTag();
		} catch (PersistentException e) {
			AppLog.ErrorLogger.logError(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
		
		return result;
	}

}
