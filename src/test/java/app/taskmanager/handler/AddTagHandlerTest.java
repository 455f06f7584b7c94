package app.taskmanager.handler;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;

import com.vp.task.model.TWKTaskManagerAddTagRequestData;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.model.TestSchema;

/** Adding a tag to a task (AddTagHandler) on the local PostgreSQL. */
class AddTagHandlerTest {

	@Test
	void addingATagToATaskThatIsNotThereComesBackWithAnErrorMessage() throws Exception {
		PersistentManager manager = TestSchema.create("add_tag_handler_test");
		try {
			TWKTaskManagerAddTagRequestData request = new TWKTaskManagerAddTagRequestData();
			request.setTaskId(1);
			request.setTag("Urgent");
			assertNotNull(new AddTagHandler(new ClientRefreshHash(), null).execute(request).getErrorMessage());
		} finally {
			TestSchema.drop(manager, "add_tag_handler_test");
		}
	}
}
