package app.task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vp.vpserver.client.model.task.HolidayMonthDTO;
import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayCriteria;
import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.TmWorkingSettingCriteria;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;

/**
 * Working days of the current organisation: its working-week setting (Monday to Friday when it
 * has none) and its holidays. Day counts and day steps skip the days that are not worked.
 */
public class HolidayUtil {

	/** The organisation's working-week setting, or null when none is stored. */
	public static TmWorkingSetting getWorkingSetting() throws PersistentException {
		TmWorkingSettingCriteria criteria = new TmWorkingSettingCriteria();
		criteria.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		criteria.setMaxResults(1);
		return criteria.uniqueTmWorkingSetting();
	}

	public static long startOfDay(long time) {
		return TaskService.startOfDay(time);
	}

	/**
	 * The holidays of each (year, month) pair; months count from 0 like Calendar's. Each entry
	 * lists the holiday days of the month and their descriptions, in date order.
	 */
	public static HolidayMonthDTO[] buildMonthlyHolidays(int[] years, int[] months) throws PersistentException {
		HolidayMonthDTO[] result = new HolidayMonthDTO[years.length];
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < years.length; i++) {
			calendar.clear();
			calendar.set(years[i], months[i], 1);
			long from = calendar.getTimeInMillis();
			calendar.add(Calendar.MONTH, 1);
			TmHolidayCriteria criteria = new TmHolidayCriteria();
			criteria.orgId.eq(InstanceConfig.getDefaultOrganizationId());
			criteria.date.ge(from);
			criteria.date.lt(calendar.getTimeInMillis());
			criteria.date.order(true);
			TmHoliday[] holidays = criteria.listTmHoliday();
			int[] days = new int[holidays.length];
			String[] descriptions = new String[holidays.length];
			for (int j = 0; j < holidays.length; j++) {
				calendar.setTimeInMillis(holidays[j].getDate());
				days[j] = calendar.get(Calendar.DAY_OF_MONTH);
				descriptions[j] = holidays[j].getDescription();
			}
			HolidayMonthDTO month = new HolidayMonthDTO();
			month.setYear(years[i]);
			month.setMonth(months[i]);
			month.setDaysOfMonth(days);
			month.setDescriptions(descriptions);
			result[i] = month;
		}
		return result;
	}

	public static boolean isNonWorkingDay(long time) {
		return !new WorkingDays().isWorkingDay(time);
	}

	/**
	 * Moves the time by the given number of working days (backwards when negative), keeping the
	 * time of day.
	 */
	public static long addDays(long time, int days) {
		WorkingDays workingDays = new WorkingDays();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int step = days < 0 ? -1 : 1;
		for (int left = Math.abs(days); left > 0;) {
			calendar.add(Calendar.DATE, step);
			if (workingDays.isWorkingDay(calendar.getTimeInMillis()))
				left--;
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * The working days from one day to another, both included; with excludeStart the first day is
	 * not counted, so that addDays(from, count) lands on the last day. Negative when to comes
	 * before from.
	 */
	public static int countWorkingDays(long from, long to, boolean excludeStart) {
		if (startOfDay(to) < startOfDay(from))
			return -countWorkingDays(to, from, excludeStart);
		WorkingDays workingDays = new WorkingDays();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startOfDay(from));
		if (excludeStart)
			calendar.add(Calendar.DATE, 1);
		int count = 0;
		for (long last = startOfDay(to); calendar.getTimeInMillis() <= last; calendar.add(Calendar.DATE, 1)) {
			if (workingDays.isWorkingDay(calendar.getTimeInMillis()))
				count++;
		}
		return count;
	}

	/** The working week and the holidays, read once per use and year by year. */
	private static class WorkingDays {
		private final boolean[] workingWeekdays = new boolean[8];
		private final Map<Integer, List<Long>> holidaysByYear = new HashMap<Integer, List<Long>>();

		WorkingDays() {
			TmWorkingSetting setting = null;
			try {
				setting = getWorkingSetting();
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
			if (setting == null) {
				for (int day = Calendar.MONDAY; day <= Calendar.FRIDAY; day++)
					workingWeekdays[day] = true;
			} else {
				workingWeekdays[Calendar.SUNDAY] = setting.getSunday();
				workingWeekdays[Calendar.MONDAY] = setting.getMonday();
				workingWeekdays[Calendar.TUESDAY] = setting.getTuesday();
				workingWeekdays[Calendar.WEDNESDAY] = setting.getWednesday();
				workingWeekdays[Calendar.THURSDAY] = setting.getThursday();
				workingWeekdays[Calendar.FRIDAY] = setting.getFriday();
				workingWeekdays[Calendar.SATURDAY] = setting.getSaturday();
			}
		}

		boolean isWorkingDay(long time) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			if (!workingWeekdays[calendar.get(Calendar.DAY_OF_WEEK)])
				return false;
			return !holidays(calendar.get(Calendar.YEAR)).contains(startOfDay(time));
		}

		private List<Long> holidays(int year) {
			List<Long> days = holidaysByYear.get(year);
			if (days == null) {
				days = new ArrayList<Long>();
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				calendar.set(year, Calendar.JANUARY, 1);
				long from = calendar.getTimeInMillis();
				calendar.add(Calendar.YEAR, 1);
				try {
					TmHolidayCriteria criteria = new TmHolidayCriteria();
					criteria.orgId.eq(InstanceConfig.getDefaultOrganizationId());
					criteria.date.ge(from);
					criteria.date.lt(calendar.getTimeInMillis());
					for (TmHoliday holiday : criteria.listTmHoliday())
						days.add(startOfDay(holiday.getDate()));
				} catch (PersistentException e) {
					ErrorLogger.log(e);
				}
				holidaysByYear.put(year, days);
			}
			return days;
		}
	}
}
