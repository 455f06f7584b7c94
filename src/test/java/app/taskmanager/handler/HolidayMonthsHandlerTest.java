package app.taskmanager.handler;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import com.vp.task.model.TWKHolidayMonth;
import com.vp.task.model.TWKTaskManagerGetHolidayMonthsRequestData;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayDAO;

import app.org.InstanceConfig;

/** The desktop client's holiday months (HolidayMonthsHandler) on the local PostgreSQL. */
class HolidayMonthsHandlerTest {

	static long day(int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2026, month, dayOfMonth);
		return calendar.getTimeInMillis();
	}

	@Test
	void aPeriodEndingInsideAMonthListsThatMonthWithItsHolidays() throws Exception {
		PersistentManager manager = TestSchema.create("holiday_months_test");
		try {
			PersistentTransaction t = manager.getSession().beginTransaction();
			TmHoliday holiday = TmHolidayDAO.createTmHoliday();
			holiday.setDate(day(Calendar.MARCH, 2));
			holiday.setOrgId(InstanceConfig.getDefaultOrganizationId());
			holiday.setDescription("Spring");
			TmHolidayDAO.save(holiday);
			t.commit();
			TWKTaskManagerGetHolidayMonthsRequestData request = new TWKTaskManagerGetHolidayMonthsRequestData();
			request.setFrom(day(Calendar.JANUARY, 15));
			request.setTo(day(Calendar.MARCH, 10));
			TWKHolidayMonth[] months = new HolidayMonthsHandler(null, null).listHolidayMonths(request).getHolidayMonths();
			assertEquals(List.of(Calendar.JANUARY, Calendar.FEBRUARY, Calendar.MARCH), Arrays.stream(months).map(TWKHolidayMonth::getMonth).toList());
			assertArrayEquals(new int[] { 2 }, months[2].getDaysOfMonth());
		} finally {
			TestSchema.drop(manager, "holiday_months_test");
		}
	}
}
