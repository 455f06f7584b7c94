/*
 * Changes a task's repeat schedule and returns the setting the service reports back. The handler
 * forwards type, weekday, day and month from the request to TaskService.changeRepeatSetting. It
 * then converts the returned RepeativeSettingDTO through DtoMapper into the result. Exceptions are
 * logged and the result is returned without a setting.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerChangeRepeativeSettingRequestData;
import com.vp.task.model.TWKTaskManagerChangeRepeativeSettingResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.RepeativeSettingDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog;

public class ChangeRepeativeSettingHandler extends TaskRequestHandler {
	public ChangeRepeativeSettingHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerChangeRepeativeSettingResult changeRepeativeSetting(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerChangeRepeativeSettingRequestData req = (TWKTaskManagerChangeRepeativeSettingRequestData) requestData;
		int taskId = req.getTaskId();
		TWKTaskManagerChangeRepeativeSettingResult result = new TWKTaskManagerChangeRepeativeSettingResult();

		TaskService taskService = new TaskService(taskId, refreshHash);
		try {
			// All four schedule fields are sent on every call; this handler does not check which
			// of them apply to the chosen type.
			RequestResult requestResult = taskService.changeRepeatSetting(req.getType(), req.getWeekday(), req.getDay(), req.getMonth());
			if (requestResult != null) {
				// The reply value is cast to RepeativeSettingDTO before mapping. Any other value
				// type ends in the generic catch block and leaves the setting unset.
				result.setRepeativeSetting(DtoMapper.toRepeativeSetting((RepeativeSettingDTO) requestResult.getValue()));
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
		return changeRepeativeSetting(requestData);
	}
}
