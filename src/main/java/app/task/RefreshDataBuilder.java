/*
 * Builds an incremental refresh payload for one client by comparing per-section change counters,
 * called hashes, kept on the server with those the client last reported. buildRefreshData looks up
 * the server-side state by client id, then walks each section in a fixed order. For each section,
 * a set reload flag or a server hash greater than the client's triggers a fetch into the
 * RefreshDataResult; the client hash is then advanced to match, and usually the server flag is
 * cleared. Sections the server is not showing only resync client hashes that are above zero.
 * copyHashes is a separate one-way copy of fourteen counters from server to client.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneStatusLookupDTO;
import com.vp.vpserver.client.model.task.PropertyDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.result.RefreshDataResult;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTagDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingMemberTasks;
import com.vp.vpserver.server.tasks.model.ShowingMilestone;
import com.vp.vpserver.server.tasks.model.ShowingProject;
import com.vp.vpserver.server.tasks.model.ShowingTag;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

/**
 * Holds no fields; all state it reads or changes lives in the passed client hash and in the
 * ServerRefreshHash objects held by RefreshController.
 */
public class RefreshDataBuilder {
    
    /**
     * Overwrites fourteen client counters with the server's values and touches no reload flags;
     * the stage, stages, tag, tag tasks and milestone statuses hashes are not part of this copy.
     */
    public void copyHashes(ServerRefreshHash serverhash, ClientRefreshHash clienthash) {
        
        /* copy down hashes */
        clienthash.setMembersHash(serverhash.getMembersHash());
        clienthash.setMilestonesHash(serverhash.getMilestonesHash());
        clienthash.setMilestoneTasksHash(serverhash.getMilestoneTasksHash());
        clienthash.setMyTasksHash(serverhash.getMyTasksHash());
        clienthash.setProjectsHash(serverhash.getProjectsHash());
        clienthash.setTagsHash(serverhash.getTagsHash());
        clienthash.setTaskHash(serverhash.getTaskHash());
        clienthash.setMilestoneHash(serverhash.getMilestoneHash());
        clienthash.setProjectTasksHash(serverhash.getProjectTasksHash());
        clienthash.setTaskAttachmentsHash(serverhash.getTaskAttachmentsHash());
        clienthash.setSubTasksHash(serverhash.getSubTasksHash());
        clienthash.setFavoritesHash(serverhash.getFavoritesHash());
        clienthash.setTaskLogsHash(serverhash.getTaskLogsHash());
        clienthash.setInboxHash(serverhash.getInboxHash());
    }
    
