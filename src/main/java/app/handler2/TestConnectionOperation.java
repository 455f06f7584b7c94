/*
 * Handles the TestConnection request type by returning a new TWKTaskManagerResult and doing no
 * other work.
 */
package app.handler2;

import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import app.taskmanager.handler.TaskRequestHandler;

class TestConnectionOperation extends TaskRequestHandler {
	final TaskManagerHandler ebtaskManagerHandler;
	
	/**
	 * The parameter named sessionKey receives the session role from createOperation and is passed
	 * unchanged to the base class.
	 */
	TestConnectionOperation(TaskManagerHandler eb, ClientRefreshHash hash, 
			String sessionKey) {
		super(hash, sessionKey);
		ebtaskManagerHandler = eb; 
	}
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return new TWKTaskManagerResult();
	}
}
