package app.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vp.vpserver.client.model.task.HolidayMonthDTO;
import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayCriteria;
import com.vp.vpserver.server.model.TmHolidayDAO;
import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.TmWorkingSettingCriteria;
import com.vp.vpserver.shared.admin.AdIdStringValueDTO;
import com.vp.vpserver.shared.admin.AdPredefinedHolidayProfileDTO;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.component.VEvent;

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

	public static boolean isNonWorkingDay(long time) throws PersistentException {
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

	/**
	 * The predefined holiday profiles: each folder under WEB-INF/holidays is one (its name is the
	 * profile's id and name), holding one iCalendar file per year named "yyyy.ics".
	 */
	public static AdPredefinedHolidayProfileDTO[] getProfiles() {
		File[] folders = profilesFolder().listFiles(File::isDirectory);
		if (folders == null)
			return new AdPredefinedHolidayProfileDTO[0];
		Arrays.sort(folders);
		AdPredefinedHolidayProfileDTO[] profiles = new AdPredefinedHolidayProfileDTO[folders.length];
		for (int i = 0; i < folders.length; i++) {
			List<AdIdStringValueDTO> files = new ArrayList<AdIdStringValueDTO>();
			String[] names = folders[i].list();
			if (names != null) {
				Arrays.sort(names);
				for (String name : names) {
					if (name.matches("\\d{4}\\.ics")) {
						AdIdStringValueDTO file = new AdIdStringValueDTO();
						file.setId(Integer.parseInt(name.substring(0, 4)));
						file.setValue(name);
						files.add(file);
					}
				}
			}
			profiles[i] = new AdPredefinedHolidayProfileDTO();
			profiles[i].setId(folders[i].getName());
			profiles[i].setName(folders[i].getName());
			profiles[i].setFiles(files.toArray(new AdIdStringValueDTO[files.size()]));
		}
		return profiles;
	}

	/** Imports every year of the predefined profile; a profile that does not exist imports nothing. */
	public static void importProfile(String profileId) throws IOException, ParserException, PersistentException {
		for (AdPredefinedHolidayProfileDTO profile : getProfiles()) {
			if (profile.getId().equals(profileId)) {
				for (AdIdStringValueDTO file : profile.getFiles()) {
					try (InputStream in = new FileInputStream(new File(new File(profilesFolder(), profileId), file.getValue()))) {
						importYear(file.getId(), in);
					}
				}
			}
		}
	}

	/** The one year every holiday of the iCalendar file falls in; -1 when they fall in more than one, or there is none. */
	public static int detectYear(File file) throws IOException, ParserException {
		int year = -1;
		try (InputStream in = new FileInputStream(file)) {
			for (Calendar day : holidayDays(in).keySet()) {
				if (year != -1 && year != day.get(Calendar.YEAR))
					return -1;
				year = day.get(Calendar.YEAR);
			}
		}
		return year;
	}

	/**
	 * Replaces the organisation's holidays of the year with the days of the iCalendar events
	 * (each day of a longer event, described by its summary) that fall in it; the number saved.
	 */
	public static int importYear(int year, InputStream in) throws IOException, ParserException, PersistentException {
		Map<Calendar, String> days = holidayDays(in);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, Calendar.JANUARY, 1);
		TmHolidayCriteria criteria = new TmHolidayCriteria();
		criteria.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		criteria.date.ge(calendar.getTimeInMillis());
		calendar.add(Calendar.YEAR, 1);
		criteria.date.lt(calendar.getTimeInMillis());
		for (TmHoliday holiday : criteria.listTmHoliday())
			TmHolidayDAO.delete(holiday);
		int count = 0;
		for (Map.Entry<Calendar, String> day : days.entrySet()) {
			if (day.getKey().get(Calendar.YEAR) != year)
				continue;
			TmHoliday holiday = TmHolidayDAO.createTmHoliday();
			holiday.setOrgId(InstanceConfig.getDefaultOrganizationId());
			holiday.setDate(day.getKey().getTimeInMillis());
			holiday.setDescription(day.getValue());
			TmHolidayDAO.save(holiday);
			count++;
		}
		return count;
	}

	private static File profilesFolder() {
		return new File(InstanceConfig.getInstance().getRootFolder(), "holidays");
	}

	/**
	 * The days of the events of an iCalendar stream, each at local midnight, in date order, with
	 * the event's summary: from the start date to the day before the (exclusive) end date, or the
	 * start day alone when the event has no later end.
	 */
	private static Map<Calendar, String> holidayDays(InputStream in) throws IOException, ParserException {
		Map<Calendar, String> days = new java.util.TreeMap<Calendar, String>();
		for (Object component : new CalendarBuilder().build(in).getComponents(Component.VEVENT)) {
			VEvent event = (VEvent) component;
			if (event.getStartDate() == null)
				continue;
			Calendar day = localDay(event.getStartDate().getValue());
			Calendar end = event.getEndDate() == null ? null : localDay(event.getEndDate().getValue());
			String summary = event.getSummary() == null ? null : event.getSummary().getValue();
			do {
				days.putIfAbsent((Calendar) day.clone(), summary);
				day.add(Calendar.DATE, 1);
			} while (end != null && day.before(end));
		}
		return days;
	}

	/** Local midnight of the date an iCalendar date or date-time value ("yyyyMMdd...") names. */
	private static Calendar localDay(String value) {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(4, 6)) - 1, Integer.parseInt(value.substring(6, 8)));
		return day;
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
