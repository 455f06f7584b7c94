/*
 * Serves REST endpoints under /userstories that read and edit user stories together with their
 * conversations, confirmations, references, tags, estimations, tagged values and followers. Most
 * single-story edits go through performUpdate. It locks the story row in a transaction, checks the
 * story's status with checkAllowModify, lets a UserStoryUpdateDelegate apply the change and
 * commits, then pushes RefreshController updates and notifies followers. Read paths build DTOs
 * from criteria that drop deleted stories. The list helpers write the newest timestamp they
 * returned onto the caller's Settings when its Frame2 sequence equals the story id. Ordered items
 * use list indices spaced by 100 so new items fit between neighbours.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceCriteria;
import com.vp.vpserver.server.model.UxReferenceDAO;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseDetachedCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.shared.uexceler.UxConfirmationDTO;
import com.vp.vpserver.shared.uexceler.UxConfirmationStepDTO;
import com.vp.vpserver.shared.uexceler.UxConversationDTO;
import com.vp.vpserver.shared.uexceler.UxReferenceDTO;
import com.vp.vpserver.shared.uexceler.UxSprintUserStoryDTO;
import com.vp.vpserver.shared.uexceler.UxTagDTO;
import com.vp.vpserver.shared.uexceler.UxTaggedValueDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryDetailDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryEstimationDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryFullDetailDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryLogDTO;
import com.vp.vpserver.shared.uexceler.vp.VpUserStoryDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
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
import javax.ws.rs.core.Response;

import org.hibernate.LockMode;
import org.hibernate.NullPrecedence;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.diskusage.OrganizationIdSequencer;
import app.file.RefreshController;
import app.file.ModelSyncService;
import app.profile.Settings;
import app.profile.Frame2;
import story.notify.FollowerListener;
import story.notify.StoryChangeLog;
import story.notify.NotificationManager;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.project.MergeSource;
import app.project.ProjectLookup;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

@Path("/userstories")
public class UserStoryResource extends UxResource {
    
	/**
	 * JAX-RS fills this from the {userStoryId} path segment on each request. Endpoints whose path
	 * has no such segment, such as /reorder and /delete, see 0 unless the second constructor set
	 * it. performUpdate, loadStory and the detail and log endpoints all read the id from here, and
	 * the batch delete overwrites it for every id it processes.
	 */
	@PathParam("userStoryId") private int userStoryId;

	/**
	 * No-argument constructor, which the JAX-RS runtime needs in order to create the resource for
	 * a request.
	 */
	public UserStoryResource() {
	}

	/**
	 * Lets other server code drive the instance methods for a known story outside an HTTP request.
	 * _clientId, inherited from UxResource, is the value later handed to RefreshController and
	 * SprintResource calls.
	 */
	public UserStoryResource(int userStoryId, String clientId) {
		this.userStoryId = userStoryId;
		this._clientId = clientId;
	}

	@GET
	@Path("/{userStoryId}")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxUserStoryFullDetailDTO getUserStoryDetail() throws PersistentException {
	    // The full-detail DTO is filled in stages: the story fields first, then the three child
	    // lists.
	    UxUserStoryFullDetailDTO result = new UxUserStoryFullDetailDTO();
	    Settings refreshHash = getRefreshHash();
        // vpNeeded is true only when the Settings kind equals 2, so only then does toDetailDTO try
        // to attach the model JSON read from disk. A missing story, a deleted one, or one whose
        // use case is deleted gives 404 before any child list is loaded.
        if (!getUserStoryDetailInternal(userStoryId, result, refreshHash.getKind() == 2)) {
            throw new NotFoundException("UxUserStory #" + userStoryId);
        }
        // Passing null as since asks each helper for every row. Each helper compares the Settings
        // frame with this story id, and that frame is replaced only further down, so here the
        // helpers see the frame left over from the previous request.
        result.setConversations(listConverstaionsInternal(userStoryId, null, refreshHash));
        result.setConfirmations(listConfirmationsInternal(userStoryId, null, refreshHash));
        result.setReferences(listReferenceInternal(userStoryId, null, refreshHash));
        // After the lists are gathered, the Settings object is pointed at this story: state 4, a
        // new Frame2 built from the story id, and expanded cleared. listLogsInternal, hideLogs and
        // viewDetail act on the frame only while its sequence equals the story they are called
        // for.
        refreshHash.setState(4);
        refreshHash.setFrame(new Frame2(userStoryId));
        refreshHash.setExpanded(false);
	    return result;
	}
	
	/**
	 * Fills a DTO supplied by the caller instead of creating one, so getUserStoryDetail can pass
	 * its full-detail subtype. Returns false and leaves the DTO untouched when the non-deleted
	 * criteria find no story. With vpNeeded false, no model file on disk is read.
	 */
	public static boolean getUserStoryDetailInternal(int userStoryId, UxUserStoryDetailDTO storyDTO, boolean vpNeeded) throws PersistentException {
        UxUserStoryCriteria criteria = createNonDeletedUserStoryCriteria();
        criteria.userStoryId.eq(userStoryId);
        UxUserStory uxUserStory = criteria.uniqueUxUserStory();
        if (uxUserStory != null) {
            toDetailDTO(uxUserStory, storyDTO, vpNeeded);
            return true;
        }
        return false;
	}
	
    /**
     * Moves the given stories into the list of targetUseCaseId, where null means stories without a
     * use case. They go before beforeUserStoryId, or to the end when that is null. Free slots are
     * found in the sparse useCaseListIndex numbering, and the whole target list is renumbered only
     * when the gap is too small. The write itself runs in one transaction inside placeStories,
     * after which one refresh is sent per use case touched.
     */
    @PUT
    @Path("/reorder")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void reorderUserStory(int[] userStoryIds, @QueryParam("useCaseId") Integer targetUseCaseId,
            @QueryParam("beforeUserStoryId") Integer beforeUserStoryId) throws PersistentException {

        UxUserStoryCriteria criteria = createNonDeletedUserStoryCriteria();
        criteria.userStoryId.in(userStoryIds);
        // Sorting by use case name with nulls first, then by current index, fixes the order in
        // which the moved stories are laid out. Stories without a use case come first, and stories
        // taken from the same list keep their relative order in the new place.
        criteria.addOrder(Order.asc("useCase.name").nulls(NullPrecedence.FIRST));
        criteria.useCaseListIndex.order(true);
        UxUserStory[] userStories = criteria.listUxUserStory();
        // If the ids match no live story there is nothing to move, and the answer is 304. This
        // check also guarantees that element 0 exists for the project lookup below.
        if (userStories.length == 0) {
            throw new WebApplicationException(Response.Status.NOT_MODIFIED);
        }
        // The first story's project restricts every index query that follows.
        String twProjectId = userStories[0].getTwProjectId();
        
        // Collects the target use case and every source use case so that each list that gained or
        // lost stories is refreshed at the end. Example: moving stories out of use cases 7 and 9
        // into 12 yields {7, 9, 12}. Moving unassigned stories to no use case leaves the set
        // empty.
        Set<Integer> useCaseIds = new HashSet<Integer>();
        if (targetUseCaseId != null) {
            useCaseIds.add(targetUseCaseId);
        }
        for (UxUserStory userStory : userStories) {
            if (userStory.getUseCase() != null) {
                useCaseIds.add(userStory.getUseCase().getUseCaseId());
            }
        }

        if (beforeUserStoryId != null) {
            // Detached subquery that returns the useCaseListIndex of the before story, but only
            // when that story lies in the target list and the same project. For a before id from
            // another list the subquery is empty, so the outer query below returns no rows.
            UxUserStoryDetachedCriteria beforeUserStoryCriteria = new UxUserStoryDetachedCriteria();
            if (targetUseCaseId == null) {
                beforeUserStoryCriteria.useCaseId.isNull();
            } else {
                beforeUserStoryCriteria.createUseCaseCriteria().useCaseId.eq(targetUseCaseId);
            }
            beforeUserStoryCriteria.twProjectId.eq(twProjectId);
            beforeUserStoryCriteria.userStoryId.eq(beforeUserStoryId);
            beforeUserStoryCriteria.setProjection(Projections.property("useCaseListIndex"));
            
            // Reads the indices at or below the before story's index, highest first, capped at two
            // rows. Row 0 is the before story's own index. Row 1, when present, is the nearest
            // lower neighbour and marks the bottom of the gap the moved stories must fit into.
            UxUserStoryCriteria smallerListIndexCriteria = new UxUserStoryCriteria();
            if (targetUseCaseId == null) {
                smallerListIndexCriteria.useCaseId.isNull();
            } else {
                UxUseCaseCriteria smallerUseCaseCriteria = smallerListIndexCriteria.createUseCaseCriteria();
                smallerUseCaseCriteria.useCaseId.eq(targetUseCaseId);
            }
            smallerListIndexCriteria.twProjectId.eq(twProjectId);
            smallerListIndexCriteria.setProjection(Projections.property("useCaseListIndex"));
            smallerListIndexCriteria.useCaseListIndex.le(beforeUserStoryCriteria);
            smallerListIndexCriteria.useCaseListIndex.order(false);
            smallerListIndexCriteria.setMaxResults(2);
            
            List<?> smallerListIndices = smallerListIndexCriteria.list();
            
            // bottomIndex stays 0 when only one row comes back, which means the before story is
            // the lowest in its list, so the gap reaches down to zero.
            int beforeIndex = 0;
            int bottomIndex = 0;
            // No rows means the before story was not found in the target list of this project, and
            // the request fails with 500.
            if (smallerListIndices.size() == 0) {
                throw new InternalServerErrorException();
            } else if (smallerListIndices.size() == 1) {
                beforeIndex = ((Number) smallerListIndices.get(0)).intValue();
            } else if (smallerListIndices.size() == 2) {
                beforeIndex = ((Number) smallerListIndices.get(0)).intValue();
                bottomIndex = ((Number) smallerListIndices.get(1)).intValue();
            }
            
            // The free slots strictly between the two neighbours number beforeIndex - bottomIndex
            // - 1, and all moved stories must fit there. Example: bottom 100, before 200 and three
            // stories give 99 free slots and an increment of 100 / 4 = 25. The stories land at
            // 125, 150 and 175, all still below 200.
            if (beforeIndex - bottomIndex - 1 >= userStories.length) {
                // just enough space
                int increment = (beforeIndex - bottomIndex) / (userStories.length + 1);
                placeStories(userStories, targetUseCaseId, bottomIndex + increment, increment);
                
            } else {
                // not enough space -> reorder everything
                UxUserStoryCriteria reorderAllCriteria = new UxUserStoryCriteria();
                reorderAllCriteria.deleted.eq(false);
                if (targetUseCaseId == null) {
                    reorderAllCriteria.useCaseId.isNull();
                } else {
                    UxUseCaseCriteria useCaseCriteria = reorderAllCriteria.createUseCaseCriteria();
                    useCaseCriteria.deleted.eq(false);
                    useCaseCriteria.useCaseId.eq(targetUseCaseId);
                }
                reorderAllCriteria.useCaseListIndex.order(true);
                reorderAllCriteria.twProjectId.eq(twProjectId);
                // This query keeps only stories and use cases that are not deleted, so deleted
                // rows keep their old indices and are not renumbered.
                UxUserStory[] allUserStories = reorderAllCriteria.listUxUserStory();
                List<UxUserStory> sortedList = new ArrayList<UxUserStory>();
                for (UxUserStory userStory : allUserStories) {
                    if (userStory.getUserStoryId() == beforeUserStoryId) {
                        for (UxUserStory movedStory : userStories) {
                            sortedList.add(movedStory);
                        }
                    }
                    if (!sortedList.contains(userStory)) {
                        sortedList.add(userStory);
                    }
                }
                placeStories(sortedList.toArray(new UxUserStory[sortedList.size()]), targetUseCaseId, 100, 100);
            }
            
        } else { // append to bottom
            // Appending: the first moved story goes at the highest index in the target list plus
            // 100, and later ones follow 100 apart. An empty list gives no Number from max, so the
            // numbering starts at 100. Example: a top index of 700 and two stories give 800 and
            // 900.
            UxUserStoryCriteria topUserStoryCriteria = new UxUserStoryCriteria();
            if (targetUseCaseId == null) {
                topUserStoryCriteria.useCaseId.isNull();
            } else {
                UxUseCaseCriteria topUseCaseCriteria = topUserStoryCriteria.createUseCaseCriteria();
                topUseCaseCriteria.useCaseId.eq(targetUseCaseId);
            }
            topUserStoryCriteria.twProjectId.eq(twProjectId);
            topUserStoryCriteria.setProjection(Projections.max("useCaseListIndex"));
            Object topIndexObj = topUserStoryCriteria.uniqueResult();
            int topIndex = 100;
            if (topIndexObj instanceof Number) {
                topIndex = ((Number) topIndexObj).intValue() + 100;
            }
            placeStories(userStories, targetUseCaseId, topIndex, 100);
        }
        
        // With no use case involved, one refresh is sent for the unassigned list using a null id.
        // Otherwise one refresh goes out per collected use case id, each carrying this client's
        // id.
        if (useCaseIds.isEmpty()) {
            RefreshController.getInstance().applyIntegerUpdate(twProjectId, (Integer) null, _clientId);
        } else {
            for (Integer useCaseId : useCaseIds) {
                RefreshController.getInstance().applyIntegerUpdate(twProjectId, useCaseId, _clientId);
            }
        }
    }

    /**
     * Writes the new use case and list index of the given stories in one transaction. Indices run
     * listIndexStart, listIndexStart + increment and so on, in array order. A PersistentException
     * rolls the transaction back and is rethrown so the caller sees the failure.
     */
    private void placeStories(UxUserStory[] userStories, Integer targetUseCaseId,
            int listIndexStart, int increment) throws PersistentException {
        
        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            
            UxUseCase targetUseCase = null;
            if (targetUseCaseId != null) {
                // The target use case is loaded once and shared by every story in the batch. It
                // stays null when the stories move to the unassigned list.
                targetUseCase = UxUseCaseDAO.loadByUseCaseId(targetUseCaseId);
            }
            
            int listIndex = listIndexStart;
            
            for (UxUserStory userStory : userStories) {
                // Every story is re-read under PESSIMISTIC_WRITE before any change. This locks the
                // rows for this transaction and replaces the state read by the earlier query, so
                // two concurrent reorders of the same stories wait for each other.
                VPServerDesignPersistentManager.instance().getSession().refresh(userStory, LockMode.PESSIMISTIC_WRITE);
            }
            
            for (UxUserStory userStory : userStories) {
                // The comparison is by object reference. When it differs, the story gets the new
                // use case and the move goes to UxLogHelper.useCaseChanged with
                // getRefreshHash().getLevel() and the old and new use case ids. Stories that stay
                // in their use case only get a new index.
                if (userStory.getUseCase() != targetUseCase) {
                    Integer oldUseCaseId = null;
                    if (userStory.getUseCase() != null) {
                        oldUseCaseId = userStory.getUseCase().getUseCaseId();
                    }
                    userStory.setUseCase(targetUseCase);
                    UxLogHelper.useCaseChanged(userStory, getRefreshHash().getLevel(), oldUseCaseId, targetUseCaseId);
                }
                userStory.setUseCaseListIndex(listIndex);
                UxUserStoryDAO.save(userStory);
                listIndex += increment;
            }
        
            // The project is marked modified once per batch, using the first story's project. An
            // empty array skips this step.
            if (userStories.length > 0) {
                projectModified(userStories[0].getTwProjectId());
            }
            
            t.commit();
            
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
        
    }
    
    @PUT
    @Path("{userStoryId}/name")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateUserStoryName(final String name) throws PersistentException {
		// This edit and the others below that pass false, false let checkAllowModify reject the
		// change when the story's status is read-only or read-only except confirmations.
		// touchWorking true also requests the sprint refresh in performUpdate when the story
		// belongs to a sprint.
		performUpdate(true, new StoryNameUpdater(this, name), false, false);
	}
    
    @PUT
    @Path("{userStoryId}/description")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateUserStoryDescription(final String description) throws PersistentException {
		performUpdate(true, new StoryDescriptionUpdater(this, description), false, false);
	}
    
    @POST
    @Path("{userStoryId}/tags")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void addUserStoryTag(final int tagId) throws PersistentException {
		// The tag id arrives as the JSON request body, not as a path segment.
		performUpdate(true, new StoryTagAdder(this, tagId), false, false);
	}
    
    @DELETE
    @Path("{userStoryId}/tags/{tagId}")
    @Authorized
    public void deleteUserStoryTag(@PathParam("tagId") final int tagId) throws PersistentException {
		performUpdate(true, new StoryTagRemover(this, tagId), false, false);
	}
    
    @PUT
    @Path("{userStoryId}/tags")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateUserStoryTags(final int[] tags) throws PersistentException {
        // The whole id array goes to a single delegate, so the change is one transaction, one save
        // and one round of follower notification.
        performUpdate(true, new StoryTagsUpdater(this, tags), false, false);
    }
    
    @PUT
    @Path("{userStoryId}/userid")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateUserStoryUserId(final String userId) throws PersistentException {
        // The length check, with a limit of 64, runs before any transaction is opened.
        checkTextLength(userId, 64);
		performUpdate(true, new StoryUserIdUpdater(this, userId), false, false);
	}
    
	@PUT
	@Path("{userStoryId}/milestone")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void changeMilestone(final Integer milestoneId) throws PersistentException {
		// Milestone changes pass touchWorking false. applyLargeUpdate therefore receives false,
		// and no sprint refresh is sent even when the story sits in a sprint.
		performUpdate(false, new StoryMilestoneUpdater(this, milestoneId), false, false);
		
	}
	
	/**
	 * Has no HTTP annotations, so it can only be called from Java code. It takes the same
	 * performUpdate path as changeMilestone, with its own delegate and touchWorking false.
	 */
	public void removeUserStoryFromMilestone(final Integer milestoneId) throws PersistentException {
		performUpdate(false, new StoryMilestoneUnlinker(this, milestoneId), false, false);
		
	}
	
	
	@PUT
	@Path("{userStoryId}/status")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void changeStatus(final short status) throws PersistentException {
		// Both allow flags are true, so checkAllowModify returns at once. The status can therefore
		// be changed from any status, read-only ones included.
		performUpdate(true, new StoryStatusUpdater(this, status), true, true);
	}

	@PUT
	@Path("{userStoryId}/members")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void updateMember(final int[] memberIds) throws PersistentException {
		performUpdate(true, new ResponsiblePersonsUpdater(this, memberIds), false, false);
	}

    @DELETE
    @Path("{userStoryId}/members/{memberId}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void deleteMember(@PathParam("memberId") final int memberId) throws PersistentException {
		performUpdate(true, new ResponsiblePersonRemover(this, memberId), false, false);
	}

    /**
     * Shared write path for single-story edits. In one transaction it loads the story with
     * PESSIMISTIC_WRITE, checks its status and asks the delegate to apply the change. A true
     * result is saved with a fresh modifiedAt and committed. A false result rolls back and answers
     * 304, and a missing story answers 404. Refresh pushes, delegate.postCommit and follower
     * notification run only after the commit.
     */
    private void performUpdate(boolean touchWorking, UserStoryUpdateDelegate delegate, boolean allowConfirmations, boolean allowReadOnly) throws PersistentException {
    
        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            UxUserStory story = UxUserStoryDAO.loadByUserStoryId(userStoryId, LockMode.PESSIMISTIC_WRITE);
            if (story != null) {
                // The transaction is handed over so that checkAllowModify can roll it back itself
                // before it throws BadRequestException. The catch below handles only
                // PersistentException and would not do that rollback.
                checkAllowModify(story, t, allowConfirmations, allowReadOnly, delegate.getReadOnlyErrorMessage());
                boolean updated = delegate.perform(story);
                if (updated) {
                    // Stamped with the current time before saving. This value is later sent to
                    // RefreshController and written into the Settings stats.
                    story.setModifiedAt(System.currentTimeMillis());
                    // A false result from save is not an exception, so the rollback is done here
                    // explicitly before the 500 is thrown.
                    if (!UxUserStoryDAO.save(story)) {
                        t.rollback();
                        throw new InternalServerErrorException("Save UxUserStory #" + userStoryId + " failed.");
                    }
                    projectModified(story.getTwProjectId());
                    t.commit();
                    
                    Settings refreshHash = getRefreshHash();
                    // When the caller's own byte count is not ahead of the stats value, the stats
                    // value is moved up to the new modifiedAt. Example: both at 5000 and the story
                    // saved at 7000 leave getByteCount at 5000 with the stats at 7000.
                    if (refreshHash.getByteCount() <= refreshHash.getStats().getByteCount()) {
                        refreshHash.getStats().setByteCount(story.getModifiedAt());
                    }
                    // A story that the delegate left flagged as deleted gets applyHandlerUpdate
                    // with its use case id, or null when it has none. Any other story gets
                    // applyLargeUpdate with its new modifiedAt and the touchWorking flag.
                    if (story.getDeleted()) {
                        RefreshController.getInstance().applyHandlerUpdate(story.getTwProjectId(),
                                story.getUserStoryId(), story.getUseCase() == null
                                        ? null : story.getUseCase().getUseCaseId(), refreshHash.getName());
                    } else {
                        RefreshController.getInstance().applyLargeUpdate(story.getTwProjectId(),
                                story.getUserStoryId(), story.getUseCase() == null
                                        ? null : story.getUseCase().getUseCaseId(), story.getModifiedAt(),
                                        refreshHash.getName(), touchWorking, false);
                    }
                    // The sprint holding the story is refreshed too, but only for edits that pass
                    // touchWorking true.
                    if (touchWorking && story.getSprint() != null) {
                        RefreshController.getInstance().applyFlaggedUpdate(story.getTwProjectId(),
                                story.getSprint().getSprintId(), false, true, 0L, _clientId);
                    }
                    // postCommit runs before the followers are told, and both run after the
                    // commit. An exception here leaves the edit committed but skips the
                    // notification.
                    delegate.postCommit(story);
                    notifyFollower(story, refreshHash, delegate);
                    
                } else {
                    t.rollback();
                    throw new WebApplicationException(Response.Status.NOT_MODIFIED);
                }
                
            } else {
                t.rollback();
                throw new NotFoundException("UxUserStory #" + userStoryId);
            }
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
    }

    /**
     * Tells followers about a change, skipping the follower whose id equals
     * refreshHash.getLevel(). For each other follower it cancels their pending scheduled
     * notification, gets their StoryChangeLog for the story and lets the listener record the
     * change there. It then schedules a new notification, passing the client address of the
     * session found for refreshHash.getTag(), or null when there is none. Because the catch takes
     * any Exception, no exception reaches the caller.
     */
    public static void notifyFollower(UxUserStory story, Settings refreshHash, FollowerListener notifier) {
        try {
            UserSession session = ServerCommFacade.getInstance().findSessionById(refreshHash.getTag());
            UxFollower[] followers = story.followers.toArray();
            for (UxFollower follower : followers) {
                int userInfoId = follower.getUserInfoId();
                if (userInfoId != refreshHash.getLevel()) {
                    NotificationManager.getInstance().cancelScheduled(userInfoId, true);
                    StoryChangeLog storyChange = NotificationManager.getInstance().getStoryChange(
                            userInfoId, story.getUserStoryId(), true);
                    notifier.notifyFollower(storyChange);
                    NotificationManager.getInstance().scheduleNotification(userInfoId,
                            session == null ? null : session.getClientAddress());
                }
            }
        } catch (Exception e) {
            // report errors and skip followers
            ErrorLogger.report(e);
        }
    }

    @DELETE
	@Path("/{userStoryId}")
	@Authorized
	public void deleteUserStory() throws PersistentException {

		// Deletion passes both allow flags true, so checkAllowModify lets it through whatever the
		// story's status.
		performUpdate(true, new StoryDeleter(this), true, true);
    }

    @POST
    @Path("/delete")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void deleteUserStory(int[] userStoryIds) throws PersistentException {
        // Deletes the ids one after another by rewriting the injected userStoryId before each
        // call, so each deletion has its own performUpdate transaction. The first id that fails,
        // for instance with 404 or 304, stops the loop, and the stories deleted before it stay
        // deleted.
        for (int userStoryId : userStoryIds) {
            this.userStoryId = userStoryId;
            deleteUserStory();
        }
    }

	/**
	 * Puts the story at the end of the given sprint member's list. The index is that member's
	 * highest sprintMemberListIndex plus 100; it is 100 when the member has none or when the max
	 * query fails, which is reported and not rethrown. Example: a highest index of 300 gives 400.
	 * The link is only added to story.responsiblePersons; this method does no save or commit.
	 */
	static void addResponsiblePerson(UxUserStory story, UxSprintMember responsiblePerson) throws PersistentException {
		int listIndex = 100;
		try {
			UxSprintMemberUserStoryCriteria criteria = new UxSprintMemberUserStoryCriteria();
			criteria.sprintMemberId.eq(responsiblePerson.getId());
			criteria.setProjection(Projections.max("sprintMemberListIndex"));
			Object listIndexObject = criteria.uniqueResult();
			if (listIndexObject instanceof Number) {
				int maxListIndex = ((Number) listIndexObject).intValue();
				listIndex = maxListIndex + 100;
			}
		} catch (PersistentException e) {
			ErrorLogger.report(e);
		}

		UxSprintMemberUserStory responsiblePersonUserStory = UxSprintMemberUserStoryDAO.createUxSprintMemberUserStory();
		responsiblePersonUserStory.setSprintMember(responsiblePerson);
		responsiblePersonUserStory.setUserStory(story);
		responsiblePersonUserStory.setSprintMemberListIndex(listIndex);
		
		story.responsiblePersons.add(responsiblePersonUserStory);
	}

	public static UxUserStoryDTO toDTO(UxUserStory story) {
		UxUserStoryDTO dto = new UxUserStoryDTO();
		copyToDTO(story, dto);
		return dto;
	}
	
	/**
	 * Copies the list-level fields. Tags are set only when the story has at least one, while
	 * members is set even when it is empty. The sprint and use case ids are set only when present.
	 * Estimation member names come from one projection query over all estimating user ids. An id
	 * with no user row gets "", and a failed query is reported while the estimations are still
	 * set, without names.
	 */
	static void copyToDTO(UxUserStory story, UxUserStoryDTO dto) {
		dto.setBranchId(story.getTwBranchId());
		dto.setName(story.getName());
		dto.setModelId(story.getModelId());
		dto.setStatus(story.getStatus());
		dto.setDescription(story.getDescription());
		if (story.getSprint() != null) {
			dto.setSprintId(story.getSprint().getSprintId());
		}
		UxUserStoryTag[] storyTags = story.tags.toArray();
		if (storyTags != null && storyTags.length > 0) {
			int[] tags = new int[storyTags.length];
			for (int i = 0; i < tags.length; i++) {
				tags[i] = storyTags[i].getTagId();
			}
			dto.setTags(tags);
		}
		UxSprintMemberUserStory[] responsiblePersons = story.responsiblePersons.toArray();
		int[] members = new int[responsiblePersons.length];
		for (int i = 0; i < members.length; i++) {
			// The DTO carries each responsible person's user info id, taken through the sprint
			// member, not the id of the sprint member link.
			members[i] = responsiblePersons[i].getSprintMember().getUserInfoId();
		}
		dto.setMembers(members);
		UxUseCase useCase = story.getUseCase();
		if (useCase != null) {
			dto.setUseCaseId(useCase.getUseCaseId());
		}
		dto.setUserId(story.getUserId());
		dto.setUserStoryId(story.getUserStoryId());
        UxUserStoryEstimation[] estimations = story.estimations.toArray();
        if (estimations.length > 0) {
            UxUserStoryEstimationDTO[] estimationDTOs = new UxUserStoryEstimationDTO[estimations.length];
            int[] userInfoIds = new int[estimationDTOs.length];
            for (int i = 0; i < estimationDTOs.length; i++) {
                estimationDTOs[i] = toEstimationDTO(estimations[i]);
                userInfoIds[i] = estimations[i].getUserInfoId();
            }
            try {
                VPUserInfoCriteria vpUserInfoCriteria = new VPUserInfoCriteria();
                vpUserInfoCriteria.userInfoId.in(userInfoIds);
                vpUserInfoCriteria.setProjection(Projections.projectionList()
                        .add(Projections.property("userInfoId"))
                        .add(Projections.property("name")));
                List<?> vpUserInfos = vpUserInfoCriteria.list();
                for (UxUserStoryEstimationDTO estimationDTO : estimationDTOs) {
                    String name = null;
                    // Linear match of each estimate against the returned rows by user info id.
                    // Example: estimates by users 3 and 8 query in(3, 8) and take each name from
                    // the row whose first column equals the member id.
                    for (Object vpUserInfoObj : vpUserInfos) {
                        Object[] vpUserInfo = (Object[]) vpUserInfoObj;
                        int userInfoId = ((Number) vpUserInfo[0]).intValue();
                        if (estimationDTO.getMemberId() == userInfoId) {
                            name = (String) vpUserInfo[1];
                            break;
                        }
                    }
                    if (name == null) {
                        name = "";
                    }
                    estimationDTO.setMemberName(name);
                }
            } catch (PersistentException e) {
                ErrorLogger.report(e);
            }
            dto.setEstimations(estimationDTOs);
        }
	}

    private static UxUserStoryEstimationDTO toEstimationDTO(UxUserStoryEstimation estimation) {
        UxUserStoryEstimationDTO result = new UxUserStoryEstimationDTO();
        result.setMemberId(estimation.getUserInfoId());
        result.setDays(estimation.getDays());
        result.setRemark(estimation.getRemark());
        return result;
    }

    /**
     * Adds the detail-only data on top of copyToDTO: follower user ids, the milestone id and name,
     * the tagged values converted by ProjectResource.toDTO, and, when requested, the model JSON
     * for the story. Only a failure of the milestone query propagates. Errors while reading the
     * model file are reported and leave that part empty.
     */
    public static void toDetailDTO(UxUserStory story, UxUserStoryDetailDTO dto, boolean vpNeeded)
            throws PersistentException {
		copyToDTO(story, dto);
		dto.setDescription(story.getDescription());
		UxFollower[] followers = story.followers.toArray();
		int[] follower = new int[followers.length];
		for (int i = 0; i < follower.length; i++) {
			follower[i] = followers[i].getUserInfoId();
		}
		dto.setFollowers(follower);
		Integer milestoneId = story.getMilestoneId();
		if (milestoneId != null) {
			dto.setMilestoneId(milestoneId);
			// The milestone name is fetched only when the story has a milestone id. If the
			// projection finds no milestone, the DTO gets a null name next to the id.
			TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
			milestoneCriteria.milestoneId.eq(milestoneId);
			milestoneCriteria.setProjection(Projections.property("name"));
			dto.setMilestone((String) milestoneCriteria.uniqueResult());
		}
		UxTaggedValue[] taggedValues = story.taggedValues.toArray();
		UxTaggedValueDTO[] taggedValueDTOs = new UxTaggedValueDTO[taggedValues.length];
		for (int i = 0; i < taggedValueDTOs.length; i++) {
			taggedValueDTOs[i] = ProjectResource.toDTO(taggedValues[i]);
		}
		dto.setTaggedValues(taggedValueDTOs);
        // The model is loaded only when the caller asked for it and the story has a model id. The
        // project target from ProjectLookup.findTarget supplies the directory that holds the model
        // JSON file.
        if (vpNeeded && (story.getModelId() != null)) {
            MergeSource mergeSource = ProjectLookup.findTarget(story.getTwProjectId(), false);
            if (mergeSource != null) {
                File fileToLoad = ModelSyncService.getModelJsonFile(mergeSource.getProjectDir(), story.getModelId());
                // A missing target or a missing file leaves vpUserStory unset. A file that Jackson
                // cannot read or map is reported and ignored.
                if (fileToLoad.exists()) {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        VpUserStoryDTO vpStory = mapper.readValue(fileToLoad, VpUserStoryDTO.class);
                        dto.setVpUserStory(vpStory);
                    } catch (Exception e) {
                        ErrorLogger.report(e);
                    }
                }
            }
        }
	}
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{userStoryId}/logs")
	@Authorized
	public UxUserStoryLogDTO[] listLogs() throws PersistentException {
	    // Returns every log of the story, since null, and lets listLogsInternal update the
	    // caller's Settings.
	    return listLogsInternal(userStoryId, null, getRefreshHash());
	}
	
	/**
	 * Returns the logs of a non-deleted story, oldest first, optionally only those newer than
	 * since. It then resolves milestone and user names with one query per kind instead of one per
	 * log. When the caller's frame is on this story, the newest logAt returned is stored as its
	 * acknowledged position.
	 */
	public static UxUserStoryLogDTO[] listLogsInternal(int userStoryId, Long since, Settings refreshHash) throws PersistentException {
		
		UxUserStoryDetachedCriteria userStoryCriteria = createNonDeletedUserStoryDetachedCriteria();
		userStoryCriteria.userStoryId.eq(userStoryId);
		// The subquery walks the story's ORM_Logs association and projects the log ids. The outer
		// query therefore returns only this story's logs, and none when the story or its use case
		// is deleted.
		userStoryCriteria.createAlias("ORM_Logs", "logs");
		userStoryCriteria.setProjection(Projections.property("logs.Id"));
		
		UxUserStoryLogCriteria logCriteria = new UxUserStoryLogCriteria();
	    if (since != null) {
	    	// since is exclusive: a log stamped exactly at since is left out.
	    	logCriteria.logAt.gt(since);
	    }
	    logCriteria.Id.in(userStoryCriteria);
		logCriteria.logAt.order(true);
		UxUserStoryLog[] logs = logCriteria.listUxUserStoryLog();
		
		// Both maps first serve as id sets with null values, so each milestone or user is queried
		// once however many logs mention it. The null values are later replaced by names.
		Map<Integer, String> milestones = new HashMap<Integer, String>();
		Map<Integer, String> userInfos = new HashMap<Integer, String>();
		
		UxUserStoryLogDTO[] result = new UxUserStoryLogDTO[logs.length];
	    long maxLogAt = 0;
		for (int i = 0; i < result.length; i++) {
			result[i] = toLogDTO(logs[i]);
			
			if (logs[i].getFromMilestoneId() != null) {
				milestones.put(logs[i].getFromMilestoneId(), null);
			}
			if (logs[i].getMilestoneId() != null) {
				milestones.put(logs[i].getMilestoneId(), null);
			}
			// The author of every log is collected, together with log members and both estimation
			// users when present.
			userInfos.put(logs[i].getLogBy(), null);
			
			for (UxUserStoryLogMember member : logs[i].members.toArray()) {
				userInfos.put(member.getUserInfoId(), null);
			}
			if (logs[i].getEstimationFromUserInfoId() != null) {
			    userInfos.put(logs[i].getEstimationFromUserInfoId(), null);
			}
			if (logs[i].getEstimationUserInfoId() != null) {
			    userInfos.put(logs[i].getEstimationUserInfoId(), null);
			}
	        // Tracks the newest logAt among the returned logs. It stays 0 when there are none.
	        maxLogAt = Math.max(maxLogAt, logs[i].getLogAt());
		}
		if (!milestones.isEmpty()) {
			int[] milestoneIds = new int[milestones.size()];
			int index = 0;
			for (int milestoneId : milestones.keySet()) {
				milestoneIds[index++] = milestoneId;
			}
			TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
			milestoneCriteria.milestoneId.in(milestoneIds);
			milestoneCriteria.setProjection(Projections.projectionList()
					.add(Projections.property("milestoneId"))
					.add(Projections.property("name")));
			List<?> milestoneList = milestoneCriteria.list();
			for (Object obj : milestoneList) {
				Object[] objs = (Object[]) obj;
				milestones.put(((Number) objs[0]).intValue(), (String) objs[1]);
			}
			// Overwrites the content that toLogDTO copied with milestone names, but only for logs
			// that reference a milestone. A milestone id that the query did not return maps to
			// null.
			for (int i = 0; i < result.length; i++) {
				if (logs[i].getFromMilestoneId() != null) {
					result[i].setFromContent(milestones.get(logs[i].getFromMilestoneId()));
				}
				if (logs[i].getMilestoneId() != null) {
					result[i].setContent(milestones.get(logs[i].getMilestoneId()));
				}
			}
		}
		if (!userInfos.isEmpty()) {
			int[] userInfoIds = new int[userInfos.size()];
			int index = 0;
			for (int userInfoId : userInfos.keySet()) {
				userInfoIds[index++] = userInfoId;
			}
			VPUserInfoCriteria vpUserInfoCriteria = new VPUserInfoCriteria();
			vpUserInfoCriteria.userInfoId.in(userInfoIds);
			vpUserInfoCriteria.setProjection(Projections.projectionList()
					.add(Projections.property("userInfoId"))
					.add(Projections.property("name")));
			List<?> vpUserInfos = vpUserInfoCriteria.list();
			for (Object vpUserInfoObj : vpUserInfos) {
				Object[] vpUserInfo = (Object[]) vpUserInfoObj;
				userInfos.put(((Number) vpUserInfo[0]).intValue(), (String) vpUserInfo[1]);
			}
			// Fills the author name, a member name array parallel to the member ids, and both
			// estimation user names. An id with no user row yields null at its position.
			for (int i = 0; i < result.length; i++) {
				result[i].setLogByName(userInfos.get(logs[i].getLogBy()));
				int[] members = result[i].getMembers();
				String[] memberNames = new String[members.length];
				for (int j = 0; j < memberNames.length; j++) {
					memberNames[j] = userInfos.get(members[j]); 
				}
				if (result[i].getEstimationFromUserInfoId() != null) {
				    result[i].setEstimationFromUserName(userInfos.get(result[i].getEstimationFromUserInfoId()));
				}
				if (result[i].getEstimationUserInfoId() != null) {
				    result[i].setEstimationUserName(userInfos.get(result[i].getEstimationUserInfoId()));
				}
				result[i].setMemberNames(memberNames);
			}
		}
		
        // Only when the caller's frame is on this story is the frame marked complete and maxLogAt
        // stored as the ack count on both Settings and its stats; the dirty flag is then cleared.
        // Example: logs at 1000 and 1500 store 1500, and no logs store 0.
        Frame2 frame = refreshHash.getFrame();
        if ((frame != null) && (frame.getSequence() == userStoryId)) {
            frame.setComplete(true);
            refreshHash.setAckCount(maxLogAt);
            refreshHash.getStats().setAckCount(maxLogAt);
            refreshHash.setDirty(false);
        }
		
		return result;
	}
	
	@POST
	@Path("/{userStoryId}/hide-logs")
	@Authorized
	public void hideLogs() {
        // Undoes what listLogsInternal set, but only while the frame is on this story. The frame
        // is marked incomplete and both ack counts go back to 0.
        Frame2 frame = getRefreshHash().getFrame();
        if ((frame != null) && (frame.getSequence() == userStoryId)) {
            frame.setComplete(false);
            getRefreshHash().setAckCount(0L);
            getRefreshHash().getStats().setAckCount(0L);
        }
	}
	
    /**
     * Lists the conversations of a story that is not itself flagged deleted, ordered by
     * userStoryListIndex. The since filter is applied in memory and is exclusive. maxSince is the
     * newest modifiedAt among the rows returned and stays 0 when none pass. setActive(false) runs
     * on every call, while the open counts are updated only when the frame is on this story.
     */
    public static UxConversationDTO[] listConverstaionsInternal(int userStoryId, Long since, Settings refreshHash)
            throws PersistentException {
        UxUserStoryConversationCriteria conversationCriteria = new UxUserStoryConversationCriteria();
        UxUserStoryCriteria userStoryCriteria = conversationCriteria.createUserStoryCriteria();
        userStoryCriteria.deleted.eq(false);
        userStoryCriteria.userStoryId.eq(userStoryId);
        conversationCriteria.userStoryListIndex.order(true);
        UxUserStoryConversation[] conversations = conversationCriteria.listUxUserStoryConversation();

        long maxSince = 0;
        List<UxConversationDTO> result = new ArrayList<UxConversationDTO>();
        for (UxUserStoryConversation conversation : conversations) {
            if ((since == null) || (since < conversation.getModifiedAt())) {
                result.add(toConversationDTO(conversation));
                maxSince = Math.max(maxSince, conversation.getModifiedAt());
            }
        }
        
        refreshHash.setActive(false);
        Frame2 frame = refreshHash.getFrame();
        if ((frame != null) && (frame.getSequence() == userStoryId)) {
            refreshHash.setOpenCount(maxSince);
            refreshHash.getStats().setOpenCount(maxSince);
            refreshHash.setActive(false);
        }
        return result.toArray(new UxConversationDTO[result.size()]);
    }
	
	private static UxConversationDTO toConversationDTO(UxUserStoryConversation conversation) {
		UxConversationDTO result = new UxConversationDTO();
		result.setName(conversation.getName());
		result.setIndent(conversation.getIndent());
		result.setConversationId(conversation.getConversationId());
		return result;
	}
	
	/**
	 * Appends a conversation to the story, or places it before beforeId, and returns its new id.
	 * The list index is the story's highest conversation index plus 100, or 100 for the first one.
	 * The insert, the optional placement, disk usage, logging and the project mark share one
	 * transaction. Refresh and follower notification follow the commit.
	 */
	@POST
	@Path("/{userStoryId}/conversations")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int addConversation(String name, @QueryParam("indent") Integer indent,
	        @QueryParam("beforeId") Integer beforeId) throws PersistentException {
	    
		UxUserStory story = loadStory();
		// No transaction is open yet, so null is passed and nothing needs rolling back. With both
		// flags false, any read-only status blocks the new conversation.
		checkAllowModify(story, null, false, false);
		
        UxUserStoryConversationCriteria listIndexCriteria = new UxUserStoryConversationCriteria();
		listIndexCriteria.userStoryId.eq(story.getId());
		listIndexCriteria.setProjection(Projections.max("userStoryListIndex"));
		Object listIndexObj = listIndexCriteria.uniqueResult();
		int listIndex;
		if (listIndexObj == null) {
			listIndex = 100;
		} else {
			int maxListIndex = ((Number) listIndexObj).intValue();
			listIndex = maxListIndex + 100;
		}
        
		PersistentTransaction t = null;
        UxUserStoryConversation conversation;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            conversation = UxUserStoryConversationDAO.createUxUserStoryConversation();
            // The conversation id comes from the organization-wide sequencer, while the two string
            // ids come from IdGenerator.
            conversation.setConversationId(OrganizationIdSequencer.getCurrent().nextConversationId());
            conversation.setVpId(IdGenerator.generate());
            conversation.setBaggageId(IdGenerator.generate());
            conversation.setName(name);
            conversation.setUserStory(story);
            conversation.setUserStoryListIndex(listIndex);
            conversation.setModifiedAt(System.currentTimeMillis());
            // A missing indent query parameter is stored as 0.
            conversation.setIndent(indent == null ? 0 : indent);
            
            if (!UxUserStoryConversationDAO.save(conversation)) {
                throw new InternalServerErrorException("Save UxUserStoryConversation failed.");
            }
            
            if (beforeId != null) {
                // The placement runs after the conversation has been saved and before the commit,
                // so the new row exists when ConversationResource moves it in front of beforeId.
                new ConversationResource().placeBefore(new int[] { conversation.getConversationId() }, beforeId);
            }

            // In cloud or embedded mode the project's disk usage grows by
            // SizeFormatter.toSize(2048L) for each added conversation, inside the same
            // transaction.
            if (InstanceConfig.isCloudOrEmbedded()) {
                long delta = SizeFormatter.toSize(2048L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(),
                        story.getTwProjectId(), delta, true);
            }
            
            UxLogHelper.conversationUpdated(conversation.getUserStory(), getRefreshHash().getLevel());
            
            projectModified(story.getTwProjectId());
            
            t.commit();
            // A placed conversation refreshes through applyTypeHandlerFlag with the caller's
            // Settings name. An appended one first moves the stats open count up to its modifiedAt
            // when the caller is not ahead, then refreshes with that time.
            if (beforeId != null) {
                RefreshController.getInstance().applyTypeHandlerFlag(
                        conversation.getUserStory().getTwProjectId(),
                        conversation.getUserStory().getUserStoryId(),
                        getRefreshHash().getName());
            } else {
                Settings refreshHash = getRefreshHash();
                if (refreshHash.getOpenCount() <= refreshHash.getStats().getOpenCount()) {
                    refreshHash.getStats().setOpenCount(conversation.getModifiedAt());
                }
                RefreshController.getInstance().applyTypeHandlerTimeout(
                        conversation.getUserStory().getTwProjectId(),
                        conversation.getUserStory().getUserStoryId(),
                        conversation.getModifiedAt());
            }
            notifyFollower(story, getRefreshHash(), new ConversationChangedListener(this));
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
        return conversation.getConversationId();
	}

    /**
     * Loads the story for the injected id using the non-deleted criteria. It answers 404 when the
     * story is deleted, missing, or in a deleted use case.
     */
    private UxUserStory loadStory() throws PersistentException {
        UxUserStoryCriteria userStoryCriteria = createNonDeletedUserStoryCriteria();
		userStoryCriteria.userStoryId.eq(userStoryId);
		UxUserStory story = userStoryCriteria.uniqueUxUserStory();
		
		if (story == null) {
			throw new NotFoundException("UxUserStory #" + userStoryId);
		}
        return story;
    }

    /**
     * Lists the confirmations of a story that is not flagged deleted, ordered by
     * userStoryListIndex, with an exclusive in-memory since filter. When the frame is on this
     * story, the newest modifiedAt returned, or 0, is stored as the close count on Settings and
     * its stats, and the closed flag is cleared.
     */
    public static UxConfirmationDTO[] listConfirmationsInternal(int userStoryId, Long since, Settings refreshHash)
            throws PersistentException {
    	
        UxUserStoryConfirmationCriteria confirmationCriteria = new UxUserStoryConfirmationCriteria();
        UxUserStoryCriteria userStoryCriteria = confirmationCriteria.createUserStoryCriteria();
        userStoryCriteria.deleted.eq(false);
        userStoryCriteria.userStoryId.eq(userStoryId);
        confirmationCriteria.userStoryListIndex.order(true);
        UxUserStoryConfirmation[] confirmations = confirmationCriteria.listUxUserStoryConfirmation();

        long maxSince = 0;
        List<UxConfirmationDTO> result = new ArrayList<UxConfirmationDTO>();
        for (UxUserStoryConfirmation confirmation : confirmations) {
            if ((since == null) || (since < confirmation.getModifiedAt())) {
                result.add(toConfirmationDTO(confirmation));
                maxSince = Math.max(maxSince, confirmation.getModifiedAt());
            }
        }
        
        Frame2 frame = refreshHash.getFrame();
        if ((frame != null) && (frame.getSequence() == userStoryId)) {
            refreshHash.setCloseCount(maxSince);
            refreshHash.getStats().setCloseCount(maxSince);
            refreshHash.setClosed(false);
        }
        return result.toArray(new UxConfirmationDTO[result.size()]);
    }
	
    @POST
    @Path("/{userStoryId}/confirmations")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public int addConfirmation(String name, @QueryParam("beforeId") Integer beforeId) throws PersistentException {

        UxUserStory story = loadStory();
        // allowConfirmationChanges is true, so a status that is read-only except for confirmations
        // still accepts a new confirmation, while a fully read-only status rejects it.
        checkAllowModify(story, null, true, false);
        
        // The index follows the same rule as conversations: the highest existing index plus 100,
        // or 100 when the story has no confirmations.
        UxUserStoryConfirmationCriteria listIndexCriteria = new UxUserStoryConfirmationCriteria();
        listIndexCriteria.userStoryId.eq(story.getId());
        listIndexCriteria.setProjection(Projections.max("userStoryListIndex"));
        Object listIndexObj = listIndexCriteria.uniqueResult();
        int listIndex;
        if (listIndexObj == null) {
            listIndex = 100;
        } else {
            int maxListIndex = ((Number) listIndexObj).intValue();
            listIndex = maxListIndex + 100;
        }
        
        PersistentTransaction t = null;
        UxUserStoryConfirmation confirmation;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            confirmation = UxUserStoryConfirmationDAO.createUxUserStoryConfirmation();
            confirmation.setConfirmationId(OrganizationIdSequencer.getCurrent().nextConfirmationId());
            confirmation.setVpId(IdGenerator.generate());
            confirmation.setBaggageId(IdGenerator.generate());
            confirmation.setName(name);
            // A new confirmation always starts unconfirmed.
            confirmation.setConfirmed(false);
            confirmation.setUserStory(story);
            confirmation.setUserStoryListIndex(listIndex);
            confirmation.setModifiedAt(System.currentTimeMillis());

            if (!UxUserStoryConfirmationDAO.save(confirmation)) {
                throw new InternalServerErrorException("Save UxUserStoryConfirmation failed.");
            }
            
            if (beforeId != null) {
                new ConfirmationResource().moveConfirmationsBefore(
                        new int[] { confirmation.getConfirmationId() }, beforeId);
            }
            
            if (InstanceConfig.isCloudOrEmbedded()) {
                long delta = SizeFormatter.toSize(2048L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(),
                        story.getTwProjectId(), delta, true);
            }
            
            projectModified(story.getTwProjectId());
            UxLogHelper.confirmationAdded(confirmation.getUserStory(), getRefreshHash().getLevel(), name);
            t.commit();
            Settings refreshHash = getRefreshHash();
            // A placed confirmation refreshes through applyTypeHandlerReset. An appended one first
            // moves the stats close count up to its modifiedAt when the caller is not ahead, then
            // refreshes through applyTypeHandlerEnd with that time.
            if (beforeId != null) {
                RefreshController.getInstance().applyTypeHandlerReset(
                        confirmation.getUserStory().getTwProjectId(),
                        confirmation.getUserStory().getUserStoryId(),
                        getRefreshHash().getName());
            } else {
                if (refreshHash.getCloseCount() <= refreshHash.getStats().getCloseCount()) {
                    refreshHash.getStats().setCloseCount(confirmation.getModifiedAt());
                }
                RefreshController.getInstance().applyTypeHandlerEnd(
                        confirmation.getUserStory().getTwProjectId(),
                        confirmation.getUserStory().getUserStoryId(),
                        confirmation.getModifiedAt());
            }
            notifyFollower(story, refreshHash, new ConfirmationChangedListener(this));
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
        return confirmation.getConfirmationId();
    }
    
	/**
	 * Converts a confirmation with its steps. Each step keeps only its id, step text and expected
	 * result.
	 */
	private static UxConfirmationDTO toConfirmationDTO(UxUserStoryConfirmation confirmation) {
		UxConfirmationDTO result = new UxConfirmationDTO();
		result.setConfirmationId(confirmation.getConfirmationId());
		result.setName(confirmation.getName());
		result.setConfirmed(confirmation.getConfirmed());
		
		UxConfirmationStep[] steps = confirmation.steps.toArray("confirmationListIndex");
		UxConfirmationStepDTO[] stepDTOs = new UxConfirmationStepDTO[steps.length];
		for (int i = 0; i < stepDTOs.length; i++) {
			stepDTOs[i] = toStepDTO(steps[i]);
		}
		result.setSteps(stepDTOs);
		
		return result;
	}

	private static UxConfirmationStepDTO toStepDTO(UxConfirmationStep step) {
		UxConfirmationStepDTO result = new UxConfirmationStepDTO();
		result.setStepId(step.getStepId());
		result.setStep(step.getStep());
		result.setExpectedResult(step.getExpectedResult());
		return result;
	}

    /**
     * Here the path segment is the story's model id, not its numeric id. The story is looked up
     * among non-deleted stories of the project named by getRefreshHash().getTrack().getName(). A
     * match is handed to UxLogHelper.createLog with getRefreshHash().getLevel(), and no status
     * check or transaction is done here.
     */
    @POST
    @Path("/{userStoryModelId}/log")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Authorized
    public void createLog(
            @PathParam("userStoryModelId") String vpId,
            @FormParam("logType") short type,
            @FormParam("content") String content)
            throws PersistentException {

        UxUserStoryCriteria criteria = createNonDeletedUserStoryCriteria();
        criteria.modelId.eq(vpId);
        criteria.twProjectId.eq(getRefreshHash().getTrack().getName());
        UxUserStory story = criteria.uniqueUxUserStory();
        if (story == null) {
            throw new NotFoundException("UxUserStory " + vpId);
        }
        UxLogHelper.createLog(story, type, content, getRefreshHash().getLevel());
    }
    
    @POST
    @Path("/{userStoryModelId}/notification")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Authorized
    public void createNotification(@PathParam("userStoryModelId") String vpId,
            @FormParam("type") final short type, @FormParam("vpId") final String notificationVpId,
            @FormParam("param1") final String param1, @FormParam("param2") final String param2)
            throws PersistentException {
        // The same model-id lookup as createLog. The only action is notifying followers through a
        // listener built from the form fields; nothing is saved on the story.
        UxUserStoryCriteria criteria = createNonDeletedUserStoryCriteria();
        criteria.modelId.eq(vpId);
        criteria.twProjectId.eq(getRefreshHash().getTrack().getName());
        UxUserStory story = criteria.uniqueUxUserStory();
        if (story == null) {
            throw new NotFoundException("UxUserStory " + vpId);
        }
        notifyFollower(story, getRefreshHash(),
                new StoryNotificationListener(this, type, notificationVpId, param1, param2));
    }
	
	/**
	 * Creates a tag for the story's project and attaches it, or attaches the existing tag when the
	 * name is already taken. The name is length-checked to 255 before any lookup. An existing tag
	 * that is inactive is refused with 400, and an active one is attached through addUserStoryTag,
	 * whose own transaction and status rules then apply. A new tag and its link to the story are
	 * saved in one transaction.
	 */
	@POST
	@Path("/{userStoryId}/new-tags")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxTagDTO createUserStoryTag(UxTagDTO dto) throws PersistentException {
		checkTextLength(dto.getName(), 255);
		UxUserStory story = loadStory();

		UxTagCriteria tagCriteria = new UxTagCriteria();
		tagCriteria.twProjectId.eq(story.getTwProjectId());
		tagCriteria.name.eq(dto.getName());
		// The tag is matched by exact name within the story's project.
		UxTag tag = tagCriteria.uniqueUxTag();
		if (tag != null) {
			if (tag.getInactive()) {
				throw new BadRequestException("The name has been used by an existing inactive tag. Please consider re-activating the inactive tag or give another name.");
			}
			// add to story
			addUserStoryTag(tag.getTagId());
			return ProjectResource.toDTO(tag);
		}
		
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			tag = UxTagDAO.createUxTag();
			
			tag.setName(dto.getName());
			tag.setDescription(dto.getDescription());
			tag.setBgColor(dto.getBgColor());
			tag.setFgColor(dto.getFgColor());
			tag.setTagId(OrganizationIdSequencer.getCurrent().nextUxTagId());
			tag.setVpId(IdGenerator.generate());
			tag.setBaggageId(IdGenerator.generate());
			tag.setInactive(false);
			// One timestamp is shared by the new tag and the story, so both refresh calls below
			// carry the same modifiedAt.
			long modifiedAt = System.currentTimeMillis();
			tag.setModifiedAt(modifiedAt);
			tag.setTwProjectId(story.getTwProjectId());

			if (!UxTagDAO.save(tag)) {
				throw new InternalServerErrorException("Save UxTag failed.");
			}
			
			UxUserStoryTag userStoryTag = UxUserStoryTagDAO.createUxUserStoryTag();
			userStoryTag.setTagId(tag.getTagId());
			story.tags.add(userStoryTag);
			story.setModifiedAt(modifiedAt);
			if (!UxUserStoryDAO.save(story)) {
				throw new InternalServerErrorException("Save UxUserStory failed.");
			}
			
			projectModified(story.getTwProjectId());

            UxLogHelper.addTag(story, getRefreshHash().getLevel(), tag.getTagId());

            if (InstanceConfig.isCloudOrEmbedded()) {
                // A new tag adds SizeFormatter.toSize(5120L) to the project's disk usage in cloud
                // or embedded mode, more than the 2048 used for conversations, confirmations and
                // references.
                long delta = SizeFormatter.toSize(5120L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(),
                        story.getTwProjectId(), delta, true);
            }
            
            t.commit();
            
            Settings refreshHash = getRefreshHash();
            // Two refreshes follow the commit. The tag refresh moves the stats timeout count up
            // and calls updateAllLong for the tag. The story refresh moves the stats byte count up
            // and calls applyLargeUpdate with both trailing flags true.
            if (refreshHash.getTimeoutCount() <= refreshHash.getStats().getTimeoutCount()) {
                refreshHash.getStats().setTimeoutCount(modifiedAt);
            }
            RefreshController.getInstance().updateAllLong(tag.getTwProjectId(), tag.getTagId(), modifiedAt);
            if (refreshHash.getByteCount() <= refreshHash.getStats().getByteCount()) {
                refreshHash.getStats().setByteCount(modifiedAt);
            }
            RefreshController.getInstance().applyLargeUpdate(story.getTwProjectId(),
                    story.getUserStoryId(), story.getUseCase() == null
                            ? null : story.getUseCase().getUseCaseId(), story.getModifiedAt(),
                    refreshHash.getName(), true, true);

            // Name and id are copied into finals for the listener that is built on the next line.
            final String tagName = tag.getName();
            final int tagId = tag.getTagId();
            notifyFollower(story, refreshHash, new TagAddedListener(this, tagId, tagName));
            
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
        
		return ProjectResource.toDTO(tag);
	}

    @POST
    @Path("/{userStoryId}/acquire")
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public String ownedBranch() throws PersistentException {
        // The branch id is the label of the caller's track. Both allow flags are true, so
        // read-only statuses do not block taking the story, and the applied id is returned to the
        // client.
        final String branchId = getRefreshHash().getTrack().getLabel();
        performUpdate(true, new StoryBranchUpdater(this, branchId), true, true);
        return branchId;
    }

    private static UxUserStoryLogDTO toLogDTO(UxUserStoryLog log) {
		UxUserStoryLogDTO result = new UxUserStoryLogDTO();
		result.setId(log.getId());
		result.setFromContentId(log.getFromContentId());
		result.setFromContent(log.getFromContent());
		result.setContentId(log.getContentId());
		result.setContent(log.getContent());
        result.setRefContentId(log.getRefContentId());
        result.setRefContent(log.getRefContent());
		result.setLogAt(log.getLogAt());
		result.setLogBy(log.getLogBy());
		result.setSprintId(log.getSprintId());
		result.setType(log.getType());
		result.setFromUseCaseId(log.getFromUseCaseId());
		result.setUseCaseId(log.getUseCaseId());
		result.setUseCaseStatementId(log.getUseCaseStatementId());
        if (log.getUseCaseStatementId() != null) {
            try {
                UxUseCaseStatement statement = UxUseCaseStatementDAO.loadByUseCaseStatementId(
                        log.getUseCaseStatementId());
                if (statement != null) {
                    result.setContent("As a " + statement.getActor() + ", I want to "
                            + statement.getFunction() + " so that " + statement.getBusinessValue() + ".");
                }
            } catch (PersistentException e) {
                ErrorLogger.report(e);
            }
        }
		result.setReferenceId(log.getReferenceId());
		result.setRefType(log.getRefType());
		UxUserStoryLogMember[] members = log.members.toArray();
		int[] memberArray = new int[members.length];
		for (int i = 0; i < memberArray.length; i++) {
			memberArray[i] = members[i].getUserInfoId();
		}
		result.setMembers(memberArray);
		UxUserStoryLogTag[] tags = log.tags.toArray();
		int[] tagArray = new int[tags.length];
		for (int i = 0; i < tagArray.length; i++) {
			tagArray[i] = tags[i].getTagId();
		}
		result.setTags(tagArray);
		result.setEstimationFromUserInfoId(log.getEstimationFromUserInfoId());
		result.setEstimationUserInfoId(log.getEstimationUserInfoId());
		result.setEstimationDays(log.getEstimationDays());
        result.setEstimationOriginalDays(log.getEstimationOriginalDays());
        result.setTaggedValueType(log.getTaggedValueType());
		return result;
	}

    /**
     * Criteria for stories that are not deleted and are not in a deleted use case. The left outer
     * join keeps stories without a use case, whose joined deleted column is null. Example: a story
     * with no use case passes the isNull branch, a story in a live use case passes the eq branch,
     * and a story in a deleted use case fails both.
     */
    public static UxUserStoryCriteria createNonDeletedUserStoryCriteria() throws PersistentException {
        UxUserStoryCriteria criteria = new UxUserStoryCriteria();
        criteria.deleted.eq(false);
        new UxUseCaseCriteria(criteria.createAlias("useCase", "useCase", JoinType.LEFT_OUTER_JOIN));
        criteria.add(Restrictions.or(Restrictions.isNull("useCase.deleted"),
        		Restrictions.eq("useCase.deleted", false)));
        return criteria;
    }

    /**
     * Detached form of the same filter, for use as a subquery, as listLogsInternal does.
     */
    public static UxUserStoryDetachedCriteria createNonDeletedUserStoryDetachedCriteria() {
        UxUserStoryDetachedCriteria criteria = new UxUserStoryDetachedCriteria();
        criteria.deleted.eq(false);
        new UxUseCaseDetachedCriteria(criteria.createAlias("useCase", "useCase", JoinType.LEFT_OUTER_JOIN));
        criteria.add(Restrictions.or(Restrictions.isNull("useCase.deleted"),
        		Restrictions.eq("useCase.deleted", false)));
        return criteria;
    }

    /**
     * Lists a story's references by listIndex, with since applied in the query as an exclusive
     * bound on modifiedAt. When the frame is on this story, the newest modifiedAt returned, or 0,
     * becomes the read count on Settings and its stats, and the open flag is cleared.
     */
    public static UxReferenceDTO[] listReferenceInternal(int userStoryId, Long since, Settings refreshHash)
            throws PersistentException {
        UxUserStoryDetachedCriteria userStoryCriteria = new UxUserStoryDetachedCriteria();
        userStoryCriteria.userStoryId.eq(userStoryId);
        userStoryCriteria.createAlias("ORM_References", "refs");
        userStoryCriteria.setProjection(Projections.property("refs.Id"));
        UxReferenceCriteria referenceCriteria = new UxReferenceCriteria();
        referenceCriteria.Id.in(userStoryCriteria);
        referenceCriteria.listIndex.order(true);
        if (since != null) {
            referenceCriteria.modifiedAt.gt(since);
        }
        UxReference[] references = referenceCriteria.listUxReference();
        UxReferenceDTO[] result = new UxReferenceDTO[references.length];
        long maxModified = 0;
        for (int i = 0; i < result.length; i++) {
            result[i] = toDto(references[i]);
            maxModified = Math.max(maxModified, references[i].getModifiedAt());
        }
        
        Frame2 frame = refreshHash.getFrame();
        if ((frame != null) && (frame.getSequence() == userStoryId)) {
            refreshHash.setReadCount(maxModified);
            refreshHash.getStats().setReadCount(maxModified);
            refreshHash.setOpen(false);
        }
        return result;
    }
	
	public static UxReferenceDTO toDto(UxReference reference) {
		return new UxReferenceDTO(reference.getReferenceId(), reference.getName(), reference.getContentType(),
				reference.getPath(), reference.getDescription(), reference.getRefType());
	}

	/**
	 * Adds a reference at the end of the story's references and returns its DTO. The name is
	 * length-checked to 255 first. The transaction opens before the story is loaded so that
	 * checkAllowModify, given t, can roll it back when a read-only status blocks the change.
	 */
	@POST
	@Path("/{userStoryId}/references")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public UxReferenceDTO addReference(UxReferenceDTO dto) throws PersistentException {
		checkTextLength(dto.getName(), 255);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		
			UxUserStory story = loadStory();
			checkAllowModify(story, t, false, false);

			// The highest listIndex among this story's references, found through the
			// ORM_References subquery, decides the new index: that value plus 100, or 100 for the
			// first reference.
			UxUserStoryDetachedCriteria userStoryCriteria = new UxUserStoryDetachedCriteria();
			userStoryCriteria.userStoryId.eq(userStoryId);
			userStoryCriteria.createAlias("ORM_References", "refs");
			userStoryCriteria.setProjection(Projections.property("refs.Id"));
			UxReferenceCriteria referenceCriteria = new UxReferenceCriteria();
			referenceCriteria.Id.in(userStoryCriteria);
			referenceCriteria.setProjection(Projections.max("listIndex"));
			Number maxIndex = (Number) referenceCriteria.uniqueResult();
			UxReference reference = UxReferenceDAO.createUxReference();
			reference.setReferenceId(OrganizationIdSequencer.getCurrent().nextReferenceId());
			reference.setName(dto.getName());
			reference.setPath(dto.getPath());
	        reference.setContentType(dto.getContentType());
			reference.setDescription(dto.getDescription());
			reference.setRefType(dto.getReferenceType());
			reference.setModifiedAt(System.currentTimeMillis());
			reference.setListIndex(maxIndex == null ? 100 : (maxIndex.intValue() + 100));
			// The reference is saved through the story's collection, and the story gets a fresh
			// modifiedAt at the same time.
			story.references.add(reference);
			story.setModifiedAt(System.currentTimeMillis());
			
			if (!UxUserStoryDAO.save(story)) {
				t.rollback();
				throw new InternalServerErrorException("Save UxUserStory #" + story.getUserStoryId() + " failed.");
			}
            
            projectModified(story.getTwProjectId());

			UxLogHelper.referenceAdded(story, getRefreshHash().getLevel(), reference.getReferenceId());

            if (InstanceConfig.isCloudOrEmbedded()) {
                long delta = SizeFormatter.toSize(2048L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(),
                        story.getTwProjectId(), delta, true);
            }
            
			t.commit();

            Settings refreshHash = getRefreshHash();
            // After the commit, the stats read count moves up to the reference's modifiedAt when
            // the caller is not ahead. applyTypeHandlerTimeout then carries that time.
            if (refreshHash.getReadCount() <= refreshHash.getStats().getReadCount()) {
                refreshHash.getStats().setReadCount(reference.getModifiedAt());
            }
            RefreshController.getInstance().applyTypeHandlerTimeout(
                    story.getTwProjectId(), userStoryId, reference.getModifiedAt());
            notifyFollower(story, refreshHash, new ReferenceAddedListener(this, reference));
            return toDto(reference);
		} catch (PersistentException e) {
			if (t != null) {
				t.rollback();
			}
			throw e;
		}
	}
	
	@POST
	@Path("/{userStoryId}/estimations/{memberId}")
	@Authorized
	public void addEstimation(@PathParam("memberId") final int memberId,
	        @QueryParam("days") final Float days, @QueryParam("remark") final String remark)
	        throws PersistentException {
	    // days and remark are optional query parameters, so days can arrive as null here.
	    performUpdate(true, new EstimationUpdater(this, memberId, days, remark), false, false);
	}
	   
    @PUT
    @Path("/{userStoryId}/estimations")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void addEstimations(final int[] userInfoIds) throws PersistentException {
        // The user info ids come as a JSON array and are applied as one update.
        performUpdate(true, new EmptyEstimationsAdder(this, userInfoIds), false, false);
    }
    
    @PUT
    @Path("/{userStoryId}/estimations/{memberId}/days")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateEstimationDays(@PathParam("memberId") final int memberId, final float days) throws PersistentException {
        performUpdate(true, new EstimationDaysUpdater(this, memberId, days), false, false);
    }
    
    @PUT
    @Path("/{userStoryId}/estimations/{memberId}/remark")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateEstimationRemark(@PathParam("memberId") int memberId,
            String remark) throws PersistentException {
        performUpdate(true, new EstimationRemarkUpdater(this, memberId, remark), false, false);
    }
	   
    /**
     * Looks up a single VPUserInfo by userInfoId through a criteria query.
     */
    protected VPUserInfo getVPUserInfoByUserInfoId(int userInfoId)
            throws PersistentException {
        VPUserInfoCriteria criteria = new VPUserInfoCriteria();
        criteria.userInfoId.eq(userInfoId);
        return criteria.uniqueVPUserInfo();
    }
	
    @PUT
    @Path("/{userStoryId}/estimations/{memberId}/member")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateEstimationMember(@PathParam("memberId") final int oldMemberId,
            final int newMemberId)throws PersistentException {
        performUpdate(true, new EstimationReassigner(this, oldMemberId, newMemberId), false, false);
    }
    
    @DELETE
    @Path("/{userStoryId}/estimations/{memberId}")
    @Authorized
    public void deleteEstimation(@PathParam("memberId") final int memberId)
			throws PersistentException {

		performUpdate(true, new EstimationRemover(this, memberId), false, false);
	}

    @POST
    @Path("/{userStoryId}/taggedvalues")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public int createTaggedValue(final UxTaggedValueDTO dto) throws PersistentException {
        // Tagged value edits pass touchWorking false, so they send no sprint refresh. The returned
        // id is read from dto after performUpdate, so it reflects any id set on that object during
        // the update.
        performUpdate(false, new TaggedValueAdder(this, dto), false, false);
        return dto.getTaggedValueId();
    }
    
    @PUT
    @Path("/{userStoryId}/taggedvalues/{taggedValueId}/name")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void changeTaggedValueName(@PathParam("taggedValueId") final int taggedValueId, final String name) throws PersistentException {
        performUpdate(false, new TaggedValueRenamer(this, taggedValueId, name), false, false);
    }
    
    @PUT
    @Path("/{userStoryId}/taggedvalues/{taggedValueId}/value")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void changeTaggedValueValue(@PathParam("taggedValueId") final int taggedValueId, final String value, @QueryParam("modelId") final String modelId) throws PersistentException {
        performUpdate(false, new TaggedValueValueUpdater(this, taggedValueId, value, modelId), false, false);
    }
    
    @DELETE
    @Path("/{userStoryId}/taggedvalues/{taggedValueId}")
    @Authorized
    public void deleteTaggedValue(@PathParam("taggedValueId") final int taggedValueId) throws PersistentException {
        performUpdate(false, new TaggedValueRemover(this, taggedValueId), false, false);
    }
    
    @PUT
    @Path("/{userStoryId}/add-to-working-sprint")
    @Produces("application/json")
    @Authorized
    public UxSprintUserStoryDTO addToWorkingSprint() throws PersistentException {
        // The working sprint is looked up by the caller's track name, the same value createLog
        // uses as the project id. The add is delegated to a SprintResource for that sprint,
        // created with this request's client id.
        Integer sprintId = UeXcelerClient.getWorkingSprintId(getRefreshHash().getTrack().getName());
        if (sprintId != null) {
            SprintResource resource = new SprintResource(sprintId, _clientId);
            UxSprintUserStoryDTO[] dtos = resource.addUserStory(new int[] { userStoryId }, null);
            if ((dtos != null) && (dtos.length > 0)) {
                return dtos[0];
            }
        }
        // returns null if there is no working sprint or failed to add user story
        return null;
    }
    
    @PUT
    @Path("/{userStoryId}/followers")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateFollowers(final int[] userInfoIds) throws PersistentException {
        // Following and follower changes pass both allow flags true, so they work on read-only
        // stories too.
        performUpdate(true, new FollowersUpdater(this, userInfoIds), true, true);
    }
    
    @PUT
    @Path("/{userStoryId}/follow")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void follow(final boolean adding) throws PersistentException {
        performUpdate(true, new FollowStateUpdater(this, adding), true, true);
    }
    
    /**
     * Clears pending change entries when the caller views part of the story. It runs only while
     * the caller's frame is on this story. The view type selects which change-entry type codes are
     * removed, and a vpId narrows the removal to entries for that item.
     * NotificationManager.flushIfEmpty then runs for the caller, even when no change log exists.
     */
    @PUT
    @Path("/{userStoryId}/view-detail")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void viewDetail(final short type, @QueryParam("vpId") final String vpId) {
        Settings refreshHash = getRefreshHash();
        Frame2 frame = refreshHash.getFrame();
        if ((frame == null) || (frame.getSequence() != userStoryId)) {
            return;
        }
        // The frame remembers the last viewed section and item before the change log is trimmed.
        frame.setHeader(type, vpId);
        // The false flag here differs from the true used in notifyFollower, and the null check
        // below handles the case where no change log comes back.
        StoryChangeLog changeLog = NotificationManager.getInstance().getStoryChange(
                refreshHash.getLevel(), frame.getSequence(), false);
        if (changeLog != null) {
            switch (type) {
                case 1:
                    changeLog.removeByType(new short[] { 12 });
                    break;
                case 2:
                    changeLog.removeByType(new short[] { 13, 14 });
                    break;
                case 3:
                    // Without a vpId the whole section's type codes are removed. With one, only
                    // the per-item codes for that vpId go. Example: type 3 with no vpId removes
                    // codes 15, 18 and 16, and with a vpId removes 16 and 17 for that item only.
                    if (vpId == null) {
                        changeLog.removeByType(new short[] { 15, 18, 16 });
                    } else {
                        changeLog.removeByTypeAndVpId(vpId, new short[] { 16, 17 });
                    }
                    break;
                case 4:
                    if (vpId == null) {
                        changeLog.removeByType(new short[] { 19, 22, 24, 23, 20 });
                    } else {
                        changeLog.removeByTypeAndVpId(vpId, new short[] { 20, 21 });
                    }
                    break;
                case 5:
                    changeLog.removeByType(new short[] { 25, 26 });
                    break;
                case 6:
                    changeLog.removeByType(new short[] { 27, 29, 28 });
                    break;
                case 7:
                    changeLog.removeByType(new short[] { 1, 5, 2, 4, 3, 31, 32, 33, 34, 35 });
                    break;
                default:
                    break;
            }
        }
        NotificationManager.getInstance().flushIfEmpty(refreshHash.getLevel());
    }
    
    /**
     * Returns the highest kanbanStatusListIndex among live stories in the sprint with the given
     * status, or 0 when there are none. It adds no spacing, so callers must add their own step.
     */
    public static int getMaxKanbanListIndex(int sprintId, short status) throws PersistentException {
		int listIndex = 0;
		UxUserStoryCriteria criteria = createNonDeletedUserStoryCriteria();
		criteria.createSprintCriteria().sprintId.eq(sprintId);
		criteria.status.eq(status);
		criteria.setProjection(Projections.max("kanbanStatusListIndex"));
		Object listIndexObject = criteria.uniqueResult();
		if (listIndexObject instanceof Number) {
		    int maxListIndex = ((Number) listIndexObject).intValue();
		    listIndex = maxListIndex;
		}
		return listIndex;
	}
    
    /**
     * One grouped query yields the highest kanban index for each status present in the sprint.
     * Statuses with no live stories are absent from the map rather than mapped to 0.
     */
    public static Map<Short, Integer> getMaxKanbanListIndices(int sprintId) throws PersistentException {
        Map<Short, Integer> result = new HashMap<Short, Integer>();
        UxUserStoryCriteria criteria = createNonDeletedUserStoryCriteria();
        criteria.createSprintCriteria().sprintId.eq(sprintId);
        criteria.setProjection(Projections.projectionList()
                .add(Projections.groupProperty("status"))
                .add(Projections.max("kanbanStatusListIndex")));
        List<?> maxIndices = criteria.list();
        for (Object maxIndexObj : maxIndices) {
            Object[] maxIndex = (Object[]) maxIndexObj;
            short statusId = ((Number) maxIndex[0]).shortValue();
            int listIndex = ((Number) maxIndex[1]).intValue();
            result.put(statusId, listIndex);
        }
        return result;
    }
    
    /**
     * Same check using the default read-only message.
     */
    public static void checkAllowModify(UxUserStory story, PersistentTransaction t,
    		boolean allowConfirmationChanges, boolean allowReadOnlyChanges) throws PersistentException {
    	checkAllowModify(story, t, allowConfirmationChanges, allowReadOnlyChanges, null);
    }
    
    /**
     * Enforces the two read-only flags of the story's status. With both allow flags true it
     * returns before loading the status. Otherwise readOnlyExceptConfirmations blocks unless
     * confirmation changes are allowed, and readOnly blocks unless read-only changes are allowed.
     * Example: addConfirmation passes true and false, so the first flag lets it through and a
     * fully read-only status still rejects it.
     */
    public static void checkAllowModify(UxUserStory story, PersistentTransaction t,
    		boolean allowConfirmationChanges, boolean allowReadOnlyChanges, String errorMessage) throws PersistentException {
    	if (allowConfirmationChanges && allowReadOnlyChanges) {
    		// allowed to modify any
    		return;
    	}
    	if (errorMessage == null) {
    		errorMessage = "Unable to edit this user story because it is in read-only state.";
    	}
		UxUserStoryStatus status = ProjectResource.loadStatus(story.getTwProjectId(), story.getStatus());
		if (!allowConfirmationChanges && status.getReadOnlyExceptConfirmations()) {
			// The given transaction is rolled back before the BadRequestException, because callers
			// catch only PersistentException and would leave it open. Callers with no transaction
			// yet pass null.
			if (t != null) {
				t.rollback();
			}
			throw new BadRequestException(errorMessage);
		}
		if (!allowReadOnlyChanges && status.getReadOnly()) {
			if (t != null) {
				t.rollback();
			}
			throw new BadRequestException(errorMessage);
		}
    }

    
    /**
     * Clears a removed milestone from every story in the project that references it, whether
     * deleted or not. The project's TwId is resolved from its numeric id, and when none is found
     * nothing happens. This method opens no transaction: saves go into the session's current
     * transaction, and a StoriesRefreshSync registered on that transaction carries the stories,
     * project and timestamp.
     */
    public static void taskPoolDeleted(Integer projectId, int milestoneId, String milestoneName) throws PersistentException {
        TWProjectCriteria projectCriteria = new TWProjectCriteria();
        projectCriteria.projectId.eq(projectId);
        projectCriteria.setProjection(Projections.property("TwId"));
        String twProjectId = (String) projectCriteria.uniqueResult();
        if (twProjectId != null) {
            UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
            storyCriteria.milestoneId.eq(milestoneId);
            storyCriteria.twProjectId.eq(twProjectId);
            UxUserStory[] stories = storyCriteria.listUxUserStory();
            // One timestamp is shared by all cleared stories and the synchronization, so every
            // refresh reports the same modifiedAt.
            long modifiedAt = System.currentTimeMillis();
            for (UxUserStory story : stories) {
                story.setMilestoneId(null);
                story.setModifiedAt(modifiedAt);
                UxUserStoryDAO.save(story);
            }
            projectModified(twProjectId);
            VPServerDesignPersistentManager.instance().getSession().getTransaction().
                    registerSynchronization(new StoriesRefreshSync(stories, twProjectId, modifiedAt));
            // The milestone name is passed along because the milestone itself has already been
            // removed.
            UxLogHelper.taskPoolDeleted(twProjectId, milestoneId, milestoneName);
        }
    }
    
}
