/*
 * Answers a holiday-months request with two things: the working-weekday flags, and the holiday
 * data for each calendar month the requested from/to range touches. The flags come from
 * HolidayUtil.getWorkingSetting. The range is expanded into parallel year and month arrays, which
 * are passed to HolidayUtil.buildMonthlyHolidays, and each returned entry is mapped through
 * DtoMapper into the result. execute only delegates to listHolidayMonths, and failures inside the
 * try are logged while the partly filled result is still returned.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKHolidayMonth;
import com.vp.task.model.TWKTaskManagerGetHolidayMonthsRequestData;
import com.vp.task.model.TWKTaskManagerGetHolidayMonthsResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.HolidayMonthDTO;
import com.vp.vpserver.server.model.TmWorkingSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.orm.PersistentException;

import app.task.HolidayUtil;
import v.AppLog.ErrorLogger;

public class HolidayMonthsHandler extends TaskRequestHandler {

    public HolidayMonthsHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    /**
     * Returns the working-day settings and the holiday months covering
     * the requested [from, to) period.
     */
    public TWKTaskManagerGetHolidayMonthsResult listHolidayMonths(final TWKTaskManagerRequestData requestData) {
        // The cast sits outside the try block, so a request of any other subtype throws
        // ClassCastException to the caller instead of being logged.
        final TWKTaskManagerGetHolidayMonthsRequestData monthsRequestData = (TWKTaskManagerGetHolidayMonthsRequestData) requestData;

        final TWKTaskManagerGetHolidayMonthsResult result = new TWKTaskManagerGetHolidayMonthsResult();

        try {
            TmWorkingSetting workingSetting = HolidayUtil.getWorkingSetting();
            // A new TmWorkingSetting stands in when none is stored, so the weekday getters below
            // always have an object to read.
            if (workingSetting == null) {
                workingSetting = new TmWorkingSetting();
            }
            result.setWorkingDaySun(workingSetting.getSunday());
            result.setWorkingDayMon(workingSetting.getMonday());
            result.setWorkingDayTue(workingSetting.getTuesday());
            result.setWorkingDayWed(workingSetting.getWednesday());
            result.setWorkingDayThu(workingSetting.getThursday());
            result.setWorkingDayFri(workingSetting.getFriday());
            result.setWorkingDaySat(workingSetting.getSaturday());

            // Compute the list of (year, month) pairs covering [from, to).
            final List<Integer> yearList = new ArrayList<Integer>();
            final List<Integer> monthList = new ArrayList<Integer>();
            final long fromTimestamp = monthsRequestData.getFrom();
            final long toTimeStamp = monthsRequestData.getTo();

            // Calendar.getInstance uses the JVM default time zone, so month boundaries follow the
            // server's zone rather than the client's.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fromTimestamp);
            // Snapping to midnight on the first of the month makes the loop start with the month
            // containing from: from = 15 March and to = 2 May yield March, April and May, because
            // 1 May at midnight is still before to.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The fromTimestamp < toTimeStamp test gives an empty list when the range is empty or
            // reversed; without it, from == to would still add from's month, since the snapped
            // start lies at or before from.
            while (fromTimestamp < toTimeStamp && calendar.getTimeInMillis() < toTimeStamp) {
                yearList.add(calendar.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so January is stored as 0.
                monthList.add(calendar.get(Calendar.MONTH));
                calendar.add(Calendar.MONTH, 1);
            }

            // The arrays are parallel: index i of years and of months together names one month, in
            // ascending order.
            final int[] years = new int[yearList.size()];
            final int[] months = new int[years.length];
            for (int i = 0; i < years.length; i++) {
                years[i] = yearList.get(i).intValue();
                months[i] = monthList.get(i).intValue();
            }

            final HolidayMonthDTO[] holidayMonths = HolidayUtil.buildMonthlyHolidays(years, months);
            // When buildMonthlyHolidays returns null, the holiday months are left unset on the
            // result rather than set to an empty array.
            if (holidayMonths != null) {
                final int nMonth = holidayMonths.length;
                final TWKHolidayMonth[] dtoHolidayMonths = new TWKHolidayMonth[nMonth];
                for (int i = 0; i < nMonth; i++) {
                    dtoHolidayMonths[i] = DtoMapper.toHolidayMonth(holidayMonths[i]);
                }
                result.setHolidayMonths(dtoHolidayMonths);
            }
        } catch (final PersistentException e) {
            ErrorLogger.log(e);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }

        return result;
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        return listHolidayMonths(requestData);
    }
}
