/*
 * Serves REST endpoints under /conversations that rename, delete, reorder and indent the
 * conversations of a user story. Each endpoint loads conversations through generated criteria
 * objects, often with a pessimistic write lock, and checks through UserStoryResource that the
 * owning story may be modified. It then saves or deletes through the DAO, logs the change, marks
 * the project modified and commits. After the commit it pushes a refresh signal to
 * RefreshController and notifies the story's followers. Order within a story is an integer
 * userStoryListIndex kept with gaps, usually steps of 100, so most moves rewrite only the moved
 * rows. Every endpoint rolls back the open transaction and rethrows when a PersistentException
 * escapes.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConversation;
import com.vp.vpserver.server.model.UxUserStoryConversationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConversationDAO;
import com.vp.vpserver.server.model.UxUserStoryConversationDetachedCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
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
import app.file.RefreshController;
import story.notify.FollowerListener;
import story.notify.StoryChangeLog;
import app.profile.Settings;

import util.size.SizeFormatter;

@Path("/conversations")
public class ConversationResource extends UxResource
{
    /**
     * Renames one conversation and stamps its modification time; the JSON request body is the new
     * name.
     */
    @PUT
    @Path("/{conversationId}/name")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateName(@PathParam("conversationId") int id, String name) throws PersistentException
    {
        PersistentTransaction txn = null;
        
        try {
            // The transaction is opened before the query so that the write lock taken below
            // belongs to it and is held until commit or rollback.
            txn = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
    
            UxUserStoryConversationCriteria criteria = new UxUserStoryConversationCriteria();
            criteria.conversationId.eq(id);
            // Locks the conversation row for the rest of the transaction, so concurrent renames of
            // the same conversation run one after the other.
            criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
            // Loads the owning story with a separate select, because the permission check and the
            // refresh calls below need it.
            criteria.setFetchMode("userStory", FetchMode.SELECT);
            
            final UxUserStoryConversation conversation = criteria.uniqueUxUserStoryConversation();
            if( conversation != null ) {
                UxUserStory story = conversation.getUserStory();
                // The permission check runs before any field is changed, so the new name is only
                // applied once the check has returned.
                UserStoryResource.checkAllowModify(story, txn, false, false);
                conversation.setName(name);
                // The same timestamp is read back through getModifiedAt below, so the stored value
                // and the refresh signal match.
                long now = System.currentTimeMillis();
                conversation.setModifiedAt(now);
                // A false result from save is turned into an HTTP 500 instead of a commit.
                if( UxUserStoryConversationDAO.save(conversation) ) {
                    UxLogHelper.conversationUpdated(story, getRefreshHash().getLevel());
                    
                    projectModified(story.getTwProjectId());
                    
                    // Commits before the refresh and notification calls, so those calls only
                    // report a change that is already persisted.
                    txn.commit();
                    
                    Settings refreshHash = getRefreshHash();
                    // The stats open count is moved to the conversation's modification time only
                    // when the settings' own open count is not greater than it.
                    if (refreshHash.getOpenCount() <= refreshHash.getStats().getOpenCount()) {
                        refreshHash.getStats().setOpenCount(conversation.getModifiedAt());
                    }

                    // Passes the modification time to the refresh controller for this project and
                    // story.
                    RefreshController.getInstance().applyTypeHandlerTime(story.getTwProjectId(), story.getUserStoryId(), conversation.getModifiedAt());
                    
                    notifyFollowers(story);
                    return;
                }
                else {
                    throw new InternalServerErrorException("Save UxUserStoryConversation #"+id+" failed.");
                }
            }
            // Reached only when no conversation has the id, so the empty transaction is rolled
            // back before the 404.
            txn.rollback();
            throw new NotFoundException("UxUserStoryConversation #"+id);
        } catch(PersistentException e) {
            if( txn != null ) txn.rollback();
            throw e;
        }
    }
    
    /**
     * Deletes several conversations in one call; the body is a plain array of conversation ids.
     */
    @POST
    @Path("/delete")
    @Authorized
    public void deleteConversations(int[] conversationIds) throws PersistentException
    {
        deleteByIds(conversationIds);
    }
    
    /**
     * Deletes one conversation by path id, going through the same routine as the bulk delete.
     */
    @DELETE
    @Path("/{conversationId}")
    @Authorized
    public void deleteConversation(@PathParam("conversationId") int conversationId) throws PersistentException
    {
        deleteByIds(new int[] {conversationId});
    }
    
    /**
     * Looks up every listed id; ids that match nothing are skipped, and a 404 follows only when
     * none match.
     */
    private void deleteByIds(int[] conversationIds) throws PersistentException
    {
        PersistentTransaction txn;
        UxUserStoryConversationCriteria criteria = new UxUserStoryConversationCriteria();
        criteria.conversationId.in(conversationIds);
        // The lookup runs before the transaction starts and takes no lock.
        UxUserStoryConversation[] conversations = criteria.listUxUserStoryConversation();
        
        if( conversations.length == 0 ) throw new NotFoundException("UxUserStoryConversation");

        txn = null;
        try {
            txn = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            // The story of the first conversation is used for logging, refresh and notification,
            // even when the ids span several stories.
            UxUserStory story = conversations[0].getUserStory();
            // Checks every distinct story among the found conversations before anything is
            // deleted.
            checkAllowModify(conversations, txn);
            
            for(int i=0; i<conversations.length; ++i) {
                // Stops at the first failed delete with a 500; the PersistentException handler
                // below does not catch that exception.
                if( !UxUserStoryConversationDAO.delete(conversations[i]) ) {
                    throw new InternalServerErrorException("Delete UxUserStoryConversation #"+conversations[i].getConversationId()+" failed.");
                }
            }
            
            UxLogHelper.conversationUpdated(story, getRefreshHash().getLevel());
            
            projectModified(story.getTwProjectId());
       
            // In cloud or embedded mode, the project's recorded disk usage is lowered by about
            // 2048 bytes per deleted conversation, for example the rounded value of 6144 for
            // three.
            if (InstanceConfig.isCloudOrEmbedded()) {
                long bytes = -SizeFormatter.round(2048L * conversations.length);
                
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(),
                        story.getTwProjectId(), bytes, true);
            }

            txn.commit();
            
            // Unlike the rename, this signals the refresh controller with the settings name
            // instead of a time.
            RefreshController.getInstance().applyTypeHandlerFlag(story.getTwProjectId(), story.getUserStoryId(), getRefreshHash().getName());
            
            notifyFollowers(story);
            
            return;
            
        } catch(PersistentException e) {
            if( txn != null ) txn.rollback();
            throw e;
        }
    }
    
    /**
     * Moves the listed conversations by moveDiff positions within their story; a negative diff
     * moves them up. The story is taken from the first id.
     */
    @PUT
    @Path("/reorder")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void reorderConversations(int[] ids, @QueryParam("moveDiff")int diff) throws PersistentException
    {
        PersistentTransaction txn = null;
        
        try {
            txn = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
    
            UxUserStoryConversation uxUserStoryConversation = null;
            
            UxUserStoryConversationCriteria criteria = new UxUserStoryConversationCriteria();
            criteria.conversationId.eq(ids[0]);
            uxUserStoryConversation = criteria.uniqueUxUserStoryConversation();
            if (uxUserStoryConversation != null) {
                final UxUserStory userStory = uxUserStoryConversation.getUserStory();
                // The permission check covers only the story of the first id; the other ids are
                // looked up among that story's conversations alone.
                UserStoryResource.checkAllowModify(uxUserStoryConversation.getUserStory(), txn,
                        false, false);
    
                criteria = new UxUserStoryConversationCriteria();
                criteria.userStoryId.eq(userStory.getId());
                criteria.setFetchMode("userStory", FetchMode.SELECT);
                criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
                // Loads and locks every conversation of the story, because a move without a gap
                // may have to rewrite neighbours.
                UxUserStoryConversation[] conversations = criteria.listUxUserStoryConversation();
                
                class ConversationComparator implements Comparator<UxUserStoryConversation> {
                    public int compare(UxUserStoryConversation r1, UxUserStoryConversation r2) {
                        return r1.getUserStoryListIndex() - r2.getUserStoryListIndex();
                    }
                };
                
                // Sorts by list index so that an array position equals the position on screen.
                Arrays.sort(conversations, new ConversationComparator());
                
                final boolean moveUp = (diff < 0);
                
                List<Integer> idList = new ArrayList<Integer>(); 
                for(int id: ids) idList.add(id);
                
                // Orders the requested ids by their current array position, ascending when moving
                // up and descending when moving down, so the item nearest the target side moves
                // first. The comparator reads the enclosing moveUp, and an id missing from the
                // story counts as position 0.
                class ComparatorIds implements Comparator<Integer> {
                    UxUserStoryConversation[] conversations;
    
                    public ComparatorIds(boolean moveUp, UxUserStoryConversation[] conversations) {
                        this.conversations = conversations;
                    }
                    
                    int findPosition(Integer id) {
                        for(int i=0; i<conversations.length; ++i) {
                            if( conversations[i].getConversationId() == id.intValue() ) return i;
                        }
                        return 0;
                    }
                    
                    public int compare(Integer id1, Integer id2) {
                        int i1 = findPosition(id1);
                        int i2 = findPosition(id2);
                        int diff = i1 - i2;
                        if( !moveUp ) diff *= -1;
                        return diff;
                    }
                }
                Collections.sort(idList, new ComparatorIds(moveUp, conversations));
                
                // Each id is moved on its own; ids that are not in the story match nothing in the
                // inner loop and are skipped.
                for(int id: idList) {
        
                    UxUserStoryConversation selConversation = null;
                    int selIdx = 0;
                    for(int i=0; i<conversations.length; ++i) {
        
                        if( conversations[i].getConversationId() == id ) {
        
                            selConversation = conversations[i];
                            selIdx = i;
        
                            // The target position is clamped to the array, so moving the second
                            // item up by 5 lands at position 0.
                            int destIdx = selIdx + diff;
                            if( destIdx < 0 ) destIdx = 0;
                            else if( destIdx > conversations.length-1 ) destIdx = conversations.length-1;
        
            
                            int lower, upper;
            
                            // Moving up puts the item between the target and the item before it;
                            // moving down puts it between the target and the item after it.
                            if( moveUp ) {
            
                                if( destIdx == 0 ) { // first
                                    lower = 0;
                                }
                                else {
                                    lower = conversations[destIdx-1].getUserStoryListIndex();
                                }
                                upper = conversations[destIdx].getUserStoryListIndex();
                            }
                            else {
            
                                lower = conversations[destIdx].getUserStoryListIndex();
            
                                if( destIdx == conversations.length-1 ) { // last
                                    // After the last item there is no upper neighbour, so a bound
                                    // 200 above its index gives room, e.g. last index 300 gives a
                                    // bound of 500.
                                    upper = conversations[destIdx].getUserStoryListIndex() + 200;
                                }
                                else {
                                    upper = conversations[destIdx+1].getUserStoryListIndex();
                                }
                            }
        
                            // With a gap the item takes the midpoint, so moving the item at 300 up
                            // one place in 100, 200, 300 gives it 150.
                            if( upper - lower > 1 ) { // there's a space
            
                                int midIdx = lower + (upper-lower)/2;
            
                                // simply move
                                selConversation.setUserStoryListIndex(midIdx);
                                UxUserStoryConversationDAO.save(selConversation);
                            }
                            else {
            
                                // Without a gap each item from the target up to the old position
                                // takes the next item's index, and the moved item takes the
                                // target's old index; for 1, 2, 3, moving the last item to the top
                                // gives 2, 3, 1.
                                if( moveUp ) {
                                    int currentListIndex = conversations[destIdx].getUserStoryListIndex();
                                    // renumber
                                    for(int j=destIdx; j<selIdx; ++j) {
                                        conversations[j].setUserStoryListIndex(conversations[j+1].getUserStoryListIndex());
                                        UxUserStoryConversationDAO.save(conversations[j]);
                                    }
                                    conversations[selIdx].setUserStoryListIndex(currentListIndex);
                                    UxUserStoryConversationDAO.save(conversations[selIdx]);
                                }
                                else {
                                    int currentListIndex = conversations[destIdx].getUserStoryListIndex();            
                                    // renumber
                                    for(int j=destIdx; j>selIdx; --j) {
                                        conversations[j].setUserStoryListIndex(conversations[j-1].getUserStoryListIndex());
                                        UxUserStoryConversationDAO.save(conversations[j]);
                                    }
                                    conversations[selIdx].setUserStoryListIndex(currentListIndex);
                                    UxUserStoryConversationDAO.save(conversations[selIdx]);
                                }
                            }
            
                            // Re-sorts after each move so the positions used for the next id
                            // reflect the indexes just written.
                            Arrays.sort(conversations, new Comparator<UxUserStoryConversation>() {
            
                                @Override
                                public int compare(UxUserStoryConversation r1,
                                        UxUserStoryConversation r2) {
                                    return r1.getUserStoryListIndex() - r2.getUserStoryListIndex();
                                }
                            });
                            
                            UxLogHelper.conversationUpdated(selConversation.getUserStory(), getRefreshHash().getLevel());
                            
                            break;
                        }
                    }
        
                }
        
                projectModified(userStory.getTwProjectId());
        
                txn.commit();
                
                RefreshController.getInstance().applyTypeHandlerFlag(userStory.getTwProjectId(), userStory.getUserStoryId(), getRefreshHash().getName());
                
                notifyFollowers(userStory);
                
                return;
            
            }
            txn.rollback();
            throw new NotFoundException("UxUserStoryConversation #" + ids[0]);
            
        } catch(PersistentException e) {
            if( txn != null ) txn.rollback();
            throw e;
        }
    }
    
    /**
     * Moves the listed conversations so they sit directly before the conversation beforeId; the
     * work is done by placeBefore.
     */
    @PUT
    @Path("/reorder/before/{beforeConversationId}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void reorderConversationsBefore(int[] ids, @PathParam("beforeConversationId") int beforeId) throws PersistentException
    {
        PersistentTransaction txn = null;
        
        try {
            txn = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
    
            UxUserStoryConversation uxUserStoryConversation = null;
            
            UxUserStoryConversationCriteria criteria = new UxUserStoryConversationCriteria();
            criteria.conversationId.eq(ids[0]);
            uxUserStoryConversation = criteria.uniqueUxUserStoryConversation();
            if (uxUserStoryConversation != null) {
                final UxUserStory userStory = uxUserStoryConversation.getUserStory();
                UserStoryResource.checkAllowModify(uxUserStoryConversation.getUserStory(), txn,
                        false, false);

                UxUserStoryConversationCriteria selectedCriteria = new UxUserStoryConversationCriteria();
                selectedCriteria.conversationId.in(ids);
                // Also checks the story of every listed conversation, since the ids may come from
                // more than one story.
                checkAllowModify(selectedCriteria.listUxUserStoryConversation(), txn);

                placeBefore(ids, beforeId);
                
                projectModified(userStory.getTwProjectId());
                
                txn.commit();
                
                RefreshController.getInstance().applyTypeHandlerFlag(userStory.getTwProjectId(), userStory.getUserStoryId(), getRefreshHash().getName());

                notifyFollowers(userStory);
                
                return;            
            }
            // Thrown when the first id matches no conversation.
            throw new NotFoundException("UxUserStoryConversation #" + ids[0]);
            
        } catch(PersistentException e) {
            if( txn != null ) txn.rollback();
            throw e;
        }
    }
    
    /**
     * Checks each distinct story once; the set skips stories already checked, so ten conversations
     * of one story cause one check.
     */
    private static void checkAllowModify(UxUserStoryConversation[] conversations, PersistentTransaction txn) throws PersistentException
    {
        Set<Integer> checkedStoryIds = new HashSet<Integer>();
        for(UxUserStoryConversation conversation: conversations) {
            UxUserStory story = conversation.getUserStory();
            if( checkedStoryIds.add(story.getId()) ) {
                UserStoryResource.checkAllowModify(story, txn, false, false);
            }
        }
    }
    
    /**
     * Tells the story's followers that its conversations changed, through the shared notifier in
     * UserStoryResource.
     */
    private void notifyFollowers(UxUserStory userStory)
    {
        UserStoryResource.notifyFollower(userStory, getRefreshHash(), new FollowerListener() {
            
            @Override
            public void notifyFollower(StoryChangeLog storyChangeLog) {
                storyChangeLog.onConversationUpdated();
            }
        });
    }
    
    /**
     * Gives the listed conversations consecutive list indexes before beforeId, or after the last
     * conversation when beforeId is null; they keep their current relative order. The story is
     * taken from the first conversation found.
     */
    void placeBefore(int[] ids, Integer beforeId) throws PersistentException
    {
        // getting conversations by given ids
        UxUserStoryConversationCriteria criteria;
        criteria = new UxUserStoryConversationCriteria();
        criteria.conversationId.in(ids);
        criteria.userStoryListIndex.order(true);
        UxUserStoryConversation[] conversations = criteria.listUxUserStoryConversation();
        
        // Answers 304 when none of the ids exist.
        if( conversations.length == 0 ) throw new WebApplicationException(Response.Status.NOT_MODIFIED);
        
        int userStoryId = conversations[0].getUserStory().getId();
        
        if( beforeId != null ) {

            // list index of the beforeId conversation
            
            UxUserStoryConversationDetachedCriteria criteria2;
            criteria2 = new UxUserStoryConversationDetachedCriteria();
            criteria2.userStoryId.eq(userStoryId);
            criteria2.conversationId.eq(beforeId);
            // Subquery that yields the list index of beforeId within this story.
            criteria2.setProjection(Projections.property("userStoryListIndex"));
            
            // getting the conversations before beforeId conversation
            UxUserStoryConversationCriteria criteria3 = new UxUserStoryConversationCriteria();
            criteria3.userStoryId.eq(userStoryId);
            criteria3.setProjection(Projections.property("userStoryListIndex"));
            criteria3.userStoryListIndex.le(criteria2);
            criteria3.userStoryListIndex.order(false);
            // Reads at most two indexes at or below beforeId's, highest first: beforeId's own
            // index becomes the upper bound and the one right before it the lower bound.
            criteria3.setMaxResults(2);
            
            List<?> values = criteria3.list();
            
            int upperIdx = 0, lowerIdx = 0;
            if( values.size() == 0 ) {
                // No rows means the subquery found nothing, for example when beforeId is not in
                // the story.
                throw new InternalServerErrorException();
            }
            else if( values.size() == 1 ) {
                // With only one row beforeId comes first, and the lower bound stays 0.
                upperIdx = ((Number)values.get(0)).intValue();
            }
            else if( values.size() == 2 ) {
                upperIdx = ((Number)values.get(0)).intValue();
                lowerIdx = ((Number)values.get(1)).intValue();
            }
    
            // The moved items fit when the free integers between the bounds are at least their
            // count; 200 and 300 leave 99 free slots for three items.
            if( upperIdx - lowerIdx - 1 >= conversations.length ) {
                // there is enough room -> don't cause renumbering
                int listIdxDiff = (upperIdx-lowerIdx)/(conversations.length+1);
                // Spreads the items evenly across the gap: with bounds 200 and 300 and three items
                // the step is 100/4 = 25, giving 225, 250 and 275.
                assignListIndexes(conversations, lowerIdx+listIdxDiff, listIdxDiff);
            }
            else {
            // renumber all conversations in story
                UxUserStoryConversationCriteria criteria4 = new UxUserStoryConversationCriteria();
                criteria4.userStoryListIndex.order(true);
                criteria4.userStoryId.eq(userStoryId);
                UxUserStoryConversation[] allConversations = criteria4.listUxUserStoryConversation();

                // Builds the new order of the whole story: the moved conversations are inserted
                // just before beforeId, and the contains check skips entries already in the list.
                List<UxUserStoryConversation> list = new ArrayList<UxUserStoryConversation>();
                for(UxUserStoryConversation r: allConversations) {
                    if( r.getConversationId() == beforeId ) {
                        for(UxUserStoryConversation r2: conversations) list.add(r2);
                    }
                    if( !list.contains(r) ) list.add(r);
                }
                
                // Renumbers the whole story from 100 in steps of 100, which opens fresh gaps for
                // later moves.
                assignListIndexes(list.toArray(new UxUserStoryConversation[list.size()]), 100, 100);
            }
        }
        else {
        // place them at the end -> renumber conversations
            UxUserStoryConversationCriteria criteria4 = new UxUserStoryConversationCriteria();
            criteria4.userStoryId.eq(userStoryId);
            criteria4.setProjection(Projections.max("userStoryListIndex"));
            Object ret = criteria4.uniqueResult();
            
            final int startIdx;
            if( ret instanceof Number ) {
                // Places the items after the highest index in the story, e.g. a maximum of 700
                // gives 800, 900 and so on.
                startIdx = ((Number)ret).intValue() + 100;
            }
            else {
                // A non-numeric result means the story has no index yet, so numbering starts at
                // 100.
                startIdx = 100;
            }
            assignListIndexes(conversations, startIdx, 100);
        }
    }
    
    /**
     * Writes startingIdx, startingIdx + listIdxIncr and so on to the conversations in array order.
     */
    private void assignListIndexes(UxUserStoryConversation[] conversations, int startingIdx, int listIdxIncr) throws PersistentException
    {
        int listIdx = startingIdx;
        
        for(UxUserStoryConversation conversation: conversations) {
            // Reloads each conversation under a pessimistic write lock before writing, so the save
            // starts from the current row and other writers wait.
            VPServerDesignPersistentManager.instance().getSession().refresh(conversation, LockMode.PESSIMISTIC_WRITE);
        }
        
        for(UxUserStoryConversation r: conversations) {
            r.setUserStoryListIndex(listIdx);
            UxUserStoryConversationDAO.save(r);
            listIdx += listIdxIncr;
        }
    }
    
    // Indent a conversation given by 'ids'
    @PUT
    @Path("/indent")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void indentConversations(int[] ids, @QueryParam("relativeIndent")int relativeIndent) throws PersistentException
    {
        PersistentTransaction txn = null;
        
        try {
            UxUserStoryConversationCriteria criteria = new UxUserStoryConversationCriteria();
            criteria.conversationId.in(ids);
            criteria.setFetchMode("userStory", FetchMode.SELECT);
            criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
            // Loads and locks the listed conversations; the story of the first one is used for
            // logging, refresh and notification.
            UxUserStoryConversation[] conversations = criteria.listUxUserStoryConversation();
    
            final UxUserStory story;
            if( conversations.length == 0 ) throw new NotFoundException("UxUserStoryConversation");
            else story = conversations[0].getUserStory();
            checkAllowModify(conversations, txn);
            
            // One timestamp is shared by every changed conversation, the stats update and the
            // refresh signal.
            long currentTime = System.currentTimeMillis();
            
            txn = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
    
            for(int i=0; i<conversations.length; ++i) {
    
                UxUserStoryConversation r = conversations[i];                   
                int newIndent = r.getIndent() + relativeIndent;
                // A conversation whose indent would drop below zero is left as it is, while the
                // others still change; an indent of 1 with relativeIndent -2 is skipped.
                if( newIndent < 0 ) continue; // out-reach the limit -> ignore
    
                r.setIndent(newIndent);
                r.setModifiedAt(currentTime);
                if( UxUserStoryConversationDAO.save(r) ) {
                }
                else {
                    // Rolls back right away on a failed save, because the 500 thrown here is not a
                    // PersistentException and so bypasses the handler below.
                    txn.rollback();
                    throw new InternalServerErrorException("Save UxUserStoryConversation #"+r.getConversationId()+" failed.");
                }
            }
            
            UxLogHelper.conversationUpdated(story, getRefreshHash().getLevel());
    
            projectModified(story.getTwProjectId());
            
            txn.commit();
            
            Settings refreshHash = getRefreshHash();
            // Same stats rule as in the rename, using the shared timestamp.
            if (refreshHash.getOpenCount() <= refreshHash.getStats().getOpenCount()) {
                refreshHash.getStats().setOpenCount(currentTime);
            }
    
            RefreshController.getInstance().applyTypeHandlerTime(story.getTwProjectId(), story.getUserStoryId(), currentTime);
            
            notifyFollowers(story);

        } catch(PersistentException e) {
            if( txn != null ) txn.rollback();
            throw e;
        }
    }

}
