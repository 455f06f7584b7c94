/*
 * Runs a scheduled pass that finds repeating tasks whose last stage is overdue and, for each,
 * creates a fresh copy with a new due date worked out from its repeat rule. run() collects the
 * active milestone statuses and queries the matching repeat settings in one session and one
 * transaction. For each setting it picks the next due date and calls cloneTaskForNextCycle. It
 * then points the setting at the copy and turns repetition off on the old task, so each task
 * repeats only once. cloneTaskForNextCycle rebuilds the task's tags, stages and attachments, logs
 * a story, registers after-commit work and sends notifications.
 */
package app.task;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmRepeativeSetting;
import com.vp.vpserver.server.model.TmRepeativeSettingDAO;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Transaction;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.diskusage.OrganizationIdSequencer;
import v.AppLog;
import util.size.SizeFormatter;
import core.io.FileCopier;

public class RepeatTaskJob implements Runnable {

	public RepeatTaskJob() {
	}

	@Override
	public void run() {
		PersistentSession sess = null;
		PersistentTransaction trans = null;
		// Clears the time of day, with AM_PM forced to AM, so `now` is midnight today; the query
		// and every rule below compare against this.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.AM_PM, Calendar.AM);
		Date now = cal.getTime();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {

			sess = VPServerDesignPersistentManager.instance().getSession();

			List<Short> statuses = new ArrayList<Short>();
			for (Short status : (List<Short>) MilestoneStatuses.activeStatusCriteria().createExecutableCriteria(sess).list()) {
				statuses.add(status);
			}

			// With no active statuses the IN list would be empty, so it returns before opening a
			// transaction; the finally block still closes the session.
			if (statuses.isEmpty())
				return;

			trans = sess.beginTransaction();

			// Subquery for the highest taskListIndex of the same task, so the outer query tests
			// only the due date of each task's last stage.
			final String taskListIndexMax = "select max(taskListIndex) from "
					+ TmTaskStage.class.getName() + " stage2 where stage2."
					+ "task" + "." + "Id" + " = task." + "Id";

			// Picks settings whose task still repeats (type not 0), whose last stage was due
			// before midnight today and whose milestone is in an active status; distinct removes
			// duplicate rows from the joins.
			Query q1 = sess.createQuery("select distinct setting from " + TmRepeativeSetting.class.getName()
					+ " as setting inner join setting." + "task" + " as task inner join task."
					+ "ORM_Stages" + " as stage inner join task." + "milestone"
					+ " as milestone where stage." + "taskListIndex" + " = ("
					+ taskListIndexMax + ") and task." + "repeativeType" + " != :type and stage."
					+ "dueDate" + " < :duedate" + " and milestone." + "status"
					+ " in (:workingStatus)");
			q1.setShort("type", (short) 0);
			q1.setLong("duedate", now.getTime());
			q1.setParameterList("workingStatus", statuses);
			Object[] repeatSettings = q1.list().toArray();
			for (int i = 0, n = repeatSettings.length; i < n; i++) {
				TmRepeativeSetting setting = (TmRepeativeSetting) repeatSettings[i];
				// Sets the organization for this setting before cloning, since
				// cloneTaskForNextCycle reads getDefaultOrganizationId when it records disk usage.
				InstanceConfig.setDefaultOrganizationId(setting.getOrgId());
				// A failure here is logged and the loop moves on, but the other settings' changes
				// stay in the shared transaction that is committed at the end.
				try {
					TmTask taskToClone = setting.getTask();
					Date newDue = null;
					switch (taskToClone.getRepeativeType()) {
					case 1:
						newDue = new Date();
						AppLog.ErrorLogger.log("[" + setting.getId() + "] daily: " + sdf.format(newDue));
						break;
					case 2: {
						// Date.getDay counts from Sunday as 0. For example, a Monday setting (1)
						// on a Wednesday (3) gives -2, which wraps to 5, the coming Monday; a
						// matching weekday gives 0, so the due date is today.
						int dayOffset = setting.getWeekday() - now.getDay();
						if (dayOffset < 0)
							dayOffset = 7 + dayOffset;
						Calendar c = Calendar.getInstance();
						c.add(Calendar.DATE, dayOffset);
						newDue = c.getTime();
						AppLog.ErrorLogger.log("[" + setting.getId() + "] weekly: " + sdf.format(newDue));
					}
						break;
					case 3: {
						Calendar c = Calendar.getInstance();
						// day 0 means the last day of the month
						if (setting.getDay() == 0) {
							c.set(Calendar.DAY_OF_MONTH, 1);
							c.add(Calendar.MONTH, 1);
							c.add(Calendar.DAY_OF_MONTH, -1);
							// If the month-end date falls before midnight today, it moves two
							// months forward, then to day 1 and back one day. From January 31 this
							// gives the last day of February.
							if (c.getTimeInMillis() < now.getTime()) {
								c.add(Calendar.MONTH, 2);
								c.set(Calendar.DAY_OF_MONTH, 1);
								c.add(Calendar.DAY_OF_MONTH, -1);
							}
						} else {
							// A day not yet passed falls this month; only a passed day is moved
							// to next month.
							if (setting.getDay() < now.getDate()) {
								c.add(Calendar.MONTH, 1);
							}
							c.set(Calendar.DAY_OF_MONTH, setting.getDay());
						}
						newDue = c.getTime();
						AppLog.ErrorLogger.log("[" + setting.getId() + "] monthly: " + sdf.format(newDue));
					}
						break;
					case 4: {
						Calendar c = Calendar.getInstance();
						// Months use the 0-based scale of Date.getMonth and Calendar.MONTH. For
						// example, a setting of month 2, day 5 (March 5) checked on April 10
						// (month 3) falls in the past, so the due date becomes March 5 next year.
						if (setting.getMonth() < now.getMonth()
								|| (setting.getMonth() == now.getMonth() && setting.getDay() < now.getDate())) {
							c.add(Calendar.YEAR, 1);
						}
						c.set(Calendar.MONTH, setting.getMonth());
						c.set(Calendar.DATE, setting.getDay());
						newDue = c.getTime();
						AppLog.ErrorLogger.log("[" + setting.getId() + "] yearly: " + sdf.format(newDue));

					}
						break;
					case 5: {
						// Only task statuses 2, 3 and 4 get a new due date: the active stage's due
						// date plus setting.getDay() days. For any other status newDue stays null,
						// nothing is cloned and the log prints null.
						switch (taskToClone.getStatus()) {
						case 2:
						case 3:
						case 4: {
							Calendar calendar = Calendar.getInstance();
							TmTaskStage activeStage = taskToClone.getActiveStage();
							long duedate = activeStage.getDueDate();
							calendar.setTimeInMillis(duedate);
							calendar.add(Calendar.DATE, setting.getDay());
							newDue = calendar.getTime();
						}
							break;
						}

						AppLog.ErrorLogger.log(
								"[" + setting.getId() + "] periodically: " + (newDue != null ? sdf.format(newDue) : null));
					}
						break;
					}
					if (newDue != null) {
						TmTask clonedTask = cloneTaskForNextCycle(taskToClone, newDue.getTime(), null);

						// keep the unread flag of the original task
						if (!taskToClone.getUnread()) {
							clonedTask.setUnread(taskToClone.getUnread());
							TmTaskDAO.save(clonedTask);
						}

						// Repointing the setting at the copy makes the copy the one the next run
						// checks.
						setting.setTask(clonedTask);
						TmRepeativeSettingDAO.save(setting);

						// Setting the old task's repeat type to 0 takes it out of the query's `!=
						// :type` filter, so later runs never clone it again.
						taskToClone.setRepeativeType((short) 0);
						TmTaskDAO.save(taskToClone);
					}
				} catch (Exception e) {
					AppLog.ErrorLogger.logException(e);
				}
			}

			// One commit covers every setting. An exception outside the per-setting catch rolls
			// all of them back.
			trans.commit();
		} catch (Exception e) {
			AppLog.ErrorLogger.logException(e);
			if (trans != null)
				try {
					trans.rollback();
				} catch (PersistentException e1) {
					AppLog.ErrorLogger.logException(e1);
				}
		} finally {
			try {
				// Uses getSession(false) so the finally block closes only a session that already
				// exists, even when opening it failed above.
				PersistentSession s = VPServerDesignPersistentManager.instance().getSession(false);
				if (s != null) {
					s.close();
				}
			} catch (PersistentException e) {
				AppLog.ErrorLogger.log(e);
			}
		}
	}

