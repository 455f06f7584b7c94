/*
 * Builds task reports for one assessed user over a set of milestones, either as a list of task
 * DTOs or as per-milestone counts. Both public builders first merge the given milestone ids with
 * the milestones of the given task pools. They can then call classifyLogs to sort the logged story
 * rows into four buckets, and they can query the tasks still outstanding for the user.
 * classifyLogs walks rows ordered by task and time, keeps per-task state from row to row, and
 * flushes that state when the task id changes and once more after the loop.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.Constants;
import com.vp.vpserver.client.model.task.ReportEntryDTO;
import com.vp.vpserver.client.model.task.ReportInfoDTO;
import com.vp.vpserver.client.model.task.ReportTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskDetachedCriteria;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfoDetachedCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.LongExpression;

public class ReportBuilder {

	/**
	 * Sent back unchanged inside each RequestResult this builder creates.
	 */
	private ClientRefreshHash clientHash;
	private ServerRefreshHash serverHash;

	public ReportBuilder(ClientRefreshHash clientHash) {
		this(clientHash, null);
	}

	public ReportBuilder(ClientRefreshHash clientHash, ServerRefreshHash serverHash) {
		this.clientHash = clientHash;
		this.serverHash = serverHash;
	}

	private ServerRefreshHash getServerHash() {
		if (clientHash == null)
			return null;

		if (serverHash == null) {
			serverHash = RefreshController.getInstance().findHash(clientHash.getClientId());
		}

		return serverHash;
	}

	/**
	 * Returns the explicit milestone ids first, in the given order, then each task-pool milestone
	 * not yet in the list. Duplicates inside milestoneIds are kept because only pool results are
	 * checked: {5,5} plus a pool yielding {5,8} gives [5,5,8].
	 */
	private List<Integer> collectMilestoneIds(int[] milestoneIds, int[] taskPoolIds)
			throws PersistentException {

		List<Integer> collection = new ArrayList<Integer>();

		// Add initial milestoneIds
		for (int i : milestoneIds)
			collection.add(i);

		// Find all taskpools and their milestones
		for (int taskPoolIdNum : taskPoolIds) {
			TmMilestoneCriteria mc = ProjectTaskService.buildMilestoneCriteria(taskPoolIdNum, true);
			// With the projection, list() returns bare id numbers instead of milestone entities.
			mc.setProjection(Projections.property("milestoneId"));

			for (Number itemIdNum : (List<Number>) mc.list()) {
				int itemId = itemIdNum.intValue();
				if (!collection.contains(itemId))
					collection.add(itemId);
			}
		}

		return collection;
	}

	/**
	 * Looks up the stage's subject and writes it into the DTO; a null stageId leaves the DTO as it
	 * is.
	 */
	private void applyStageSubject(ReportTaskDTO rtdto, Integer stageId) throws PersistentException {
		if (stageId != null) {
			TmTaskStageCriteria tsc = new TmTaskStageCriteria();
			tsc.stageId.eq(stageId);
			tsc.setProjection(Projections.property("subject"));
			rtdto.setSubject((String) tsc.uniqueResult());
		}
	}

	/**
	 * Emits one DTO per bucket entry with report type 0, 1, 2 or 3 for the handler, processor,
	 * solver and verifier buckets, in that order, then type 4 for each outstanding task. A task
	 * found in several buckets yields several DTOs, and each entry reloads its task by id.
	 */
	public RequestResult<ReportTaskDTO[]> buildTaskReport(Long minimuDate, Long maximumDate,
			int[] taskPoolIds, int[] milestoneIds, int assessedBy, boolean isAsHandler,
			boolean isAsProcessor, boolean isAsSolver, boolean isAsVerifier, boolean isOutstanding)
			throws PersistentException {

		// Boxed into Object[] because the criteria in-restrictions downstream take an object
		// array.
		Object[] allMilestoneIds = collectMilestoneIds(milestoneIds, taskPoolIds).toArray();

		List<ReportTaskDTO> collection = new ArrayList<ReportTaskDTO>();

		// Do we need to calculate log?
		if (isAsHandler || isAsProcessor || isAsSolver || isAsVerifier) {
			// Get report buckets
			ReportBuckets rb = classifyLogs(minimuDate, maximumDate, allMilestoneIds, assessedBy);

			// Map report buckets to the collection
			if (isAsHandler && (rb.newAssigned != null)) {
				for (ReportEntryRef ree : rb.newAssigned) {
					TmTask task = TmTaskDAO.loadByTaskId(ree.taskId);
					ReportTaskDTO rtdto = new ReportTaskDTO();
					TaskService.fillTaskDTO(task, rtdto);
					// Runs after fillTaskDTO, so the stage subject replaces any subject that call
					// set.
					applyStageSubject(rtdto, ree.stageId);
					rtdto.setReportType((short) 0);
					rtdto.setProjectId(task.getMilestone().getTwProjectId());
					collection.add(rtdto);
				}
			}
			if (isAsProcessor && (rb.processed != null)) {
				for (ReportEntryRef ree : rb.processed) {
					TmTask task = TmTaskDAO.loadByTaskId(ree.taskId);
					ReportTaskDTO rtdto = new ReportTaskDTO();
					TaskService.fillTaskDTO(task, rtdto);
					applyStageSubject(rtdto, ree.stageId);
					rtdto.setReportType((short) 1);
					rtdto.setProjectId(task.getMilestone().getTwProjectId());
					collection.add(rtdto);
				}
			}
			if (isAsSolver && (rb.completed != null)) {
				for (ReportEntryRef ree : rb.completed) {
					TmTask task = TmTaskDAO.loadByTaskId(ree.taskId);
					ReportTaskDTO rtdto = new ReportTaskDTO();
					TaskService.fillTaskDTO(task, rtdto);
					applyStageSubject(rtdto, ree.stageId);
					rtdto.setReportType((short) 2);
					rtdto.setProjectId(task.getMilestone().getTwProjectId());
					collection.add(rtdto);
				}
			}
			if (isAsVerifier && (rb.closed != null)) {
				for (ReportEntryRef ree : rb.closed) {
					TmTask task = TmTaskDAO.loadByTaskId(ree.taskId);
					ReportTaskDTO rtdto = new ReportTaskDTO();
					TaskService.fillTaskDTO(task, rtdto);
					applyStageSubject(rtdto, ree.stageId);
					rtdto.setReportType((short) 3);
					rtdto.setProjectId(task.getMilestone().getTwProjectId());
					collection.add(rtdto);
				}
			}
		}

		// Map outstanding entries
		if (isOutstanding) {
			// The detached outstanding query is bound to the current session, then wrapped so
			// listTmTask returns typed tasks; these entries get no stage subject.
			TmTaskCriteria tc = new TmTaskCriteria(outstandingTaskCriteria(allMilestoneIds,
					assessedBy).createExecutableCriteria(VPServerDesignPersistentManager
					.instance().getSession()));

			for (TmTask task : tc.listTmTask()) {
				ReportTaskDTO rtdto = new ReportTaskDTO();
				TaskService.fillTaskDTO(task, rtdto);
				rtdto.setReportType((short) 4);
				rtdto.setProjectId(task.getMilestone().getTwProjectId());
				collection.add(rtdto);
			}
		}

		return new RequestResult<ReportTaskDTO[]>(clientHash, collection.toArray(new ReportTaskDTO[collection
				.size()]));
	}

	/**
	 * Produces one ReportEntryDTO per collected milestone id, in collection order. Each bucket
	 * entry adds one to its milestone's counter, and the outstanding value comes from a grouped
	 * count query.
	 */
	public RequestResult<ReportInfoDTO> buildInfoReport(Long minimuDate, Long maximumDate,
			int[] taskPoolIds, int[] milestoneIds, int assessedBy, boolean isAsHandler,
			boolean isAsProcessor, boolean isAsSolver, boolean isAsVerifier, boolean isOutstanding)
			throws PersistentException {

		ReportInfoDTO rid = new ReportInfoDTO();

		List<Integer> milestones = collectMilestoneIds(milestoneIds, taskPoolIds);

		// DTO
		int[] milestoneIdsInt = new int[milestones.size()];
		// Unboxed to int[] because milestoneId.in takes a primitive array.
		for (int i = 0; i < milestoneIdsInt.length; i++) {
			milestoneIdsInt[i] = milestones.get(i);
		}

		ReportEntryDTO[] collection = new ReportEntryDTO[milestoneIdsInt.length];

		Map<Integer, ReportEntryDTO> indexer = new HashMap<Integer, ReportEntryDTO>();
		// Name and project lookups keyed by milestone id; an id the query does not return gets a
		// null name from the map.
		Map<Integer, String> tpnameIndexer = new HashMap<Integer, String>(milestoneIdsInt.length);
		Map<Integer, Integer> projectIdIndexer = new HashMap<Integer, Integer>(milestoneIdsInt.length);

		TmMilestoneCriteria mcb = new TmMilestoneCriteria();
		mcb.milestoneId.in(milestoneIdsInt);

		mcb.setProjection(Projections.projectionList()
				.add(Projections.property("milestoneId")).add(Projections.property("name"))
				.add(Projections.property("twProjectId")));

		// Each row holds milestoneId, name and twProjectId, in the order of the projection list.
		for (Object ebj[] : (List<Object[]>) mcb.list()) {
			int tpId = ((Number) ebj[0]).intValue();
			String tpName = (String) ebj[1];
			int projectId = ((Number) ebj[2]).intValue();

			tpnameIndexer.put(tpId, tpName);
			projectIdIndexer.put(tpId, projectId);
		}

		// With duplicate ids the indexer keeps the last DTO. For ids [5,5], both array slots
		// describe milestone 5, but all counts land on collection[1].
		Object[] allMilestoneIds = new Object[milestoneIdsInt.length];
		for (int a = 0; a < allMilestoneIds.length; a++) {
			allMilestoneIds[a] = milestoneIdsInt[a];
			collection[a] = new ReportEntryDTO();
			collection[a].setTaskPoolId(milestoneIdsInt[a]);
			collection[a].setTaskPoolName(tpnameIndexer.get(milestoneIdsInt[a]));
			collection[a].setProjectId(projectIdIndexer.get(milestoneIdsInt[a]));
			indexer.put(milestoneIdsInt[a], collection[a]);
		}

		// Taken once and used only for the outstanding count query.
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();

		// Begin calculating
		if (isAsHandler || isAsProcessor || isAsSolver || isAsVerifier) {
			// Get report buckets
			ReportBuckets rb = classifyLogs(minimuDate, maximumDate, allMilestoneIds, assessedBy);

			// Map report buckets
			if (isAsHandler && (rb.newAssigned != null))
				for (ReportEntryRef ree : rb.newAssigned) {
					// classifyLogs only reads rows whose milestone is in allMilestoneIds, so every
					// entry's milestoneId has a DTO here.
					ReportEntryDTO rdto = indexer.get(ree.milestoneId);
					rdto.setNewAssigned(rdto.getNewAssigned() + 1);
				}

			if (isAsProcessor && (rb.processed != null))
				for (ReportEntryRef ree : rb.processed) {
					ReportEntryDTO rdto = indexer.get(ree.milestoneId);
					rdto.setProcessed(rdto.getProcessed() + 1);
				}

			if (isAsSolver && (rb.completed != null))
				for (ReportEntryRef ree : rb.completed) {
					ReportEntryDTO rdto = indexer.get(ree.milestoneId);
					rdto.setCompleted(rdto.getCompleted() + 1);
				}

			if (isAsVerifier && (rb.closed != null))
				for (ReportEntryRef ree : rb.closed) {
					ReportEntryDTO rdto = indexer.get(ree.milestoneId);
					rdto.setClosed(rdto.getClosed() + 1);
				}
		}

		// Map outstanding entries
		if (isOutstanding) {
			TmTaskDetachedCriteria tdcb = outstandingTaskCriteria(allMilestoneIds, assessedBy);
			// Groups the outstanding tasks by milestone; each result row is read as milestone id,
			// then count.
			tdcb.setProjection(new GroupedCountProjection("milestone.milestoneId"));
			List<?> rList = tdcb.createExecutableCriteria(session).list();

			int rListSize = rList.size();
			for (int a = 0; a < rListSize; a++) {
				Object[] eList = (Object[]) rList.get(a);

				ReportEntryDTO rdto = indexer.get(((Number) eList[0]).intValue());
				// Assigned rather than incremented, since the grouping gives one row per
				// milestone; milestones with no row keep the DTO's default.
				rdto.setOutstanding(((Number) eList[1]).intValue());
			}
		}

		rid.setEntries(collection);

		return new RequestResult<ReportInfoDTO>(clientHash, rid);

	}

	/**
	 * Calculates the report buckets from the task logs of the given milestones.
	 * 
	 * @return The buckets of the tasks handled by the assessed user
	 */
	static ReportBuckets classifyLogs(Long minimumDate, Long maximumDate, Object[] allMilestoneIds, int assessedBy)
			throws PersistentException {

		// Buckets are fed row by row. removeX calls return whether an entry was dropped, and that
		// result decides moves such as completed into processed. Later rows for the same task and
		// stage can therefore override earlier classifications.
		ReportBuckets rb = new ReportBuckets();

		// List all data
		TmStoryCriteria scb = new TmStoryCriteria();
		// Aliases let the query filter on the milestone id and project the task id and milestone
		// id.
		scb.createAlias("task", "task").createAlias("task.milestone", "milestone");
		scb.add(Restrictions.in("milestone.milestoneId", allMilestoneIds));
		scb.type.in(new short[] { 13, 7, 4, 0, 23, 1000 });
		// Task-then-time order is required, because the loop detects a new task only by comparing
		// with the previous row's task id.
		scb.taskId.order(true);
		scb.logAt.order(true);

		// A null bound leaves that side of the time range open.
		applyLogTimeRange(scb.logAt, minimumDate, maximumDate);

		// The projection order fixes the indexes etm[0] to etm[7] read below.
		scb.setProjection(Projections.projectionList().add(Projections.property("logBy"))
				.add(Projections.property("type")).add(Projections.property("content"))
				.add(Projections.property("userInfoId")).add(Projections.property("task.taskId"))
				.add(Projections.property("milestone.milestoneId"))
				.add(Projections.property("stageId")).add(Projections.property("logAt")));

		// This immediately contains all. No need for lazy equations.
		List<?> listItems = scb.list();

		// Set the default
		int currentTaskId = -1;
		int currentMilestoneId = -1;
		Integer currentStageId = null;

		int lastLogBy = -1;
		short lastType = -1;
		String lastContent = null;

		boolean stageActive = false;
		Integer startedFirst = null;
		Integer startedLast = null;
		Integer stageIdStartInit = null;

		// Status strings for codes 3 and 4, compared against the content of type 7 rows.
		String statTskNcomp = Constants.util.toTaskStatusString((short) 3);
		String statTskComp = Constants.util.toTaskStatusString((short) 4);

		// List them all!
		int listItemsSize = listItems.size();
		for (int a = 0; a < listItemsSize; a++) {
			Object[] etm = (Object[]) listItems.get(a);

			int logBy = ((Number) etm[0]).intValue();
			short type = ((Number) etm[1]).shortValue();
			String content = (String) etm[2];
			Integer userInfoId = (Integer) etm[3];
			int taskId = ((Number) etm[4]).intValue();
			int milestoneId = ((Number) etm[5]).intValue();
			Integer stageId = (Integer) etm[6];
			// The logAt of the current row; on a task change this is the task's first listed time,
			// which bounds the history lookup.
			long archiveStart = ((Number) etm[7]).longValue();

			// If the taskId changes, perform archiving.
			if (currentTaskId != taskId) {
				// Handle old data
				if (stageActive && (startedLast != null) && (startedLast == assessedBy)) {
					// Flushes the previous task: if its stage is active and the assessed user
					// started it last, the task becomes new-assigned, and any completed entry for
					// it moves to processed. This flush is keyed by the stage id of that task's
					// last row.
					if (rb.removeCompleted(currentTaskId, currentStageId))
						rb.addProcessed(new ReportEntryRef(currentTaskId, currentMilestoneId,
								currentStageId));
					rb.addNewAssigned(new ReportEntryRef(currentTaskId, currentMilestoneId,
							currentStageId));
				}

				// Reset the logs
				stageActive = false;
				// lastType and lastContent are not reset here. Resetting lastLogBy to -1 still
				// makes lastLogBy != logBy true on the task's first row, unless logBy is itself
				// -1.
				stageIdStartInit = null;
				startedFirst = null;
				startedLast = null;
				lastLogBy = -1;

				// Restore the state logged for this task before the listed range
				TmStoryCriteria ssb = new TmStoryCriteria();
				// Replays the task's type 13 and 1000 rows logged before the first listed row.
				// startedLast ends as the user of the latest 1000 row and stageIdStartInit as the
				// stage of the latest row of either type; stageActive stays false.
				ssb.createTaskCriteria().taskId.eq(taskId);
				ssb.type.in(new short[] { 13, 1000 });
				ssb.logAt.order(true);
				ssb.logAt.lt(archiveStart);
				ssb.setProjection(Projections.projectionList().add(Projections.property("type"))
						.add(Projections.property("userInfoId")).add(Projections.property("stageId")));

				for (Object bj[] : (List<Object[]>) ssb.list()) {
					short stype = ((Number) bj[0]).shortValue();
					Integer userInfoId2 = (Integer) bj[1];
					Integer stageId2 = (Integer) bj[2];

					if (stype == 1000)
						startedLast = userInfoId2;

					stageIdStartInit = stageId2;
				}
			}

			switch (type) {
			case 0:
				// A type 0 row by the assessed user counts as processed unless the previous row
				// was a type 0 or 7 by the same user, though a previous type 7 carrying
				// statTskComp still counts. Any completed or closed entry for that task and stage
				// is dropped first.
				if ((logBy == assessedBy)
						&& ((lastType != 7 && lastType != 0) || (lastLogBy != logBy) || (lastType == 7 && statTskComp
								.equals(lastContent)))) {
					rb.removeCompleted(taskId, stageId);
					rb.removeClosed(taskId, stageId);
					rb.addProcessed(new ReportEntryRef(taskId, milestoneId, stageId));
				}

				// Retire an active stage of the assessed user
				if (stageActive) {
					// An active stage ends on type 0; if the assessed user started it first, the
					// task is new-assigned, as in the flush above.
					if (startedFirst != null && startedFirst == assessedBy) {
						if (rb.removeCompleted(taskId, stageId))
							rb.addProcessed(new ReportEntryRef(taskId, milestoneId, stageId));
						rb.addNewAssigned(new ReportEntryRef(taskId, milestoneId, stageId));
					}

					stageActive = false;
				}

				break;

			case 1000:
				// Falls through into case 4. Since stageIdStartInit was just set to stageId, the
				// stage check passes, so startedFirst is filled if empty and startedLast is set
				// again.
				stageActive = true;
				startedLast = userInfoId;
				stageIdStartInit = stageId;
				// continues with the stage check below

			case 4:
				// Switch user if the stage is the same
				if (equalsNullSafe(stageId, stageIdStartInit)) {
					if (startedFirst == null)
						startedFirst = userInfoId;
					startedLast = userInfoId;
				}

				break;

			case 7:
				// If the content is finished, then take care
				if (statTskNcomp.equals(content)) {
					// Only rows by the assessed user move the entry from processed to completed.
					if (logBy == assessedBy) {
						rb.removeProcessed(taskId, stageId);
						rb.addCompleted(new ReportEntryRef(taskId, milestoneId, stageId));
					}
					break;
				}

				// If the task is closed, then
				if (statTskComp.equals(content)) {
					// The same move for statTskComp content, into the closed bucket.
					if (logBy == assessedBy) {
						rb.removeProcessed(taskId, stageId);
						rb.addClosed(new ReportEntryRef(taskId, milestoneId, stageId));
					}
					break;
				}

				// If it's a normal continuation, ...
				{
					// Remove data if they were processed elsewhere
					boolean rAdd = false;

					// If logBy == assessedBy and either condition met ...
					if ((logBy == assessedBy)
							&& ((lastType != 7 && lastType != 0)
									|| (lastLogBy != logBy) || (lastType == 7 && statTskComp
									.equals(lastContent))))
						rAdd = true;

					// Process the buckets
					if (rb.removeCompleted(taskId, stageId))
						rAdd = true;
					// These removals run whoever logged the row, so another user's type 7 turns
					// the assessed user's completed or closed entry back into processed.
					if (rb.removeClosed(taskId, stageId))
						rAdd = true;
					if (rAdd)
						rb.addProcessed(new ReportEntryRef(taskId, milestoneId, stageId));
				}

				break;

			case 13:
				// Activates the stage and switches the tracked stage id without touching the
				// starters.
				stageActive = true;

				// Unique case. Stage ID changes to the new one.
				stageIdStartInit = stageId;
				break;

			case 23:
				// Added directly, with no removal from other buckets.
				if (logBy == assessedBy) {
					rb.addProcessed(new ReportEntryRef(taskId, milestoneId, stageId));
				}

				break;

			default:
				break;
			}

			// Keep a log to detect old data
			lastLogBy = logBy;
			lastType = type;
			lastContent = content;

			// This is a hang-around for the next subject
			currentTaskId = taskId;
			currentMilestoneId = milestoneId;
			currentStageId = stageId;
		}

		// Hang around for the last part?
		if (stageActive && (startedLast != null) && (startedLast == assessedBy)) {
			if (rb.removeCompleted(currentTaskId, stageIdStartInit))
				rb.addProcessed(new ReportEntryRef(currentTaskId, currentMilestoneId, stageIdStartInit));
			rb.addNewAssigned(new ReportEntryRef(currentTaskId, currentMilestoneId, stageIdStartInit));
		}

		return rb;
	}

	/**
	 * Two nulls are equal, null against a value is not, and otherwise equals decides: (null,null)
	 * is true, (3,null) is false.
	 */
	static boolean equalsNullSafe(Object ba, Object bb) {
		if (ba == null)
			return (bb == null) ? true : false;
		if (bb == null)
			return false;

		return ba.equals(bb);
	}

	/**
	 * Selects tasks in the milestones that either have status 1 with their active stage assigned
	 * to the user whose userInfoId is assessedBy, or have status 3 with verifyBy equal to
	 * assessedBy. Hibernate's createAlias joins inner by default, so tasks without an active stage
	 * are excluded from both branches. The criteria stay detached so callers can add a projection
	 * or list entities.
	 */
	static TmTaskDetachedCriteria outstandingTaskCriteria(Object[] allMilestoneIds, int assessedBy) {
		TmTaskDetachedCriteria tdcb = new TmTaskDetachedCriteria();
		tdcb.createAlias("milestone", "milestone");
		tdcb.add(Restrictions.in("milestone.milestoneId", allMilestoneIds));
		tdcb.createAlias("activeStage", "stage");

		VPUserInfoDetachedCriteria userInfoBug = new VPUserInfoDetachedCriteria();
		userInfoBug.userInfoId.eq(assessedBy);
		// The subquery yields that user row's Id, which is compared with the stage's assignee Id.
		userInfoBug.setProjection(Projections.property("Id"));

		tdcb.add(Restrictions.or(
				Restrictions.and(Restrictions.eq("status", Short.valueOf((short) 1)),
						Subqueries.propertyEq("stage.assignTo.Id", userInfoBug.getDetachedCriteria())),
				Restrictions.and(Restrictions.eq("status", Short.valueOf((short) 3)),
						Restrictions.eq("verifyBy", assessedBy))));
		return tdcb;
	}

	/**
	 * between is inclusive at both ends; with both bounds null the expression is left
	 * unrestricted.
	 */
	static void applyLogTimeRange(LongExpression exp, Long minimumDate, Long maximumDate) {
		if ((minimumDate != null) && (maximumDate != null))
			exp.between(minimumDate, maximumDate);
		else if (minimumDate != null)
			exp.ge(minimumDate);
		else if (maximumDate != null)
			exp.le(maximumDate);
	}

}