    /**
     * Returns null when RefreshController has no server hash for the client id. Otherwise it
     * returns a result whose fields are set only for sections that needed data.
     * PersistentException from the DAO and criteria lookups propagates, while a few sections catch
     * and log any exception instead.
     */
    public RefreshDataResult buildRefreshData(ClientRefreshHash clienthash) throws PersistentException {
        
        // Every later comparison reads this server object, and many branches clear its flags, so
        // one call changes server state as well as the client hash.
        ServerRefreshHash serverHash = RefreshController.getInstance().findHash(clienthash.getClientId());
        if(serverHash == null) return null;
        
        RefreshDataResult result = new RefreshDataResult();
        // The result is given the client hash object before any section updates its counters.
        result.setRefreshHash(clienthash);
        
        /////////////////////////////////////////////////////////////////////////
        // ProjectTasks
        ShowingProject showingProject = serverHash.getShowingProject();
        // Project tasks are compared only while the server records a project as shown; the project
        // id comes from the server hash, not from showingProject.
        if(showingProject != null) {
            ProjectTaskService projectTaskService = new ProjectTaskService(serverHash.getProjectId(), clienthash);
            // A strict greater-than means equal counters skip the fetch: server 7 against client 5
            // fetches, server 7 against client 7 fetches only if the reload flag is set.
            if(serverHash.isProjectTasksReload() || serverHash.getProjectTasksHash() > clienthash.getProjectTasksHash()) {
                // Only the first page is sent, rows from offset 0 up to the number of rows the
                // shown project displays.
                result.setProjectTasks(projectTaskService.fetchTasks(0, showingProject.getShowRows()));
                // fetchTasks clears the project tasks reload flag.
                clienthash.setProjectTasksHash(serverHash.getProjectTasksHash());
            }
            // Dependencies have no hash of their own and are resent only when this flag is set;
            // the flag is cleared right after the fetch.
            if(serverHash.isProjectTaskDependencyReload()) {
                result.setProjectTaskDependencies(projectTaskService.listTaskDependencies().getValue());
                serverHash.setProjectTaskDependencyReload(false);
            }
        }
        else {
            /* server: showing none, client: > 0, then copy hash */
            if(clienthash.getProjectTasksHash() > 0) clienthash.setProjectTasksHash(serverHash.getProjectTasksHash());
        }
        
        /////////////////////////////////////////////////////////////////////////
        // MilestoneTasks
        ShowingMilestone showingMilestone = serverHash.getShowingMilestone();
        if(showingMilestone != null) {
            // The pool receives both hashes; all milestone-task fetches, dependency listings and
            // counts below go through it.
            MilestoneTaskPool pool = new MilestoneTaskPool(showingMilestone.getMilestoneId(), clienthash, serverHash);
            if(serverHash.isMilestoneTasksReload() || serverHash.getMilestoneTasksHash() > clienthash.getMilestoneTasksHash()) {
                // As with project tasks, only the first page of showRows rows is sent.
                result.setMilestoneTasks(pool.loadTasksPage(0, showingMilestone.getShowRows()).getValue());
                clienthash.setMilestoneTasksHash(serverHash.getMilestoneTasksHash());
            }
            if(serverHash.isMilestoneTaskDependencyReload()) {
                result.setMilestoneTaskDependencies(pool.listDependencies().getValue());
                serverHash.setMilestoneTaskDependencyReload(false);
            }
            // Each count flag is cleared before its count runs, so if counting throws, the flag
            // stays off and the count is not retried on the next refresh.
            if(showingMilestone.isMilestoneTasksActiveCountChanged()) {
                showingMilestone.setMilestoneTasksActiveCountChanged(false);
                result.setMilestoneTotalNonClosedTasks(pool.countOpenTasks());
            }
            if(showingMilestone.isMilestoneTasksClosedCountChanged()) {
                showingMilestone.setMilestoneTasksClosedCountChanged(false);
                result.setMilestoneTotalClosedTasks(pool.countClosedTasks());
            }
            // The milestone's own properties have a separate hash from its task list, so renaming
            // a milestone does not force its tasks to reload.
            if(serverHash.isMilestoneReload() || serverHash.getMilestoneHash() > clienthash.getMilestoneHash()) {
                // The milestone row is loaded by the shown milestone id; the properties sent are
                // its name, description and status.
                TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(showingMilestone.getMilestoneId());
                PropertyDTO milestoneProperty = new PropertyDTO();
                milestoneProperty.setId(milestone.getMilestoneId());
                milestoneProperty.setProperty("name", milestone.getName());
                milestoneProperty.setProperty("description", milestone.getDescription());
                milestoneProperty.setProperty("status", milestone.getStatus());
                result.setMilestoneProperty(milestoneProperty);
                
                // The milestone hash is replaced by the row's modification time, so later
                // comparisons in this section use that value rather than a counter.
                serverHash.setMilestoneHash(milestone.getModifiedAt());
                clienthash.setMilestoneHash(serverHash.getMilestoneHash());
            }
            if(serverHash.isMilestoneUserStoriesReload()) {
                // User stories are loaded through a static call keyed only by the milestone id and
                // are resent only when their flag is set.
                result.setMilestoneUserStories(MilestoneTaskPool.loadUserStories(showingMilestone.getMilestoneId()));
                serverHash.setMilestoneUserStoriesReload(false);
            }
        }
        else {
            // Only client hashes above zero are overwritten: a client at 4 with the server at 9
            // becomes 9, while a client at 0 stays 0.
            if(clienthash.getMilestoneTasksHash() > 0) clienthash.setMilestoneTasksHash(serverHash.getMilestoneTasksHash());
            if(clienthash.getMilestoneHash() > 0) clienthash.setMilestoneHash(serverHash.getMilestoneHash());
        }
        
        /////////////////////////////////////////////////////////////////////////
        // MyTasks
        ShowingMemberTasks showingMemberTasks = serverHash.getShowingMemberTasks();
        // The member whose tasks are listed comes from the shown member tasks, not from the server
        // hash's user id.
        if(showingMemberTasks != null) {
            MemberTaskService memberTaskService = new MemberTaskService(showingMemberTasks.getMemberId(), clienthash);
            if(serverHash.isMyTasksReload() || serverHash.getMyTasksHash() > clienthash.getMyTasksHash()) {
                // Any error while listing is logged and swallowed; the client hash is then not
                // advanced, so a later refresh tries again while the server hash is still greater.
                try {
                    result.setMyTasks(memberTaskService.listAssignedTasks(0, showingMemberTasks.getShowRows()).getValue());
                    clienthash.setMyTasksHash(serverHash.getMyTasksHash());
                }
                catch(Exception anyerror) {
                    ErrorLogger.log(anyerror);
                }
            }
            // The member's total task count is resent only when this flag is set, and the flag is
            // cleared before counting.
            if(showingMemberTasks.isTotalTasksCountChanged()) {
                showingMemberTasks.setTotalTasksCountChanged(false);
                result.setMemberTotalTasks(memberTaskService.countMemberTasks());
            }
        }
        else {
            if(clienthash.getMyTasksHash() > 0) clienthash.setMyTasksHash(serverHash.getMyTasksHash());
        }
        /////////////////////////////////////////////////////////////////////////
        // Task
        ShowingTask showingTask = serverHash.getShowingTask();
        if(showingTask != null) {
            // One task service, built for the shown task id, serves the detail, subtask,
            // attachment, log, stage-list and count requests below.
            TaskService taskService = new TaskService(showingTask.getTaskId(), clienthash);
            // On success both the client hash and the server reload flag are updated; on failure
            // neither changes, so the detail is fetched again next time.
            if(serverHash.isTaskReload() || serverHash.getTaskHash() > clienthash.getTaskHash()) {
                try {
                    result.setTask(taskService.getTaskDetail().getValue());
                    clienthash.setTaskHash(serverHash.getTaskHash());
                    serverHash.setTaskReload(false);
                }
                catch(Exception anyerror) {
                    ErrorLogger.log(anyerror);
                }
            }
            // The total, assigned-to-me and closed subtask counts are all sent together whenever
            // this one flag is set.
            if(showingTask.isSubTasksCountChanged()) {
                showingTask.setSubTasksCountChanged(false);
                result.setTaskTotalSubTasks(taskService.countSubTasks());
                result.setTaskMyAssignedSubTasks(taskService.countMyAssignedSubTasks());
                result.setTaskClosedSubTasks(taskService.countClosedSubTasks());
            }
            // Subtasks and attachments are fetched only while their panels are shown; when hidden,
            // their hashes stay behind and catch up once the panel opens.
            if(showingTask.isShowSubTasks() 
                    && (serverHash.isSubTasksReload() || serverHash.getSubTasksHash() > clienthash.getSubTasksHash())) {
                try {
                    result.setSubTasks(taskService.getSubTasks().getValue());
                    clienthash.setSubTasksHash(serverHash.getSubTasksHash());
                    serverHash.setSubTasksReload(false);
                }
                catch(Exception anyerror) {
                    ErrorLogger.log(anyerror);
                }
            }
            if(showingTask.isShowAttachments() 
                    && (serverHash.isTaskAttachmentsReload() || serverHash.getTaskAttachmentsHash() > clienthash.getTaskAttachmentsHash())) {
                try {
                    result.setAttachments(taskService.getAttachments().getValue());
                    clienthash.setTaskAttachmentsHash(serverHash.getTaskAttachmentsHash());
                    serverHash.setTaskAttachmentsReload(false);
                }
                catch(Exception anyerror) {
                    ErrorLogger.log(anyerror);
                }
            }
            // Logs have no reload flag and depend only on the log hash; they are fetched through
            // fetchNewLogs.
            if(serverHash.getTaskLogsHash() > clienthash.getTaskLogsHash()) {
                result.setLogs(taskService.fetchNewLogs());
                clienthash.setTaskLogsHash(serverHash.getTaskLogsHash());
            }
            // The milestone loaded is the one recorded on the shown task, and it is sent as a
            // lookup DTO.
            if(serverHash.isTaskMilestoneReload()) {
                TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(showingTask.getMilestoneId());
                result.setTaskMilestone(TaskService.toMilestoneLookupDTO(milestone));
                serverHash.setTaskMilestoneReload(false);
            }
            // Stage detail and the stage list are considered only when the shown task has a stage
            // id; with none, both stage hashes are left as they are.
            if(showingTask.getShowStageId() != null) {
                if(serverHash.getStageHash() > clienthash.getStageHash() || serverHash.isStageReload()) {
                    // A stage service is built only when the stage detail needs fetching, using
                    // both the stage id and the task id.
                    TaskStageService stageService = new TaskStageService(showingTask.getShowStageId(), showingTask.getTaskId(), clienthash);
                    result.setTaskStageDetail(stageService.loadStageDetail().getValue());
                    clienthash.setStageHash(serverHash.getStageHash());
                    serverHash.setStageReload(false);
                }
                if(serverHash.getStagesHash() > clienthash.getStagesHash() || serverHash.isStagesReload()) {
                    result.setTaskStages(taskService.listStages(showingTask.getShowStageId()).getValue());
                    clienthash.setStagesHash(serverHash.getStagesHash());
                    serverHash.setStagesReload(false);
                }
            }
        }
        else {
            // Only the task hash is resynced; subtask, attachment, log and stage hashes keep their
            // values while no task is shown.
            if(clienthash.getTaskHash() > 0) clienthash.setTaskHash(serverHash.getTaskHash());
        }
        /////////////////////////////////////////////////////////////////////////
        // Inbox
        if(serverHash.getShowingInbox() != null) {
            // Inbox messages are listed for the server hash's user id, and the inbox reload flag
            // is cleared afterwards.
            if(serverHash.isInboxReload() || serverHash.getInboxHash() > clienthash.getInboxHash()) {
                // The member is taken from the server hash's user id, as Favorites, Projects
                // and Profile below also do.
                MemberTaskService memberTaskService = new MemberTaskService(serverHash.getUserInfoId(), clienthash, serverHash);
                result.setInboxMessages(memberTaskService.listInboxMessages());
                clienthash.setInboxHash(serverHash.getInboxHash());
                serverHash.setInboxReload(false);
            }
        }
        else {
            // The same rule as for the other hidden sections applies: a client inbox hash of 0 is
            // left at 0.
            if(clienthash.getInboxHash() > 0) clienthash.setInboxHash(serverHash.getInboxHash());
        }
        
        /////////////////////////////////////////////////////////////////////////
        // Tag
        ShowingTag showingTag = serverHash.getShowingTag();
        if(showingTag != null) {
            // The tag manager receives both hashes; the task page and both counts below go through
            // it.
            TagManager tagManager = new TagManager(showingTag.getTagId(), clienthash, serverHash);
            if(serverHash.isTagTasksReload() || serverHash.getTagTasksHash() > clienthash.getTagTasksHash()) {
                result.setTagTasks(tagManager.fetchTasks(0, showingTag.getShowRows()));
                clienthash.setTagTasksHash(serverHash.getTagTasksHash());
            }
            if(showingTag.isTagTasksActiveCountChanged()) {
                showingTag.setTagTasksActiveCountChanged(false);
                // The active and closed counts are passed the ShowingTag itself, not just its id,
                // and each flag is cleared before its count runs.
                result.setTagTotalActiveTasks(tagManager.countActiveTasks(showingTag));
            }
            if(showingTag.isTagTasksClosedCountChanged()) {
                showingTag.setTagTasksClosedCountChanged(false);
                result.setTagTotalClosedTasks(tagManager.countClosedTasks(showingTag));
            }
            // Tag properties are sent as name, description, color and fgcolor; the tag hash then
            // becomes the row's modification time.
            if(serverHash.isTagReload() || serverHash.getTagHash() > clienthash.getTagHash()) {
                TmTag tag = TmTagDAO.loadByTagId(showingTag.getTagId());
                PropertyDTO tagProperty = new PropertyDTO();
                tagProperty.setId(tag.getTagId());
                tagProperty.setProperty("name", tag.getName());
                tagProperty.setProperty("description", tag.getDescription());
                tagProperty.setProperty("color", tag.getColor());
                tagProperty.setProperty("fgcolor", tag.getFgColor());
                result.setTagProperty(tagProperty);
                
                serverHash.setTagHash(tag.getModifiedAt());
                clienthash.setTagHash(serverHash.getTagHash());
            }
        }
        else {
            // Tag tasks and tag properties are resynced separately, each only when the client's
            // value is above zero.
            if(clienthash.getTagTasksHash() > 0) clienthash.setTagTasksHash(serverHash.getTagTasksHash());
            if(clienthash.getTagHash() > 0) clienthash.setTagHash(serverHash.getTagHash());
        }
        
        /////////////////////////////////////////////////////////////////////////
        // Tags (client side lookup)
        if(serverHash.isTagsReload() || serverHash.getTagsHash() > clienthash.getTagsHash()) {
            // Starts at 0 and becomes the latest modification time among all tags: times 100, 250
            // and 180 give 250, and an empty list leaves 0.
            long tagsHash = 0;
            
            TmTagCriteria tagCriteria = new TmTagCriteria();
            // Tags are ordered by name before conversion, so the client receives the lookup list
            // in that order.
            tagCriteria.name.order(true);
            TmTag[] tags = tagCriteria.listTmTag();
            List<TagLookupDTO> taglookups = new ArrayList<TagLookupDTO>();
            for(TmTag tag : tags) {
                taglookups.add(TaskService.toTagLookupDTO(tag));
                tagsHash = Math.max(tagsHash, tag.getModifiedAt());
            }
            // The full tag list is sent, not a difference, so the client can replace its lookup
            // wholesale.
            result.setTags(taglookups.toArray(new TagLookupDTO[taglookups.size()]));
            
            /* Mark tags hash */
            clienthash.setTagsHash(tagsHash);
            // Unlike most sections, the server hash is overwritten with the recomputed maximum, so
            // both sides end up holding the same value.
            serverHash.setTagsHash(tagsHash);
            serverHash.setTagsReload(false);
        }
        
        /////////////////////////////////////////////////////////////////////////
        // MilestoneStatuses (client side lookup)
        if(serverHash.isMilestoneStatusesReload() || serverHash.getMilestoneStatusesHash() > clienthash.getMilestoneStatusesHash()) {
            // Built the same way as the tags hash, from the newest status modification time, or 0
            // when there are no statuses.
            long statusesHash = 0;
            
            TmMilestoneStatusCriteria statusCriteria = new TmMilestoneStatusCriteria();
            // Statuses are ordered by their organization list index before being converted to
            // lookups.
            statusCriteria.organizationListIndex.order(true);
            TmMilestoneStatus[] statuses = statusCriteria.listTmMilestoneStatus();
            List<MilestoneStatusLookupDTO> statuslookups = new ArrayList<MilestoneStatusLookupDTO>();
            for(TmMilestoneStatus status: statuses) {
                statuslookups.add(TaskManagementService.toLookupDTO(status));
                statusesHash = Math.max(statusesHash, status.getModifiedAt());
            }
            result.setMilestoneStatuses(statuslookups.toArray(new MilestoneStatusLookupDTO[statuslookups.size()]));
            
            /* Mark milestone statuses hash */
            clienthash.setMilestoneStatusesHash(statusesHash);
            // The server hash is replaced by the recomputed value, and the reload flag is cleared
            // only after the list has been built.
            serverHash.setMilestoneStatusesHash(statusesHash);
            serverHash.setMilestoneStatusesReload(false);
        }
        
        /////////////////////////////////////////////////////////////////////////
        // Favorites
        if(serverHash.isFavoritesReload() || serverHash.getFavoritesHash() > clienthash.getFavoritesHash()) {
            // Favorites are sent for the server hash's user id whatever the client is showing,
            // since this check does not depend on any shown view.
            result.setFavorites(MemberTaskService.listFavorites(serverHash.getUserInfoId(), serverHash));
            clienthash.setFavoritesHash(serverHash.getFavoritesHash());
            serverHash.setFavoritesReload(false);
        }
        
        /////////////////////////////////////////////////////////////////////////
        // Members
        if(serverHash.isMembersReload() || serverHash.getMembersHash() > clienthash.getMembersHash()) {
            // This constructor takes no project id and works from the two hashes alone.
            ProjectTaskService projectTaskService = new ProjectTaskService(clienthash, serverHash);
            result.setMembers(projectTaskService.getMembers());
            clienthash.setMembersHash(serverHash.getMembersHash());
            serverHash.setMembersReload(false);
        }
        
        //////////////////////////////////////////////////////////////////////
        // Milestones
        if(serverHash.isMilestonesReload() || serverHash.getMilestonesHash() > clienthash.getMilestonesHash()) {
            // A separate service instance is built here; it lists the milestones and also counts
            // the closed ones.
            ProjectTaskService projectTaskService = new ProjectTaskService(clienthash, serverHash);
            result.setMilestones(projectTaskService.getMilestones());
            clienthash.setMilestonesHash(serverHash.getMilestonesHash());
            serverHash.setMilestonesReload(false);
            
            // The flag is only ever set to true here; with no closed milestones the result keeps
            // its default value.
            if(projectTaskService.countClosedMilestones() > 0) {
                result.setHasClosedMilestone(true);
            }
        }
        
        /////////////////////////////////////////////////////////////////////////
        // Projects
        if(serverHash.isProjectsReload() || serverHash.getProjectsHash() > clienthash.getProjectsHash()) {
            // Projects, like favorites, are refreshed for the server hash's user id whatever view
            // is shown.
            result.setProjects(MemberTaskService.listProjects(serverHash.getUserInfoId(), serverHash));
            clienthash.setProjectsHash(serverHash.getProjectsHash());
            serverHash.setProjectsReload(false);
        }
        
        /////////////////////////////////////////////////////////////////////////
        // Profile
        if(serverHash.isProfileChanged()) {
            // The profile has no hash and is sent only when the change flag is set, which is then
            // cleared.
            result.setProfile(MemberTaskService.loadMember(serverHash.getUserInfoId()));
            serverHash.setProfileChanged(false);
        }
        
        //////////////////////////////////////////////////////////////////////
        // MyInbox
        if(serverHash.isInboxUnreadMessageCountChanged()) {
            // The unread count and the new-task count below are each recomputed only when their
            // flag is set, and each flag is cleared after its count returns.
            result.setInboxUnreadMessageCount(MemberTaskService.countUnreadMessages(serverHash.getUserInfoId()));
            serverHash.setInboxUnreadMessageCountChanged(false);
        }
        
        //////////////////////////////////////////////////////////////////////
        // MyNewTasks
        if(serverHash.isMyNewTaskCountChanged()) {
            result.setMyNewTaskCount(MemberTaskService.countMyNewTasks(serverHash.getUserInfoId()));
            serverHash.setMyNewTaskCountChanged(false);
        }
        
        // Sections that were up to date leave their result fields unset, so the client can tell
        // which parts changed.
        return result;
    }

}