	/**
	 * Builds and saves a copy of the task in its milestone with the given first-stage due date.
	 * creatorUserInfoId, when not null, replaces the original creator. Must run inside an open
	 * transaction on the current session, since a callback is registered on it.
	 */
	static TmTask cloneTaskForNextCycle(TmTask task, Long duedate, Integer creatorUserInfoId) throws PersistentException {
		int milestoneId = task.getMilestone().getMilestoneId();

		MilestoneTaskPool pool = new MilestoneTaskPool(milestoneId, null);
		// Stages are ordered by taskListIndex, so stages[0] is the first stage. Its assignee and
		// due date drive list placement, the active stage and the later stage dates.
		TmTaskStage[] stages = task.stages.toArray("taskListIndex");

		TmTask newTask = new TmTask();
		newTask.setTaskId(OrganizationIdSequencer.getCurrent().nextTaskId());

		
		// Determine parent id and placement in tree if any
		Integer treeId;

		// A subtask gets the next list index under its parent. A top-level task passes a null
		// treeId to placeTaskInList and AfterCommitCallback.
		if (task.getParentTaskId() != null) {
			newTask.setParentTaskId(task.getParentTaskId());
			TmTask parentTask = TmTaskDAO.loadByTaskId(task.getParentTaskId());
			treeId = TaskService.findNextListIndex(parentTask);
		} else {
			treeId = null;
		}

		// set new task status
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		TmMilestoneStatusCriteria cri = new TmMilestoneStatusCriteria();
		cri.statusId.eq(milestone.getStatus());
		TmMilestoneStatus msStatus = cri.uniqueTmMilestoneStatus();
		// The new task starts at status 1 when the milestone's current status is marked as
		// kick-off, otherwise at 0.
		short taskStatus = msStatus.getKickOff() ? (short) 1 : (short) 0;
		newTask.setStatus(taskStatus);

		// set milestone
		newTask.setMilestone(milestone);
		
		// The flag returned by the pool is kept and passed to AfterCommitCallback after saving.
		boolean milestoneTraking = pool.placeTaskInList(newTask, treeId);

		// assign 'my task list index'
		if (stages[0].getAssignTo() != null) {
			newTask.setMyTaskListIndex(MemberTaskService.nextTaskListIndex(stages[0].getAssignTo().getUserInfoId()));
			newTask.setMyTaskScheduleType((short) 1);
		}

		if (creatorUserInfoId != null) {
			newTask.setCreatedBy(creatorUserInfoId);
		} else {
			newTask.setCreatedBy(task.getCreatedBy());
		}
		newTask.setCreatedAt(System.currentTimeMillis());
		newTask.setModifiedAt(newTask.getCreatedAt());
		
		newTask.setVerifyBy(task.getVerifyBy());
		// clone tags
		long sizeTotal = 5 * 1024l;
		for (TmTaskTag tag : task.tags.toArray()) {
			TmTaskTag newTag = new TmTaskTag();
			newTag.setTagId(tag.getTagId());
			newTask.tags.add(newTag);

			sizeTotal += 1 * 1024l;
		}
		newTask.setRepeativeType(task.getRepeativeType());

		Long originalStageDue = null, startDue = null;
		for (int i = 0; i < stages.length; i++) {
			TmTaskStage stage = stages[i];

			TmTaskStage newStage = TmTaskStageDAO.createTmTaskStage();
			newTask.stages.add(newStage);

			newStage.setAssignTo(stage.getAssignTo());
			newStage.setCompleted(false);
			newStage.setDescription(stage.getDescription());
			newStage.setModifiedAt(stage.getModifiedAt());
			newStage.setStageId(OrganizationIdSequencer.getCurrent().nextStageId());
			newStage.setSubject(stage.getSubject());
			newStage.setTaskListIndex(stage.getTaskListIndex());

			// add attachments
			for (TmAttachment attachment : stage.attachments.toArray()) {
				// Deleted attachments are not carried over and add nothing to the size.
				if (attachment.getDeleted())
					continue;

				TmAttachment newAttachment = new TmAttachment();
				newAttachment.setBoundX(attachment.getBoundX());
				newAttachment.setBoundY(attachment.getBoundY());
				newAttachment.setBoundWidth(attachment.getBoundWidth());
				newAttachment.setBoundHeight(attachment.getBoundHeight());
				newAttachment.setDiagramId(attachment.getDiagramId());
				newAttachment.setMimeType(attachment.getMimeType());
				newAttachment.setModifiedAt(attachment.getModifiedAt());
				newAttachment.setName(attachment.getName());
				newAttachment.setProjectId(attachment.getProjectId());
				newAttachment.setSize(attachment.getSize());
				newAttachment.setMd5(attachment.getMd5());
				newAttachment.setStateId(attachment.getStateId());
				newAttachment.setTwFileId(attachment.getTwFileId());
				// An attachment with a file path gets its own new path and a copied file. A copy
				// error becomes a PersistentException and aborts the whole clone. A missing source
				// file is only warned about, and the attachment is still added.
				if (attachment.getFilePath() != null && attachment.getFilePath().length() > 0) {
					TaskService.assignAttachmentPath(
						newTask,
						newAttachment);
					File sourceFile = TaskService.getAttachmentFile(attachment.getFilePath());
					if (sourceFile.exists()) {
						try {
							FileCopier.copy(sourceFile, TaskService.getAttachmentFile(newAttachment.getFilePath()));
						} catch (IOException e) {
							throw new PersistentException(e);
						}
					} else {
						AppLog.ErrorLogger.logWarning("[Clone task] Attachment not found: " + sourceFile.getAbsolutePath());
					}
				} else {
					newAttachment.setFilePath("");
				}
				newTask.attachments.add(newAttachment);
				// Each attachment is linked to both the task and the stage it came from.
				newStage.attachments.add(newAttachment);

				sizeTotal += newAttachment.getSize() + 2 * 1024l;
			}

			// assign stage due date
			if (i == 0) {
				newStage.setDueDate(duedate);
				newTask.setActiveStage(newStage);
				newTask.setAssignee(newStage.getAssignTo());

				startDue = duedate;
				originalStageDue = stage.getDueDate();
			} else {
				if (stage.getDueDate() != null && originalStageDue != null && startDue != null) {
					int days = HolidayUtil.countWorkingDays(originalStageDue,
							stage.getDueDate(), true);
					long newDueDate = HolidayUtil.addDays(startDue, days); 
					newStage.setDueDate(newDueDate);

					startDue = newDueDate;
					originalStageDue = stage.getDueDate();
				} 
			}
		}
		TmTaskDAO.save(newTask);

		// create story 
		TmStory story = TmStoryDAO.createTmStory();
		story.setType((short) 13);
		// The stage id is recorded on the story only when the task has more than one stage.
		if (stages.length > 1) {
			story.setStageId(newTask.getActiveStage().getStageId());
		}
		story.setLogAt(newTask.getCreatedAt());
		story.setLogBy(newTask.getCreatedBy());
		story.setTask(newTask);
		story.setUserInfoId(newTask.getCreatedBy());
		TmStoryDAO.save(story);

		sizeTotal += 3 * 1024l;

		// handle notification and refresh
		Transaction trans = VPServerDesignPersistentManager.instance().getSession().getTransaction();
		// The callback is registered with the Hibernate transaction of the current session, so the
		// pool and list work in AfterCommitCallback is tied to that transaction's completion.
		trans.registerSynchronization(new AfterCommitCallback(
							pool,							
							newTask, treeId, milestoneTraking));
		RefreshController.getInstance().notifyMilestoneChange(milestoneId, null, newTask.getTaskId());
		TmTaskStage active = newTask.getActiveStage();
		// The member's task-count refresh and the scheduled notification both go to the assignee
		// of the active stage, that is the first stage, and only when it has one.
		if (active.getAssignTo() != null) {
			MemberTaskService service = new MemberTaskService(active.getAssignTo().getUserInfoId(), null);
			service.notifyNewTaskCountChanged();
		}

		if (active.getAssignTo() != null) {
			NotifyScheduler.getInstance().scheduleNotify(newTask.getId(), null,
					(short) 0, null, active.getAssignTo().getUserInfoId());
		}

		// Disk usage is added only in cloud or embedded mode, using the byte estimate converted by
		// SizeFormatter and charged to the current organization and the milestone's project.
		if (InstanceConfig.isCloudOrEmbedded()) {
			long mbSize = SizeFormatter.convert(sizeTotal);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(
					InstanceConfig.getDefaultOrganizationId(),
					milestone.getTwProjectId(), mbSize, 't', true);
		}

		return newTask;
	}
	
	public static void main(String[] args) throws InterruptedException {
	}
}
