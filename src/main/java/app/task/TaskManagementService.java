/*
 * Performs tag and milestone-status writes, plus member and task-pool lookups, on behalf of one
 * client identified by its `ClientRefreshHash`. Each write runs in its own persistence transaction
 * that is rolled back on failure. After a successful commit the client and server refresh hashes
 * are advanced, or the client is marked for reload, and `RefreshController` is notified so other
 * clients see the change. The server-side hash is looked up lazily by client id on first use and
 * then cached. Static helpers build criteria that select milestone status ids by their kick-off
 * and read-only flags.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneStatusLookupDTO;
import com.vp.vpserver.client.model.task.TagDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.TaskPoolResolveDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmMilestoneStatusDAO;
import com.vp.vpserver.server.model.TmMilestoneStatusDetachedCriteria;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTagDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

public class TaskManagementService
{
	/**
	 * Carries the client id and the per-category hash values that the client last saw; write
	 * methods update it and return it to the caller.
	 */
	private ClientRefreshHash clientRefreshHash;

	/**
	 * Null until `resolveServerRefreshHash` fills it, unless supplied through the two-argument
	 * constructor.
	 */
	private ServerRefreshHash serverRefreshHash;

	public TaskManagementService(ClientRefreshHash clientRefreshHash)
	{
		this.clientRefreshHash = clientRefreshHash;
	}

	public TaskManagementService(ClientRefreshHash clientRefreshHash, ServerRefreshHash serverRefreshHash)
	{
		this.clientRefreshHash = clientRefreshHash;
		this.serverRefreshHash = serverRefreshHash;
	}

	/**
	 * Caches the first lookup, so later calls reuse the same server hash even if
	 * `RefreshController` would now return a different one.
	 */
	private ServerRefreshHash resolveServerRefreshHash()
	{
		if (serverRefreshHash == null)
		{
			serverRefreshHash = RefreshController.getInstance().findHash(clientRefreshHash.getClientId());
		}
		return serverRefreshHash;
	}

	public int getUserInfoId()
	{
		return resolveServerRefreshHash().getUserInfoId();
	}

	/**
	 * The permission check runs before anything else, and the duplicate-name count runs before the
	 * transaction begins, so a rejected name writes nothing. The newest tag modification time is
	 * read before the insert so the client's freshness can be judged afterwards.
	 */
	public RequestResult<TagLookupDTO> createTag(String tagName) throws Exception
	{
		PermissionChecks.requireManageTags(clientRefreshHash);

		int tagId;
		long tagModified = 0;
		long newModifiedAt = 0;
		PersistentTransaction transaction = null;

		try
		{
			tagModified = TagManager.getMaxModifiedAt(null);
			//. check if tag is already created
			TmTagCriteria c = new TmTagCriteria();
			c.name.eq(tagName);
			c.setProjection(Projections.rowCount());
			Number count = (Number) c.uniqueResult();
			if (count != null && count.intValue() != 0)
			{
				throw new TaskManagementException("Tag '" + tagName + "' already exists", (short) 3);
			}

			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			//.Create tag by inserting a row into TmTag
			TmTag tag = TmTagDAO.createTmTag();
			tagId = OrganizationIdSequencer.getCurrent().nextTmTagId();
			tag.setTagId(tagId);
			tag.setName(tagName);
			tag.setModifiedAt(newModifiedAt = System.currentTimeMillis());

			TmTagDAO.save(tag);

			//.commit
			transaction.commit();
		}
		catch (Exception e)
		{
			if (transaction != null)
			{
				//. rollback the transaction
				try
				{
					transaction.rollback();
				}
				catch (PersistentException e1)
				{
					ErrorLogger.logException(e1);
				}
			}
			throw e;
		}

		// The hashes are advanced only if the client had already seen every earlier tag change.
		// Example: stored max 500, client hash 500, new tag at 900 sets both hashes to 900; if the
		// client held 400 it stays behind and still needs a full refresh.
		if (tagModified <= clientRefreshHash.getTagsHash())
		{
			clientRefreshHash.setTagsHash(newModifiedAt);
			resolveServerRefreshHash().setTagsHash(newModifiedAt);
		}
		RefreshController.getInstance().updateTagsHash(newModifiedAt);

		if (InstanceConfig.isCloudOrEmbedded())
		{
			final long size = SizeFormatter.format(4096L);
			InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(size, false);
		}

		//.create DTO
		TagManager tagManager = new TagManager(tagId, clientRefreshHash);
		// Builds the returned lookup from the freshly committed tag's details, so id and colours
		// reflect what was stored.
		RequestResult<TagDTO> tagDetails = tagManager.getTagDetails((short) 7, null);
		TagLookupDTO tagLookup = new TagLookupDTO();
		tagLookup.setId(tagDetails.getValue().getId());
		tagLookup.setName(tagDetails.getValue().getName());
		tagLookup.setColor(tagDetails.getValue().getColor());
		tagLookup.setFgColor(tagDetails.getValue().getFgColor());
		return new RequestResult<TagLookupDTO>(tagDetails.getRefreshHash(), tagLookup);
	}

	/**
	 * The new row's list index is one past the current maximum, so it sorts last: a maximum of 300
	 * gives 301, and an empty table gives 0. Both the maximum and the status id are obtained
	 * before the transaction begins.
	 */
	public RequestResult<Short> createMilestoneStatus(MilestoneStatusLookupDTO milestoneStatus) throws Exception
	{
		//1. insert into TmMilestoneStatus table
		TmMilestoneStatusCriteria maxListIndex = new TmMilestoneStatusCriteria();
		maxListIndex.setProjection(Projections.projectionList().add(Projections.max("organizationListIndex")));
		Object result = maxListIndex.uniqueResult();
		short statusId = OrganizationIdSequencer.getCurrent().nextStatusId();
		int organizationListIndex = 0;
		if (result != null)
		{
			organizationListIndex = 1 + ((Number) result).intValue();
		}

		long newModifiedAt = 0;
		PersistentTransaction transaction = null;
		try
		{
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmMilestoneStatus tmMilestoneStatus = TmMilestoneStatusDAO.createTmMilestoneStatus();
			tmMilestoneStatus.setName(milestoneStatus.getName());
			tmMilestoneStatus.setKickOff(milestoneStatus.isKickOff());
			tmMilestoneStatus.setAllTasksClosed(milestoneStatus.isAllTasksClosed());
			tmMilestoneStatus.setOrganizationListIndex(organizationListIndex);
			tmMilestoneStatus.setStatusId(statusId);
			tmMilestoneStatus.setTasksReadOnly(milestoneStatus.isTasksReadOnly());
			tmMilestoneStatus.setTaskListReadOnly(milestoneStatus.isTaskListReadOnly());
			tmMilestoneStatus.setModifiedAt(newModifiedAt = System.currentTimeMillis());
			TmMilestoneStatusDAO.save(tmMilestoneStatus);
			transaction.commit();
		}
		catch (PersistentException e)
		{
			if (transaction != null)
			{
				transaction.rollback();
			}
			throw e;
		}

		// Same freshness rule as tags: the client's hash is advanced only when it was not behind
		// the server's, so a client that missed earlier changes still reloads.
		if (resolveServerRefreshHash().getMilestoneStatusesHash() <= clientRefreshHash.getMilestoneStatusesHash())
		{
			clientRefreshHash.setMilestoneStatusesHash(newModifiedAt);
			resolveServerRefreshHash().setMilestoneStatusesHash(newModifiedAt);
		}
		RefreshController.getInstance().updateTagsHashAll(newModifiedAt);

		return new RequestResult<Short>(clientRefreshHash, Short.valueOf(statusId));
	}

	public ClientRefreshHash updateMilestoneStatus(MilestoneStatusLookupDTO milestoneStatus) throws Exception
	{
		long newModifiedAt = 0;
		PersistentTransaction transaction = null;
		try
		{
			//. Lock the status row (PESSIMISTIC_WRITE) and get the status using milestoneStatusId
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmMilestoneStatusCriteria getTmMilestoneStatus = new TmMilestoneStatusCriteria();
			getTmMilestoneStatus.statusId.eq(milestoneStatus.getId());
			getTmMilestoneStatus.setLockMode(LockMode.PESSIMISTIC_WRITE);
			// The lock is held until commit or rollback, so concurrent updates of the same status
			// are applied one after another.
			TmMilestoneStatus mStatus = getTmMilestoneStatus.uniqueTmMilestoneStatus();
			if (mStatus == null)
			{
				throw new TaskManagementException("TmMilestoneStatus #'" + milestoneStatus.getId() + "' not found.");
			}
			mStatus.setName(milestoneStatus.getName());
			mStatus.setKickOff(milestoneStatus.isKickOff());
			mStatus.setAllTasksClosed(milestoneStatus.isAllTasksClosed());
			mStatus.setTasksReadOnly(milestoneStatus.isTasksReadOnly());
			mStatus.setTaskListReadOnly(milestoneStatus.isTaskListReadOnly());
			mStatus.setModifiedAt(newModifiedAt = System.currentTimeMillis());
			TmMilestoneStatusDAO.save(mStatus);
			transaction.commit();
		}
		catch (Exception e)
		{
			if (transaction != null)
			{
				transaction.rollback();
			}
			throw e;
		}

		if (resolveServerRefreshHash().getMilestoneStatusesHash() <= clientRefreshHash.getMilestoneStatusesHash())
		{
			clientRefreshHash.setMilestoneStatusesHash(newModifiedAt);
			resolveServerRefreshHash().setMilestoneStatusesHash(newModifiedAt);
		}
		RefreshController.getInstance().updateMilestoneStatusesHash(newModifiedAt);
		return clientRefreshHash;
	}

	/**
	 * Counts milestones (task pools) currently in the given status; true only when the count is
	 * zero.
	 */
	public boolean isStatusUnused(short milestoneStatusId) throws Exception
	{
		TmMilestoneCriteria tmMilestoneCriteria = new TmMilestoneCriteria();
		tmMilestoneCriteria.status.eq(milestoneStatusId);
		tmMilestoneCriteria.setProjection(Projections.rowCount());
		Object result = tmMilestoneCriteria.uniqueResult();
		if (((Number) result).intValue() > 0)
		{
			return false;
		}
		return true;
	}

	public ClientRefreshHash deleteMilestoneStatus(short milestoneStatusId) throws Exception
	{
		// The usage check runs outside the delete transaction.
		boolean isUnused = isStatusUnused(milestoneStatusId);
		if (!isUnused)
		{
			throw new TaskManagementException("Unable to delete because there is at least one task pool in this status.");
		}
		PersistentTransaction transaction = null;
		try
		{
			//.delete the status from TmMilestoneStatus table
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmMilestoneStatusCriteria tmMilestoneStatusCriteria = new TmMilestoneStatusCriteria();
			tmMilestoneStatusCriteria.statusId.eq(milestoneStatusId);
			TmMilestoneStatus mStatus = tmMilestoneStatusCriteria.uniqueTmMilestoneStatus();
			if (mStatus == null)
			{
				throw new TaskManagementException("Status not found.");
			}
			TmMilestoneStatusDAO.delete(mStatus);
			transaction.commit();
		}
		catch (Exception e)
		{
			if (transaction != null)
			{
				transaction.rollback();
			}
			throw e;
		}
		// always reload client
		RefreshController.getInstance().markMilestoneStatusesReload(clientRefreshHash.getClientId());
		return clientRefreshHash;
	}

	/**
	 * Registers the current user info id with `DuplicateGuard`; `reorderMilestoneStatuses`
	 * releases that id in its finally block, so the two are meant to be called as a pair.
	 */
	public RequestResult<Integer> getUserInfoIdResult()
	{
		ServerRefreshHash _serverRefreshHash = resolveServerRefreshHash();
		return new RequestResult<Integer>(clientRefreshHash, DuplicateGuard.getInstance().tryRegister(_serverRefreshHash.getUserInfoId()));
	}

	/**
	 * Rewrites list indexes in steps of 100, touching only statuses from the first position where
	 * the requested order departs from the stored one. Example: stored A=100, B=200, C=300 and
	 * requested A, C, B gives C=200 and B=300. A null array or an unchanged order writes nothing,
	 * and the guard release runs in every case.
	 */
	public ClientRefreshHash reorderMilestoneStatuses(short[] statusIds) throws PersistentException
	{
		try
		{
			if (statusIds != null)
			{
				TmMilestoneStatusCriteria c = new TmMilestoneStatusCriteria();
				c.organizationListIndex.order(true);
				c.setProjection(Projections.projectionList().add(Projections.property("statusId")).add(Projections.property("organizationListIndex")));
				List statusIdSet = c.list();

				// find the first position where the requested order differs from the stored one
				boolean shouldUpdate = false;
				int updateStartIndex = 0;
				// Holds the index for the next rewritten status: 100 past the last matching stored
				// index, or 100 when the mismatch is at position 0 or the counts differ.
				int prevListIndex = 100;
				if (statusIdSet.size() == statusIds.length)
				{
					for (int idx = 0; idx < statusIds.length; ++idx)
					{
						Object[] fetch = (Object[]) statusIdSet.get(idx);
						if (((Number) fetch[0]).shortValue() != statusIds[idx])
						{
							shouldUpdate = true;
							updateStartIndex = idx;
							break;
						}
						prevListIndex = ((Number) fetch[1]).intValue() + 100;
					}
				}
				else
				{
					// When the stored and requested counts differ, every requested status is
					// renumbered starting at 100.
					shouldUpdate = true;
				}

				if (shouldUpdate)
				{
					PersistentTransaction t = null;
					try
					{
						t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

						TmMilestoneStatusCriteria c2 = new TmMilestoneStatusCriteria();
						short[] idsToBeUpdated;
						if (updateStartIndex == 0)
						{
							idsToBeUpdated = statusIds;
						}
						else
						{
							idsToBeUpdated = new short[statusIds.length - updateStartIndex];
							System.arraycopy(statusIds, updateStartIndex, idsToBeUpdated, 0, idsToBeUpdated.length);
						}
						c2.statusId.in(idsToBeUpdated);
						TmMilestoneStatus[] statuses = c2.listTmMilestoneStatus();
						Map recalculationIndexMap = new HashMap();
						for (short statusId : idsToBeUpdated)
						{
							recalculationIndexMap.put(statusId, prevListIndex);
							prevListIndex += 100;
						}

						// Only rows that exist and were requested are returned, so every fetched
						// row has an entry in the map.
						for (TmMilestoneStatus status : statuses)
						{
							status.setOrganizationListIndex((Integer) recalculationIndexMap.get(status.getStatusId()));
							TmMilestoneStatusDAO.save(status);
						}
						t.commit();
					}
					catch (PersistentException e)
					{
						if (t != null)
							t.rollback();
						throw e;
					}

					// always reload client
					RefreshController.getInstance().markMilestoneStatusesReload(clientRefreshHash.getClientId());
				}
			}
		}
		finally
		{
			DuplicateGuard.getInstance().release(resolveServerRefreshHash().getUserInfoId());
		}
		return clientRefreshHash;
	}

	/**
	 * Order matters here: the milestone is created first, and then member hashes are refreshed for
	 * that user.
	 */
	public static void updateRefreshHashes(int userId, int orgId, long clientId) throws Exception
	{
		MilestoneTaskPool.createMilestone(userId, orgId, clientId);
		ProjectTaskService svc = new ProjectTaskService(userId, null);
		svc.refreshMemberHashes();
	}

	/**
	 * The result keeps the order and length of the input. An id without a row yields null, and a
	 * repeated id yields the same member each time. Matching is a nested scan over the fetched
	 * rows.
	 */
	public RequestResult<MemberLookupDTO[]> getMembers(int[] userInfoIds) throws PersistentException
	{

		VPUserInfoCriteria criteria = new VPUserInfoCriteria();
		criteria.userInfoId.in(userInfoIds);

		VPUserInfo[] infos = criteria.listVPUserInfo();
		MemberLookupDTO[] members = new MemberLookupDTO[userInfoIds.length];

		for (int i = 0; i < userInfoIds.length; i++)
		{
			VPUserInfo result = null;
			for (VPUserInfo info : infos)
			{
				if (info.getUserInfoId() == userInfoIds[i])
				{
					result = info;
					break;
				}
			}
			members[i] = result != null ? MemberTaskService.toMemberLookupDTO(result) : null;
		}

		return new RequestResult<MemberLookupDTO[]>(clientRefreshHash, members);
	}

	// converts a TmMilestoneStatus row to its lookup DTO
	public static MilestoneStatusLookupDTO toLookupDTO(TmMilestoneStatus milestoneStatus)
	{
		MilestoneStatusLookupDTO l = new MilestoneStatusLookupDTO();
		l.setId(milestoneStatus.getStatusId());
		l.setName(milestoneStatus.getName());
		l.setAllTasksClosed(milestoneStatus.getAllTasksClosed());
		l.setKickOff(milestoneStatus.getKickOff());
		l.setTasksReadOnly(milestoneStatus.getTasksReadOnly());
		l.setTaskListReadOnly(milestoneStatus.getTaskListReadOnly());
		return l;
	}

	public static TmMilestoneStatus findMilestoneStatus(short status) throws PersistentException
	{
		TmMilestoneStatusCriteria c = new TmMilestoneStatusCriteria();
		c.statusId.eq(status);
		return c.uniqueTmMilestoneStatus();
	}

	/**
	 * Matches statuses where both the tasks and the task list are read-only, projected to status
	 * ids for use as a subquery or for execution.
	 */
	public static TmMilestoneStatusDetachedCriteria readOnlyStatusCriteria()
	{
		TmMilestoneStatusDetachedCriteria c = new TmMilestoneStatusDetachedCriteria();
		c.tasksReadOnly.eq(true);
		c.taskListReadOnly.eq(true);
		c.setProjection(Projections.property("statusId"));
		return c;
	}

	/**
	 * Matches statuses that are not kick-off, projected to status ids.
	 */
	public static TmMilestoneStatusDetachedCriteria nonKickOffStatusCriteria()
	{
		TmMilestoneStatusDetachedCriteria c = new TmMilestoneStatusDetachedCriteria();
		c.kickOff.eq(false);
		c.setProjection(Projections.property("statusId"));
		return c;
	}

	/**
	 * Matches kick-off statuses whose tasks and task list are both editable.
	 */
	public static TmMilestoneStatusDetachedCriteria activeStatusCriteria()
	{
		TmMilestoneStatusDetachedCriteria c = new TmMilestoneStatusDetachedCriteria();
		c.kickOff.eq(true);
		c.tasksReadOnly.eq(false);
		c.taskListReadOnly.eq(false);
		c.setProjection(Projections.property("statusId"));
		return c;
	}

	/**
	 * Binds the detached criteria to the current Hibernate session and collects the projected ids
	 * as shorts.
	 */
	public static Set<Short> getReadOnlyStatusIds() throws PersistentException
	{
		Set<Short> assignableStatusIds = new HashSet<Short>();
		TmMilestoneStatusDetachedCriteria c = readOnlyStatusCriteria();
		c.setProjection(Projections.property("statusId"));
		for (Number statusId : (List<Number>) c.getExecutableCriteria(VPServerDesignPersistentManager.instance().getSession().getHibernateSession())
				.list())
		{
			assignableStatusIds.add(statusId.shortValue());
		}
		return assignableStatusIds;
	}

	public static Set<Short> getNonKickOffStatusIds() throws PersistentException
	{
		Set<Short> assignableStatusIds = new HashSet<Short>();
		TmMilestoneStatusDetachedCriteria c = nonKickOffStatusCriteria();
		c.setProjection(Projections.property("statusId"));
		for (Number statusId : (List<Number>) c.getExecutableCriteria(VPServerDesignPersistentManager.instance().getSession().getHibernateSession())
				.list())
		{
			assignableStatusIds.add(statusId.shortValue());
		}
		return assignableStatusIds;
	}

	/**
	 * Returns one entry per requested id, in the same order, with null for ids that have no
	 * milestone; name and project id come from a single projected query.
	 */
	public TaskPoolResolveDTO[] getTaskPoolsByIds(int[] taskPoolIds) throws PersistentException
	{
		TmMilestoneCriteria c = new TmMilestoneCriteria();
		c.milestoneId.in(taskPoolIds);
		c.setProjection(Projections.projectionList()
				.add(Projections.property("milestoneId"))
				.add(Projections.property("name"))
				.add(Projections.property("twProjectId")));
		List tasks = c.list();
		Map<Integer, TaskPoolResolveDTO> result = new HashMap<Integer, TaskPoolResolveDTO>();
		for (Object object : tasks)
		{
			Object[] taskPool = (Object[]) object;
			result.put(((Number) taskPool[0]).intValue(), new TaskPoolResolveDTO((String) taskPool[1], ((Number) taskPool[2]).intValue()));
		}
		TaskPoolResolveDTO[] taskPools = new TaskPoolResolveDTO[taskPoolIds.length];
		for (int i = 0; i < taskPools.length; i++)
		{
			taskPools[i] = result.get(taskPoolIds[i]);
		}
		return taskPools;
	}
}
