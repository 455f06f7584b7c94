package app.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.orm.PersistentTransaction;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

/** A user's time per task pool (TimesheetCalculator) from the logged entries, on the local PostgreSQL. */
class TimesheetCalculatorTest {

	@Test
	void aMondayEntryAtTenTwentyCountsFifteenMinutesLikeOneAtNineFifty() throws Exception {
		PersistentTransaction t = TestSchema.open("timesheet_calculator_test", Files.createTempDirectory("repository").toString());
		try {
			TestSchema.taskProject(1);
			TmTask task = TmTaskDAO.createTmTask();
			task.setTaskId(100);
			task.setMilestone(TmMilestoneDAO.loadByMilestoneId(1));
			TmTaskDAO.save(task);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			TmStory story = TmStoryDAO.createTmStory();
			story.setTask(task);
			story.setLogBy(5);
			story.setType((short) 0);
			story.setLogAt(format.parse("2024-03-04 10:20").getTime());
			TmStoryDAO.save(story);
			t.commit();

			// Monday from the day start at 9:00 to 10:20 counts as 15 minutes, which round to no day.
			HashMap<String, Float> days = new TimesheetCalculator(new ClientRefreshHash(), 5, null).computeHours(1,
					format.parse("2024-03-04 00:00").getTime(), format.parse("2024-03-04 23:59").getTime(),
					format.parse("2024-03-01 18:30").getTime(), false);
			assertEquals(0f, days.get("Default"));
		} finally {
			TestSchema.drop(VPServerDesignPersistentManager.instance(), "timesheet_calculator_test");
		}
	}
}
