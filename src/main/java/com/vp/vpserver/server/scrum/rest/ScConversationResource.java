/*
 * Serves REST endpoints that rename, delete, reorder and indent the conversations attached to user
 * stories, plus helpers that place conversations by list index. Each write endpoint follows the
 * same path: load the rows (locking them where needed), check that the owning story may be
 * modified, change and save, log through UxLogHelper, mark the project modified, commit, then
 * broadcast the story detail and notify followers. Order within a story rests on the integer
 * userStoryListIndex, where smaller values come first. Gaps are left between values so a move can
 * often take a midpoint, and rows are renumbered only when no gap is left.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversationDetachedCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.FetchMode;
import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.events.ProjectSessionRegistry;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

/**
 * Request handlers use the request context (getClientInfo, _clientId), while the static members
 * take the session and client id as arguments instead.
 */
@Path("/conversations")
public class ScConversationResource extends ScResource {

    /**
     * Renames one conversation from the JSON body and stamps modifiedAt. The row is read with
     * PESSIMISTIC_WRITE inside the transaction, so concurrent writers to the same conversation
     * wait for this commit. An unknown id yields 404 before anything is changed.
     */
    @PUT
    @Path("/{conversationId}/name")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateName(@PathParam("conversationId") int conversationId, String name) throws PersistentException {
        PersistentTransaction tran = null;
        try {
            tran = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            UxUserStoryConversationCriteria c = new UxUserStoryConversationCriteria();
            c.conversationId.eq(conversationId);
            c.setLockMode(org.hibernate.LockMode.PESSIMISTIC_WRITE);
            c.setFetchMode("userStory", FetchMode.SELECT);
            UxUserStoryConversation conversation = c.uniqueUxUserStoryConversation();
            if (conversation == null) throw new NotFoundException("UxUserStoryConversation #" + conversationId);
            UxUserStory us = conversation.getUserStory();
            // The permission check runs before any field is set, so a refusal leaves the entity
            // untouched.
            UserStoryResource.checkAllowModify(us, tran, false, false);

            conversation.setName(name);
            conversation.setModifiedAt(System.currentTimeMillis());
            // A false result from the DAO save is reported as a 500.
            if (!UxUserStoryConversationDAO.save(conversation)) throw new InternalServerErrorException("Save UxUserStoryConversation #" + conversationId + " failed.");
            UxLogHelper.conversationUpdated(us, getClientInfo().getUserInfoId());

            projectModified(us.getTwProjectId());

            // Notifications are sent only after commit, so other clients are never told about
            // uncommitted data.
            tran.commit();
            // Failures while building the detail DTO or broadcasting are logged and swallowed
            // here, so the already committed change still ends the request normally.
            try {
                int twProjectId = ScUserStoryResource.getProjectId(us);
                ProjectSessionRegistry.getInstance().notifyProjectModified(twProjectId);

                ScClientController.instance().userStoryDetailUpdated(twProjectId, ScUserStoryResource.toDetailDto(us, 2), 2, _clientId);
            }
            catch (PersistentException ex) {
                ErrorLogger.log(ex);
            }
            notifyFollowers(us);
        }
        catch (PersistentException ex) {
            if (tran != null)
                tran.rollback();
            throw ex;
        }
    }

    /**
     * Deletes one conversation by resolving the caller's UserSession from the request's session id
     * and handing it, with _clientId, to deleteImpl.
     */
    @DELETE
    @Path("/{conversationId}")
    @Authorized
    public void deleteConversation(@PathParam("conversationId") int conversationId) throws PersistentException {
        UserSession userSession = ServerCommFacade.getInstance().findSessionById(getClientInfo().getSessionId());
        deleteImpl(new int[]{conversationId}, userSession, _clientId);
    }

