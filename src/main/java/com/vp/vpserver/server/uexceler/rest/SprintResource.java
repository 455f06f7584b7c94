/*
 * Serves the /sprints REST endpoints. They read a sprint's detail, kanban columns and member
 * progress; add, remove and reorder user stories in the sprint list, the kanban columns and each
 * member's list; manage sprint members; and edit the name, dates and closed state. Order is kept
 * in integer list indices spaced 100 apart, so a block of stories can be placed between two
 * neighbours by splitting the gap. When the gap is too small, the whole list is renumbered from
 * 100. Writes run in a PersistentTransaction on the VPServerDesignPersistentManager session, which
 * is rolled back and rethrown on PersistentException. After the commit, RefreshController is told
 * about the change, mostly with the caller's _clientId. sprintId comes from the path, or from the
 * package-private constructor when other code builds this resource directly.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxSprintDetachedCriteria;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberCriteria;
import com.vp.vpserver.server.model.UxSprintMemberDAO;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.uexceler.KeyIntegerDTO;
import com.vp.vpserver.shared.uexceler.UxKanbanStatusDTO;
import com.vp.vpserver.shared.uexceler.UxMemberDTO;
import com.vp.vpserver.shared.uexceler.UxSprintDTO;
import com.vp.vpserver.shared.uexceler.UxSprintDetailDTO;
import com.vp.vpserver.shared.uexceler.UxSprintMemberDTO;
import com.vp.vpserver.shared.uexceler.UxSprintUserStoryDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.hibernate.LockMode;
import org.hibernate.NullPrecedence;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.task.HolidayUtil;
import app.file.RefreshController;
import app.profile.Settings;
import app.profile.Track;
import app.profile.Mode;

import v.AppLog.ErrorLogger;

@Path("/sprints")
public class SprintResource extends UxResource {

	/**
	 * Filled from the {sprintId} path segment on each request, and read by every sprint-scoped
	 * endpoint instead of taking a method parameter.
	 */
	@PathParam("sprintId")
	private int sprintId;
	
	/**
	 * No-argument constructor used when the JAX-RS runtime creates the resource and injects
	 * sprintId itself.
	 */
	public SprintResource() {
		
	}
	
	/**
	 * Builds the resource for a known sprint outside request injection. clientId goes into the
	 * inherited _clientId, which the RefreshController calls later receive.
	 */
	SprintResource(int sprintId, String clientId) {
		this.sprintId = sprintId;
		super._clientId = clientId;
	}
	
	@GET
	@Path("/{sprintId}")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxSprintDetailDTO getSprintDetail() throws PersistentException {
		// A null result means no sprint has this id, and it becomes a 404 here.
		UxSprintDetailDTO sprintDetailDTO = getSprintDetailInternal(sprintId);
		if (sprintDetailDTO == null) {
            throw new NotFoundException("UxSprint #" + sprintId);
        }
		// Only after a successful load, the caller's refresh settings are set to state 5, given a
		// new Mode keyed by this sprint id, and have both flags cleared. The kanban, story-list
		// and member endpoints later switch individual flags on this Mode.
		Settings refreshHash = this.getRefreshHash();
		refreshHash.setState(5);
		refreshHash.setMode(new Mode(sprintId));
		refreshHash.setFlags(false, false);
		return sprintDetailDTO;
	}

	@GET
	@Path("/{sprintId}/kanban")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxKanbanStatusDTO[] getKanban() throws PersistentException {
		// Columns come from the project named by the caller's track, so the caller's track must be
		// set before this is called.
		UxKanbanStatusDTO[] kanbanStatusDTOs = getKanbanInternal(sprintId, this.getRefreshHash().getTrack().getName());
		Settings refreshHash = this.getRefreshHash();
		Mode mode = refreshHash.getMode();
		// Mode is set by getSprintDetail. Without it, the secondary flag is not recorded and the
		// kanban data is still returned.
		if (mode != null) {
			mode.setSecondary(true);
		}
		return kanbanStatusDTOs;
	}

	/**
	 * Builds the kanban in two passes. First it groups the sprint's user story ids by status in
	 * kanban order. Then it walks the project's status list in project order and emits one DTO per
	 * status, using the grouped ids or an empty column. Only projection rows are fetched, never
	 * whole entities.
	 */
	public static UxKanbanStatusDTO[] getKanbanInternal(int sprintId, String twProjectId) throws PersistentException {

		Map<Short, UxKanbanStatusDTO> statusToUserStoryIds = new HashMap<Short, UxKanbanStatusDTO>();
		UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
		userStoryCriteria.createSprintCriteria().sprintId.eq(sprintId);
		// Sorting by status first makes all rows of one status adjacent, which the loop below
		// needs to spot where a group ends. Sorting by kanban index second keeps each column in
		// display order.
		userStoryCriteria.status.order(true);
		userStoryCriteria.kanbanStatusListIndex.order(true);
		userStoryCriteria.setProjection(Projections.projectionList().add(Projections.property("userStoryId")).add(Projections.property("status")));

		List<?> list = userStoryCriteria.list();
		List<Integer> userStoryIds = null;
		// The value -1 means no group has started yet, so the first row always opens a new group.
		short status = -1;
		for (Object obj : list) {
			Object[] objs = (Object[]) obj;
			int userStoryId = ((Number) objs[0]).intValue();
			short statusValue = ((Number) objs[1]).shortValue();
			// A change of status closes the previous group. For example, rows (7,s1), (9,s1),
			// (4,s2): at the third row, s1 is stored with [7, 9] and a new list [4] starts for s2.
			if (statusValue != status) {
				if (status != -1 && userStoryIds != null && !userStoryIds.isEmpty()) {
					statusToUserStoryIds.put(status, toKanbanStatusDto(status, userStoryIds));
				}
				userStoryIds = new ArrayList<Integer>();
				status = statusValue;
			}
			userStoryIds.add(userStoryId);
		}

		// The loop only stores a group when the next status begins, so the last group is flushed
		// here.
		if (userStoryIds != null && !userStoryIds.isEmpty()) {
			statusToUserStoryIds.put(status, toKanbanStatusDto(status, userStoryIds));
		}

		List<UxKanbanStatusDTO> statuses = new ArrayList<UxKanbanStatusDTO>();

		// The project's statuses, sorted by projectListIndex, decide the column order and which
		// columns exist. A sprint story whose status is not in this list is left out of the
		// result.
		UxUserStoryStatusCriteria sc = new UxUserStoryStatusCriteria();
		sc.twProjectId.eq(twProjectId);
		sc.projectListIndex.order(true);
		sc.setProjection(Projections.property("statusId"));
		List<Number> codings = sc.list();
		for (Number coding : codings) {
			short statusValue = coding.shortValue();
			UxKanbanStatusDTO dto = statusToUserStoryIds.get(statusValue);
			// A status with no stories in the sprint still gets a column, with its id array left
			// unset.
			if (dto == null) {
				dto = toKanbanStatusDto(statusValue, null);
			}
			statuses.add(dto);
		}

		return statuses.toArray(new UxKanbanStatusDTO[statuses.size()]);
	}

	@PUT
	@Path("/{sprintId}/statuses/{statusId}/userstories/reorder")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void reorderKanbanUserStory(@PathParam("statusId") short statusId, @QueryParam("beforeUserStoryId") Integer beforeUserStoryId, int[] userStoryIds) throws PersistentException {

		// Moves the given stories into column statusId, before beforeUserStoryId or at the end of
		// the column. Stories still in another status first get their status changed. Then, in one
		// transaction, the moved stories are placed into a gap of kanbanStatusListIndex values, or
		// the whole column is renumbered.
		UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
		if (sprint == null) {
			throw new NotFoundException("UxSprint #" + sprintId);
		}
	  
		// A status of 2 is rejected with the "Sprint closed." message.
		if (sprint.getStatus() == 2) {
			throw new BadRequestException("Sprint closed.");
		}

		int startIndex;
		int interval;
		// c covers the non-deleted stories of this sprint already in the target column, and is
		// used to find where the moved block goes.
		UxUserStoryCriteria c = UserStoryResource.createNonDeletedUserStoryCriteria();
		c.createSprintCriteria().sprintId.eq(sprintId);
	 
		c.status.eq(statusId);
		
		// With no anchor, the block is appended: each story gets startIndex plus interval and
		// onward. The column max 400 gives 500, 600 and so on. An empty column gives a null max,
		// so startIndex is 100 and the first story gets 200.
		if (beforeUserStoryId == null) {
			c.setProjection(Projections.max("kanbanStatusListIndex"));
			Object result = c.uniqueResult();
			if (result instanceof Number) {
				startIndex = ((Number)result).intValue();
				interval = 100;
			} else {
				startIndex = 100;
				interval = 100;
			}
		} else {
			// x is a subquery for the anchor's kanban index within this sprint.
			UxUserStoryDetachedCriteria x = UserStoryResource.createNonDeletedUserStoryDetachedCriteria();
			x.createSprintCriteria().sprintId.eq(sprintId);
			x.userStoryId.eq(beforeUserStoryId);
			x.setProjection(Projections.property("kanbanStatusListIndex"));
			
			// Reads at most two indices at or below the anchor's index, in descending order. The
			// first is the anchor's own index a, and the second is its upper neighbour b, or 0
			// when the anchor is first in the column.
			c.kanbanStatusListIndex.le(x);
			c.status.order(false);
			c.kanbanStatusListIndex.order(false);
			c.setProjection(Projections.property("kanbanStatusListIndex"));
			c.setMaxResults(2);

			List<?> list = c.list();

			// An empty list means the anchor is not a non-deleted story in this column of this
			// sprint.
			if (list.isEmpty())
				throw new NotFoundException("UserStory #" + beforeUserStoryId);

			int a = ((Number) list.get(0)).intValue(), b;
			if (list.size() == 1)
				b = 0;
			else
				b = ((Number) list.get(1)).intValue();

			// The block fits when the gap holds at least one free integer per story. For a=300,
			// b=200 and 3 stories, 99 >= 3, so interval = 100/4 = 25 and the stories get 225, 250
			// and 275. For a=300 and b=298 there is no room, and interval 0 selects a full
			// renumber.
			if (a - b - 1 >= userStoryIds.length) {
				startIndex = b;
				interval = (a - b) / (userStoryIds.length + 1);
			} else {
				startIndex = 0;
				interval = 0;
			}
		}

		// Picks the requested stories whose status differs from the target, in status and kanban
		// order, and moves each one through UserStoryResource.changeStatus. That runs outside, and
		// before, the transaction below.
		c = new UxUserStoryCriteria();
		c.userStoryId.in(userStoryIds);
		c.status.order(true);
		c.kanbanStatusListIndex.order(true);
		c.status.ne(statusId);
		c.setProjection(Projections.property("userStoryId"));
		List<?> updatingIds = c.list();
		for (Object updatingId : updatingIds) {
			int id = ((Number) updatingId).intValue();
			UserStoryResource userStoryResource = new UserStoryResource(id, _clientId);
			userStoryResource.changeStatus(statusId);
		}

		PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
    		c = new UxUserStoryCriteria();
    		c.userStoryId.in(userStoryIds);
    		c.kanbanStatusListIndex.order(true);
    		// The moved stories are reloaded after the status changes and sorted by their current
    		// kanban index, so they keep their relative order in the new place.
    		UxUserStory[] userStories = c.listUxUserStory();
    		// In the gap case, the indices start one interval above b and stay below a, because
    		// interval times the story count plus one is at most a - b.
    		if (interval > 0) {
    			int index = startIndex + interval;
				for (UxUserStory userStory : userStories) {
					userStory.setKanbanStatusListIndex(index);
					index += interval;
					UxUserStoryDAO.save(userStory);
				}
    		}
			// Full renumber. The other stories in the column are walked in order and given 100,
			// 200, and so on. The moved block is inserted just before the anchor. For example, A
			// at 100, anchor B at 101 and moved X give A=100, X=200 and B=300.
			if (interval <= 0) { // user stories can't fill at all.
				c = new UxUserStoryCriteria();
				c.createSprintCriteria().sprintId.eq(sprintId);
				c.userStoryId.not().in(userStoryIds);
				c.status.eq(statusId);
				c.kanbanStatusListIndex.order(true);
				UxUserStory[] existedUserStories = c.listUxUserStory();
				int index = 100;
				for (UxUserStory existedUserStory : existedUserStories) {
					if (existedUserStory.getUserStoryId() == beforeUserStoryId) {
						for (UxUserStory userStory : userStories) {
							userStory.setKanbanStatusListIndex(index);
							index += 100;
							UxUserStoryDAO.save(userStory);
						}
					}
					existedUserStory.setKanbanStatusListIndex(index);
					index += 100;
					UxUserStoryDAO.save(existedUserStory);
				}
			}
			// The status changes above were already applied in their own calls, so a rollback here
			// only undoes the index changes.
			persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}

		// After the commit, a type-five update is sent for this sprint in the caller's track
		// project.
		RefreshController refreshController = RefreshController.getInstance();
		Settings refreshHash = this.getRefreshHash();
		refreshController.applyTypeFiveUpdate(refreshHash.getTrack().getName(), sprintId, _clientId);
	}

	/**
	 * Copies the boxed id list into the int array the DTO holds. A null list leaves the ids unset,
	 * which getKanbanInternal uses for empty columns.
	 */
	private static UxKanbanStatusDTO toKanbanStatusDto(short status, List<Integer> userStoryIds) {
		UxKanbanStatusDTO kanbanStatusDTO = new UxKanbanStatusDTO();
		kanbanStatusDTO.setStatus(status);
		if (userStoryIds != null) {
	        int[] ids = new int[userStoryIds.size()];
	        for (int i = 0; i < ids.length; i++) {
	            ids[i] = userStoryIds.get(i);
	        }
	        kanbanStatusDTO.setUserStoryIds(ids);
		}
		return kanbanStatusDTO;
	}
	
	@GET
	@Path("/userstories")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxUserStoryDTO[] listProjectUserStories(@QueryParam("tagId") String tagIds,
			@QueryParam("useCaseId") String ucs,
			@QueryParam("statusId") String statusIds,
			@QueryParam("memberId") String memberIds) throws PersistentException {
		// Lists the track project's user stories, filtered by comma-style query strings that the
		// inherited string-to-array helpers parse. It takes no sprintId.
		Settings refreshHash = getRefreshHash();
		Track track = refreshHash.getTrack();
		// Without a track there is no project to list from, so the request fails with 500.
		if (track == null)
			throw new InternalServerErrorException();
	    UxUserStoryDTO[] userStoryDTOs;
	    // When the settings' kind is 2, the list is requested with 0 and 100 in the last two
	    // arguments. Otherwise both are null.
	    if (refreshHash.getKind() == 2) {
			userStoryDTOs = ProjectResource.listUserStoriesInternal(track.getName(), stringToIntArray(tagIds), stringToIntArray(ucs), stringToShortArray(statusIds), stringToIntArray(memberIds),
					(short) 0, refreshHash, 0, 100);	    	
	    } else {
			userStoryDTOs = ProjectResource.listUserStoriesInternal(track.getName(), stringToIntArray(tagIds), stringToIntArray(ucs), stringToShortArray(statusIds), stringToIntArray(memberIds),
					(short) 0, refreshHash, null, null);
	    }
		// Records on the Mode that the story list is shown. hideProjectUserStories clears the flag
		// again.
		Mode mode = refreshHash.getMode();
		if (mode != null) {
			mode.setFlagged(true);
		}
		return userStoryDTOs;
	}
	
	@POST
	@Path("/hide-userstories")
	@Authorized
	public void hideProjectUserStories() {
		// Undoes the flag set by listProjectUserStories, and does nothing if no Mode is held.
		Settings r = getRefreshHash();
		Mode mode = r.getMode();
		if (mode != null) {
			mode.setFlagged(false);
		}
	}
	
	@GET
	@Path("/userstories/fetch")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxUserStoryDTO[] fetchUserStories() throws PersistentException {
		// Lists stories again from what the caller's track holds: its four stored arrays go in the
		// filter positions, and its priority goes where listProjectUserStories passes 0, with 100
		// after it.
		Settings refreshHash = getRefreshHash();
    	Track track = refreshHash.getTrack();
    	if (track == null)
    		throw new InternalServerErrorException();
    	// With no priority stored, nothing is listed and a null body is returned.
    	if (track.getPriority() == null)
    		return null;
		UxUserStoryDTO[] userStoryDTOs = ProjectResource.listUserStoriesInternal(track.getName(), track.getOffsets(),
				track.getLengths(), track.getCodes(), track.getIndices(), (short) 0,
				refreshHash, track.getPriority(), 100);
		return userStoryDTOs;
	}
	
	@POST
	@Path("/{sprintId}/userstories")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxSprintUserStoryDTO[] addUserStory(int[] userStoryIds, @QueryParam("beforeUserStoryId") Integer existedUserStoryId) throws PersistentException {
		
		// Adds the given stories to this sprint. Each story goes to the end of the sprint list and
		// to the end of its status column. Each estimation author becomes a responsible person,
		// and is added to the sprint first if they belong to the project. It returns a DTO for
		// each story found, including those already in the sprint.
		UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
		if (sprint == null)
			throw new NotFoundException("UxSprint #" + sprintId);
		
		// New stories start 100 past the sprint's largest sprintListIndex, or at 100 when the
		// sprint has none.
		int index = 100;
		UxUserStoryCriteria c = new UxUserStoryCriteria();
		c.createSprintCriteria().sprintId.eq(sprintId);
		c.setProjection(Projections.max("sprintListIndex"));
		Number maxIndex = (Number) c.uniqueResult();
		if (maxIndex != null)
			index = maxIndex.intValue() + 100;
	
		c = new UxUserStoryCriteria();
		// The left outer join keeps stories without a use case. Stories are appended in use-case
		// name order, with those lacking a use case first.
		c.createAlias("useCase", "useCase", JoinType.LEFT_OUTER_JOIN);
		c.addOrder(Order.asc("useCase.name").nulls(NullPrecedence.FIRST));
		c.userStoryId.in(userStoryIds);
		UxUserStory[] userStories = c.listUxUserStory();
		
		UxSprintUserStoryDTO[] dtos = new UxSprintUserStoryDTO[userStories.length];
		List<Integer> useCaseIds = new ArrayList<Integer>();
		// Maps userInfoId to the sprint member so each estimation author can be matched without
		// querying again. Members created below are added to this map as well.
		Map<Integer,UxSprintMember> userInfoId2Members = new HashMap<Integer, UxSprintMember>();
		for (UxSprintMember member : sprint.sprintMembers.toArray()) {
			userInfoId2Members.put(member.getUserInfoId(), member);
		}
		
		// Holds the largest kanban index per status and is updated as stories are placed. With a
		// max of 400 in status 3, two added stories of that status get 500 and then 600.
		Map<Short, Integer> kanbanMaxListIndices = UserStoryResource.getMaxKanbanListIndices(sprintId);
		boolean sprintAfterModified = false;
		
		long deltaSize = 0;
        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		for (int i = 0; i < userStories.length; i++) {
			UxUserStory userStory = userStories[i];
			// Compares by reference. A story already pointing at this loaded sprint object is not
			// modified, but still gets a DTO.
			if (userStory.getSprint() != sprint) {
				userStory.setSprint(sprint);
				userStory.setSprintListIndex(index);
				Integer kanbanMaxListIndex = kanbanMaxListIndices.get(userStory.getStatus());
				if (kanbanMaxListIndex == null) {
					userStory.setKanbanStatusListIndex(100);
				} else {
					userStory.setKanbanStatusListIndex(kanbanMaxListIndex + 100);
				}
				kanbanMaxListIndices.put(userStory.getStatus(), userStory.getKanbanStatusListIndex());
				if (userStory.getUseCase() != null) {
					useCaseIds.add(userStory.getUseCase().getUseCaseId());
				}
			    index += 100;
			    
			    // Records the addition in the story's log under the caller's level.
			    UxLogHelper.addToSprint(userStory, getRefreshHash().getLevel(), sprintId);
			    
			    // Every estimation author becomes a responsible person. Authors who are not yet
			    // sprint members are added as members only if they appear among the project's
			    // members. Other authors are skipped.
			    UxUserStoryEstimation[] estimations = userStory.estimations.toArray();
			    List<Integer> members = new ArrayList<Integer>();
			    boolean estimationAddAuthor = false;
			    Collection<UxMemberDTO> projectMembers = null;
			    for (int ei = 0; ei < estimations.length; ei++) {
			    	UxUserStoryEstimation estimation = estimations[ei];
			    	UxSprintMember member = userInfoId2Members.get(estimation.getUserInfoId());
			    	if (member == null) {
			    		// The project member list is fetched at most once per story, and only when
			    		// an author is missing from the sprint.
			    		if (projectMembers == null) {
			    			projectMembers = ProjectResource.listMembersInternal(sprint.getTwProjectId());
			    		}
			    		for (UxMemberDTO projectMember : projectMembers) {
			    			if (projectMember.getUserInfoId() == estimation.getUserInfoId()) {
			    				member = UxSprintMemberDAO.createUxSprintMember();
			    				member.setUserInfoId(estimation.getUserInfoId());
			    				sprint.sprintMembers.add(member);
			    				userInfoId2Members.put(estimation.getUserInfoId(), member);
			    				// deltaSize grows by 1024 for each new sprint member and each new
			    				// responsibility. It is reported as disk usage after the loop.
			    				deltaSize += 1024L;
			    				estimationAddAuthor = true;
			    				break;
			    			}
			    		}
			    	}
			    	if (member != null) {
			    		UserStoryResource.addResponsiblePerson(userStory, member);
			    		deltaSize += 1024L;
			    		members.add(member.getUserInfoId());
			    		estimationAddAuthor = true;
			    	}
			    }
			    // Any new member or responsibility causes a kind update after the commit.
			    if (estimationAddAuthor) {
			    	sprintAfterModified = true;
			    }
			    if (!members.isEmpty()) {
                    int[] memberIds = new int[members.size()];
                    for (int j = 0; j < memberIds.length; j++) {
                    	memberIds[j] = members.get(j);
                    }
	    			UxLogHelper.addMembers(userStory, this.getRefreshHash().getLevel(), memberIds);
			    }
				UxUserStoryDAO.save(userStory);
			}
			dtos[i] = toUserStoryDto(userStory);
		}
		
		// The sprint's modifiedAt is stamped and saved even when every story was already in the
		// sprint.
		sprint.setModifiedAt(System.currentTimeMillis());
		UxSprintDAO.save(sprint);
        projectModified(sprint.getTwProjectId());
        // Disk usage is only accumulated in cloud or embedded setups, and only when the delta is
        // not zero. The delta passes through SizeFormatter.convert first.
        if (InstanceConfig.isCloudOrEmbedded() && deltaSize != 0) {
			long delta = util.size.SizeFormatter.convert(deltaSize);
	        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), sprint.getTwProjectId(), delta, true);
        }
			persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}

        RefreshController refreshController = RefreshController.getInstance(); 
        // A sprint with status 1 also gets a type-5 reset for its project.
        if (sprint.getStatus() == 1) {
        	refreshController.applyType5Reset(sprint.getTwProjectId());
        }
        refreshController.applyArrayUpdate(sprint.getTwProjectId(), sprint.getSprintId(), userStoryIds, useCaseIds, _clientId);
        refreshController.applyTypeFiveUpdate(sprint.getTwProjectId(), sprint.getSprintId(), _clientId);

		// With an anchor, reorderUserStory moves the given stories before it in a transaction of
		// its own, and it sends its own flagged update. Otherwise the flagged update is sent here
		// with the sprint's new modifiedAt.
		if (existedUserStoryId != null) {
			reorderUserStory(userStoryIds, existedUserStoryId);
		} else {
			refreshController.applyFlaggedUpdate(sprint.getTwProjectId(), sprintId, true, true, sprint.getModifiedAt(), _clientId);
		}
		if (sprintAfterModified) {
			refreshController.applyKindUpdate(sprint.getTwProjectId(), sprintId, _clientId);
		}
		return dtos;
	}
	
	@POST
	@Path("/{sprintId}/userstories/delete")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void deleteUserStory(int[] userStoryIds) throws PersistentException {
		// Takes the given stories out of this sprint. It deletes their responsible-person links,
		// resets each story to the project's default status, and logs each removal.
		UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
		if (sprint == null)
			throw new NotFoundException("UxSprint #" + sprintId);

		UxUserStoryCriteria c = new UxUserStoryCriteria();
		c.userStoryId.in(userStoryIds);
		UxUserStory[] userStories = c.listUxUserStory();
		// If none of the ids match a story, the response is 304 and nothing is written.
		if (userStories.length == 0)
			throw new WebApplicationException(Status.NOT_MODIFIED);

		// The default status comes from the caller's track project, and is the same for every
		// story.
		int status = ProjectResource.getDefaultStatus(getRefreshHash().getTrack().getName());
		List<Integer> useCaseIds = new ArrayList<Integer>();
		
		String twProjectId = null;

        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		
			long deltaSize = 0;
		for (int i = 0; i < userStories.length; i++) {
			UxUserStory userStory = userStories[i];
			twProjectId = userStory.getTwProjectId();
			// A story that belongs to another sprint aborts the whole batch with a rollback and a
			// 500. A story with no sprint passes and is simply reset.
			if (userStory.getSprint() != null && userStory.getSprint().getSprintId() != sprintId) {
				ErrorLogger.error("SprintResource.deleteUserStory: user story #" + userStory.getUserStoryId() + " does not belongs to sprint #" + sprintId);
				persistentTransaction.rollback();
				throw new InternalServerErrorException("user story #" + userStory.getUserStoryId() + " does not belongs to sprint #" + sprintId);
			}
			// Each responsibility removed lowers deltaSize by 1024, mirroring the +1024 made when
			// it was added.
			UxSprintMemberUserStory[] sprintMemberUserStories = userStory.responsiblePersons.toArray();
			for (UxSprintMemberUserStory sprintMember : sprintMemberUserStories) {
				UxSprintMemberUserStoryDAO.deleteAndDissociate(sprintMember);
				deltaSize -= 1024L;
			}
			userStory.setSprint(null);
			userStory.setStatus((short)status);
			UxUserStoryDAO.save(userStory);
			if (userStory.getUseCase() != null) {
				useCaseIds.add(userStory.getUseCase().getUseCaseId());
			}
			// The sprint's modifiedAt is stamped and saved once per story, so the last story's
			// time is what the refresh calls below pass on.
			sprint.setModifiedAt(System.currentTimeMillis());
			UxSprintDAO.save(sprint);
			
			UxLogHelper.removeFromSprint(userStory, this.getRefreshHash().getLevel(), sprintId);
		}

		// twProjectId is the last story's project. It stays null only when the loop did not run,
		// which the 304 check above prevents.
		projectModified(twProjectId);
        if (InstanceConfig.isCloudOrEmbedded() && deltaSize != 0L) {
			long bytes = util.size.SizeFormatter.convert(deltaSize);
	        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), sprint.getTwProjectId(), bytes, true);
        }
		persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}

		RefreshController refreshController = RefreshController.getInstance();
		if (sprint.getStatus() == 1) {
        	refreshController.applyType5Reset(sprint.getTwProjectId());
        }
	    refreshController.applyArrayUpdate(sprint.getTwProjectId(), sprint.getSprintId(), userStoryIds, useCaseIds, _clientId);
	    // The flagged and type-five updates are sent only when a project id was taken from the
	    // stories.
	    if (twProjectId != null) {
	    	refreshController.applyFlaggedUpdate(twProjectId, sprintId, true, true, sprint.getModifiedAt(), _clientId);
	    	refreshController.applyTypeFiveUpdate(twProjectId, sprintId, _clientId);
	    }
	}

	@PUT
	@Path("/{sprintId}/userstories/reorder")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void reorderUserStory(int[] userStoryIds, @QueryParam("beforeUserStoryId") Integer beforeUserStoryId)
			throws PersistentException {

		// Moves the given stories of this sprint, in their current sprintListIndex order, to just
		// before beforeUserStoryId or to the end of the list. It uses the gap-or-renumber scheme
		// the kanban reorder uses.
		UxUserStoryCriteria c = UserStoryResource.createNonDeletedUserStoryCriteria();
		c.createSprintCriteria().sprintId.eq(sprintId);
		c.sprintListIndex.order(true);
		c.userStoryId.in(userStoryIds);
		UxUserStory[] userStories = c.listUxUserStory();
		
		// Ids that match no non-deleted story in this sprint give 304.
		if (userStories.length == 0) {
			throw new WebApplicationException(Status.NOT_MODIFIED);
		}

		String twProjectId = userStories[0].getTwProjectId();
		
		if (beforeUserStoryId != null) {
			UxUserStoryDetachedCriteria x = new UxUserStoryDetachedCriteria();
			x.createSprintCriteria().sprintId.eq(sprintId);
			x.userStoryId.eq(beforeUserStoryId);
			x.setProjection(Projections.property("sprintListIndex"));

			// a is the anchor's index, and b is the next lower index, or 0 when the anchor is
			// first.
			int a = 0;
			int b = 0;

			c = new UxUserStoryCriteria();
			c.createSprintCriteria().sprintId.eq(sprintId);
			c.sprintListIndex.order(false);
			c.sprintListIndex.le(x);
			c.setProjection(Projections.property("sprintListIndex"));
			c.setMaxResults(2);

			List<?> list = c.list();
			// The anchor must be in this sprint, otherwise the subquery matches nothing and the
			// request fails with 500.
			if (list.size() == 0)
				throw new InternalServerErrorException();
			if (list.size() == 1) {
				a = ((Number) list.get(0)).intValue();
				b = 0;
			} else if (list.size() == 2) {
				a = ((Number) list.get(0)).intValue();
				b = ((Number) list.get(1)).intValue();
			}
			// For a=400, b=300 and 2 stories, 99 >= 2, so interval = 100/3 = 33 and the stories
			// get 333 and 366.
			if (a - b - 1 >= userStories.length) {
				int interval = (a - b) / (userStories.length + 1);
				reindexUserStories(userStories, b + interval, interval);
			} else {
				// Full renumber. All of the sprint's non-deleted stories are walked in order, and
				// the moved stories are inserted just before the anchor. The contains check skips
				// moved stories met later in the walk, since they are already placed. The result
				// is numbered 100, 200, and so on.
				c = UserStoryResource.createNonDeletedUserStoryCriteria();
				c.sprintListIndex.order(true);
				c.createSprintCriteria().sprintId.eq(sprintId);
				Collection<UxUserStory> existedUserStories = Arrays.asList(c.listUxUserStory());
				List<UxUserStory> unassignedUserstories = new ArrayList<UxUserStory>();
				for (UxUserStory userStory : existedUserStories) {
					if (userStory.getUserStoryId() == beforeUserStoryId) {
						for (UxUserStory themeUserStory : userStories) {
							unassignedUserstories.add(themeUserStory);
						}
					}
					if (!unassignedUserstories.contains(userStory)) {
						unassignedUserstories.add(userStory);
					}
				}
				reindexUserStories(unassignedUserstories.toArray(new UxUserStory[unassignedUserstories.size()]), 100,
						100);
			}
		} else {
			// With no anchor, the stories are appended 100 past the sprint's current max. That max
			// includes the moved stories themselves.
			UxUserStoryCriteria c2 = new UxUserStoryCriteria();
			c2.createSprintCriteria().sprintId.eq(sprintId);
			c2.setProjection(Projections.max("sprintListIndex"));
			Object result = c2.uniqueResult();
			int startIndex = 100;
			if (result instanceof Number) {
				startIndex = ((Number) result).intValue() + 100;
			}
			reindexUserStories(userStories, startIndex, 100);
		}
		
		RefreshController refreshController = RefreshController.getInstance();
		// Sends a flagged update with false, true and timestamp 0. This differs from the add and
		// delete paths, which pass the sprint's modifiedAt.
		refreshController.applyFlaggedUpdate(twProjectId, sprintId, false, true, 0L, _clientId);
	}

	/**
	 * Writes startIndex, startIndex+interval, and so on to the stories in array order, all in one
	 * transaction.
	 */
	private void reindexUserStories(UxUserStory[] userStories, int startIndex, int interval) throws PersistentException {

        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			int index = startIndex;

			// All rows are refreshed under PESSIMISTIC_WRITE before any are changed. The whole set
			// is locked and reloaded, so concurrent reorders wait rather than interleave.
			for (UxUserStory userStory : userStories) {
				VPServerDesignPersistentManager.instance().getSession().refresh(userStory, LockMode.PESSIMISTIC_WRITE);
			}
			for (UxUserStory userStory : userStories) {
				userStory.setSprintListIndex(index);
				UxUserStoryDAO.save(userStory);
				index += interval;
			}
			// The project is marked modified only when there was a story to take its project id
			// from.
			if (userStories.length > 0) {
				projectModified(userStories[0].getTwProjectId());
			}
			persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}
	}

	/**
	 * Returns null for an unknown sprint, leaving the caller to decide the response.
	 * getSprintDetail turns it into a 404.
	 */
	public static UxSprintDetailDTO getSprintDetailInternal(int sprintId) throws PersistentException {
		UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
		if (sprint != null) {
			return toDetailDto(sprint);
		}
		return null;
	}
	
	/**
	 * Fills the summary fields shared by the sprint DTOs. Working days are counted between the
	 * start and finish dates through HolidayUtil with false. Members are listed by userInfoId.
	 * Only non-deleted stories are counted, through a rowCount projection.
	 */
	public static void copyDTO(UxSprint sprint, UxSprintDTO sprintDTO) throws PersistentException {
		sprintDTO.setFromDate(sprint.getStartDate());
		sprintDTO.setToDate(sprint.getFinishDate());
		sprintDTO.setWorkingDays(HolidayUtil.countWorkingDays(sprint.getStartDate(), sprint.getFinishDate(), false));
		UxSprintMember[] sprintMembers = sprint.sprintMembers.toArray();
		int[] ids = new int[sprintMembers.length];
		for (int j = 0; j < ids.length; j++) {
			ids[j] = sprintMembers[j].getUserInfoId();
		}
		sprintDTO.setMembers(ids);
		sprintDTO.setName(sprint.getName());
		sprintDTO.setSprintId(sprint.getSprintId());
		sprintDTO.setStatus(sprint.getStatus());
		UxUserStoryCriteria c = UserStoryResource.createNonDeletedUserStoryCriteria();
		c.sprintId.eq(sprint.getId());
		c.setProjection(Projections.rowCount());
		sprintDTO.setUserStoryCount(((Number) c.uniqueResult()).intValue());
	}
	
	/**
	 * Adds the sprint's non-deleted stories to the summary, in sprintListIndex order, as the
	 * sprint list shows them.
	 */
	static UxSprintDetailDTO toDetailDto(UxSprint sprint) throws PersistentException {
		UxSprintDetailDTO sprintDetailDTO = new UxSprintDetailDTO();
		copyDTO(sprint, sprintDetailDTO);

		UxUserStoryCriteria userStoryCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
		userStoryCriteria.sprintId.eq(sprint.getId());
		userStoryCriteria.sprintListIndex.order(true);
		UxUserStory[] userStories = userStoryCriteria.listUxUserStory();
		UxSprintUserStoryDTO[] userStoryDTOs = new UxSprintUserStoryDTO[userStories.length];
		for (int i = 0; i < userStoryDTOs.length; i++) {
			userStoryDTOs[i] = toUserStoryDto(userStories[i]);
		}
		sprintDetailDTO.setUserStories(userStoryDTOs);

		return sprintDetailDTO;
	}
	
	/**
	 * Uses the shared story copy and adds completedAt, which the sprint views need.
	 */
	private static UxSprintUserStoryDTO toUserStoryDto(UxUserStory userStory) {

		UxSprintUserStoryDTO dto = new UxSprintUserStoryDTO();
		UserStoryResource.copyToDTO(userStory, dto);
		dto.setCompletedAt(userStory.getCompletedAt());
		return dto;
	}

	/**
	 * Lists the ids of the sprint's stories linked to this member through responsiblePersons, in
	 * the member's own sprintMemberListIndex order.
	 */
	public static UxSprintMemberDTO toDto(UxSprint sprint, UxSprintMember sprintMember) throws PersistentException {
		UxSprintMemberDTO dto = new UxSprintMemberDTO();
		dto.setMemberId(sprintMember.getUserInfoId());
		UxUserStoryCriteria c = new UxUserStoryCriteria();
		c.sprintId.eq(sprint.getId());
		UxSprintMemberUserStoryCriteria splc = c.createResponsiblePersonsCriteria();
		splc.sprintMemberId.eq(sprintMember.getId());
		splc.sprintMemberListIndex.order(true);
		c.setProjection(Projections.property("userStoryId"));
		List<?> list = c.list();
		int[] userStoryIds = new int[list.size()];
		for (int i = 0; i < userStoryIds.length; i++) {
			userStoryIds[i] = ((Number) list.get(i)).intValue();
		}
		dto.setUserStoryIds(userStoryIds);
		
		return dto;
	}
	
	@POST
	@Path("{sprintId}/members")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxSprintMemberDTO addMember(int memberId) throws PersistentException {
		// Adds a user to the sprint. The response is 304 if they are already a member. Otherwise
		// it returns the new member's DTO, built after the commit.
		UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
		if (sprint == null) {
			throw new NotFoundException("UxSprint #" + sprintId);
		}
		
		UxSprintMember[] members = sprint.sprintMembers.toArray();
		for (UxSprintMember existedMember : members) {
			if (existedMember.getUserInfoId() == memberId) {
				throw new WebApplicationException(Status.NOT_MODIFIED);
			}
		}
		
		UxSprintMember member = null;
        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			member = UxSprintMemberDAO.createUxSprintMember();
			member.setUserInfoId(memberId);
			sprint.sprintMembers.add(member);
			sprint.setModifiedAt(System.currentTimeMillis());
			// A save that returns false is turned into a 500.
			if (!UxSprintDAO.save(sprint)) {
				throw new InternalServerErrorException("Save UxSprint #" + sprint.getSprintId() + " failed.");
			}
            // One new member row counts as 1024 in the disk usage delta.
            if (InstanceConfig.isCloudOrEmbedded()) {
    			long delta = util.size.SizeFormatter.convert(1024L);
    	        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), sprint.getTwProjectId(), delta, true);
            }
            projectModified(sprint.getTwProjectId());
			persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}

		UxSprintMemberDTO dto = toDto(sprint, member);
		RefreshController refreshController = RefreshController.getInstance();
		refreshController.applyFlaggedUpdate(sprint.getTwProjectId(), sprintId, true, false, sprint.getModifiedAt(), _clientId);
		refreshController.applyKindUpdate(sprint.getTwProjectId(), sprintId, _clientId);
		return dto;
	}

	@DELETE
	@Path("{sprintId}/members/{memberId}")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public void removeMember(@PathParam("memberId") int memberId) throws PersistentException {
		
		// Removes the member whose userInfoId matches, along with their responsibilities, and
		// lowers the delta by 1024 for each deleted row. If nobody matches, an empty transaction
		// commits and the refresh calls still run.
		UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
		if (sprint == null) {
			throw new NotFoundException("UxSprint #" + sprintId);
		}

        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			for (UxSprintMember member : sprint.sprintMembers.toArray()) {
				if (member.getUserInfoId() == memberId) {
					long deltaSize = 0;
					UxSprintMemberUserStoryCriteria c = new UxSprintMemberUserStoryCriteria();
					c.sprintMemberId.eq(member.getId());
					UxSprintMemberUserStory[] entries = c.listUxSprintMemberUserStory();
					for (UxSprintMemberUserStory entry : entries) {
						UxSprintMemberUserStoryDAO.deleteAndDissociate(entry);
						deltaSize -= 1024L;
					}
					sprint.sprintMembers.remove(member);
					UxSprintMemberDAO.delete(member);
		            deltaSize -= 1024L;
					sprint.setModifiedAt(System.currentTimeMillis());
					if (!UxSprintDAO.save(sprint)) {
						throw new InternalServerErrorException("Save UxSprint #" + sprint.getSprintId() + " failed.");
					}
					projectModified(sprint.getTwProjectId());
		            if (InstanceConfig.isCloudOrEmbedded()) {
		    			long delta = util.size.SizeFormatter.convert(deltaSize);
		    	        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), sprint.getTwProjectId(), delta, true);
		            }
					// Only the first matching member is removed.
					break;
				}
			}
			persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}
		
		RefreshController refreshController = RefreshController.getInstance();
		refreshController.applyFlaggedUpdate(sprint.getTwProjectId(), sprintId, true, false, sprint.getModifiedAt(), _clientId);
		refreshController.applyKindUpdate(sprint.getTwProjectId(), sprintId, _clientId);
	}
	
	@PUT
	@Path("{sprintId}/members")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void updateMembers(int[] memberIds) throws PersistentException {
        // Replaces the member set with memberIds. Duplicate ids in the request collapse in the
        // set.
        UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
        if (sprint == null) {
            throw new NotFoundException("UxSprint #" + sprintId);
        }
        Set<Integer> newMemberIds = new HashSet<Integer>();
        for (int memberId : memberIds) {
            newMemberIds.add(memberId);
        }
        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            long deltaSize = 0;
            UxSprintMember[] existedMembers = sprint.sprintMembers.toArray();
            Set<UxSprintMember> removedMembers = new HashSet<UxSprintMember>(); 
            // newMemberIds.remove keeps existing members that are still wanted and leaves only new
            // ids in the set. For existing {1,2} and a request [2,3], member 1 is removed, 2 is
            // kept and 3 is added.
            for (UxSprintMember existed : existedMembers) {
                if (!newMemberIds.remove(existed.getUserInfoId())) {
                	removedMembers.add(existed);
                }
            }
            // The removed members' responsibilities are deleted first, in one query across all
            // removed member ids, before the members themselves.
            if (!removedMembers.isEmpty()) {
                int[] memberPks = new int[removedMembers.size()];
                int i = 0;
                for (UxSprintMember del : removedMembers) {
                    memberPks[i++] = del.getId();
                }
                UxSprintMemberUserStoryCriteria c = new UxSprintMemberUserStoryCriteria();
                c.sprintMemberId.in(memberPks);
                UxSprintMemberUserStory[] entries = c.listUxSprintMemberUserStory();
                for (UxSprintMemberUserStory entry : entries) {
                    UxSprintMemberUserStoryDAO.deleteAndDissociate(entry);
                    deltaSize -= 1024L;
                }
            }
            for (UxSprintMember del : removedMembers) {
            	sprint.sprintMembers.remove(del);
            	UxSprintMemberDAO.delete(del);
            	deltaSize -= 1024L;
            }
            // Each id left over from the loop above becomes a new member, adding 1024 to the
            // delta.
            for (int newMemberId : newMemberIds) {
            	UxSprintMember member = UxSprintMemberDAO.createUxSprintMember();
				member.setUserInfoId(newMemberId);
				sprint.sprintMembers.add(member);
				deltaSize += 1024L;
            }
            sprint.setModifiedAt(System.currentTimeMillis());
            if (!UxSprintDAO.save(sprint)) {
                throw new InternalServerErrorException("Save UxSprint #" + sprint.getSprintId() + " failed.");
            }
            projectModified(sprint.getTwProjectId());
            if (deltaSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
            	long delta = util.size.SizeFormatter.convert(deltaSize);
    	        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), sprint.getTwProjectId(), delta, true);
            }
			persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}
		
		RefreshController refreshController = RefreshController.getInstance();
		refreshController.applyFlaggedUpdate(sprint.getTwProjectId(), sprintId, true, false, sprint.getModifiedAt(), _clientId);
		refreshController.applyKindUpdate(sprint.getTwProjectId(), sprintId, _clientId);
	}

	@PUT
	@Path("{sprintId}/name")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void changeName(String name) throws PersistentException {
        // Rejects names longer than 255 before runUpdate locks and changes the sprint. The false
        // argument is passed to runUpdate as canMock.
        checkTextLength(name, 255);
        runUpdate(new ChangeSprintNameDelegate(this, name), false);
	}
	
	@PUT
	@Path("{sprintId}/from-date")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int changeFromDate(long fromDate) throws PersistentException {
		// A local class captures fromDate and stores the working-day count in dayCount so the
		// endpoint can return it after runUpdate.
		class ChangeFromDateDelegate extends DefaultUpdateDelegate<UxSprint> {
			private int dayCount;
			@Override
			public boolean perform(UxSprint t) throws PersistentException {
				// An unchanged date returns false, which runUpdate turns into 304.
				if (fromDate == t.getStartDate()) {
					return false;
				}
				dayCount = HolidayUtil.countWorkingDays(fromDate, t.getFinishDate(), false);
				// Working days are counted from the new start date to the current finish date. A
				// count of zero or less rejects the change with 400, and runUpdate rolls back.
				if (dayCount <= 0) {
					throw new BadRequestException("The from date must be greater than the to date.");
				}
				t.setStartDate(fromDate);
				return true;
			}
		}
		ChangeFromDateDelegate delegate = new ChangeFromDateDelegate();
        runUpdate(delegate, false);
		return delegate.dayCount;
	}

	@PUT
	@Path("{sprintId}/to-date")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int changeToDate(long toDate) throws PersistentException {
		// The mirror of changeFromDate: it counts working days from the current start date to the
		// new finish date.
		class ChangeToDateDelegate extends DefaultUpdateDelegate<UxSprint> {
			private int dayCount;
			@Override
			public boolean perform(UxSprint t) throws PersistentException {
				if (toDate == t.getFinishDate()) {
					return false;
				}
				dayCount = HolidayUtil.countWorkingDays(t.getStartDate(), toDate, false);
				if (dayCount <= 0) {
					throw new BadRequestException("The to date must be less than the to date.");
				}
				t.setFinishDate(toDate);
				return true;
			}
		}
		ChangeToDateDelegate delegate = new ChangeToDateDelegate();
        runUpdate(delegate, false);
		return delegate.dayCount;
	}
	
	@POST
	@Path("{sprintId}/close")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxSprintDetailDTO closeSprint() throws PersistentException {
		// Closes the sprint by setting status 2, the value reorderKanbanUserStory rejects. A
		// finish date earlier than the start date is raised to the start date. The detail DTO is
		// built inside the locked transaction and returned.
		class CloseSprintUpdateDelegate extends DefaultUpdateDelegate<UxSprint> {
			private UxSprintDetailDTO sprintDetail;
			@Override
			public boolean perform(UxSprint t) throws PersistentException {
				t.setStatus((short) 2);
				if (t.getStartDate() > t.getFinishDate()) {
					t.setFinishDate(t.getStartDate());
				}
				sprintDetail = toDetailDto(t);
				return true;
			}
		}
		CloseSprintUpdateDelegate delegate = new CloseSprintUpdateDelegate();
        // canMock is true only here, and it is passed on to applyFullUpdate.
        runUpdate(delegate, true);
		return delegate.sprintDetail;
	}
	
	/**
	 * The shared write path for the sprint's own fields. It locks the sprint with
	 * PESSIMISTIC_WRITE, lets the delegate change it, stamps modifiedAt, saves, marks the project
	 * modified and commits. Then it brings the caller's timestamps forward and sends a full
	 * update.
	 */
	private void runUpdate(UpdateDelegate<UxSprint> delegate, boolean canMock) throws PersistentException {
        UxSprint sprint;
        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
        	sprint = UxSprintDAO.loadBySprintId(sprintId, LockMode.PESSIMISTIC_WRITE);
            // An unknown sprint is rolled back and answered with 404 before the delegate runs.
            if (sprint == null) {
            	persistentTransaction.rollback();
                throw new NotFoundException("UxSprint #" + sprintId);
            }
            boolean performed;
            try {
            	// Runtime exceptions from the delegate, such as the BadRequestException from the
            	// date checks, roll the transaction back before they are rethrown.
            	performed = delegate.perform(sprint);
            } catch (RuntimeException e) {
            	persistentTransaction.rollback();
            	throw e;
            }
            if (!performed) {
            	persistentTransaction.rollback();
                throw new WebApplicationException(Status.NOT_MODIFIED);
            }
            // modifiedAt is stamped only after the delegate reports a change, so a no-op leaves it
            // untouched.
            sprint.setModifiedAt(System.currentTimeMillis());
            if (!UxSprintDAO.save(sprint)) {
            	persistentTransaction.rollback();
                throw new InternalServerErrorException("Save UxSprint #" + sprintId + " failed.");
            }
            projectModified(sprint.getTwProjectId());
			persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}
        
        Settings refreshHash = getRefreshHash();
        // The caller's sprint timestamp and the stats copy move to the new modifiedAt only when
        // the caller's value is not ahead of the stats. The basic timestamp follows the same rule.
        if (refreshHash.getSprintTimestamp() <= refreshHash.getStats().getSprintTimestamp()) {
        	refreshHash.setSprintTimestamp(sprint.getModifiedAt());
        	refreshHash.getStats().setSprintTimestamp(sprint.getModifiedAt());
        }
        if (refreshHash.getSprintBasicTimestamp() <= refreshHash.getStats().getSprintBasicTimestamp()) {
        	refreshHash.setSprintBasicTimestamp(sprint.getModifiedAt());
        	refreshHash.getStats().setSprintBasicTimestamp(sprint.getModifiedAt());
        }
        RefreshController refreshController = RefreshController.getInstance();
        refreshController.applyFullUpdate(sprint.getTwProjectId(), sprint.getSprintId(), true, false, canMock, 
        		sprint.getModifiedAt(), _clientId);
	}
	
	@GET
	@Path("/{sprintId}/members")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxSprintMemberDTO[] getProgress() throws PersistentException {
		// Returns each member's assigned story ids, then sets the primary flag on the Mode so
		// member progress is marked as shown.
		UxSprintMemberDTO[] memberDTOs = getMembersInternal(sprintId);
		Settings refreshHash = getRefreshHash();
		Mode mode = refreshHash.getMode();
		if (mode != null) {
			mode.setPrimary(true);
		}
		return memberDTOs;
	}
	
	/**
	 * Unlike getSprintDetailInternal, this throws 404 itself for an unknown sprint instead of
	 * returning null.
	 */
	public static UxSprintMemberDTO[] getMembersInternal(int sprintId) throws PersistentException {
        UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
        if (sprint == null) {
            throw new NotFoundException("UxSprint #" + sprintId);
        }
        UxSprintMember[] members = sprint.sprintMembers.toArray();
		UxSprintMemberDTO[] memberDTOs = new UxSprintMemberDTO[members.length];
		for (int i = 0; i < memberDTOs.length; i++) {
			memberDTOs[i] = toDto(sprint, members[i]);
		}
		return memberDTOs;
	}
	
	@POST
	@Path("/{sprintId}/hide-members")
	@Authorized
	public void hideProgress() {
		// Clears the primary flag set by getProgress, and does nothing without a Mode.
		Settings r = getRefreshHash();
		Mode mode = r.getMode();
		if (mode != null) {
			mode.setPrimary(false);
		}
	}
	
	@PUT
	@Path("{sprintId}/members/userstories/reorder")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void reorderUserStories(KeyIntegerDTO[] userStoryIds, @QueryParam("memberId") Integer memberId,
			@QueryParam("beforeUserStoryId") Integer beforeUserStoryId) throws PersistentException {
		// Each entry's key is a story id and its value is the member it currently belongs to, or
		// null. With a target memberId, each story is assigned to that member in a separate call.
		if (memberId != null) {
			for (int i = 0, len = userStoryIds.length; i < len; i++) {
				try {
					Integer oldMemberId = userStoryIds[i].getValue();
					// When the story already belongs to the target member, oldMemberId is cleared
					// so its link is not deleted.
					if (oldMemberId != null && memberId != null && oldMemberId.intValue() == memberId.intValue()) {
						oldMemberId = null;
					}
					assignMemberUserStory(memberId, new int[] { userStoryIds[i].getKey() }, beforeUserStoryId, oldMemberId);
				} catch (InternalServerErrorException e) {
					// This message skips just that story and continues with the rest. Any other
					// 500 stops the loop.
					if ("Already assigned to member.".equals(e.getMessage())) {
						continue;
					}
					throw e;
				}
			}
		} else {
			// With no target member, every story that has a member gets all its members cleared,
			// through one updateMember call each. Then the stories are reordered in the sprint
			// list. memberIds holds story ids here.
			List<Integer> assignedMembers = new ArrayList<Integer>();
			int[] memberIds = new int[userStoryIds.length];
			for (int i = 0, len = userStoryIds.length; i < len; i++) {
				int userStoryId = userStoryIds[i].getKey();
				memberIds[i] = userStoryId;
				// The list of handled story ids keeps a story repeated in the request from being
				// cleared twice.
				if (userStoryIds[i].getValue() != null && !assignedMembers.contains(userStoryId)) {
					UserStoryResource userStoryResource = new UserStoryResource(userStoryId, _clientId);
					userStoryResource.updateMember(new int[0]);
					assignedMembers.add(userStoryId);
				}
			}
			reorderUserStory(memberIds, beforeUserStoryId);
		}
	}

	@PUT
	@Path("{sprintId}/members/{memberId}/userstories/reorder")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void reorderMemberUserStory(@PathParam("memberId") int memberId, int[] userStoryIds,
			@QueryParam("beforeUserStoryId") Integer beforeUserStoryId) throws PersistentException {

		// Moves the given stories within one member's list by sprintMemberListIndex, to just
		// before beforeUserStoryId or to the end. It uses the gap-or-renumber scheme of the other
		// reorders.
		UxSprintMemberUserStoryCriteria c = new UxSprintMemberUserStoryCriteria();
		c.createSprintMemberCriteria().userInfoId.eq(memberId);
		c.createUserStoryCriteria().userStoryId.in(userStoryIds);
		c.sprintMemberListIndex.order(true);
		UxSprintMemberUserStory[] sprintMemberUserStories = c.listUxSprintMemberUserStory();

		// If none of the given stories are linked to this member, the response is 304.
		if (sprintMemberUserStories.length == 0) {
			throw new WebApplicationException(Status.NOT_MODIFIED);
		}

        UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
        if (sprint == null) {
            throw new NotFoundException("UxSprint #" + sprintId);
        }
		UxSprintMember sprintMember = findMember(memberId);
		if (sprintMember == null) {
			throw new NotFoundException("UxSprintMember #" + sprintId + ", " + memberId);
		}
		
		if (beforeUserStoryId != null) {
			UxSprintMemberUserStoryDetachedCriteria x = new UxSprintMemberUserStoryDetachedCriteria();
			x.createUserStoryCriteria().userStoryId.eq(beforeUserStoryId);
			x.sprintMemberId.eq(sprintMember.getId());
			x.setProjection(Projections.property("sprintMemberListIndex"));

			int a = 0;
			int b = 0;

			c = new UxSprintMemberUserStoryCriteria();
			c.sprintMemberId.eq(sprintMember.getId());
			c.sprintMemberListIndex.order(false);
			c.sprintMemberListIndex.le(x);
			c.setProjection(Projections.property("sprintMemberListIndex"));
			c.setMaxResults(2);

			List<?> list = c.list();
			// An anchor without a link to this member makes the subquery empty, which gives 500.
			if (list.size() == 0)
				throw new InternalServerErrorException();
			if (list.size() == 1) {
				a = ((Number) list.get(0)).intValue();
				b = 0;
			} else if (list.size() == 2) {
				a = ((Number) list.get(0)).intValue();
				b = ((Number) list.get(1)).intValue();
			}

			// For a=300, b=100 and 4 links, 199 >= 4, so interval = 200/5 = 40 and the links get
			// 140, 180, 220 and 260.
			if (a - b - 1 >= sprintMemberUserStories.length) {
				int interval = (a - b) / (sprintMemberUserStories.length + 1);
				reindexMemberUserStories(sprintMemberUserStories, sprintMember, b + interval, interval);
			} else {
				// Full renumber of this member's links, with the moved links inserted before the
				// anchor. Later repeats are skipped by contains, then the list is numbered 100,
				// 200, and so on.
				c = new UxSprintMemberUserStoryCriteria();
				c.sprintMemberListIndex.order(true);
				c.sprintMemberId.eq(sprintMember.getId());
				Collection<UxSprintMemberUserStory> existedMemberUserStories = Arrays.asList(c.listUxSprintMemberUserStory());
				List<UxSprintMemberUserStory> unassignedMemberUserstories = new ArrayList<UxSprintMemberUserStory>();
				for (UxSprintMemberUserStory userStory : existedMemberUserStories) {
					if (userStory.getUserStory().getUserStoryId() == beforeUserStoryId) {
						for (UxSprintMemberUserStory themeMemberUserStory : sprintMemberUserStories) {
							unassignedMemberUserstories.add(themeMemberUserStory);
						}
					}
					if (!unassignedMemberUserstories.contains(userStory)) {
						unassignedMemberUserstories.add(userStory);
					}
				}
				reindexMemberUserStories(unassignedMemberUserstories.toArray(new UxSprintMemberUserStory[unassignedMemberUserstories.size()]), sprintMember, 100, 100);
			}
		} else {
			// Without an anchor, the links are appended 100 past the member's current max index.
			UxSprintMemberUserStoryCriteria c2 = new UxSprintMemberUserStoryCriteria();
			c2.sprintMemberId.eq(sprintMember.getId());
			c2.setProjection(Projections.max("sprintMemberListIndex"));
			Object result = c2.uniqueResult();
			int startIndex = 100;
			if (result instanceof Number) {
				startIndex = ((Number)result).intValue() + 100;
			}
			reindexMemberUserStories(sprintMemberUserStories, sprintMember, startIndex, 100);
		}
		
		RefreshController.getInstance().applyKindUpdate(sprint.getTwProjectId(), sprintId, _clientId);
	}
	
	/**
	 * Finds this sprint's member with the given userInfoId. A subquery collects the ids of the
	 * sprint's members through the ORM_SprintMembers association, so a member with the same user
	 * in another sprint is not matched. Returns null when there is none.
	 */
	private UxSprintMember findMember(int memberId) throws PersistentException {
		UxSprintDetachedCriteria x = new UxSprintDetachedCriteria();
		x.sprintId.eq(sprintId);
		x.createAlias("ORM_SprintMembers", "members");
		x.setProjection(Projections.property("members.Id"));
		UxSprintMemberCriteria c = new UxSprintMemberCriteria();
		c.Id.in(x);
		c.userInfoId.eq(memberId);
		return c.uniqueUxSprintMember();		
	}
	
	@POST
	@Path("{sprintId}/members/{memberId}/userstories")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void assignMemberUserStory(@PathParam("memberId") int memberId, int[] userStoryIds, @QueryParam("beforeUserStoryId") Integer beforeUserStoryId, @QueryParam("oldMemberId") Integer oldMemberId) throws PersistentException {

		// Links the member to each given story, appending the new links to the end of the member's
		// list. It can also drop the story's link to oldMemberId, and it reorders the list
		// afterwards when an anchor is given.
		UxSprintMember sprintMember = findMember(memberId);
		if (sprintMember == null) {
			throw new NotFoundException("UxSprintMember #" + sprintId + ", " + memberId);
		}
		
		UxSprintMemberUserStoryCriteria c = new UxSprintMemberUserStoryCriteria();
		c.sprintMemberId.eq(sprintMember.getId());
		c.setProjection(Projections.max("sprintMemberListIndex"));
		Object result = c.uniqueResult();
		// New links start 100 past the member's largest list index, or at 100 when the member has
		// none.
		int startIndex = 100;
		if (result instanceof Number) {
			startIndex = ((Number)result).intValue() + 100;
		}
		
        PersistentTransaction persistentTransaction = null;
        String twProjectId = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
		    userStoryCriteria.userStoryId.in(userStoryIds);
		    UxUserStory[] userStories = userStoryCriteria.listUxUserStory();
		    long currentTime = System.currentTimeMillis();
		    if (userStories.length > 0) {
		    	long deltaSize = 0;
		    	for (UxUserStory userStory : userStories) {
		    		// Each story must pass UserStoryResource.checkAllowModify inside this
		    		// transaction before its links are touched.
		    		UserStoryResource.checkAllowModify(userStory, persistentTransaction, false, false);
		    		UxSprintMemberUserStory[] sprintMemberUserStories = userStory.responsiblePersons.toArray();
		    		boolean found = false;
		    		// found records whether the story is already linked to the target member. If
		    		// so, no second link is made.
		    		for (UxSprintMemberUserStory m : sprintMemberUserStories) {
		    			if (m.getSprintMember().getUserInfoId() == memberId) {
		    				found = true;
		    			}
		    		}
		    		// Only the first link to oldMemberId is deleted, lowering the delta by 1024.
		    		if (oldMemberId != null) {
		    			for (UxSprintMemberUserStory m : sprintMemberUserStories) {
		    				if (m.getSprintMember().getUserInfoId() == oldMemberId) {
				    			UxSprintMemberUserStoryDAO.deleteAndDissociate(m);    		
				    			deltaSize -= 1024L;
				    			break;
		    				}
		    			}
		    		}
		    		if (!found) {
		    			UxSprintMemberUserStory m = UxSprintMemberUserStoryDAO.createUxSprintMemberUserStory();
		    			m.setUserStory(userStory);
		    			m.setSprintMember(sprintMember);
		    			m.setSprintMemberListIndex(startIndex);
		    			UxSprintMemberUserStoryDAO.save(m);
		    			UxLogHelper.addMembers(userStory, this.getRefreshHash().getLevel(), new int[]{ memberId });
		    			deltaSize += 1024L;
		    			// Each new link takes the next slot, so two stories added to a member
		    			// whose max is 300 get 400 and 500.
		    			startIndex += 100;
		    		}
		    		// Every story's modifiedAt is set to the same timestamp, even when its links
		    		// did not change, and the per-story large updates pass it on.
		    		userStory.setModifiedAt(currentTime);
		    		UxUserStoryDAO.save(userStory);
		    	}
		    	// The project is taken from the first story. When no story matches, twProjectId
		    	// stays null and is passed as null to the refresh calls below.
		    	twProjectId = userStories[0].getTwProjectId();
		        projectModified(twProjectId);
		        if (InstanceConfig.isCloudOrEmbedded()) {
	    			long delta = util.size.SizeFormatter.convert(deltaSize);
	    	        InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), twProjectId, delta, true);
		        }
		    }
			persistentTransaction.commit();
			Settings refreshHash = getRefreshHash();
			for (UxUserStory userStory : userStories) {
				RefreshController.getInstance().applyLargeUpdate(userStory.getTwProjectId(), userStory.getUserStoryId(), userStory.getUseCase() == null ? null : userStory.getUseCase().getUseCaseId(), 
						userStory.getModifiedAt(), refreshHash.getName(), true, false);
			}
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}

		// Ordering runs as a separate step after the commit, so the new links are visible to
		// reorderMemberUserStory's queries.
		if (beforeUserStoryId != null) {
			reorderMemberUserStory(memberId, userStoryIds, beforeUserStoryId);
		}
		RefreshController refreshController = RefreshController.getInstance();
		refreshController.applyKindUpdate(twProjectId, sprintId, _clientId);
		refreshController.applyFlaggedUpdate(twProjectId, sprintId, false, true, 0L, _clientId);
	}

	/**
	 * Gives the links startIndex, startIndex+interval, and so on in array order. Each link is also
	 * pointed at sprintMember, all in one transaction.
	 */
	private void reindexMemberUserStories(UxSprintMemberUserStory[] userStories, UxSprintMember sprintMember, int startIndex, int interval) throws PersistentException {

        PersistentTransaction persistentTransaction = null;
        try {
        	persistentTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			int index = startIndex;

			// Every link is refreshed under PESSIMISTIC_WRITE before any change, which locks the
			// whole set against concurrent reorders.
			for (UxSprintMemberUserStory userStory : userStories) {
				VPServerDesignPersistentManager.instance().getSession().refresh(userStory, LockMode.PESSIMISTIC_WRITE);
			}
			for (UxSprintMemberUserStory userStory : userStories) {
				userStory.setSprintMember(sprintMember);
				userStory.setSprintMemberListIndex(index);
				UxSprintMemberUserStoryDAO.save(userStory);
				index += interval;
			}
			if (userStories.length > 0) {
				projectModified(userStories[0].getUserStory().getTwProjectId());
			}
			persistentTransaction.commit();
		} catch (PersistentException e) {
			if (persistentTransaction != null) {
				persistentTransaction.rollback();
			}
			throw e;
		}
	}
	
}
