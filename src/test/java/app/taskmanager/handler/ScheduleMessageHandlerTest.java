package app.taskmanager.handler;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;

import com.vp.task.model.TWKTaskManagerScheduleMessageTaskRequestData;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.model.TestSchema;

/** Scheduling an inbox message's task (ScheduleMessageHandler) on the local PostgreSQL. */
class ScheduleMessageHandlerTest {

	@Test
	void aSchedulingThatFailsInTheDatabaseComesBackWithAnErrorMessage() throws Exception {
		PersistentManager manager = TestSchema.create("schedule_message_test");
		try {
			TestSchema.execute("DROP TABLE schedule_message_test.TmMessage CASCADE");
			TWKTaskManagerScheduleMessageTaskRequestData request = new TWKTaskManagerScheduleMessageTaskRequestData();
			request.setMessageId(1);
			request.setScheduleType(1);
			assertNotNull(new ScheduleMessageHandler(new ClientRefreshHash(), null).execute(request).getErrorMessage());
		} finally {
			TestSchema.drop(manager, "schedule_message_test");
		}
	}
}
