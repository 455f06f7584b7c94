/*
 * Turns one user's logged task stories into working time per milestone. The constructor parses
 * meeting slots from CSV text. computeHours walks the user's stories in time order and measures
 * each gap since the previous story within a working-day schedule, minus lunch and meetings; it
 * folds placeholder entries into the story that follows. The resulting logs are grouped per day
 * and milestone, optionally written to two CSV files, and summed into days per milestone.
 * findDuplicateTaskIds is a separate query over completion stories.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

import v.AppLog;

public class TimesheetCalculator {
    static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The helpers read the leading hour of schedule.name as the day start, code as the day end,
     * startTime as lunch start and endTime as lunch end.
     */
    private HourSpan standardSchedule = new HourSpan(this, "0900", "1800", "1215", "1315");
    private HourSpan revisedSchedule = new HourSpan(this, "0900", "2000", "1300", "1600");
    private final long revisionDate;
    ClientRefreshHash refreshHash;
    private int userId;
    private WorkSlot[] slots;

    /**
     * The revised schedule applies only to one user id and only to stories logged after
     * revisionDate; every other case gets the standard schedule.
     */
    private HourSpan selectSchedule(long logAt) {
        if (userId == 6)
            if (logAt > revisionDate)
                return revisedSchedule;
        return standardSchedule;
    }

    private MilestoneHoursComparator comparator = new MilestoneHoursComparator();

    /**
     * Meetings is newline-separated text whose lines are date,start,end, and each line becomes a
     * WorkSlot. A line that fails to split or parse is logged and skipped. Null meetings gives an
     * empty slot array.
     */
    public TimesheetCalculator(ClientRefreshHash refreshHash, int userId, String meetings) throws IOException,
            ParseException {
        revisionDate = new SimpleDateFormat("yyyyMMdd").parse("20150922").getTime();
        this.refreshHash = refreshHash;
        this.userId = userId;
        List<WorkSlot> slotList = new ArrayList<WorkSlot>();
        if (meetings != null) {
            BufferedReader reader = new BufferedReader(new StringReader(meetings));
            String line = reader.readLine();
            while (line != null) {
                try {
                    String parts[] = line.split(",");
                    WorkSlot slot = new WorkSlot(parts[0], parts[1], parts[2]);
                    slotList.add(slot);
                } catch (Exception e) {
                    AppLog.error("Leave '" + line + "'");
                    AppLog.trace(e);
                }
                line = reader.readLine();
            }
        }
        slots = slotList.toArray(new WorkSlot[slotList.size()]);
    }

    /**
     * Returns days per milestone name for stories logged between startTimeArg and endTimeArg; the
     * first gap is measured from previousTime. With a milestoneId, only that milestone's name is
     * returned, mapped to zero if it had no time. printList also writes a history and a summary
     * CSV, named by user info id and current time, into the working directory.
     */
    public HashMap<String, Float> computeHours(Integer milestoneId, long startTimeArg, long endTimeArg,
            long previousTime, boolean printList) throws PersistentException, FileNotFoundException {
        long storyTime;
        HourSpan schedule;
        TmStoryCriteria storyCriteria = new TmStoryCriteria();
        storyCriteria.logBy.eq(userId);
        storyCriteria.logAt.between(startTimeArg, endTimeArg);
        storyCriteria.logAt.order(true);
        // Only these story types are measured, and the ascending log-time order is what the gap
        // computation below depends on.
        storyCriteria.type.in(new short[] { 0, 4, 7, 13, 1001, 1002, 21, 23, 1000 });
        List<StoryLog> storyLog = new ArrayList<StoryLog>();
        TmStory story;
        // lastLogAt moves only when a gap is accepted, so gaps that are skipped leave the next gap
        // measured from the last accepted story.
        long lastLogAt = previousTime;
        long durationMillis = 0;
        // Pending type 1001 logs for the current day; the stack is emptied whenever a story falls
        // on a new day.
        Stack<StoryLog> placeholders = new Stack<StoryLog>();
        boolean crossedWeekend;
        for (Iterator<TmStory> iter = storyCriteria.list().iterator(); iter.hasNext();) {
            story = iter.next();
            long previousDate = lastLogAt;
            durationMillis = 0;
            schedule = selectSchedule(story.getLogAt());
            if (isAfterWorkday(story.getLogAt(), schedule)) {
            }
            // On a new day the gap is split in two. The first part runs from the previous story to
            // that day's end, counted only if the previous story was within working hours. The
            // second part runs from the new day's start to this story.
            if (!isSameDay(previousDate, story.getLogAt())) {
                if (isWithinWorkingHours(previousDate, schedule)) {
                    durationMillis = endOfDay(previousDate, schedule).getTimeInMillis() - previousDate; // initial
                                                                                                        // value
                                                                                                        // for
                                                                                                        // missed
                                                                                                        // end-of-day
                                                                                                        // session
                    if (durationMillis < 0) {
                        // A negative value means the previous story came after the computed end of
                        // day, for example after an 18:00-ending meeting moved that end back to
                        // 17:00; it is logged and dropped.
                        AppLog.debug("previousSpent=" + durationMillis);
                        AppLog.debug("story id=" + story.getId());
                        durationMillis = 0;
                    }
                }
                Calendar cal = startOfDay(story.getLogAt(), schedule);
                crossedWeekend = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
                // From here previousDate means the start of this story's working day.
                previousDate = cal.getTimeInMillis();
                placeholders.clear();
            } else {
                crossedWeekend = false;
            }
            storyTime = story.getLogAt();
            // A story after the day's end counts as if logged on the end hour, so with an 18:00
            // end a story at 19:30 adds time only up to 18:00.
            if (isAfterWorkday(story.getLogAt(), schedule)) {
                Calendar timeEnd = Calendar.getInstance();
                timeEnd.setTimeInMillis(storyTime);
                timeEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(schedule.code.substring(0, 2)));
                timeEnd.set(Calendar.MINUTE, 0);
                timeEnd.set(Calendar.SECOND, 0);
                timeEnd.set(Calendar.MILLISECOND, 0);
                storyTime = timeEnd.getTimeInMillis();
            }
            durationMillis += (storyTime - previousDate);
            if (durationMillis < 0) {
                Calendar timeNow = Calendar.getInstance();
                timeNow.setTimeInMillis(story.getLogAt());
                if (timeNow.get(Calendar.HOUR_OF_DAY) < Integer.parseInt(schedule.name.substring(0, 2)))
                    continue; // ignore a negative duration that happens before early morning start
            }
            // Gaps of 0 to 9999 ms are dropped, so a burst of stories within ten seconds is
            // counted once the next longer gap arrives. Negative gaps from later in the day still
            // pass.
            if (durationMillis < 0 || durationMillis >= 10000) {
                // A gap running from before 9:45 to 9:45 or later on a Monday is replaced by a
                // flat 15 minutes.
                if (isEarlyMonday(previousDate) && isLateMonday(story.getLogAt()))
                    durationMillis = 15 * 60 * 1000;
                // For example, previous at 11:00 and story at 14:00, with lunch start 1215 and end
                // 1315, qualifies: 11:00 is not after 12:15 and 14:00 is after 13:10. The gap then
                // loses hourDifference() hours.
                if (isBeforeLunch(previousDate, schedule) && isAfterLunch(story.getLogAt(), schedule))
                    durationMillis -= (long) (1000 * 60 * 60 * schedule.hourDifference());
                long meetingTime = meetingTimeBetween(previousDate, story.getLogAt());
                // Meeting time is subtracted only when it fits inside the gap; a larger total is
                // logged and the gap is kept whole.
                if (meetingTime > durationMillis) {
                    AppLog
                            .debug("!!!!Problem: " + story.getTask().getTaskId() + " at "
                                    + dateTimeFormat.format(new Date(previousDate)) + ", "
                                    + dateTimeFormat.format(new Date(story.getLogAt())) + " meeting duration: "
                                    + meetingTime);
                } else {
                    durationMillis -= meetingTime;
                }
                // An entry is recorded only when the gap start lies within the schedule's hours
                // and the story lies between 8:00 and 21:00, neither on a non-working day.
                // Otherwise the gap is used up without being recorded.
                boolean previousTimeWithinWorkingHours = isWithinWorkingHours(previousDate, schedule);
                boolean storyTimeIsWorkingHour = isWorkingHour(story.getLogAt());
                lastLogAt = story.getLogAt();
                if (previousTimeWithinWorkingHours && storyTimeIsWorkingHour) {
                    StoryLog sl = new StoryLog(this, story, durationMillis);
                    // A type 1001 story becomes a placeholder. If one is already pending, the most
                    // recent one absorbs this gap and the new placeholder starts at zero.
                    if (story.getType() == 1001) {
                        StoryLog placeholder = placeholders.isEmpty() ? null : placeholders.peek();
                        if (placeholder != null) {
                            placeholder.addDuration(durationMillis);
                            sl = new StoryLog(this, story, 0);
                        }
                        placeholders.push(sl);
                        storyLog.add(sl);
                    } else {
                        // Any other story pops placeholders and adds each one's duration to its
                        // own, removing it from the output, until the deepest pending placeholder
                        // for the same task is popped. With no match the whole stack is drained.
                        // For example, with A(task 5) under B(task 7), a story on task 5 folds in
                        // B, then A, and stops.
                        int ignoreCount = 0;
                        for (int i = 0; i < placeholders.size(); i++)
                            if (placeholders.get(i).story.getTask().getId() == sl.story.getTask().getId())
                                ignoreCount++;
                        StoryLog placeholder = placeholders.isEmpty() ? null : placeholders.pop();
                        while (placeholder != null) {
                            sl.addDuration(placeholder.durationMillis);
                            storyLog.remove(placeholder);
                            if (placeholder.story.getTask().getId() == sl.story.getTask().getId()
                                    && --ignoreCount == 0)
                                break;
                            placeholder = placeholders.isEmpty() ? null : placeholders.pop();
                        }
                        storyLog.add(sl);
                    }
                }
            }
        }
        String milestoneName = milestoneId != null ? TmMilestoneDAO.loadByMilestoneId(milestoneId).getName() : null;
        HashMap<String, Float> localResult = null;
        long previousStoryTime = startTimeArg;
        HashMap<String, MilestoneHours> localMilestones = new HashMap<String, MilestoneHours>();
        HashMap<String, MilestoneHours> localSummary = new HashMap<String, MilestoneHours>();
        PrintWriter logWriter = null;
        PrintWriter summaryWriter = null;
        // Each call creates new files, because the current time is part of both names.
        if (printList) {
            logWriter = new PrintWriter(new File(refreshHash.getUserInfoId() + "_history_"
                    + System.currentTimeMillis() + ".cvs"));
            summaryWriter = new PrintWriter(new File(refreshHash.getUserInfoId() + "_summary_"
                    + System.currentTimeMillis() + ".cvs"));
        }
        StoryLog beginSl = null;
        StoryLog modifySl = null;
        String msName;
        localResult = new HashMap<String, Float>();
        // Logs are in time order, so a change of calendar day from the previous log closes that
        // day and moves its per-milestone totals into localSummary.
        for (Iterator<StoryLog> iter = storyLog.iterator(); iter.hasNext();) {
            StoryLog sl = iter.next();
            msName = sl.story.getTask().getMilestone().getName();
            if (logWriter != null) {
                logWriter.print(dateTimeFormat.format(new Date(sl.story.getLogAt())));
                logWriter.print(",");
                logWriter.print(sl.story.getTask().getTaskId());
                logWriter.print(",");
                logWriter.print(msName);
                logWriter.print(",");
                logWriter.print(sl.describeAction());
                logWriter.print(",");
                logWriter.print(sl.formatDuration());
                logWriter.println();
            }
            if (!isSameDay(previousStoryTime, sl.story.getLogAt())) {
                flushMilestones(localMilestones, localSummary, summaryWriter);
            }
            previousStoryTime = sl.story.getLogAt();

            MilestoneHours milestone = localMilestones.get(msName);
            if (milestone == null) {
                String date = dateFormat.format(new Date(sl.story.getLogAt()));
                milestone = new MilestoneHours(date, msName);
                localMilestones.put(msName, milestone);
            }
            String duration[] = sl.formatDuration().split(":");
            milestone.addTime(Integer.parseInt(duration[0]), Integer.parseInt(duration[1]));
        }
        // Flushes the final day, since no day change follows it.
        flushMilestones(localMilestones, localSummary, summaryWriter);
        if (printList) {
            logWriter.close();
            summaryWriter.close();
        }
        if (milestoneName != null) {
            // The chosen milestone counts as zero days if it has no time in the range.
            MilestoneHours chosen = localSummary.get(milestoneName);
            localResult.put(milestoneName, chosen != null ? chosen.getDays() : 0f);
        } else {
            MilestoneHours[] summaries = localSummary.values().toArray(new MilestoneHours[localSummary.size()]);
            Arrays.sort(summaries, comparator);
            for (MilestoneHours ms : summaries) {
                // Milestones whose total comes to zero days are left out.
                if (ms.getDays() > 0f)
                    localResult.put(ms.milestoneName, ms.getDays());
            }
        }
        return localResult;
    }

    private boolean isEarlyMonday(long previousDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(previousDate);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Date date = new Date(previousDate);
            // Before 9:45, so 8:50 and 9:30 pass and 9:50 fails.
            return date.getHours() < 9 || (date.getHours() == 9 && date.getMinutes() < 45);
        }
        return false;
    }

    /**
     * On Mondays this is the complement of isEarlyMonday: 9:45 passes and 9:44 fails. Any other
     * weekday gives false.
     */
    private boolean isLateMonday(long previousDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(previousDate);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Date date = new Date(previousDate);
            return date.getHours() > 9 || (date.getHours() == 9 && date.getMinutes() >= 45);
        }
        return false;
    }

    /**
     * Scans slots in order. Counting begins at the first slot lying strictly inside the range,
     * then each later slot is added whole until one starts after finishTime. For example,
     * 9:30–16:00 with slots 10–11, 14–15 and 17–18 gives two hours, stopping at the third. If no
     * slot lies fully inside, the result is zero.
     */
    private long meetingTimeBetween(long startTime, long finishTime) {
        long result = 0;
        WorkSlot slot;
        boolean started = false;
        for (int i = 0; i < slots.length; i++) {
            slot = slots[i];
            if (!started) {
                if (startTime < slot.startTime.getTime() && finishTime > slot.endTime.getTime())
                    started = true;
            } else {
                if (finishTime < slot.startTime.getTime()) {
                    return result;
                }
            }
            if (started)
                result += (slot.endTime.getTime() - slot.startTime.getTime());
        }
        return result;
    }

    private boolean isNotNumeric(String value) {
        try {
            Integer.parseInt(new StringTokenizer(value, ".").nextToken());
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * True at or before lunch start, to the minute: with 1215, 12:15 passes and 12:16 fails.
     */
    private boolean isBeforeLunch(long millis, HourSpan schedule) {
        int lunchHour = Integer.parseInt(schedule.startTime.substring(0, 2));
        int lunchMinute = Integer.parseInt(schedule.startTime.substring(2, 4));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return (hour < lunchHour || (hour == lunchHour && minute <= lunchMinute));
    }

    /**
     * Compares minutes since midnight against lunch end minus five, so this also works for ends on
     * the hour. With 1315 the first minute after lunch is 13:11; with 1600 it is 15:56.
     */
    private boolean isAfterLunch(long millis, HourSpan schedule) {
        int lunchHour = Integer.parseInt(schedule.endTime.substring(0, 2));
        int lunchMinute = Integer.parseInt(schedule.endTime.substring(2, 4)) - 5;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return (hour * 60 + minute > lunchHour * 60 + lunchMinute);
    }

    /**
     * The end minute itself still counts as inside the day: with 1800, 18:00 is false and 18:01
     * true.
     */
    private boolean isAfterWorkday(long millis, HourSpan schedule) {
        int endHour = Integer.parseInt(schedule.code.substring(0, 2));
        int endMinute = Integer.parseInt(schedule.code.substring(2, 4));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return (hour > endHour || (hour == endHour && minute > endMinute));
    }

    /**
     * Closes one day. It sorts the day's milestones, writes at most the first two to the summary
     * file, and adds every milestone's hours and minutes to the dateless running summary. It then
     * empties the day map for reuse.
     */
    private void flushMilestones(HashMap<String, MilestoneHours> map, HashMap<String, MilestoneHours> summary,
            PrintWriter log) {
        MilestoneHours[] milestones = map.values().toArray(new MilestoneHours[map.size()]);
        Arrays.sort(milestones, comparator);
        MilestoneHours msSummary;
        int counter = 0;
        for (MilestoneHours ms : milestones) {
            if (log != null && counter < 2) {
                log.print(ms.date);
                log.print(",");
                log.print(ms.milestoneName);
                log.print(",");
                log.print(ms.getHours());
                log.print(":");
                log.print(ms.getMinutes());
                log.println();
                counter++;
            }
            msSummary = summary.get(ms.milestoneName);
            if (msSummary == null) {
                msSummary = new MilestoneHours(null, ms.milestoneName);
                summary.put(ms.milestoneName, msSummary);
            }
            msSummary.addTime(ms.hours, ms.minutes);
        }
        map.clear();
    }

    /**
     * Fixed at 8:00 up to but not including 21:00, whatever the schedule.
     */
    public static boolean isWorkingHour(long millis) {
        return isHourInRange(millis, 8, 21);
    }

    /**
     * Minutes are ignored, so with an end hour of 18, 17:59 is inside and 18:00 is not.
     */
    public static boolean isWithinWorkingHours(long millis, HourSpan schedule) {
        int startHour = Integer.parseInt(schedule.name.substring(0, 2));
        int endHour = Integer.parseInt(schedule.code.substring(0, 2));
        return isHourInRange(millis, startHour, endHour);
    }

    /**
     * A non-working day gives false. If that lookup throws, the error is logged and only the hour
     * range decides.
     */
    public static boolean isHourInRange(long millis, int startHour, int endHour) {
        try {
            if (HolidayUtil.isNonWorkingDay(millis))
                return false;
        } catch (PersistentException e) {
            AppLog.error(e);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return (hour >= startHour && hour < endHour);
    }

    /**
     * Compares calendar dates in the default time zone, so 23:59 and 00:01 differ even though they
     * are two minutes apart.
     */
    public boolean isSameDay(long millis1, long millis2) {
        int day1, month1, year1, day2, month2, year2;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis1);
        year1 = cal.get(Calendar.YEAR);
        month1 = cal.get(Calendar.MONTH);
        day1 = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTimeInMillis(millis2);
        year2 = cal.get(Calendar.YEAR);
        month2 = cal.get(Calendar.MONTH);
        day2 = cal.get(Calendar.DAY_OF_MONTH);
        return (year1 == year2 && month1 == month2 && day1 == day2);
    }

    /**
     * The day starts at the schedule's start hour and moves later to the end of a meeting
     * beginning exactly at 9:00 that day; only the first slot found on the day is checked. For
     * example, a 9:00–10:30 meeting gives 10:30.
     */
    private Calendar startOfDay(long millis, HourSpan schedule) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(schedule.name.substring(0, 2)));
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        WorkSlot slot = null;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isOnDay(cal)) {
                slot = slots[i];
                break;
            }
        }
        Long tmpEndTime = slot != null ? slot.endIfStartsAtNine() : null;
        if (tmpEndTime != null && tmpEndTime > cal.getTimeInMillis())
            cal.setTimeInMillis(tmpEndTime);
        else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
        }
        return cal;
    }

    /**
     * The day ends at the schedule's end hour and moves earlier to the start of a meeting that
     * ends exactly at 18:00 that day, again checking only the first slot. For example, a
     * 16:00–18:00 meeting gives 16:00.
     */
    private Calendar endOfDay(long millis, HourSpan schedule) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.AM_PM, Calendar.PM);
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(schedule.code.substring(0, 2)));
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        WorkSlot slot = null;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isOnDay(cal)) {
                slot = slots[i];
                break;
            }
        }
        if (slot != null) {
            Long tmpStartTime = slot.startIfEndsAtSix();
            if (tmpStartTime != null && tmpStartTime < cal.getTimeInMillis())
                cal.setTimeInMillis(tmpStartTime);
        }
        return cal;
    }

    /**
     * Returns the task ids in the milestone that this user's type 7 "completed" stories name more
     * than once. Each id appears once, in the order of its second occurrence, so ids 3, 5, 3, 3, 5
     * give 3 then 5.
     */
    public Integer[] findDuplicateTaskIds(int milestoneId) throws PersistentException {
        List<Integer> result = new ArrayList<Integer>();
        TmStoryCriteria tsc = new TmStoryCriteria();
        tsc.type.eq((short) 7);
        tsc.content.eq("completed");
        tsc.logBy.eq(userId);
        tsc.createAlias("task", "aliasTask").createAlias("aliasTask.milestone", "aliasMilestone");
        tsc.add(Restrictions.eq("aliasMilestone.milestoneId", milestoneId));
        tsc.setProjection(Projections.property("aliasTask.taskId"));
        Set<Integer> taskIds = new HashSet<Integer>();
        for (Object elem : tsc.list()) {
            if (taskIds.contains(elem)) {
                if (!result.contains(elem))
                    result.add((Integer) elem);
            }
            taskIds.add((Integer) elem);
        }
        return result.toArray(new Integer[result.size()]);
    }
}