    /**
     * Deletes all listed conversations and returns them. The rows are looked up before the
     * transaction begins; if none match, 404 is thrown, and ids that match nothing are otherwise
     * ignored. The story of the first conversation is used for the permission check, logging, disk
     * usage, project modification and notifications. checkAllowModifyOtherStories checks any other
     * story the conversations belong to.
     */
    public static UxUserStoryConversation[] deleteImpl(int[] conversationId, UserSession userSession, String clientId) throws PersistentException {
        UxUserStoryConversationCriteria c = new UxUserStoryConversationCriteria();
        c.conversationId.in(conversationId);
        UxUserStoryConversation[] conversations = c.listUxUserStoryConversation();

        if (conversations.length == 0) throw new NotFoundException("UxUserStoryConversation");

        PersistentTransaction tran = null;
        try {
            tran = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            UxUserStory us = conversations[0].getUserStory();
            UserStoryResource.checkAllowModify(us, tran, false, false);
            checkAllowModifyOtherStories(conversations, us, tran);

            // Stops at the first delete the DAO reports as failed and answers 500.
            for (UxUserStoryConversation conversation : conversations) {
                if (!UxUserStoryConversationDAO.delete(conversation))
                    throw new InternalServerErrorException("Delete UxUserStoryConversation #" + conversation.getConversationId() + " failed.");
            }
            UxLogHelper.conversationUpdated(us, userSession.getAccessLevel());

            // In cloud or embedded mode the project's disk usage is lowered by an estimate of 2048
            // bytes per deleted conversation, passed through SizeFormatter.adjustSize and negated;
            // for example, 3 conversations give -adjustSize(6144).
            if (InstanceConfig.isCloudOrEmbedded()) {
                long sizeDiff = -SizeFormatter.adjustSize(conversations.length * 2048L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), us.getTwProjectId(), sizeDiff, true);
            }

            projectModified(us.getTwProjectId());

            tran.commit();

            try {
                int twProjectId = ScUserStoryResource.getProjectId(us);
                ProjectSessionRegistry.getInstance().notifyProjectModified(twProjectId);

                ScClientController.instance().userStoryDetailUpdated(twProjectId, ScUserStoryResource.toDetailDto(us, 2), 2, clientId);
            }
            catch (PersistentException ex) {
                ErrorLogger.log(ex);
            }
            // Uses the session-based follower notification, because this static path has no
            // request context of its own.
            notifyFollowersWithSession(us, userSession);
            return conversations;
        }
        catch (PersistentException ex) {
            if (tran != null)
                tran.rollback();
            throw ex;
        }
    }

    /**
     * Moves the given conversations moveDiff positions within their story, where a negative value
     * moves towards smaller list indexes. The story comes from the first id. All of that story's
     * conversations are then locked and sorted by list index, and each selected conversation is
     * moved in turn, with a re-sort after every move so positions stay current.
     */
    @PUT
    @Path("/reorder")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void reorderConversations(int[] conversationIds, @QueryParam("moveDiff") int moveDiff) throws PersistentException {
        PersistentTransaction tran = null;
        try {
            tran = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            // The story found in this block decides which conversations are locked and reordered
            // below.
            UxUserStory us = null;
            {
                UxUserStoryConversationCriteria c = new UxUserStoryConversationCriteria();
                c.conversationId.eq(conversationIds[0]);
                UxUserStoryConversation conversation = c.uniqueUxUserStoryConversation();
                if (conversation == null) throw new NotFoundException("UxUserStoryConversation #" + conversationIds[0]);
                us = conversation.getUserStory();
            }

            UserStoryResource.checkAllowModify(us, tran, false, false);

            // Locks every conversation of the story, not only the moved ones, since a move may
            // rewrite the indexes of its neighbours.
            UxUserStoryConversationCriteria c = new UxUserStoryConversationCriteria();
            c.userStoryId.eq(us.getId());
            c.setFetchMode("userStory", FetchMode.SELECT);
            c.setLockMode(org.hibernate.LockMode.PESSIMISTIC_WRITE);
            final UxUserStoryConversation[] conversations = c.listUxUserStoryConversation();
            // The array order must match list order, because the move logic below works on array
            // positions.
            Arrays.sort(conversations, new Comparator<UxUserStoryConversation>() {

                @Override
                public int compare(UxUserStoryConversation o1, UxUserStoryConversation o2) {
                    return o1.getUserStoryListIndex() - o2.getUserStoryListIndex();
                }
            });

            // sort conversationIds
            final boolean moveUp = moveDiff < 0;
            List<Integer> list = new ArrayList<Integer>();
            for (int i : conversationIds)
                list.add(i);
            // Ids are ordered by current position: topmost first when moving up, bottommost first
            // when moving down. The item leading in the direction of travel is therefore moved
            // before the ones behind it.
            Collections.sort(list, new Comparator<Integer>() {

                @Override
                public int compare(Integer o1, Integer o2) {
                    int i1 = indexOfConversation(o1);
                    int i2 = indexOfConversation(o2);
                    int r = i1 - i2;
                    if (!moveUp) r *= -1;
                    return r;
                }

                // Linear search by id. An id not in the story sorts as position 0 and is later
                // skipped by the selectedIndex check.
                private int indexOfConversation(Integer conversationId) {
                    for (int i = 0; i < conversations.length; i++) {
                        if (conversations[i].getConversationId() == conversationId) return i;
                    }
                    return 0;
                }
            });

            // Each pass finds the conversation's current array position, which earlier moves in
            // this loop may have changed.
            for (Integer conversationId : list) {
                int selectedIndex = -1;
                for (int i = 0; i < conversations.length; i++) {
                    UxUserStoryConversation conversation = conversations[i];
                    if (conversation.getConversationId() == conversationId) {
                        selectedIndex = i;
                        break;
                    }
                }
                if (selectedIndex < 0) continue;

                // The target position is clamped into 0..length-1, so an oversized moveDiff moves
                // the conversation to the top or bottom end.
                int newIndex = selectedIndex + moveDiff;
                if (newIndex < 0)
                    newIndex = 0;
                else if (newIndex > conversations.length - 1)
                    newIndex = conversations.length - 1;

                // minIndex and maxIndex bound the gap the conversation should land in. Moving up,
                // this is the gap just before the item now at newIndex; moving down, it is the gap
                // just after it, with the last index plus 200 standing in for the end of the list.
                int minIndex, maxIndex;
                if (moveUp) {
                    minIndex = newIndex == 0 ? 0 : conversations[newIndex - 1].getUserStoryListIndex();
                    maxIndex = conversations[newIndex].getUserStoryListIndex();
                }
                else {
                    minIndex = conversations[newIndex].getUserStoryListIndex();
                    maxIndex = newIndex == conversations.length - 1 ? conversations[newIndex].getUserStoryListIndex() + 200 : conversations[newIndex + 1].getUserStoryListIndex();
                }

                // If a value fits strictly between the bounds, the conversation takes the midpoint
                // and no neighbour changes. Example with indexes 100, 200, 300, 400: moving the
                // last one up by one gives newIndex 2, min 200 and max 300, so it gets 250 and
                // sorts between 200 and 300.
                if (maxIndex - minIndex > 1) {
                    UxUserStoryConversation conversation = conversations[selectedIndex];
                    conversation.setUserStoryListIndex((maxIndex - minIndex) / 2 + minIndex);
                    conversation.setModifiedAt(System.currentTimeMillis());
                    UxUserStoryConversationDAO.save(conversation);
                }
                else {
                    // With no room, the indexes from newIndex to selectedIndex are rotated: each
                    // conversation passed over takes its neighbour's index, and the moved one
                    // takes the old index at newIndex. Example with 10, 11, 12, 13, moving the
                    // last one up by one: min 11 and max 12 leave no gap, so the item at 12 takes
                    // 13 and the moved one takes 12.
                    if (moveUp) {
                        int lastIndex = conversations[newIndex].getUserStoryListIndex();
                        for (int i = newIndex; i < selectedIndex; i++) {
                            conversations[i].setUserStoryListIndex(conversations[i + 1].getUserStoryListIndex());
                            conversations[i].setModifiedAt(System.currentTimeMillis());
                            UxUserStoryConversationDAO.save(conversations[i]);
                        }
                        conversations[selectedIndex].setUserStoryListIndex(lastIndex);
                        conversations[selectedIndex].setModifiedAt(System.currentTimeMillis());
                        UxUserStoryConversationDAO.save(conversations[selectedIndex]);
                    }
                    else {
                        int lastIndex = conversations[newIndex].getUserStoryListIndex();
                        for (int i = newIndex; i > selectedIndex; i--) {
                            conversations[i].setUserStoryListIndex(conversations[i - 1].getUserStoryListIndex());
                            conversations[i].setModifiedAt(System.currentTimeMillis());
                            UxUserStoryConversationDAO.save(conversations[i]);
                        }
                        conversations[selectedIndex].setUserStoryListIndex(lastIndex);
                        conversations[selectedIndex].setModifiedAt(System.currentTimeMillis());
                        UxUserStoryConversationDAO.save(conversations[selectedIndex]);
                    }
                }

                // Re-sorts after every move so the next id is located, and its neighbours read, in
                // the new order.
                Arrays.sort(conversations, new Comparator<UxUserStoryConversation>() {

                    @Override
                    public int compare(UxUserStoryConversation o1, UxUserStoryConversation o2) {
                        return o1.getUserStoryListIndex() - o2.getUserStoryListIndex();
                    }
                });

                // Every entry in the array belongs to the same story, so this logs against that
                // story once per processed id.
                UxLogHelper.conversationUpdated(conversations[selectedIndex].getUserStory(), getClientInfo().getUserInfoId());
            }

            projectModified(us.getTwProjectId());

            tran.commit();
            try {
                int twProjectId = ScUserStoryResource.getProjectId(us);
                ProjectSessionRegistry.getInstance().notifyProjectModified(twProjectId);

                ScClientController.instance().userStoryDetailUpdated(twProjectId, ScUserStoryResource.toDetailDto(us, 2), 2, _clientId);
            }
            catch (PersistentException ex) {
                ErrorLogger.log(ex);
            }
            notifyFollowers(us);
        }
        catch (PersistentException ex) {
            if (tran != null)
                tran.rollback();
            throw ex;
        }
    }

    /**
     * Runs checkAllowModify once for each distinct non-null story among the conversations. The id
     * list is seeded with us, which the caller has already checked, so that story is skipped. Any
     * refusal propagates from checkAllowModify.
     */
    private static void checkAllowModifyOtherStories(UxUserStoryConversation[] conversations, UxUserStory us, PersistentTransaction tran) throws PersistentException {
        List<Integer> checkedStoryIds = new ArrayList<Integer>();
        checkedStoryIds.add(us.getId());
        for (UxUserStoryConversation conversation : conversations) {
            UxUserStory story = conversation.getUserStory();
            if (story == null || checkedStoryIds.contains(story.getId())) continue;
            UserStoryResource.checkAllowModify(story, tran, false, false);
            checkedStoryIds.add(story.getId());
        }
    }

    /**
     * Notifies the story's followers of a conversation change using the current request's client
     * info. The listener calls onConversationUpdated on each StoryChangeLog it is handed.
     */
    private void notifyFollowers(UxUserStory us) {
        ScUserStoryResource.notifyFollower(us, getClientInfo(), new FollowerListener() {

            @Override
            public void notifyFollower(StoryChangeLog log) {
                log.onConversationUpdated();
            }
        });
    }

    /**
     * Same as notifyFollowers, but takes the UserSession explicitly so it can be used from the
     * static deleteImpl.
     */
    private static void notifyFollowersWithSession(UxUserStory us, UserSession userSession) {
        ScUserStoryResource.notifyFollower(us, userSession, new FollowerListener() {

            @Override
            public void notifyFollower(StoryChangeLog log) {
                log.onConversationUpdated();
            }
        });
    }

    /**
     * Gives the listed conversations consecutive list indexes, in their current relative order.
     * They go either just before insertBeforeConversationId or, when that is null, after the
     * story's highest index. The story is taken from the first conversation found, and no match
     * answers 304 through WebApplicationException. No transaction is opened here.
     */
    void placeConversations(int[] conversationIds, Integer insertBeforeConversationId) throws PersistentException {
        UxUserStoryConversationCriteria c = new UxUserStoryConversationCriteria();
        c.conversationId.in(conversationIds);
        // Ascending order keeps the placed conversations in their existing relative order.
        c.userStoryListIndex.order(true);
        UxUserStoryConversation[] conversations = c.listUxUserStoryConversation();

        if (conversations.length == 0) throw new WebApplicationException(Response.Status.NOT_MODIFIED);

        int userStoryId = conversations[0].getUserStory().getId();

        if (insertBeforeConversationId != null) {
            // A subquery for the list index of the target conversation within the same story.
            UxUserStoryConversationDetachedCriteria dc = new UxUserStoryConversationDetachedCriteria();
            dc.userStoryId.eq(userStoryId);
            dc.conversationId.eq(insertBeforeConversationId);
            dc.setProjection(Projections.property("userStoryListIndex"));

            // Selects up to two indexes at or below the target's, largest first: the target's own
            // index becomes max and the one just before it becomes min.
            c = new UxUserStoryConversationCriteria();
            c.userStoryId.eq(userStoryId);
            c.setProjection(Projections.property("userStoryListIndex"));
            c.userStoryListIndex.le(dc);
            c.userStoryListIndex.order(false);
            c.setMaxResults(2);
            List list = c.list();

            int max = 0;
            int min = 0;
            // No rows means the target was not found in the story. With one row the target is
            // first and min stays 0, so the gap runs from 0 up to the target.
            if (list.size() == 0)
                throw new InternalServerErrorException();
            else if (list.size() == 1) {
                max = ((Number) list.get(0)).intValue();
            }
            else if (list.size() == 2) {
                max = ((Number) list.get(0)).intValue();
                min = ((Number) list.get(1)).intValue();
            }

            // If the gap holds at least one free value per conversation, the conversations are
            // spread evenly inside it. Example: min 100, max 200 and three conversations give 99
            // >= 3 and d = 25, so the indexes are 125, 150 and 175.
            if (max - min - 1 >= conversations.length) {
                int d = (max - min) / (conversations.length + 1);
                assignListIndexes(conversations, min + d, d);
            }
            else {
                // Otherwise every conversation of the story is renumbered 100, 200, 300 and so on,
                // with the placed ones inserted just before the target. The contains check skips
                // entries already added to the list.
                c = new UxUserStoryConversationCriteria();
                c.userStoryListIndex.order(true);
                c.userStoryId.eq(userStoryId);
                UxUserStoryConversation[] allConversations = c.listUxUserStoryConversation();
                List<UxUserStoryConversation> allList = new ArrayList<UxUserStoryConversation>();
                for (UxUserStoryConversation conversation : allConversations) {
                    if (conversation.getConversationId() == insertBeforeConversationId.intValue()) {
                        for (UxUserStoryConversation d : conversations)
                            allList.add(d);
                    }
                    if (!allList.contains(conversation)) allList.add(conversation);
                }
                assignListIndexes(allList.toArray(new UxUserStoryConversation[allList.size()]), 100, 100);
            }
        }
        else {
            // To append, numbering starts 100 past the story's current maximum, or at 100 if the
            // max query gives no number. For example, a max of 500 and two conversations give 600
            // and 700.
            c = new UxUserStoryConversationCriteria();
            c.userStoryId.eq(userStoryId);
            c.setProjection(Projections.max("userStoryListIndex"));
            Object r = c.uniqueResult();

            int start = 100;
            if (r instanceof Number) {
                start = ((Number) r).intValue() + 100;
            }

            assignListIndexes(conversations, start, 100);
        }
    }

    /**
     * Writes start, start+d, start+2d and so on to the conversations in array order and stamps
     * modifiedAt on each. All rows are first refreshed with PESSIMISTIC_WRITE, so each is locked
     * and reloaded from the database before any of them is changed.
     */
    private void assignListIndexes(UxUserStoryConversation[] allConversations, int start, int d) throws PersistentException {
        int listIndex = start;
        for (UxUserStoryConversation conversation : allConversations) {
            VPServerDesignPersistentManager.instance().getSession().refresh(conversation, org.hibernate.LockMode.PESSIMISTIC_WRITE);
        }
        for (UxUserStoryConversation conversation : allConversations) {
            conversation.setUserStoryListIndex(listIndex);
            conversation.setModifiedAt(System.currentTimeMillis());
            UxUserStoryConversationDAO.save(conversation);
            listIndex += d;
        }
    }

    /**
     * Adds relativeIndent to the indent of every listed conversation; for example, indent 1 with
     * relativeIndent -1 becomes 0. A conversation whose result would be negative keeps its current
     * indent instead of being clamped, so indent 0 with -1 stays 0. All changed rows share one
     * modifiedAt timestamp, and a failed save rolls back and answers 500.
     */
    @PUT
    @Path("/indent")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void indentConversations(int[] conversationIds, @QueryParam("relativeIndent") int relativeIndent) throws PersistentException {
        PersistentTransaction tran = null;
        try {
            UxUserStoryConversationCriteria c = new UxUserStoryConversationCriteria();
            c.conversationId.in(conversationIds);
            c.setFetchMode("userStory", FetchMode.SELECT);
            c.setLockMode(org.hibernate.LockMode.PESSIMISTIC_WRITE);
            UxUserStoryConversation[] conversations = c.listUxUserStoryConversation();
            if (conversations.length == 0) throw new NotFoundException("UxUserStoryConversation");
            UxUserStory us = conversations[0].getUserStory();

            UserStoryResource.checkAllowModify(us, tran, false, false);
            checkAllowModifyOtherStories(conversations, us, tran);

            long ts = System.currentTimeMillis();
            tran = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            for (UxUserStoryConversation conversation : conversations) {
                int indent = conversation.getIndent();
                indent += relativeIndent;
                if (indent < 0) continue;

                conversation.setIndent(indent);
                conversation.setModifiedAt(ts);
                if (!UxUserStoryConversationDAO.save(conversation)) {
                    tran.rollback();
                    throw new InternalServerErrorException("Save UxUserStoryConversation #" + conversation.getConversationId() + " failed.");
                }
            }
            UxLogHelper.conversationUpdated(us, getClientInfo().getUserInfoId());

            projectModified(us.getTwProjectId());

            tran.commit();
            try {
                int twProjectId = ScUserStoryResource.getProjectId(us);
                ProjectSessionRegistry.getInstance().notifyProjectModified(twProjectId);

                ScClientController.instance().userStoryDetailUpdated(twProjectId, ScUserStoryResource.toDetailDto(us, 2), 2, _clientId);
            }
            catch (PersistentException ex) {
                ErrorLogger.log(ex);
            }
            notifyFollowers(us);
        }
        catch (PersistentException ex) {
            if (tran != null)
                tran.rollback();
            throw ex;
        }
    }

}
