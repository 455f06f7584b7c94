/*
 * Serves the /projects REST endpoints of UeXceler projects. It lists and creates projects,
 * members, tags, statuses, use case statements, use cases, user stories, sprints, task pools,
 * terms and tagged value definitions, and it serves diagram images and a project export. Each
 * endpoint works on the project named by the injected twProjectId path segment. Most writes run in
 * a PersistentTransaction taken from VPServerDesignPersistentManager's session and are rolled back
 * on PersistentException. On cloud or embedded instances they also adjust the trunk disk usage by
 * fixed estimates. The static *Internal methods run the queries and are shared with other callers;
 * when handed the session's Settings they record the newest modifiedAt they saw, so later refresh
 * checks and RefreshController notices can compare against it.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWTermAliasCriteria;
import com.vp.vpserver.server.model.TWTermCriteria;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerCriteria;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberDAO;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueCriteria;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumType;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeCriteria;
import com.vp.vpserver.server.model.UxTaggedValueEnumValue;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseContext;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryEstimationDAO;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.model.UxUserStoryTagDetachedCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectSetCollection;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectSetCollection;
import com.vp.vpserver.server.scrum.rest.ScUserStoryResource;
import com.vp.vpserver.shared.uexceler.KeyIntIdValueDTO;
import com.vp.vpserver.shared.uexceler.KeyValueDTO;
import com.vp.vpserver.shared.uexceler.UsedInactiveTagResultDTO;
import com.vp.vpserver.shared.uexceler.UxBranchDTO;
import com.vp.vpserver.shared.uexceler.UxCreateProjectDTO;
import com.vp.vpserver.shared.uexceler.UxInviteMemberDTO;
import com.vp.vpserver.shared.uexceler.UxMemberDTO;
import com.vp.vpserver.shared.uexceler.UxProjectDTO;
import com.vp.vpserver.shared.uexceler.UxProjectDetailDTO;
import com.vp.vpserver.shared.uexceler.UxProjectTermDTO;
import com.vp.vpserver.shared.uexceler.UxProjectTermDetailDTO;
import com.vp.vpserver.shared.uexceler.UxProjectTermSummaryDTO;
import com.vp.vpserver.shared.uexceler.UxRefreshDataList;
import com.vp.vpserver.shared.uexceler.UxSprintBasicDTO;
import com.vp.vpserver.shared.uexceler.UxSprintDTO;
import com.vp.vpserver.shared.uexceler.UxSprintDetailDTO;
import com.vp.vpserver.shared.uexceler.UxStatusDTO;
import com.vp.vpserver.shared.uexceler.UxTagDTO;
import com.vp.vpserver.shared.uexceler.UxTaggedValueDTO;
import com.vp.vpserver.shared.uexceler.UxTaggedValueEnumDTO;
import com.vp.vpserver.shared.uexceler.UxTaskPoolDTO;
import com.vp.vpserver.shared.uexceler.UxUseCaseDTO;
import com.vp.vpserver.shared.uexceler.UxUseCaseDetailDTO;
import com.vp.vpserver.shared.uexceler.UxUseCaseStatementDTO;
import com.vp.vpserver.shared.uexceler.UxUseCaseSummaryDTO;
import com.vp.vpserver.shared.uexceler.UxUserAccessDTO;
import com.vp.vpserver.shared.uexceler.UxUserDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryBasicDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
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
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.hibernate.LockMode;
import org.hibernate.NullPrecedence;
import org.hibernate.Query;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.resource.transaction.spi.TransactionStatus;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.LoginSession;
import app.org.TaskResult;
import app.org.InstanceConfig;
import app.org.ProjectDeleter;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import app.bootstrap.VPServerManager;
import app.bootstrap.TeamworkServerConfig;
import app.diagram.render.ScrumMigrator;
import app.task.ProjectAccess;
import app.task.ProjectTaskService;
import app.task.TaskManagementService;
import app.teamwork.SessionUtil;
import app.file.RecentUpdateCache;
import app.file.RefreshController;
import app.file.UxUseCaseService;
import app.file.ModelSyncService;
import app.profile.Settings;
import app.profile.Track;
import app.profile.Frame2;
import app.profile.Mode;
import app.export.ImportSource;
import app.export.UexcelerExporter;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.checkin.LicenseLimits;
import app.project.MergeSource;
import app.project.ProjectLookup;

import core.permission.ActionItem;
import core.permission.BranchSaveRequest;
import core.repository.FileCommitResult;
import core.permission.GroupGrant;
import core.repository.ProjectSaveRequest;
import core.repository.UserGroupInfo;
import shared.data.UserInfo;
import core.paths.ProjectPaths;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import common.util.NumberUtil;

/**
 * Each request method reads the project id from the path, builds Hibernate criteria through the
 * generated *Criteria classes, and maps entities to the shared uexceler DTOs.
 * buildUserStoryCriteria is the one filter builder behind user story listing, paging, hashing and
 * the inactive tag report.
 */
@Path(value="/projects")
public class ProjectResource
extends UxResource
{
    /**
     * Injected from the {twProjectId} path segment of the matched request. On the root /projects
     * endpoints (listProjects, createProject) there is no such segment, so it is not filled there.
     */
    @PathParam(value="twProjectId")
    private String projectId;
    /**
     * Page size for paged user story listing; used as maxRows by listUserStories and
     * fetchUserStories.
     */
    static final int pageSize = 100;
    /**
     * HTML description text for a Pending status. createDefaultStatuses does not use it; that
     * method uses only the New, Approved, Committed, Done, Removed and Incomplete texts.
     */
    public static final String USER_STORY_PENDING_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      The Pending state is the initial state of any user story. In this state, \n      the user story has nothing more than a short description of user's need. \n      The only purpose of user story, for now, is for reminding all parties \n      for a future discussion of user's request written in this user story \n      (card). It is possible that the user story will be discarded in the \n      future.\n    </p>\n  </body>\n</html>";
    @Deprecated
    public static final String USER_STORY_WORKING_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      When a user story is In Working state, the end user will communicate to \n      the development team in confirming the requirements as well as to define \n      the acceptance criteria. Development team will write down the \n      requirements or any decisions as conversation notes. UX specialist will \n      also create wireframes or storyboard to let user preview the system, and \n      to feel it. Once the requirements are clarified, the scrum team will \n      design and implement the feature to fulfill user's requests.\n    </p>\n  </body>\n</html>";
    @Deprecated
    public static final String USER_STORY_COMPLETED_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      Once the development team has implemented a user story, the user story \n      is said to be in the Completed state.\n    </p>\n  </body>\n</html>";
    @Deprecated
    public static final String USER_STORY_CONFIRMED_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      The end user will be giving access to the testing environment or a \n      semi-complete software product (sometimes known as an alpha version) for \n      confirming the changes. Confirmation will be performed based on the \n      confirmation items wrote when detailing the user story. Once the feature \n      is confirmed done, the user story is said to be in the Confirmed state. \n      Typically, this is the end of the user story. If user has a new \n      requirement, no matter it is about a brand new feature or an enhancement \n      request, the team should create a new user story\n    </p>\n  </body>\n</html>";
    /**
     * Description stored on the default status with id 0 by createDefaultStatuses; the next five
     * constants serve statuses 1 to 5 in the same way.
     */
    public static final String USER_STORY_NEW_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      A <b>New</b> user story is one that has been added to the product backlog and not yet been reviewed by the product owner nor agreed to build. Such a user story lacks detail the team would need to implement it. Low-priority user stories often remain in the <b>New</b> state, while high-priority stories move quickly to the <b>Approved</b> state.    </p>\n  </body>\n</html>";
    public static final String USER_STORY_APPROVED_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      An <b>Approved</b> user story is one that the product owner has reviewed and agreed to implement. It is sufficiently detailed and is a candidate to be assigned to a sprint at the sprint planning meeting.    </p>\n  </body>\n</html>";
    public static final String USER_STORY_COMMITTED_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      Committed user stories are stories that the team has committed to implement in the next sprint. User stories in the <b>Committed</b> state must be estimated and decomposed into tasks.    </p>\n  </body>\n</html>";
    public static final String USER_STORY_DONE_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      A user story that has been implemented and has fulfilled its acceptance criteria. In sprint review, the product owner inspects the work the team has done and if he/she agrees it meets the acceptance criteria. If the result is positive, the user story is said to be <b>Done</b>.    </p>\n  </body>\n</html>";
    public static final String USER_STORY_REMOVED_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      The user story is no longer needed to be implemented. This happens when the user story is found out of scope, or when product requirements or other work conditions have changed.    </p>\n  </body>\n</html>";
    public static final String USER_STORY_INCOMPLETE_DESCRIPTION = "<html>\n  <head>\n    \n  </head>\n  <body>\n    <p>\n      A user story is deemed incomplete when the definition of done for the story was incomplete, or when the acceptance criteria for the story is not met. In general, the story is incomplete even if one acceptance criteria is not met.    </p>\n  </body>\n</html>";
    
    /**
     * Returns the UeXceler projects visible to the session user, as an array for the JSON body.
     */
    @GET
    @Produces(value={"application/json"})
    @Authorized
    public UxProjectDTO[] listProjects() throws PersistentException
    {
        // The session's getLevel() value is what listProjectsInternal takes as its userId
        // argument.
        Collection projects = listProjectsInternal(getRefreshHash().getLevel());
        return (UxProjectDTO[]) projects.toArray(new UxProjectDTO[projects.size()]);
    }
    
    /**
     * Starts from ProjectAccess's per-user project criteria and keeps only projects flagged
     * UeXceler and not deleted. Each row becomes a DTO of project id, tw id and display name, in
     * the order the query returns them.
     */
    public static Collection<UxProjectDTO> listProjectsInternal(int userId) throws PersistentException
    {
        ArrayList projects = new ArrayList();
        // Access filtering comes entirely from ProjectAccess; the two restrictions below only
        // narrow that set further.
        TWProjectCriteria projectCriteria = ProjectAccess.projectCriteriaByProjectId(userId);
        projectCriteria.UeXceler.eq(true);
        projectCriteria.Deleted.eq(false);
        for (TWProject p : (List<TWProject>) projectCriteria.list())
            projects.add(new UxProjectDTO(p.getProjectId(), p.getTwId(), p.getDisplayName()));
        return projects;
    }
    
    @GET
    @Path(value="/{twProjectId}/members")
    @Produces(value={"application/json"})
    @Authorized
    public UxMemberDTO[] listMembers() throws PersistentException
    {
        Collection members = listMembersInternal(projectId);
        return (UxMemberDTO[]) members.toArray(new UxMemberDTO[members.size()]);
    }
    
    /**
     * Collects the active, non-system people who reach the project either directly or through a
     * user group. The result is empty when ProjectLookup cannot resolve the id.
     */
    public static Collection<UxMemberDTO> listMembersInternal(String twProjectId) throws PersistentException
    {
        ArrayList members = new ArrayList();
        // The id can name either a project or a branch. The MergeSource says which one, and the
        // member links are read from whichever is present.
        MergeSource source = ProjectLookup.findTarget(twProjectId, false);
        if (source != null)
        {
            VPUser_TWProjectSetCollection userLinks;
            VPUserGroup_TWProjectSetCollection groupLinks;
            if (source.getProject() != null)
            {
                userLinks = source.getProject().vPUser_TWProject;
                groupLinks = source.getProject().vPUserGroup_TWProject;
            }
            else
            {
                userLinks = source.getBranch().vPUser_TWProjects;
                groupLinks = source.getBranch().vPUserGroup_TWProjects;
            }
            VPUser_TWProject[] persons = userLinks.toArray();
            // A set merges the direct users with the group users, so a person linked both ways, or
            // through several groups, is listed once.
            Set personSet = new HashSet();
            for (VPUser_TWProject person : persons)
                personSet.add(person.getvPUser());
            VPUserGroup_TWProject[] groups = groupLinks.toArray();
            for (VPUserGroup_TWProject group : groups)
            {
                VPUser[] users = group.getvPUserGroup().users.toArray();
                for (VPUser user : users)
                    personSet.add(user);
            }
            // Accounts listed as open API users are collected by email so they can be left out of
            // the member list below.
            String[] apiUsers = TeamworkServerConfig.getOpenApiUsers();
            Set<String> varifyUser = new HashSet<String>();
            if (apiUsers != null && apiUsers.length > 0)
            {
                for (String userMail : apiUsers)
                {
                    varifyUser.add(userMail);
                }
            }
            // The output order follows HashSet iteration, so it is not stable between calls.
            Iterator it = personSet.iterator();
            while (it.hasNext())
            {
                VPUser user = (VPUser) it.next();
                // A user is kept only if not a system user, tw-active, has an active info record,
                // and has an email outside the open API user list.
                if (!user.getSystemUser() && user.getTwActive() && user.getInfo().getActive() && !varifyUser.contains(user.getInfo().getEmail()))
                    members.add(new UxMemberDTO(user.getInfo().getUserInfoId(), user.getInfo().getName(), user.getInfo().getEmail(), user.getInfo().getModifiedAt()));
            }
        }
        return members;
    }
    
    @GET
    @Path(value="/{twProjectId}/tags")
    @Produces(value={"application/json"})
    @Authorized
    public UxTagDTO[] listTags() throws PersistentException
    {
        return listTagsInternal(projectId, getRefreshHash(), null);
    }
    
    /**
     * Lists the project's tags, optionally only those changed after modifiedSince. With a Settings
     * object, both the session tag timestamp and its stats copy are set to the newest modifiedAt
     * seen, which is 0 when no row matches.
     */
    public static UxTagDTO[] listTagsInternal(String twProjectId, Settings overall, Long modifiedSince) throws PersistentException
    {
        ArrayList vec = new ArrayList();
        UxTagCriteria tagCriteria = new UxTagCriteria();
        tagCriteria.twProjectId.eq(twProjectId);
        // modifiedAt is compared strictly, so a tag stamped exactly at modifiedSince is not
        // returned again.
        if (modifiedSince != null)
            tagCriteria.modifiedAt.gt(modifiedSince);
        UxTag[] tags = tagCriteria.listUxTag();
        long syncV = 0;
        for (UxTag tag : tags)
        {
            vec.add(toDTO(tag));
            syncV = Math.max(syncV, tag.getModifiedAt());
        }
        // A null overall skips all bookkeeping, which lets callers list tags without touching
        // session state.
        if (overall != null)
        {
            overall.setTagTimestamp(syncV);
            overall.getStats().setTagTimestamp(syncV);
            overall.setBusy(false);
        }
        return (UxTagDTO[]) vec.toArray(new UxTagDTO[vec.size()]);
    }
    
    /**
     * Reports which inactive tags are still on user stories, in three nested groups: used by any
     * story, used by a story that is outside closed sprints, and used by a story with no sprint.
     */
    @GET
    @Path(value="/{twProjectId}/used-inactive-tags")
    @Produces(value={"application/json"})
    @Authorized
    public UsedInactiveTagResultDTO usedInactiveTags() throws PersistentException
    {
        UsedInactiveTagResultDTO result = new UsedInactiveTagResultDTO();
        UxTagCriteria criteria = new UxTagCriteria();
        criteria.inactive.eq(true);
        criteria.twProjectId.eq(projectId);
        // Projects only tag ids, so the query returns numbers rather than entities; they are
        // converted to int below.
        criteria.setProjection(Projections.property("tagId"));
        List tagIdList = criteria.list();
        // With no inactive tags the DTO is returned with none of its three arrays set; the other
        // early exits below set empty arrays instead.
        if (tagIdList.isEmpty())
            return result;
        int[] tagIds = new int[tagIdList.size()];
        for (int i = 0; i < tagIds.length; i++)
            tagIds[i] = ((Number) tagIdList.get(i)).intValue();
        // sprintFilter 2 falls to the default case of buildUserStoryCriteria, so stories in every
        // sprint state count. joinSort false keeps the "tags" alias on this criteria, so the
        // distinct tagId projection below can reach it.
        UxUserStoryCriteria criteria2 = buildUserStoryCriteria(projectId, tagIds, null, null, null, (short) 2, null, null, false, false);
        // The tag join is already limited to the given tag ids, so each projected id is one of the
        // inactive tags actually found on a story.
        criteria2.setProjection(Projections.distinct(Projections.property("tags.tagId")));
        List includeAllSprints = criteria2.list();
        // Once a stage finds nothing, the narrower stages cannot find anything either, so their
        // arrays are set empty directly.
        if (includeAllSprints.isEmpty())
        {
            result.setIncludeAllSprints(new int[0]);
            result.setIncludeOpenedSprints(new int[0]);
            result.setNotInSprints(new int[0]);
        }
        else
        {
            int[] includeAllSprintsArr = new int[includeAllSprints.size()];
            for (int i = 0; i < includeAllSprintsArr.length; i++)
                includeAllSprintsArr[i] = ((Number) includeAllSprints.get(i)).intValue();
            result.setIncludeAllSprints(includeAllSprintsArr);
            //open sprint
            UxUserStoryCriteria criteria3 = buildUserStoryCriteria(projectId, includeAllSprintsArr, null, null, null, (short) 1, null, null, false, false);
            // Searches only among tags found in the previous stage, so this result is a subset of
            // includeAllSprints.
            criteria3.setProjection(Projections.distinct(Projections.property("tags.tagId")));
            List includeOpenedSprints = criteria3.list();
            if (includeOpenedSprints.isEmpty())
            {
                result.setIncludeOpenedSprints(new int[0]);
                result.setNotInSprints(new int[0]);
            }
            else
            {
                int[] includeOpenedSprintsArr = new int[includeOpenedSprints.size()];
                for (int i = 0; i < includeOpenedSprintsArr.length; i++)
                    includeOpenedSprintsArr[i] = ((Number) includeOpenedSprints.get(i)).intValue();
                result.setIncludeOpenedSprints(includeOpenedSprintsArr);
                //not in sprint
                UxUserStoryCriteria criteria4 = buildUserStoryCriteria(projectId, includeOpenedSprintsArr, null, null, null, (short) 0, null, null, false, false);
                // sprintFilter 0 keeps only stories with a null sprint, searched among the tags
                // found in open sprints. Example: inactive tags 4, 7, 9; 4 and 7 are on stories;
                // only 7 is outside closed sprints; 7 is also on an unsprinted story. The arrays
                // become [4,7], [7] and [7].
                criteria4.setProjection(Projections.distinct(Projections.property("tags.tagId")));
                List notInSprints = criteria4.list();
                if (notInSprints.isEmpty())
                    result.setNotInSprints(new int[0]);
                else
                {
                    int[] notInSpritnArr = new int[notInSprints.size()];
                    for (int i = 0; i < notInSpritnArr.length; i++)
                        notInSpritnArr[i] = ((Number) notInSprints.get(i)).intValue();
                    result.setNotInSprints(notInSpritnArr);
                }
            }
        }
        return result;
    }
    
    /**
     * Lists the project's user story statuses in projectListIndex order, optionally only those
     * changed after modifiedSince. It records the newest modifiedAt in the same way as
     * listTagsInternal.
     */
    public static UxStatusDTO[] listStatusesInternal(String twProjectId, Settings overall, Long modifiedSince) throws PersistentException
    {
        ArrayList vec = new ArrayList();
        UxUserStoryStatusCriteria fUxUserStoryStatusCriteria = new UxUserStoryStatusCriteria();
        fUxUserStoryStatusCriteria.twProjectId.eq(twProjectId);
        if (modifiedSince != null)
            fUxUserStoryStatusCriteria.modifiedAt.gt(modifiedSince);
        // projectListIndex ascending is the order clients show; getDefaultStatus relies on the
        // same ordering to pick the first status.
        fUxUserStoryStatusCriteria.projectListIndex.order(true);
        UxUserStoryStatus[] statuses = fUxUserStoryStatusCriteria.listUxUserStoryStatus();
        long syncV = 0;
        for (UxUserStoryStatus status : statuses)
        {
            vec.add(toStatusDTO(status));
            syncV = Math.max(syncV, status.getModifiedAt());
        }
        if (overall != null)
        {
            overall.setStatusTimestamp(syncV);
            overall.getStats().setStatusTimestamp(syncV);
            overall.setAttached(false);
        }
        return (UxStatusDTO[]) vec.toArray(new UxStatusDTO[vec.size()]);
    }
    
    /**
     * Copies every status field the client uses. The entity getters are plural (Confirmations)
     * while the DTO setters are singular.
     */
    private static UxStatusDTO toStatusDTO(UxUserStoryStatus uUxUserStoryStatus)
    {
        UxStatusDTO status = new UxStatusDTO();
        status.setStatusId(uUxUserStoryStatus.getStatusId());
        status.setName(uUxUserStoryStatus.getName());
        status.setDescription(uUxUserStoryStatus.getDescription());
        status.setBgColor(uUxUserStoryStatus.getBgColor());
        status.setFgColor(uUxUserStoryStatus.getFgColor());
        status.setAllConfirmationCompleted(uUxUserStoryStatus.getAllConfirmationsCompleted());
        status.setReadOnlyExceptConfirmation(uUxUserStoryStatus.getReadOnlyExceptConfirmations());
        status.setReadOnly(uUxUserStoryStatus.getReadOnly());
        return status;
    }
    
    /**
     * Creates an active tag in the project and returns it with its new organisation-wide tag id.
     */
    @POST
    @Path(value="/{twProjectId}/tags")
    @Consumes(value={"application/json"})
    @Produces(value={"application/json"})
    @Authorized
    public UxTagDTO createTag(UxTagDTO newTag) throws PersistentException
    {
        UxTag tag = null;
        PersistentTransaction t = null;
        try
        {
            // This check matches inactive tags of this project only.
            UxTagCriteria criteria = new UxTagCriteria();
            criteria.inactive.eq(true);
            criteria.twProjectId.eq(projectId);
            criteria.name.eq(newTag.getName());
            criteria.setProjection(Projections.rowCount());
            // rowCount always yields a number, so this cast cannot meet null.
            int count = ((Number) criteria.uniqueResult()).intValue();
            if (count > 0)
                throw new BadRequestException("The name has been used by an existing inactive tag. Please consider re-activating the inactive tag or give another name.");
            // The name check above runs before the transaction begins, so it is a plain read.
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            tag = UxTagDAO.createUxTag();
            tag.setName(newTag.getName());
            tag.setDescription(newTag.getDescription());
            tag.setBgColor(newTag.getBgColor());
            tag.setFgColor(newTag.getFgColor());
            // Tag ids come from the organisation id sequencer. vpId and baggageId are separate
            // fresh ids from IdGenerator.
            tag.setTagId(OrganizationIdSequencer.getCurrent().nextUxTagId());
            tag.setVpId(IdGenerator.nextId());
            tag.setBaggageId(IdGenerator.nextId());
            tag.setInactive(false);
            tag.setModifiedAt(System.currentTimeMillis());
            tag.setTwProjectId(projectId);
            // A false return from save is turned into a 500; note that only PersistentException
            // reaches the rollback in the catch below.
            if (!UxTagDAO.save(tag))
                throw new InternalServerErrorException("Save UxTag failed.");
            projectModified(projectId);
            // On cloud or embedded instances each new tag adds a fixed 4096 estimate, converted by
            // SizeFormatter.toBytes, to the project's trunk disk usage inside the same
            // transaction.
            if (InstanceConfig.isCloudOrEmbedded())
            {
                long diff = SizeFormatter.toBytes(4096L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, diff, true);
            }
            t.commit();
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
        // Bookkeeping happens only after a successful commit, so a rolled-back tag never moves
        // timestamps or reaches other sessions.
        Settings overall = getRefreshHash();
        // The stats timestamp moves to the new tag's time only while the session's own tag
        // timestamp is not ahead of it. For example, session 500 and stats 500 gives stats set to
        // the tag time; session 600 and stats 500 leaves stats unchanged.
        if (overall.getTagTimestamp() <= overall.getStats().getTagTimestamp())
            overall.getStats().setTagTimestamp(tag.getModifiedAt());
        // Tells RefreshController about the new tag by project, tag id and time, after the commit.
        RefreshController.getInstance().updateAllLong(tag.getTwProjectId(), tag.getTagId(), tag.getModifiedAt());
        return toDTO(tag);
    }
    
    /**
     * Creates a custom status placed after every existing status and returns its new status id.
     */
    @POST
    @Path(value="/{twProjectId}/statuses")
    @Consumes(value={"application/json"})
    @Produces(value={"application/json"})
    @Authorized
    public int createStatus(UxStatusDTO newTag) throws PersistentException
    {
        UxUserStoryStatus s = null;
        PersistentTransaction t = null;
        try
        {
            // generate state id
            UxUserStoryStatusCriteria fUxUserStoryStatusCriteria = new UxUserStoryStatusCriteria();
            fUxUserStoryStatusCriteria.twProjectId.eq(projectId);
            // One query returns both maxima as an Object[]: the highest statusId and the highest
            // projectListIndex of the project.
            fUxUserStoryStatusCriteria.setProjection(Projections.projectionList().add(Projections.max("statusId")).add(Projections.max("projectListIndex")));
            Object[] singleResult = (Object[]) fUxUserStoryStatusCriteria.uniqueResult();
            // Used when no row comes back: the first status then gets id 1 and list index 100.
            short newStatusId = 1;
            int listIndex = 100;
            if (singleResult != null)
            {
                // Example: after createDefaultStatuses (ids 0 to 5, list indexes 0 to 5), the
                // first custom status gets id 6 and list index 105.
                newStatusId = (short) (((Number) singleResult[0]).shortValue() + 1);
                // A step of 100 leaves gaps in projectListIndex, so a status can later be placed
                // between two others without renumbering.
                listIndex = ((Number) singleResult[1]).intValue() + 100;
            }
            // save to DB
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            s = UxUserStoryStatusDAO.createUxUserStoryStatus();
            s.setVpId(IdGenerator.nextId());
            s.setBaggageId(IdGenerator.nextId());
            s.setStatusId(newStatusId);
            s.setName(newTag.getName());
            s.setDescription(newTag.getDescription());
            s.setBgColor(newTag.getBgColor());
            s.setFgColor(newTag.getFgColor());
            s.setAllConfirmationsCompleted(newTag.getAllConfirmationCompleted());
            s.setReadOnly(newTag.getReadOnly());
            s.setReadOnlyExceptConfirmations(newTag.getReadOnlyExceptConfirmation());
            s.setProjectListIndex(listIndex);
            s.setModifiedAt(System.currentTimeMillis());
            s.setTwProjectId(projectId);
            if (!UxUserStoryStatusDAO.save(s))
                throw new InternalServerErrorException("Save UxUserStoryStatus failed.");
            projectModified(projectId);
            if (InstanceConfig.isCloudOrEmbedded())
            {
                long diff = SizeFormatter.toBytes(4096L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, diff, true);
            }
            t.commit();
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
        Settings overall = getRefreshHash();
        // Same guard as in createTag, applied to the status timestamps.
        if (overall.getStatusTimestamp() <= overall.getStats().getStatusTimestamp())
            overall.getStats().setStatusTimestamp(s.getModifiedAt());
        RefreshController.getInstance().setServersLong(s.getTwProjectId(), s.getModifiedAt());
        return s.getStatusId();
    }
    
    /**
     * Lists all statuses of the path project and records their newest modifiedAt on the session.
     */
    @GET
    @Path(value="/{twProjectId}/statuses")
    @Produces(value={"application/json"})
    @Authorized
    public UxStatusDTO[] listStatuses() throws PersistentException
    {
        return listStatusesInternal(projectId, getRefreshHash(), null);
    }
    
    /**
     * Tag-to-DTO mapping also used by listTagsInternal. Inactive tags are mapped too, with their
     * inactive flag.
     */
    public static UxTagDTO toDTO(UxTag tag)
    {
        return new UxTagDTO(tag.getTagId(), tag.getModelId(), tag.getName(), tag.getDescription(), tag.getBgColor(), tag.getFgColor(), tag.getInactive());
    }
    
    /**
     * Lists the project's use case statements in their list order. showing defaults to true when
     * the query parameter is absent.
     */
    @GET
    @Path(value="/{twProjectId}/ucstatements")
    @Produces(value={"application/json"})
    @Authorized
    public UxUseCaseStatementDTO[] listUseCaseStatements(@QueryParam(value="showing") @DefaultValue(value="true") boolean showing) throws PersistentException
    {
        Settings overall = getRefreshHash();
        // The session is updated only when the caller asks for it and the session's Track names
        // this same project; otherwise the list is read without side effects.
        boolean switchToUseCaseStatement = showing &&
                                           overall.getTrack() != null &&
                                           projectId.equals(overall.getTrack().getName());
        // Passing null for overall skips the timestamp bookkeeping inside
        // listUseCaseStatementsInternal.
        Collection sts = listUseCaseStatementsInternal(projectId, switchToUseCaseStatement ? overall : null, null);
        // State 1 is recorded here after listing. listUseCases records 3, listUserStories 4,
        // listSprints and createSprint 5, and downloadUseCaseDiagram 2.
        if (switchToUseCaseStatement)
            overall.setState(1);
        return (UxUseCaseStatementDTO[]) sts.toArray(new UxUseCaseStatementDTO[sts.size()]);
    }
    
    /**
     * Lists use case statements by uexcelerListIndex, optionally only those changed after
     * modifiedSince. With a Settings object it records the newest modifiedAt and clears the loaded
     * flag.
     */
    public static Collection<UxUseCaseStatementDTO> listUseCaseStatementsInternal(String twProjectId, Settings overall, Long modifiedSince) throws PersistentException
    {
        ArrayList sts = new ArrayList();
        UxUseCaseStatementCriteria fUxUseCaseStatementCriteria = new UxUseCaseStatementCriteria();
        fUxUseCaseStatementCriteria.twProjectId.eq(twProjectId);
        fUxUseCaseStatementCriteria.uexcelerListIndex.order(true);
        if (modifiedSince != null)
            fUxUseCaseStatementCriteria.modifiedAt.gt(modifiedSince);
        UxUseCaseStatement[] statements = fUxUseCaseStatementCriteria.listUxUseCaseStatement();
        long syncV = 0;
        for (UxUseCaseStatement statement : statements)
        {
            sts.add(UseCaseStatementResource.toDTO(statement));
            syncV = Math.max(syncV, statement.getModifiedAt());
        }
        if (overall != null)
        {
            overall.setUseCaseStatementTimestamp(syncV);
            overall.setLoaded(false);
            overall.getStats().setUseCaseStatementTimestamp(syncV);
        }
        return sts;
    }
    
    /**
     * Appends a use case statement at the end of the project's list and, when beforeUcsId is
     * given, moves it before that statement afterwards.
     */
    @POST
    @Path(value="/{twProjectId}/ucstatements")
    @Consumes(value={"application/x-www-form-urlencoded"})
    @Produces(value={"application/json"})
    @Authorized
    public UxUseCaseStatementDTO createUseCaseStatement(@FormParam(value="actor") String actor,
                                                        @FormParam(value="function") String function,
                                                        @FormParam(value="businessValue") String businessValue,
                                                        @FormParam(value="vpId") String vpId,
                                                        @QueryParam(value="beforeUcsId") Integer beforeUcsId) throws PersistentException
    {
        // Each of the three form fields is limited to 255 characters before anything is written.
        checkTextLength(actor, 255);
        checkTextLength(function, 255);
        checkTextLength(businessValue, 255);
        UxUseCaseStatementCriteria criteria = new UxUseCaseStatementCriteria();
        criteria.twProjectId.eq(projectId);
        // A null maximum (no statements yet) fails the instanceof test, so the first statement
        // gets 100. Otherwise it gets the maximum plus 100, for example 300 to 400.
        criteria.setProjection(Projections.max("uexcelerListIndex"));
        Object max = criteria.uniqueResult();
        int listIndex = 100;
        if (max instanceof Number)
            listIndex = ((Number) max).intValue() + 100;
        PersistentTransaction t = null;
        UxUseCaseStatement s = null;
        try
        {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            s = UxUseCaseStatementDAO.createUxUseCaseStatement();
            s.setActor(actor);
            s.setFunction(function);
            s.setBusinessValue(businessValue);
            // A client-supplied vpId becomes the model id; without one a fresh id is generated.
            s.setModelId(vpId != null ? vpId : IdGenerator.nextId());
            s.setTwProjectId(projectId);
            s.setModifiedAt(System.currentTimeMillis());
            s.setUexcelerListIndex(listIndex);
            // The statement id comes from the organisation sequencer, so it is unique across
            // projects, not only within this one.
            s.setUseCaseStatementId(OrganizationIdSequencer.getCurrent().nextUseCaseStatementId());
            if (!UxUseCaseStatementDAO.save(s))
                throw new InternalServerErrorException("Save UxUseCaseStatement failed.");
            projectModified(projectId);
            if (InstanceConfig.isCloudOrEmbedded())
            {
                long diff = SizeFormatter.toBytes(4096L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, diff, true);
            }
            t.commit();
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
        Settings overall = getRefreshHash();
        // Same guard as in createTag, applied to the use case statement timestamps.
        if (overall.getUseCaseStatementTimestamp() <= overall.getStats().getUseCaseStatementTimestamp())
            overall.getStats().setUseCaseStatementTimestamp(s.getModifiedAt());
        RefreshController.getInstance().updateTimeout(projectId, s.getModifiedAt());
        // Reordering runs only after the insert has committed, through a separate
        // UseCaseStatementResource built with this request's client id.
        if (beforeUcsId != null)
        {
            Collection ucIds = new ArrayList();
            ucIds.add(Integer.valueOf(s.getUseCaseStatementId()));
            UseCaseStatementResource ucsResource = new UseCaseStatementResource(_clientId);
            ucsResource.reorderUseCaseStatement(ucIds, beforeUcsId);
        }
        return UseCaseStatementResource.toDTO(s);
    }
    
    /**
     * Lists the project's non-deleted use cases as summaries. When the session's Track names this
     * project, the session records state 3 and the list timestamps.
     */
    @GET
    @Path(value="/{twProjectId}/usecases")
    @Produces(value={"application/json"})
    @Authorized
    public UxUseCaseSummaryDTO[] listUseCases() throws PersistentException
    {
        Settings overall = getRefreshHash();
        boolean switchToUseCase = overall.getTrack() != null &&
                                  projectId.equals(overall.getTrack().getName());
        if (switchToUseCase)
            overall.setState(3);
        return listUseCaseSummaryInternal(projectId, switchToUseCase ? overall : null, null);
    }
    
    /**
     * Convenience form that takes the project id from the session's Track name. It expects a
     * non-null overall with a Track.
     */
    public static UxUseCaseSummaryDTO[] listUseCaseSummaryInternal(Settings overall, Long modifiedSince) throws PersistentException
    {
        return listUseCaseSummaryInternal(overall.getTrack().getName(), overall, modifiedSince);
    }
    
    /**
     * Loads non-deleted use cases by name, optionally only those changed after modifiedSince. Each
     * summary carries the primary actors and the context use cases as model id and name pairs.
     */
    private static UxUseCaseSummaryDTO[] listUseCaseSummaryInternal(String twProjectId, Settings overall, Long modifiedSince) throws PersistentException
    {
        UxUseCaseCriteria uxUseCaseCriteria = new UxUseCaseCriteria();
        uxUseCaseCriteria.twProjectId.eq(twProjectId);
        uxUseCaseCriteria.deleted.eq(false);
        uxUseCaseCriteria.name.order(true);
        if (modifiedSince != null)
            uxUseCaseCriteria.modifiedAt.gt(modifiedSince);
        long syncV = 0;
        UxUseCase[] cases = uxUseCaseCriteria.listUxUseCase();
        UxUseCaseSummaryDTO[] out = new UxUseCaseSummaryDTO[cases.length];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = new UxUseCaseSummaryDTO();
            out[i].setUseCaseId(cases[i].getUseCaseId());
            out[i].setPrimaryActor(cases[i].getPrimaryActors());
            // Context order follows the collection's array order; no sort is applied to it.
            UxUseCaseContext[] contexts = cases[i].contexts.toArray();
            KeyValueDTO[] ctx = new KeyValueDTO[contexts.length];
            int j = 0;
            for (UxUseCaseContext context : contexts)
                ctx[j++] = new KeyValueDTO(context.getUseCaseModelId(), context.getUseCaseName());
            out[i].setContextUseCases(ctx);
            syncV = Math.max(syncV, cases[i].getModifiedAt());
        }
        // A null overall skips the bookkeeping, which is how listUseCases avoids touching a
        // session that shows another project.
        if (overall != null)
        {
            overall.setUseCaseTimestamp(syncV);
            overall.setVisible(false);
            overall.getStats().setUseCaseTimestamp(syncV);
        }
        return out;
    }
    
    /**
     * Creates a use case through UxUseCaseService inside a transaction begun here. The service
     * receives the session Track's label and getLevel() value.
     */
    @POST
    @Path(value="/{twProjectId}/usecases")
    @Consumes(value={"application/x-www-form-urlencoded"})
    @Produces(value={"application/json"})
    @Authorized
    public UxUseCaseDetailDTO createUseCase(@FormParam(value="name") String name,
                                            @FormParam(value="description") String description,
                                            @FormParam(value="vpId") String vpId) throws PersistentException
    {
        checkTextLength(name, 255);
        Settings overall = getRefreshHash();
        // Only a session whose Track names this project is passed on as overall, so other
        // sessions' timestamps are not touched.
        boolean switchToUseCase = overall.getTrack() != null &&
                                  projectId.equals(overall.getTrack().getName());
        PersistentTransaction t = null;
        UxUseCaseDetailDTO dto;
        try
        {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            dto = new UxUseCaseService(projectId).saveUseCase(name, description, vpId, overall.getTrack().getLabel(), overall.getLevel(), false, switchToUseCase ? overall : null);
            projectModified(projectId);
            t.commit();
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
        // A null DTO from the service becomes a 500. This check runs after the commit, so whatever
        // the service wrote is already committed.
        if (dto == null)
            throw new InternalServerErrorException("Save UxUseCase failed.");
        return dto;
    }
    
    /**
     * Lists user stories filtered by comma-style id lists for tags, use cases, statuses and
     * members, plus sprintFilter. A missing sprintFilter parameter arrives as 0, which means
     * stories with no sprint.
     */
    @GET
    @Path(value="/{twProjectId}/userstories")
    @Produces(value={"application/json"})
    @Authorized
    public UxUserStoryDTO[] listUserStories(@QueryParam(value="tagId") String tagId,
                                            @QueryParam(value="useCaseId") String useCaseId,
                                            @QueryParam(value="statusId") String statusId,
                                            @QueryParam(value="memberId") String memberId,
                                            @QueryParam(value="sprintFilter") short sprintFilter) throws PersistentException
    {
        Settings overall = getRefreshHash();
        boolean switchToUserStory = overall.getTrack() != null &&
                                    projectId.equals(overall.getTrack().getName());
        UxUserStoryDTO[] uxUserStories = null;
        // When the session kind is 2 only the first page of pageSize rows is returned, and
        // fetchUserStories serves later pages; otherwise every match is returned at once.
        if (overall.getKind() == 2)
            uxUserStories = listUserStoriesInternal(projectId, stringToIntArray(tagId),
                            stringToIntArray(useCaseId), stringToShortArray(statusId),
                            stringToIntArray(memberId), sprintFilter, switchToUserStory ? overall : null, 0, pageSize);
        else
            uxUserStories = listUserStoriesInternal(projectId, stringToIntArray(tagId),
                            stringToIntArray(useCaseId), stringToShortArray(statusId),
                            stringToIntArray(memberId), sprintFilter, switchToUserStory ? overall : null,
                            null, null);
        // The session is switched to state 4 and its Frame is cleared only when it shows this
        // project.
        if (switchToUserStory)
        {
            overall.setState(4);
            overall.setFrame((Frame2) null);
        }
        return uxUserStories;
    }
    
    /**
     * Returns the next page of the last user story listing. It reuses the filters and next-row
     * offset that listUserStoriesInternal stored on the session's Track.
     */
    @GET
    @Path(value="/{twProjectId}/userstories/fetch")
    @Produces(value={"application/json"})
    @Authorized
    public UxUserStoryDTO[] fetchUserStories() throws PersistentException
    {
        Settings overall = getRefreshHash();
        Track track = overall.getTrack();
        // Without a Track there is no stored listing to continue, so the call fails with a 500.
        if (track == null)
            throw new InternalServerErrorException();
        // A null priority means the previous page was the last one; the method returns null rather
        // than an empty array.
        if (track.getPriority() == null)
            return null;
        // The Track fields are read back in the same positions listUserStoriesInternal wrote them:
        // offsets for tags, lengths for use cases, codes for statuses, indices for members, weight
        // for sprintFilter.
        return listUserStoriesInternal(projectId, track.getOffsets(), track.getLengths(),
                                       track.getCodes(), track.getIndices(), track.getWeight(), overall, track.getPriority(), pageSize);
    }
    
    /**
     * Runs the filtered, sorted user story query and maps each row through
     * UserStoryResource.toDTO. With a session it stores the filters and paging position on the
     * Track for fetchUserStories and getUserStoriesHash.
     */
    public static UxUserStoryDTO[] listUserStoriesInternal(String twProjectId, int[] tagIds, int[] useCaseIds,
                                                           short[] statusIds, int[] memberIds,
                                                           short sprintFilter,
                                                           Settings overall,
                                                           Integer firstRow, Integer maxRows) throws PersistentException
    {
        // sortList and joinSort are both true, so results come ordered by use case name and index
        // with one row per story.
        UxUserStoryCriteria criteria = buildUserStoryCriteria(twProjectId, tagIds, useCaseIds,  statusIds, memberIds, sprintFilter, firstRow, maxRows, true, true);
        UxUserStory[] arr = criteria.listUxUserStory();
        UxUserStoryDTO[] uxUserStories = new UxUserStoryDTO[arr.length];
        long syncV = 0;
        for (int i = 0; i < uxUserStories.length; i++)
        {
            UxUserStory s = arr[i];
            uxUserStories[i] = UserStoryResource.toDTO(s);
            syncV = Math.max(syncV, s.getModifiedAt());
        }
        if (overall != null)
        {
            overall.setUserStoryTimestamp(syncV);
            overall.setFocused(false);
            // The filters are saved even on the unpaged path, so getUserStoriesHash can re-run the
            // same query later.
            overall.getTrack().setOffsets(tagIds);
            overall.getTrack().setLengths(useCaseIds);
            overall.getTrack().setCodes(statusIds);
            overall.getTrack().setIndices(memberIds);
            overall.getTrack().setWeight(sprintFilter);
            // Paging position: a full page sets the next start row, and a short page ends paging.
            // With pageSize 100, rows 0 to 99 all returned give priority 100; a following call
            // from 100 that returns 40 rows sets it to null.
            if (firstRow != null)
            {
                // A page that is exactly full still sets a next position, even if no rows remain;
                // the following fetch then returns an empty page and ends paging.
                if (uxUserStories.length < maxRows)
                    overall.getTrack().setPriority((Integer) null);
                else
                    overall.getTrack().setPriority(firstRow + maxRows);
            }
            else
                overall.getTrack().setPriority((Integer) null);
            overall.getStats().setUserStoryTimestamp(syncV);
        }
        return uxUserStories;
    }
    
    /**
     * Lists id, model id and name of every non-deleted story whose use case is not deleted, in any
     * sprint state, sorted as in the main listing.
     */
    @GET
    @Path(value="/{twProjectId}/userstories/basic")
    @Produces(value={"application/json"})
    @Authorized
    public UxUserStoryBasicDTO[] listAllUserStories() throws PersistentException
    {
        getRefreshHash();
        // sprintFilter 2 takes the default case in buildUserStoryCriteria, so no sprint
        // restriction is added.
        UxUserStoryCriteria criteria = buildUserStoryCriteria(projectId, null, null, null, null, (short) 2, null, null, true, true);
        UxUserStory[] arr = criteria.listUxUserStory();
        UxUserStoryBasicDTO[] dto = new UxUserStoryBasicDTO[arr.length];
        for (int i = 0; i < dto.length; i++)
        {
            UxUserStory s = arr[i];
            dto[i] = new UxUserStoryBasicDTO();
            dto[i].setModelId(s.getModelId());
            dto[i].setName(s.getName());
            dto[i].setUserStoryId(s.getUserStoryId());
        }
        return dto;
    }
    
    /**
     * Same query as listAllUserStories, mapped to full DTOs.
     */
    @GET
    @Path(value="/{twProjectId}/userstories/detail")
    @Produces(value={"application/json"})
    @Authorized
    public UxUserStoryDTO[] listAllUserStoriesDetail() throws PersistentException
    {
        getRefreshHash();
        UxUserStoryCriteria criteria = buildUserStoryCriteria(projectId, null, null, null, null, (short) 2, null, null, true, true);
        UxUserStory[] arr = criteria.listUxUserStory();
        UxUserStoryDTO[] dto = new UxUserStoryDTO[arr.length];
        for (int i = 0; i < dto.length; i++)
        {
            UxUserStory s = arr[i];
            dto[i] = UserStoryResource.toDTO(s);
        }
        return dto;
    }
    
    /**
     * Builds the user story query shared by listing, paging, hashing and usedInactiveTags. Empty
     * or null id arrays add no restriction. Deleted stories and stories of deleted use cases are
     * always excluded. joinSort chooses between a subquery form and running the detached criteria
     * directly.
     */
    private static UxUserStoryCriteria buildUserStoryCriteria(String twProjectId, int[] tagIds, int[] useCaseIds,
            short[] statusIds, int[] memberIds,
            short sprintFilter,
            Integer firstRow, Integer maxRows, boolean sortList, boolean joinSort) throws PersistentException
    {
        // Filters go on a detached criteria so they can be used either as an Id subquery or as an
        // executable criteria, depending on joinSort.
        UxUserStoryDetachedCriteria detachedCriteria = new UxUserStoryDetachedCriteria();
        detachedCriteria.deleted.eq(false);
        detachedCriteria.twProjectId.eq(twProjectId);
        if (tagIds != null && tagIds.length > 0)
        {
            // Inner join to the story's tag rows under alias "tags"; a story matches when any of
            // its tags is in the list. usedInactiveTags projects "tags.tagId", which resolves only
            // when this join exists.
            UxUserStoryTagDetachedCriteria userStoryTagIdDetachedCriteria = new UxUserStoryTagDetachedCriteria(detachedCriteria.createCriteria("ORM_Tags", "tags"));
            userStoryTagIdDetachedCriteria.tagId.in(tagIds);
        }
        if (statusIds != null && statusIds.length > 0)
            detachedCriteria.status.in(statusIds);
        // Inner join to estimations, so a story matches when any estimating member is in the list.
        if (memberIds != null && memberIds.length > 0)
            detachedCriteria.createEstimationsCriteria().userInfoId.in(memberIds);
        // Always left-joined, so stories without a use case survive and both use case branches
        // below can refer to the useCase alias.
        detachedCriteria.createAlias("useCase", "useCase", JoinType.LEFT_OUTER_JOIN);
        
        // Ids above zero name real use cases; zero or negative ids ask for stories with no use
        // case. Example: [0, 7] gives (use case 7 and not deleted) or no use case.
        if (useCaseIds != null && useCaseIds.length > 0)
        {
            boolean includeNull = false;
            List<Integer> actual = new ArrayList<Integer>();
            // A list of only non-positive ids leaves actual empty, so the expression becomes just
            // "no use case".
            for (int i = 0; i < useCaseIds.length; i ++)
                if (useCaseIds[i] > 0)
                    actual.add(useCaseIds[i]);
                else
                    includeNull = true;
            Criterion expression = null;
            //UseCaseId > 0
            if (!actual.isEmpty())
                expression = Restrictions.and(Restrictions.in("useCase.useCaseId", actual), Restrictions.eq("useCase.deleted", false));
            //no use case
            if (includeNull)
            {
                if (expression == null)
                    expression = Restrictions.isNull("useCase");
                else
                    expression = Restrictions.or(expression, Restrictions.isNull("useCase"));
            }
            detachedCriteria.add(expression);
        }
        else
        {
            // With no use case filter, stories without a use case have a null useCase.deleted
            // after the left join and are kept; stories whose use case is deleted are dropped.
            detachedCriteria.add(
                    Restrictions.or(Restrictions.isNull("useCase.deleted"),
                                    Restrictions.eq("useCase.deleted", false))
                    );
        }
        // sprintFilter: 0 keeps stories without a sprint, 1 delegates to ScUserStoryResource's
        // no-sprint-or-not-in-closed-sprint rule, and any other value adds no sprint restriction.
        switch (sprintFilter)
        {
            case 0 :
                detachedCriteria.sprintId.isNull();
                break;
            case 1 :
                ScUserStoryResource.Util.UserStory.noSprintOrNotInClosedSprint(detachedCriteria);
                break;
            default :
        }
        UxUserStoryCriteria uxUserStoryCriteria;
        // In the subquery form only story Ids come from the filtered joins, so a story matching
        // several tags or members is returned once, and paging counts stories rather than joined
        // rows.
        if (joinSort)
        {
            detachedCriteria.setProjection(Projections.property("Id"));
            uxUserStoryCriteria = new UxUserStoryCriteria();
            uxUserStoryCriteria.Id.in(detachedCriteria);
            // Aliases of the subquery are not visible to the outer criteria, so useCase is joined
            // again here for the sort.
            if (sortList)
                uxUserStoryCriteria.createAlias("useCase", "useCase", JoinType.LEFT_OUTER_JOIN);
        }
        else
        {
            // The direct form keeps the filter joins, which suits aggregate or distinct
            // projections such as those in usedInactiveTags and getUserStoriesHash.
            uxUserStoryCriteria = new UxUserStoryCriteria(detachedCriteria.createExecutableCriteria(VPServerDesignPersistentManager.instance().getSession()));
        }
        if (sortList)
        {
            // Stories without a use case sort first, then by use case name, then by their position
            // inside the use case.
            uxUserStoryCriteria.addOrder(Order.asc("useCase.name").nulls(NullPrecedence.FIRST));
            uxUserStoryCriteria.useCaseListIndex.order(true);
        }
        // maxRows is only read when firstRow is given; callers pass both or neither.
        if (firstRow != null)
        {
            uxUserStoryCriteria.setFirstResult(firstRow);
            uxUserStoryCriteria.setMaxResults(maxRows);
        }
        return uxUserStoryCriteria;
    }
    
    /**
     * Creates a user story in the path project through createUserStoryImpl, in its own
     * transaction. The session's Track label is passed on as the branch id.
     */
    @POST
    @Path(value="/{twProjectId}/userstories")
    @Produces(value={"application/json"})
    @Authorized
    public UxUserStoryDTO createUserStory(@FormParam(value="name") String name,
                                          @FormParam(value="vpId") String vpId,
                                          @FormParam(value="userId") String userId,
                                          @FormParam(value="beforeUserStoryId") Integer beforeUserStoryId,
                                          @FormParam(value="useCaseId") Integer useCaseId,
                                          @FormParam(value="ucsId") Integer ucsId,
                                          @FormParam(value="tagIds") String tagIds,
                                          @FormParam(value="memberIds") String memberIds,
                                          @FormParam(value="sprintId") Integer sprintId) throws PersistentException
    {
        Settings overall = getRefreshHash();
        boolean switchToUserStory = overall.getTrack() != null &&
                                    projectId.equals(overall.getTrack().getName());
        // Only a session whose Track names this project is passed as overall, so log entries and
        // paging adjustments apply to the viewing session alone.
        UxUserStoryDTO created = createUserStoryImpl(name, vpId, projectId, overall.getTrack().getLabel(),
                userId, beforeUserStoryId, useCaseId, ucsId, tagIds, memberIds, sprintId, false, _clientId,
                switchToUserStory ? overall : null, false);
        // Called after createUserStoryImpl has committed, outside that transaction.
        projectModified(projectId);
        return created;
    }
    
    /**
     * Enables Scrum for the project through ScrumMigrator after a permission check that depends on
     * the instance type. It returns ScrumMigrator's string result.
     */
    @POST
    @Path(value="/{twProjectId}/scrum")
    @Produces(value={"application/json"})
    @Authorized
    public String migrateToScrum(@Context HttpServletRequest request) throws PersistentException
    {
        //check permission
        if (InstanceConfig.getInstance().getType() == 2)
        {
            // Instance type 2 requires only a logged-in session, detected here through
            // getRefreshHash.
            if (getRefreshHash() == null)
                throw new BadRequestException("Not logged in");
        }
        else if (InstanceConfig.getInstance().getType() != 1)
        {
            // Instance types other than 1 and 2 need the session's update-project permission. The
            // message wording depends on whether the session kind is 1.
            if (!LoginSession.getPermission(request.getSession()).isTwUpdateProject())
                if (getRefreshHash().getKind() == 1)
                    throw new BadRequestException("You don't have sufficient right to perform the migration. Please ask a member who has the 'Update Project' right to perform this action under the web version of UeXceler.");
                else
                    throw new BadRequestException("You don't have sufficient right to perform the migration. Please ask a member who has the 'Update Project' right to perform this action.");
        }
        else
        {
            // Instance type 1 needs the manager role in the HTTP session instead.
            if (!LoginSession.hasManagerRole(request.getSession()))
                if (getRefreshHash().getKind() == 1)
                    throw new BadRequestException("You don't have sufficient right to perform the migration. Please ask the Project Manager to perform this action under the web version of UeXceler.");
                else
                    throw new BadRequestException("You don't have sufficient right to perform the migration. Please ask the Project Manager to perform this action.");
        }
        return new ScrumMigrator().enableScrum(projectId, getRefreshHash().getLevel());
    }
    
    /**
     * Creates or revives a user story and places it in its use case list and, optionally, a
     * sprint. With inTransaction true it writes inside the caller's transaction and neither
     * commits nor rolls back. Refresh notices and the sprint reorder follow the write; with the
     * method's own transaction they run after the commit.
     */
    public static UxUserStoryDTO createUserStoryImpl(String name,
                                                     String vpId, String twProjectId, String twBranchId,
                                                     String userId,
                                                     Integer beforeUserStoryId,
                                                     Integer useCaseId,
                                                     Integer ucsId,
                                                     String tagIds,
                                                     String memberIds,
                                                     Integer sprintId,
                                                     boolean designPropertyOutdated,
                                                     String clientId,
                                                     Settings overall,
                                                     boolean inTransaction) throws PersistentException
    {
        // One timestamp is shared by the story, the linked use case statement and, through the
        // story, the sprint, so they all report the same change time.
        long now = System.currentTimeMillis();
        PersistentTransaction t = null;
        try
        {
            // When inTransaction is true, t stays null, and every later rollback or commit is
            // skipped because of the null checks.
            if (!inTransaction)
                t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            UxUserStory uxUserStory = null;
            UxSprint sprint = null;
            //check VP Id
            if (vpId != null)
            {
                UxUserStoryCriteria fUxUserStoryCriteria = new UxUserStoryCriteria();
                fUxUserStoryCriteria.twProjectId.eq(twProjectId);
                fUxUserStoryCriteria.modelId.eq(vpId);
                // A vpId makes creation idempotent: the project is searched for a story already
                // holding that model id.
                uxUserStory = fUxUserStoryCriteria.uniqueUxUserStory();
                if (uxUserStory != null)
                {
                    // A deleted story with this model id is revived as it was. Its sprint is kept,
                    // and the name, tags, members and placement passed in this call are not
                    // applied to it.
                    if (uxUserStory.getDeleted())
                    {
                        //found delete item, recycle it
                        sprint = uxUserStory.getSprint();
                        uxUserStory.setDeleted(false);
                    }
                    else
                    {
                        // A live story with this model id is returned unchanged. The method's own
                        // transaction is rolled back since nothing was written, and no refresh
                        // notice is sent.
                        if (t != null)
                            t.rollback();
                        return UserStoryResource.toDTO(uxUserStory);
                    }
                }
            }
            if (uxUserStory == null)
            {
                int idx;
                boolean shift = false;
                // Mid-list placement applies only outside a sprint; with a sprintId the story is
                // appended here and positioned later by SprintResource.reorderUserStory.
                if (beforeUserStoryId != null && sprintId == null)
                {
                    //find previous index in the same use case, 2 steps
                    UxUserStoryDetachedCriteria uxUserStoryDetachedCriteria = new UxUserStoryDetachedCriteria();
                    if (useCaseId == null)
                        uxUserStoryDetachedCriteria.useCaseId.isNull();
                    else
                        uxUserStoryDetachedCriteria.createUseCaseCriteria().useCaseId.eq(useCaseId);
                    uxUserStoryDetachedCriteria.twProjectId.eq(twProjectId);
                    uxUserStoryDetachedCriteria.userStoryId.eq(beforeUserStoryId);
                    // The subquery yields the useCaseListIndex of the beforeUserStoryId story
                    // within the same use case, or within stories with no use case.
                    uxUserStoryDetachedCriteria.setProjection(Projections.property("useCaseListIndex"));
                    UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
                    if (useCaseId == null)
                        userStoryCriteria.useCaseId.isNull();
                    else
                        userStoryCriteria.createUseCaseCriteria().useCaseId.eq(useCaseId);
                    userStoryCriteria.twProjectId.eq(twProjectId);
                    userStoryCriteria.setProjection(Projections.property("useCaseListIndex"));
                    // Indexes at or below the before story's index, highest first and at most two:
                    // the before story itself, then the story just above it.
                    userStoryCriteria.useCaseListIndex.le(uxUserStoryDetachedCriteria);
                    userStoryCriteria.useCaseListIndex.order(false);
                    userStoryCriteria.setMaxResults(2);
                    List result = userStoryCriteria.list();
                    int small = 0;
                    int large;
                    // One row means the before story is first in the list, so the gap starts at 0.
                    // Two rows give small as the previous index plus 1, for example 200 and 300
                    // give small 201 and large 300.
                    if (result.size() == 1)
                    {
                        large = ((Number) result.get(0)).intValue();
                    }
                    else if (result.size() == 2)
                    {
                        large = ((Number) result.get(0)).intValue();
                        small = ((Number) result.get(1)).intValue() + 1;
                    }
                    else
                    {
                        // No rows means the before story is not in this use case and project, so
                        // the insert cannot be placed and fails with a 500.
                        if (t != null)
                            t.rollback();
                        throw new InternalServerErrorException();
                    }
                    // Example: small 201 and large 300 give 201 + 99 / 2 = 250. Only the before
                    // story at 300 gives 0 + 300 / 2 = 150.
                    if (large - small > 0)
                        idx = small + (large - small) / 2;
                    else
                    {
                        // No gap left: for example, previous 200 and before 201 give small 201 and
                        // large 201. The new story takes 201 and the shift below moves the before
                        // story to 301.
                        idx = small;
                        shift = true;
                    }
                }
                else
                {
                    // Appending: the maximum index in the use case, or among stories with no use
                    // case, plus 100; 100 when the list is empty.
                    UxUserStoryCriteria fUxUserStoryCriteria = new UxUserStoryCriteria();
                    if (useCaseId == null)
                        fUxUserStoryCriteria.useCaseId.isNull();
                    else
                        fUxUserStoryCriteria.createUseCaseCriteria().useCaseId.eq(useCaseId);
                    fUxUserStoryCriteria.twProjectId.eq(twProjectId);
                    fUxUserStoryCriteria.setProjection(Projections.max("useCaseListIndex"));
                    Object max = fUxUserStoryCriteria.uniqueResult();
                    if (max instanceof Number)
                        idx = ((Number) max).intValue() + 100;
                    else
                        idx = 100;
                }
                if (shift)
                {
                    // no gap left, move the following indexes up to make room
                    Query query = VPServerDesignPersistentManager.instance().getSession().createQuery("update " + UxUserStory.class.getName() +
                                  " set useCaseListIndex = useCaseListIndex + 100" +
                                  " where orgId = :orgId and useCaseListIndex >= :index");
                    // The update matches every UxUserStory of the default organisation with an
                    // index at or above idx. It runs before the new story is saved, so the new
                    // story keeps idx.
                    query.setInteger("orgId", InstanceConfig.getDefaultOrganizationId());
                    query.setInteger("index", idx);
                    query.executeUpdate();
                }
                // Needed for its user id counter; a missing project rolls back and fails with a
                // 500.
                TWProject project = TWProjectDAO.loadByTwId(twProjectId);
                if (project == null)
                {
                    if (t != null)
                        t.rollback();
                    throw new InternalServerErrorException("Project not found.");
                }
                //check user Id
                if (userId != null)
                {
                    // A supplied userId already used in this project is dropped, and the story
                    // gets a generated one instead.
                    UxUserStoryCriteria fUxUserStoryCriteria = new UxUserStoryCriteria();
                    fUxUserStoryCriteria.twProjectId.eq(twProjectId);
                    fUxUserStoryCriteria.userId.eq(userId);
                    fUxUserStoryCriteria.setProjection(Projections.rowCount());
                    Object result = fUxUserStoryCriteria.uniqueResult();
                    if (((Number) result).intValue() > 0)
                        //duplicated user Id, reset it
                        userId = null;
                }
                if (userId == null)
                {
                    // Example: a counter of 41 gives NumberUtil.formatUserId(42), and the counter
                    // becomes 42.
                    userId = NumberUtil.formatUserId(project.getLastUserStoryUserIdValue() + 1L);
                    project.setLastUserStoryUserIdValue(project.getLastUserStoryUserIdValue() + 1L);
                    TWProjectDAO.save(project);
                }
                else
                {
                    //update current max user Id
                    long v = NumberUtil.parseUserId(userId);
                    // A supplied id above the counter raises it. For example, an id parsing to 50
                    // with a counter of 41 sets 50, so the next generated id is formatted from 51.
                    if (v > project.getLastUserStoryUserIdValue())
                        project.setLastUserStoryUserIdValue(v);
                    TWProjectDAO.save(project);
                }
                // A sprintId that matches no sprint leaves sprint null, so the story is saved
                // without a sprint.
                if (sprintId != null)
                {
                    UxSprintCriteria uxSprintCriteria = new UxSprintCriteria();
                    uxSprintCriteria.sprintId.eq(sprintId);
                    sprint = uxSprintCriteria.uniqueUxSprint();
                }
                uxUserStory = UxUserStoryDAO.createUxUserStory();
                uxUserStory.setName(name);
                uxUserStory.setUserStoryId(OrganizationIdSequencer.getCurrent().nextUserStoryId());
                uxUserStory.setBaggageId(IdGenerator.nextId());
                // The model id is always the same as the vpId, which is how the vpId lookup above
                // finds revived stories.
                uxUserStory.setVpId(vpId != null ? vpId : IdGenerator.nextId());
                uxUserStory.setModelId(uxUserStory.getVpId());
                uxUserStory.setUserId(userId);
                uxUserStory.setSprint(sprint);
                uxUserStory.setTwProjectId(twProjectId);
                uxUserStory.setTwBranchId(twBranchId);
                // Only ever set to true here; a false argument leaves the entity's existing value.
                if (designPropertyOutdated)
                    uxUserStory.setDesignPropertyOutdated(true);
                if (useCaseId != null)
                {
                    // Log entries are written only when a session is supplied; the same applies to
                    // the other UxLogHelper calls below.
                    uxUserStory.setUseCase(UxUseCaseDAO.loadByUseCaseId(useCaseId.intValue()));
                    if (overall != null)
                        UxLogHelper.createUserStoryInUseCase(uxUserStory, overall.getLevel(), useCaseId);
                }
                if (ucsId != null)
                {
                    UxUseCaseStatement useCaseStatement = UxUseCaseStatementDAO.loadByUseCaseStatementId(ucsId.intValue());
                    // An unknown ucsId is ignored. A known statement gets its modifiedAt moved to
                    // now, so statement refresh checks see the new link.
                    if (useCaseStatement != null)
                    {
                        uxUserStory.setUseCaseStatementId(ucsId);
                        useCaseStatement.setModifiedAt(now);
                        UxUseCaseStatementDAO.save(useCaseStatement);
                    }
                }
                uxUserStory.setUseCaseListIndex(idx);
                //create tag associations
                if (tagIds != null && tagIds.length() > 0)
                {
                    // Each id becomes a new tag association row on the story; duplicates in the
                    // string are not filtered here.
                    int[] tags = stringToIntArray(tagIds);
                    for (int tagId : tags)
                    {
                        UxUserStoryTag tag = UxUserStoryTagDAO.createUxUserStoryTag();
                        tag.setTagId(tagId);
                        uxUserStory.tags.add(tag);
                    }
                }
                //create estimations
                if (memberIds != null && memberIds.length() > 0)
                {
                    int[] members = stringToIntArray(memberIds);
                    for (int memberId : members)
                    {
                        UxUserStoryEstimation estimation = UxUserStoryEstimationDAO.createUxUserStoryEstimation();
                        estimation.setUserInfoId(memberId);
                        uxUserStory.estimations.add(estimation);
                    }
                }
            }
            // Set status to default
            short defaultStatus = getDefaultStatus(twProjectId);
            // Both new and revived stories start in the first status by list order.
            uxUserStory.setStatus(defaultStatus);
            Integer kanbanListIndex = null;
            // Example: the highest kanban index for this sprint and status is 300, so the story
            // gets 400. Without a sprint the index stays null.
            if (sprint != null)
                kanbanListIndex = UserStoryResource.getMaxKanbanListIndex(sprint.getSprintId(), defaultStatus) + 100;
            uxUserStory.setKanbanStatusListIndex(kanbanListIndex);
            uxUserStory.setModifiedAt(now);
            if (ucsId != null && overall != null)
                UxLogHelper.createUserStoryFromUseCaseStatement(uxUserStory, overall.getLevel(), ucsId);
            if (useCaseId == null && ucsId == null && overall != null)
                UxLogHelper.createGeneralUserStory(uxUserStory, overall.getLevel());
            // A false save rolls back the method's own transaction explicitly, since only
            // PersistentException reaches the catch block.
            if (!UxUserStoryDAO.save(uxUserStory))
            {
                if (t != null)
                    t.rollback();
                throw new InternalServerErrorException("Save UxUserStory failed.");
            }
            // The sprint's modifiedAt follows the story, so sprint timestamp checks pick up the
            // change.
            if (sprint != null)
            {
                // Set sprint last modified
                sprint.setModifiedAt(uxUserStory.getModifiedAt());
                UxSprintDAO.save(sprint);
            }
            // Adds a fixed 4096 estimate, converted by SizeFormatter.toBytes, to the project's
            // trunk disk usage inside the same transaction.
            if (InstanceConfig.isCloudOrEmbedded())
            {
                long diffPerUserStory = SizeFormatter.toBytes(4096L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), twProjectId, diffPerUserStory, true);
            }
            if (t != null)
                t.commit();
            if (overall != null)
            {
                // A paged listing is active, so the paged window grows by one; getUserStoriesHash
                // uses priority as the row count and would otherwise miss a row.
                if (overall.getTrack().getPriority() != null)
                    overall.getTrack().setPriority(overall.getTrack().getPriority() + 1);
                // Adds the new story id to the session's Sequence values, which
                // getUserStoriesHashInDiagram reads.
                if (overall.getSequence() != null)
                    overall.getSequence().getValues().add(Integer.valueOf(uxUserStory.getUserStoryId()));
                // Same guard as in createTag, applied to the user story timestamps. The statement
                // and use case blocks below apply the same idea to their own stats.
                if (overall.getUserStoryTimestamp() <= overall.getStats().getUserStoryTimestamp())
                    overall.getStats().setUserStoryTimestamp(uxUserStory.getModifiedAt());
                if (ucsId != null)
                {
                    if (overall.getUseCaseStatementTimestamp() <= overall.getStats().getUseCaseStatementTimestamp())
                        overall.getStats().setUseCaseStatementTimestamp(uxUserStory.getModifiedAt());
                }
                if (useCaseId != null)
                {
                    if (overall.getUseCaseTimestamp() <= overall.getStats().getUseCaseTimestamp())
                        overall.getStats().setUseCaseUserStoryTimestamp(uxUserStory.getModifiedAt());
                }
                // A sprint with status 1 also gets a project-wide applyType5Reset before the
                // per-sprint update.
                if (sprint != null && sprint.getStatus() == 1)
                    RefreshController.getInstance().applyType5Reset(sprint.getTwProjectId());
                if (sprint != null)
                    RefreshController.getInstance().applyTypeFiveUpdate(sprint.getTwProjectId(), sprint.getSprintId(), clientId);
            }
            // Appending announces the single story to RefreshController; a mid-list insert sends
            // applyIntegerUpdate for the use case, or for null when there is none.
            if (beforeUserStoryId == null)
                RefreshController.getInstance().applyLargeUpdate(twProjectId, uxUserStory.getUserStoryId(),
                        uxUserStory.getUseCase() == null ? null : Integer.valueOf(uxUserStory.getUseCase().getUseCaseId()),
                        uxUserStory.getModifiedAt(), clientId, true, true);
            else
                RefreshController.getInstance().applyIntegerUpdate(twProjectId,
                        uxUserStory.getUseCase() == null ? null : Integer.valueOf(uxUserStory.getUseCase().getUseCaseId()), clientId);
            if (ucsId != null)
                RefreshController.getInstance().updateTimeout(twProjectId,  uxUserStory.getModifiedAt());
            // Positioning inside the sprint is left to SprintResource, which receives the before
            // id, or null to append.
            if (sprintId != null)
            {
                // Runs under the same client id, so RefreshController can tell this client's own
                // changes from others'.
                SprintResource srcSprintResource = new SprintResource(sprintId.intValue(), clientId);
                srcSprintResource.reorderUserStory(new int[]{uxUserStory.getUserStoryId()}, beforeUserStoryId);
                if (sprint != null)
                {
                    if (overall != null)
                    {
                        if (overall.getSprintTimestamp() <= overall.getStats().getSprintTimestamp())
                            overall.getStats().setSprintTimestamp(sprint.getModifiedAt());
                        if (overall.getSprintBasicTimestamp() <= overall.getStats().getSprintBasicTimestamp())
                            overall.getStats().setSprintBasicTimestamp(sprint.getModifiedAt());
                    }
                    RefreshController.getInstance().applyFlaggedUpdate(twProjectId, sprintId.intValue(), true, true, sprint.getModifiedAt(), clientId);
                }
            }
            return UserStoryResource.toDTO(uxUserStory);
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
    }
    
    /**
     * Returns the statusId of the first status in projectListIndex order; after
     * createDefaultStatuses that is 0, "New". The project must have at least one status, since the
     * result is cast and unboxed without a null check.
     */
    public static short getDefaultStatus(String twProjectId) throws PersistentException
    {
        UxUserStoryStatusCriteria fUxUserStoryStatusCriteria = new UxUserStoryStatusCriteria();
        fUxUserStoryStatusCriteria.twProjectId.eq(twProjectId);
        // Ordering plus setMaxResults(1) picks the status with the lowest list index, not the
        // lowest id.
        fUxUserStoryStatusCriteria.projectListIndex.order(true);
        fUxUserStoryStatusCriteria.setProjection(Projections.property("statusId"));
        fUxUserStoryStatusCriteria.setMaxResults(1);
        return ((Number) fUxUserStoryStatusCriteria.uniqueResult()).shortValue();
    }
    
    /**
     * Looks up a status by project and status id. Status ids repeat across projects, so both
     * restrictions are needed for uniqueResult.
     */
    public static UxUserStoryStatus loadStatus(String twProjectId, short statId) throws PersistentException
    {
        UxUserStoryStatusCriteria uxUserStoryStatusCriteria = new UxUserStoryStatusCriteria();
        uxUserStoryStatusCriteria.twProjectId.eq(twProjectId);
        uxUserStoryStatusCriteria.statusId.eq(statId);
        return uxUserStoryStatusCriteria.uniqueUxUserStoryStatus();
    }
    
    /**
     * Writes six statuses with ids 0 to 5, whose list indexes equal their ids. It begins no
     * transaction, so the caller supplies the session context, and the results of save are not
     * checked.
     */
    public static void createDefaultStatuses(String twProjectId) throws PersistentException
    {
        List<UxUserStoryStatus> defaultStatusList = new ArrayList<UxUserStoryStatus>();
        UxUserStoryStatus defaultStatus1 = UxUserStoryStatusDAO.createUxUserStoryStatus();
        defaultStatus1.setName("New");
        defaultStatus1.setDescription(USER_STORY_NEW_DESCRIPTION);
        defaultStatus1.setBgColor("#bbd8fd");
        defaultStatus1.setFgColor("#000000");
        defaultStatus1.setProjectListIndex(0);
        defaultStatus1.setStatusId((short) 0);
        defaultStatus1.setAllConfirmationsCompleted(false);
        defaultStatus1.setReadOnlyExceptConfirmations(false);
        defaultStatus1.setReadOnly(false);
        defaultStatusList.add(defaultStatus1);
        UxUserStoryStatus defaultStatus2 = UxUserStoryStatusDAO.createUxUserStoryStatus();
        defaultStatus2.setName("Approved");
        defaultStatus2.setDescription(USER_STORY_APPROVED_DESCRIPTION);
        defaultStatus2.setBgColor("#00bff0");
        defaultStatus2.setFgColor("#000000");
        defaultStatus2.setProjectListIndex(1);
        defaultStatus2.setStatusId((short) 1);
        defaultStatus2.setAllConfirmationsCompleted(false);
        defaultStatus2.setReadOnlyExceptConfirmations(false);
        defaultStatus2.setReadOnly(false);
        defaultStatusList.add(defaultStatus2);
        UxUserStoryStatus defaultStatus3 = UxUserStoryStatusDAO.createUxUserStoryStatus();
        defaultStatus3.setName("Committed");
        defaultStatus3.setDescription(USER_STORY_COMMITTED_DESCRIPTION);
        defaultStatus3.setBgColor("#3399ff");
        defaultStatus3.setFgColor("#ffffff");
        defaultStatus3.setProjectListIndex(2);
        defaultStatus3.setStatusId((short) 2);
        defaultStatus3.setAllConfirmationsCompleted(false);
        defaultStatus3.setReadOnlyExceptConfirmations(false);
        defaultStatus3.setReadOnly(false);
        defaultStatusList.add(defaultStatus3);
        UxUserStoryStatus defaultStatus4 = UxUserStoryStatusDAO.createUxUserStoryStatus();
        defaultStatus4.setName("Done");
        defaultStatus4.setDescription(USER_STORY_DONE_DESCRIPTION);
        defaultStatus4.setBgColor("#002b5b");
        defaultStatus4.setFgColor("#ffffff");
        defaultStatus4.setProjectListIndex(3);
        defaultStatus4.setStatusId((short) 3);
        // Done is the only default status marked all-confirmations-completed. Done, Removed and
        // Incomplete are read-only, while New, Approved and Committed stay editable.
        defaultStatus4.setAllConfirmationsCompleted(true);
        defaultStatus4.setReadOnlyExceptConfirmations(false);
        defaultStatus4.setReadOnly(true);
        defaultStatusList.add(defaultStatus4);
        UxUserStoryStatus defaultStatus5 = UxUserStoryStatusDAO.createUxUserStoryStatus();
        defaultStatus5.setName("Removed");
        defaultStatus5.setDescription(USER_STORY_REMOVED_DESCRIPTION);
        defaultStatus5.setBgColor("#D9D9D9");
        defaultStatus5.setFgColor("#000000");
        defaultStatus5.setProjectListIndex(4);
        defaultStatus5.setStatusId((short) 4);
        defaultStatus5.setAllConfirmationsCompleted(false);
        defaultStatus5.setReadOnlyExceptConfirmations(false);
        defaultStatus5.setReadOnly(true);
        defaultStatusList.add(defaultStatus5);
        UxUserStoryStatus defaultStatus6 = UxUserStoryStatusDAO.createUxUserStoryStatus();
        defaultStatus6.setName("Incomplete");
        defaultStatus6.setDescription(USER_STORY_INCOMPLETE_DESCRIPTION);
        defaultStatus6.setBgColor("#FFCCCC");
        defaultStatus6.setFgColor("#000000");
        defaultStatus6.setProjectListIndex(5);
        defaultStatus6.setStatusId((short) 5);
        defaultStatus6.setAllConfirmationsCompleted(false);
        defaultStatus6.setReadOnlyExceptConfirmations(false);
        defaultStatus6.setReadOnly(true);
        defaultStatusList.add(defaultStatus6);
        
        // All six statuses share one modifiedAt, so a status listing sees them as changed at the
        // same time.
        long now = System.currentTimeMillis();
        for (UxUserStoryStatus s : defaultStatusList)
        {
            s.setVpId(IdGenerator.nextId());
            s.setBaggageId(IdGenerator.nextId());
            s.setTwProjectId(twProjectId);
            s.setModifiedAt(now);
            UxUserStoryStatusDAO.save(s);
        }
    }
    
    /**
     * Lists the path project's sprints, optionally filtered to closed or non-closed ones. When the
     * session shows this project it moves to state 5 and clears its Mode.
     */
    @GET
    @Path(value="/{twProjectId}/sprints")
    @Produces(value={"application/json"})
    @Authorized
    public UxSprintDTO[] listSprints(@QueryParam(value="filter") String filter) throws PersistentException
    {
        Settings overall = getRefreshHash();
        boolean showing = overall.getTrack() != null &&
                          projectId.equals(overall.getTrack().getName());
        UxSprintDTO[] out = listSprintInternal(projectId, showing ? overall : null, filter, null);
        if (showing)
        {
            overall.setState(5);
            overall.setMode((Mode) null);
        }
        return out;
    }
    
    /**
     * Lists sprints by start date. "non-closed" excludes status 2 and "closed" keeps only status
     * 2; any other filter, null included, returns all sprints.
     */
    public static UxSprintDTO[] listSprintInternal(String twProjectId, Settings overall, String filter, Long modifiedSince) throws PersistentException
    {
        UxSprintCriteria uxSprintCriteria = new UxSprintCriteria();
        uxSprintCriteria.twProjectId.eq(twProjectId);
        if ("non-closed".equals(filter))
            uxSprintCriteria.status.ne((short) 2);
        else if ("closed".equals(filter))
            uxSprintCriteria.status.eq((short) 2);
        if (modifiedSince != null)
            uxSprintCriteria.modifiedAt.gt(modifiedSince);
        uxSprintCriteria.startDate.order(true);
        UxSprint[] list = uxSprintCriteria.listUxSprint();
        UxSprintDTO[] out = new UxSprintDTO[list.length];
        long syncV = 0;
        for (int i = 0; i < out.length; i++)
        {
            syncV = Math.max(syncV, list[i].getModifiedAt());
            UxSprintDTO d = new UxSprintDTO();
            SprintResource.copyDTO(list[i], d);
            out[i] = d;
        }
        if (overall != null)
        {
            overall.setSprintTimestamp(syncV);
            overall.setPaused(false);
            // The filter string is stored on the session through setTitle.
            overall.setTitle(filter);
            overall.getStats().setSprintTimestamp(syncV);
        }
        return out;
    }
    
    /**
     * Creates a sprint that follows the latest non-closed sprint in time, then makes the session
     * show it.
     */
    @POST
    @Path(value="/{twProjectId}/sprints")
    @Consumes(value={"application/json"})
    @Produces(value={"application/json"})
    @Authorized
    public UxSprintDetailDTO createSprint(String name) throws PersistentException
    {
        checkTextLength(name, 255);
        Settings overall = getRefreshHash();
        boolean showing = overall.getTrack() != null &&
                          projectId.equals(overall.getTrack().getName());
        // With no working sprint the new sprint starts with status 1; otherwise it starts with 0.
        // deleteSprint later promotes a status 0 sprint when status 1 is deleted.
        Integer curId = UeXcelerClient.getWorkingSprintId(projectId);
        // The non-closed sprint that finishes last sets the new sprint's dates. It is read before
        // the transaction begins.
        UxSprintCriteria possibleLast = new UxSprintCriteria();
        possibleLast.twProjectId.eq(projectId);
        possibleLast.status.ne((short) 2);
        possibleLast.finishDate.order(false);
        possibleLast.setMaxResults(1);
        UxSprint last = possibleLast.uniqueUxSprint();
        PersistentTransaction t = null;
        UxSprint uxSprint = null;
        try
        {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            uxSprint = UxSprintDAO.createUxSprint();
            uxSprint.setSprintId(OrganizationIdSequencer.getCurrent().nextSprintId());
            uxSprint.setVpId(IdGenerator.nextId());
            uxSprint.setBaggageId(IdGenerator.nextId());
            uxSprint.setName(name);
            long now = System.currentTimeMillis();
            uxSprint.setModifiedAt(now);
            if (curId == null)
                uxSprint.setStatus((short) 1);
            else
                uxSprint.setStatus((short) 0);
            uxSprint.setTwProjectId(projectId);
            if (last == null)
            {
                uxSprint.setStartDate(now);
                Calendar c = GregorianCalendar.getInstance();
                c.setTime(new Date(now));
                // Calendar months run from JANUARY (0) to DECEMBER (11), so December wraps to
                // January of the next year.
                int month = c.get(Calendar.MONTH);
                if (month < Calendar.DECEMBER)
                    c.set(Calendar.MONTH, month + 1);
                else
                {
                    c.set(Calendar.MONTH, Calendar.JANUARY);
                    c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
                }
                // The finish is one day before the same time next month; 1000 * 60 * 60 * 24 is
                // 86,400,000 ms and fits in an int. For example, a sprint created on the 15th of a
                // month finishes on the 14th of the next month.
                uxSprint.setFinishDate(c.getTime().getTime() - 1000 * 60 * 60 * 24);
            }
            else
            {
                // The new sprint starts one day after the previous finish and lasts just as long.
                // For example, a previous sprint from day 1 to day 14 gives day 15 to day 28.
                uxSprint.setStartDate(last.getFinishDate() + 1000 * 60 * 60 * 24);
                uxSprint.setFinishDate(uxSprint.getStartDate() + (last.getFinishDate() - last.getStartDate()));
            }
            if (!UxSprintDAO.save(uxSprint))
                throw new InternalServerErrorException("Save UxSprint failed.");
            projectModified(projectId);
            if (InstanceConfig.isCloudOrEmbedded())
            {
                // The 2048 estimate added for a sprint is removed again by deleteSprint's v -
                // 2048.
                long diff = SizeFormatter.toBytes(2048L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, diff, true);
            }
            t.commit();
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
        // Both the sprint and sprint-basic stats timestamps follow the new sprint only while the
        // session's own timestamp is not ahead of them.
        if (overall.getSprintTimestamp() <= overall.getStats().getSprintTimestamp())
            overall.getStats().setSprintTimestamp(uxSprint.getModifiedAt());
        if (overall.getSprintBasicTimestamp() <= overall.getStats().getSprintBasicTimestamp())
            overall.getStats().setSprintBasicTimestamp(uxSprint.getModifiedAt());
        // overall.getName() takes the place where other RefreshController calls pass the client
        // id.
        RefreshController.getInstance().applyTimeoutUpdate(projectId, uxSprint.getModifiedAt(), overall.getName());
        overall.setState(5);
        // The session now points at the new sprint, unlike listSprints, which clears the Mode.
        overall.setMode(new Mode(uxSprint.getSprintId()));
        overall.mergeFlags(false, false);
        return SprintResource.toDetailDto(uxSprint);
    }
    
    /**
     * Deletes an unclosed sprint of this project, returns its stories to no sprint in the default
     * status, and promotes the earliest planned sprint when the opened one is deleted.
     */
    @DELETE
    @Path(value="/{twProjectId}/sprints/{sprintId}")
    @Authorized
    public void deleteSprint(@PathParam(value="sprintId") int sprintId) throws PersistentException
    {
        Settings overall = getRefreshHash();
        boolean showing = overall.getTrack() != null &&
                          projectId.equals(overall.getTrack().getName());
        UxSprint uxSprint = UxSprintDAO.loadBySprintId(sprintId);
        // A sprint of another project is reported as not found rather than forbidden.
        if (uxSprint == null || !projectId.equals(uxSprint.getTwProjectId()))
            throw new NotFoundException("UxSprint #" + sprintId + " not found.");
        // Status 2 marks a closed sprint, which must be kept.
        if (uxSprint.getStatus() == 2)
            throw new BadRequestException("Cannot deleted closed sprint.");
        PersistentTransaction t = null;
        try
        {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            // v collects the disk usage to release: 1024 per member-story link and 1024 per
            // member, before the sprint's own 2048.
            long v = 0;
            UxSprintMember[] members = uxSprint.sprintMembers.toArray();
            if (members.length > 0)
            {
                int[] memberIds = new int[members.length];
                for (int i = 0; i < memberIds.length; i++)
                    memberIds[i] = members[i].getId();
                // Member-to-story link rows are deleted before their members, so no link points at
                // a removed member.
                UxSprintMemberUserStoryCriteria criteria = new UxSprintMemberUserStoryCriteria();
                criteria.sprintMemberId.in(memberIds);
                UxSprintMemberUserStory[] sub = criteria.listUxSprintMemberUserStory();
                for (UxSprintMemberUserStory s : sub)
                {
                    UxSprintMemberUserStoryDAO.deleteAndDissociate(s);
                    v -= 1024;
                }
                for (UxSprintMember member : members)
                {
                    uxSprint.sprintMembers.remove(member);
                    if (!UxSprintMemberDAO.delete(member))
                    {
                        // Explicit rollback is needed because InternalServerErrorException is not
                        // a PersistentException and skips the catch block.
                        t.rollback();
                        throw new InternalServerErrorException("Delete UxSprintMember failed.");
                    }
                    v -= 1024;
                }
            }
            UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
            // Stories refer to the sprint by its ORM Id, not by the organisation-wide sprintId.
            userStoryCriteria.sprintId.eq(uxSprint.getId());
            UxUserStory[] stories = userStoryCriteria.listUxUserStory();
            long now = System.currentTimeMillis();
            if (stories.length > 0)
            {
                short defaultStatus = getDefaultStatus(projectId);
                for (UxUserStory userStory : stories)
                {
                    // Set status to default
                    userStory.setSprint(null);
                    userStory.setStatus(defaultStatus);
                    // The kanban index is cleared because it only has meaning inside a sprint.
                    userStory.setKanbanStatusListIndex(null);
                    userStory.setModifiedAt(now);
                    if (!UxUserStoryDAO.save(userStory))
                    {
                        t.rollback();
                        throw new InternalServerErrorException("Save UxUserStory failed.");
                    }
                }
            }
            // The status is read before the delete, since it decides whether another sprint must
            // be promoted.
            boolean openedSprint = uxSprint.getStatus() == 1;
            if (!UxSprintDAO.delete(uxSprint))
            {
                t.rollback();
                throw new InternalServerErrorException("Delete UxSprint failed.");
            }
            // Among sprints with status 0 in the project, the one with the earliest start date
            // gets status 1.
            if (openedSprint)
            {
                UxSprintCriteria possibleNext = new UxSprintCriteria();
                possibleNext.status.eq((short) 0);
                possibleNext.twProjectId.eq(uxSprint.getTwProjectId());
                possibleNext.startDate.order(true);
                possibleNext.setMaxResults(1);
                UxSprint next = possibleNext.uniqueUxSprint();
                if (next != null)
                {
                    next.setStatus((short) 1);
                    if (!UxSprintDAO.save(next))
                        throw new InternalServerErrorException("Save UxSprint failed.");
                }
            }
            UxLogHelper.sprintDeleted(uxSprint.getTwProjectId(), uxSprint.getSprintId(), uxSprint.getName());
            // Each detached story is announced on its own, with the session name passed as the
            // client id.
            if (stories.length > 0)
            {
                if (overall.getUserStoryTimestamp() <= overall.getStats().getUserStoryTimestamp())
                    overall.getStats().setUserStoryTimestamp(now);
                for (UxUserStory userStory : stories)
                    RefreshController.getInstance().applyLargeUpdate(userStory.getTwProjectId(), userStory.getUserStoryId(),
                            userStory.getUseCase() == null ? null : Integer.valueOf(userStory.getUseCase().getUseCaseId()),
                            userStory.getModifiedAt(), overall.getName(), true, false);
            }
            projectModified(projectId);
            if (InstanceConfig.isCloudOrEmbedded())
            {
                // Example: two members with three links in all give v = -5120, and
                // SizeFormatter.toBytes(-7168) is added.
                long diff = SizeFormatter.toBytes(v - 2048L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, diff, true);
            }
            t.commit();
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
        // Sent after the commit, so clients hear of the deletion only once it is stored.
        RefreshController.getInstance().applyCloseUpdate(projectId, uxSprint.getSprintId(), overall.getName());
    }
    
    /**
     * Serves a use case diagram image of the project; the session must have a Track, and it moves
     * to state 2.
     */
    @GET
    @Path(value="/{twProjectId}/use-case-diagrams/{diagramId}")
    @Produces(value={"image/png"})
    @Authorized
    public File downloadUseCaseDiagram(@PathParam(value="diagramId") String diagramId,
                                       @QueryParam(value="branchId") String branchId) throws PersistentException
    {
        Settings overall = getRefreshHash();
        boolean showing = overall.getTrack() != null;
        // The Track's project name is not compared with the path project here, unlike the list
        // endpoints.
        if (!showing)
            throw new InternalServerErrorException("Not showing project");
        overall.setState(2);
        return findDiagramFile(projectId, branchId, diagramId, null, false);
    }

    /**
     * Serves the diagram image without a state id or annotation.
     */
    @GET
    @Path(value="/{twProjectId}/diagrams/{diagramId}")
    @Produces(value={"image/png"})
    @Authorized
    public File downloadDiagram(@PathParam(value="diagramId") String diagramId,
            @QueryParam(value="branchId") String branchId) throws PersistentException
    {
        return findDiagramFile(projectId, branchId, diagramId, null, false);
    }
    
    /**
     * Serves the diagram image for a given state; annotation is on only when the query value is
     * exactly "true".
     */
    @GET
    @Path(value="/{twProjectId}/diagrams/{diagramId}/{stateId}")
    @Produces(value={"image/png"})
    @Authorized
    public File downloadDiagram(@PathParam(value="diagramId") String diagramId,
                                @PathParam(value="stateId") String stateId,
                                @QueryParam(value="branchId") String branchId,
                                @QueryParam(value="annotation") String annotation) throws PersistentException
    {
        return findDiagramFile(projectId, branchId, diagramId, stateId, "true".equals(annotation));
    }
    
    /**
     * Resolves the project or branch to its parent project's directory and asks ModelSyncService
     * for the thumbnail variant. It returns null when no file exists, which JAX-RS answers with
     * 204 No Content.
     */
    private static File findDiagramFile(String projectId, String branchId, String modelId, String stateId, boolean annotation) throws PersistentException
    {
        MergeSource ms = ProjectLookup.findTarget(projectId, false);
        if (ms == null)
            throw new InternalServerErrorException("Project " + projectId + " not found.");
        File rtn = ModelSyncService.getThumbnailFileVariant(ms.getParentProject().getProjectDir(), branchId, modelId, stateId, annotation);
        if (rtn == null || !rtn.exists())
            return null;
        else
            return rtn;
    }
    
    /**
     * Creates a task milestone in the parent project and moves the given user story to it,
     * returning the milestone id.
     */
    @POST
    @Path(value="/{twProjectId}/milestones")
    @Consumes(value={"application/x-www-form-urlencoded"})
    @Produces(value={"application/json"})
    @Authorized
    public int createTaskPool(@FormParam(value="userStoryId") int userStoryId,
                              @FormParam(value="name") String name,
                              @FormParam(value="description") String description) throws PersistentException
    {
        MergeSource ms = ProjectLookup.findTarget(projectId, false);
        if (ms == null)
            throw new InternalServerErrorException("Project " + projectId + " not found.");
        try
        {
            // The milestone gets two fresh ids from IdGenerator; getValue().getId() reads the new
            // milestone's id from the returned record.
            int id = ProjectTaskService.createMilestoneRecord(ms.getParentProject().getProjectId(), name,
                                                                                    description, IdGenerator.nextId(),
                                                                                    IdGenerator.nextId(), null, null).getValue().getId();
            // The story is moved through UserStoryResource, under this request's client id.
            UserStoryResource userStoryResource = new UserStoryResource(userStoryId, _clientId);
            userStoryResource.changeMilestone(id);
            return id;
        }
        catch (TaskManagementException e)
        {
            // Task management rule violations become 400 responses with their message.
            throw new BadRequestException(e.getMessage());
        }
        catch (WebApplicationException e)
        {
            // Rethrown unchanged so 4xx and 5xx responses raised inside changeMilestone keep their
            // status; this must come before the general Exception catch.
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure becomes a 500 that wraps the cause.
            throw new InternalServerErrorException(e);
        }
    }

    /**
     * Lists the parent project's milestones as task pools, sorted by name.
     */
    @GET
    @Path(value="/{twProjectId}/milestones")
    @Produces(value={"application/json"})
    @Authorized
    public UxTaskPoolDTO[] listTaskPool() throws PersistentException
    {
        MergeSource ms = ProjectLookup.findTarget(projectId, false);
        if (ms == null)
            throw new InternalServerErrorException("Project " + projectId + " not found.");
        TmMilestoneCriteria criteria = new TmMilestoneCriteria();
        criteria.twProjectId.eq(ms.getParentProject().getProjectId());
        // Milestones in the statuses that TaskManagementService treats as read-only are left out.
        criteria.status.notIn(TaskManagementService.readOnlyStatusCriteria());
        // The default milestone is filtered out, so every DTO here has its default flag false.
        criteria.defaultMilestone.eq(false);
        criteria.name.order(true);
        TmMilestone[] arr = criteria.listTmMilestone();
        UxTaskPoolDTO[] dtos = new UxTaskPoolDTO[arr.length];
        for (int i = 0; i < dtos.length; i++)
        {
            dtos[i] = new UxTaskPoolDTO();
            dtos[i].setTaskPoolId(arr[i].getMilestoneId());
            dtos[i].setName(arr[i].getName());
            dtos[i].setDescription(arr[i].getDescription());
            dtos[i].setDefault(arr[i].getDefaultMilestone());
        }
        return dtos;
    }
    
    /**
     * Handled exactly like a creation: every member's sessions are flagged.
     */
    public static void projectDeleted(String twProjectId)
    {
        projectCreated(twProjectId);
    }
    
    /**
     * Sets the enabled flag on every session registered for each project member. A lookup failure
     * is logged, not thrown.
     */
    public static void projectCreated(String twProjectId)
    {
        try
        {
            for (UxMemberDTO dto : listMembersInternal(twProjectId))
            {
                // Sessions are found by each member's userInfoId through getServersByType.
                Settings[] arr = RefreshController.getInstance().getServersByType(dto.getUserInfoId());
                for (Settings overall : arr)
                    overall.setEnabled(true);
            }
        }
        catch (PersistentException e)
        {
            ErrorLogger.log(e);
        }
    }
    
    /**
     * Sets muted on every session registered under this project id.
     */
    public static void branchChanged(String twProjectId)
    {
        Settings[] arr = RefreshController.getInstance().getServersByName(twProjectId);
        for (Settings overall : arr)
            overall.setMuted(true);
    }
    
    /**
     * Handles a member's access change. It flags the member's sessions and the listed projects'
     * sessions, then, unless skipSprintUpdate is set, removes the member from those projects'
     * sprints and story followers. Refresh notices go out at once, or after the surrounding
     * transaction completes.
     */
    public static void memberProjectChanged(int projectMemberId, boolean skipSprintUpdate, String... twProjectIds) throws PersistentException
    {
        // The member's own sessions get the enabled flag, as in projectCreated.
        Settings[] arr = RefreshController.getInstance().getServersByType(projectMemberId);
        for (Settings overall : arr)
            overall.setEnabled(true);
        for (String twProjectId : twProjectIds)
        {
            // Every session of each affected project gets the locked flag.
            arr = RefreshController.getInstance().getServersByName(twProjectId);
            for (Settings overall : arr)
                overall.setLocked(true);
        }
        if (!skipSprintUpdate)
        {
            // Takes the session's current transaction without beginning one; writes below join
            // whatever transaction the caller has open.
            Transaction t = VPServerDesignPersistentManager.instance().getSession().getTransaction();
            List affectedSprintList = new ArrayList();
            Set<Integer> affectedUserStoryIds = new HashSet<Integer>();
            for (String twProjectId : twProjectIds)
            {
                long diff = 0;
                //exam sprints
                UxSprintCriteria uxSprintCriteria = new UxSprintCriteria();
                uxSprintCriteria.twProjectId.eq(twProjectId);
                // Only sprints with a membership row for this member are loaded.
                uxSprintCriteria.createSprintMembersCriteria().userInfoId.eq(projectMemberId);
                UxSprint[] sprints = uxSprintCriteria.listUxSprint();
                for (UxSprint uxSprint : sprints)
                {
                    UxSprintMember[] members = uxSprint.sprintMembers.toArray();
                    for (UxSprintMember member : members)
                    {
                        // The break after the first match removes one membership per sprint.
                        if (member.getUserInfoId() == projectMemberId)
                        {
                            //belong to target member
                            UxSprintMemberUserStoryCriteria sprintMemberUserStoryCriteria = new UxSprintMemberUserStoryCriteria();
                            sprintMemberUserStoryCriteria.sprintMemberId.eq(member.getId());
                            UxSprintMemberUserStory[] sub = sprintMemberUserStoryCriteria.listUxSprintMemberUserStory();
                            for (UxSprintMemberUserStory s : sub)
                            {
                                UxSprintMemberUserStoryDAO.deleteAndDissociate(s);
                                // Released usage mirrors deleteSprint: 1024 per member-story link
                                // and 1024 per membership.
                                diff -= 1024;
                            }
                            uxSprint.sprintMembers.remove(member);
                            UxSprintMemberDAO.delete(member);
                            diff -= 1024;
                            uxSprint.setModifiedAt(System.currentTimeMillis());
                            if (!UxSprintDAO.save(uxSprint))
                                throw new InternalServerErrorException("Save UxSprint #" + uxSprint.getSprintId() + " failed.");
                            affectedSprintList.add(uxSprint);
                            break;
                        }
                    }
                }
                //delete related followers
                UxUserStoryCriteria httCrit = new UxUserStoryCriteria();
                httCrit.twProjectId.eq(twProjectId);
                // Joins stories to their followers under alias "followers" to find this member's
                // follower rows in the project.
                UxFollowerCriteria follCrit = new UxFollowerCriteria(httCrit.createCriteria("ORM_Followers", "followers"));
                follCrit.userInfoId.eq(projectMemberId);
                // Each row pairs a follower Id with its story's userStoryId; the ids are used to
                // delete the followers and the story ids to notify later.
                httCrit.setProjection(Projections.projectionList().add(Projections.property("followers.Id")).add(Projections.property("userStoryId")));
                List list = httCrit.list();
                if (!list.isEmpty())
                {
                    int[] ids = new int[list.size()];
                    for (int i = 0; i < list.size(); i++)
                    {
                        Object[] record = (Object[]) list.get(i);
                        ids[i] = ((Number) record[0]).intValue();
                        affectedUserStoryIds.add(((Number) record[1]).intValue());
                    }
                    // Followers are loaded again by Id, since the projection above returns values,
                    // not entities.
                    UxFollowerCriteria crit = new UxFollowerCriteria();
                    crit.Id.in(ids);
                    UxFollower[] fs = crit.listUxFollower();
                    for (UxFollower f : fs)
                        UxFollowerDAO.delete(f);
                }
                projectModified(twProjectId);
                if (InstanceConfig.isCloudOrEmbedded())
                {
                    long diffBytes = SizeFormatter.toBytes(diff);
                    // The final argument is true only while the surrounding transaction is still
                    // active.
                    InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), twProjectId, diffBytes, t != null && t.getStatus() == TransactionStatus.ACTIVE);
                }
            }
            // With no active transaction the changes are already final, so notices go out now;
            // otherwise they wait for the transaction to complete.
            if (t == null || t.getStatus() != TransactionStatus.ACTIVE)
            {
                for (Object si : affectedSprintList)
                {
                    UxSprint s = (UxSprint) si;
                    // Each affected sprint gets a flagged update and a kind update with no client
                    // id, so every client is told.
                    RefreshController.getInstance().applyFlaggedUpdate(s.getTwProjectId(), s.getSprintId(), true, false, s.getModifiedAt(), null);
                    RefreshController.getInstance().applyKindUpdate(s.getTwProjectId(), s.getSprintId(), null);
                }
                if (!affectedUserStoryIds.isEmpty())
                {
                    try
                    {
                        UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
                        userStoryCriteria.userStoryId.in(affectedUserStoryIds.toArray(new Integer[affectedUserStoryIds.size()]));
                        for (UxUserStory userStory : userStoryCriteria.listUxUserStory())
                            RefreshController.getInstance().applyLargeUpdate(userStory.getTwProjectId(), userStory.getUserStoryId(), userStory.getUseCase() == null ? null : Integer.valueOf(userStory.getUseCase().getUseCaseId()),
                            userStory.getModifiedAt(), null, false, false);
                    }
                    catch (PersistentException e)
                    {
                        ErrorLogger.log(e);
                    }
                }
            }
            else
            {
                // notify clients once the running transaction completes
                t.registerSynchronization(new SprintAndStoryRefreshSync(affectedSprintList, affectedUserStoryIds));
            }
        }
    }

    /**
     * Returns the newest modifiedAt among the stories in the session's current listing, or 0 on
     * error or when nothing matches. Paged listings only look at the rows already sent.
     */
    public static long getUserStoriesHash(Settings overall)
    {
        try
        {
            Track track = overall.getTrack();
            // No paging: one aggregate query over the stored filters, which the direct, unsorted
            // criteria form suits.
            if (track.getPriority() == null)
            {
                UxUserStoryCriteria criteria = buildUserStoryCriteria(track.getName(), track.getOffsets(), track.getLengths(),
                        track.getCodes(), track.getIndices(), track.getWeight(), null, null, false, false);
                criteria.setProjection(Projections.max("modifiedAt"));
                Object max = criteria.uniqueResult();
                if (max instanceof Number)
                    return ((Number) max).longValue();
                else
                    return 0;
            }
            else
            {
                // Paging: the first priority rows in listing order are read and their maximum
                // taken. Example: priority 200 covers the two pages already fetched.
                UxUserStoryCriteria criteria = buildUserStoryCriteria(track.getName(), track.getOffsets(), track.getLengths(),
                        track.getCodes(), track.getIndices(), track.getWeight(), Integer.valueOf(0), track.getPriority(), true, true);
                criteria.setProjection(Projections.property("modifiedAt"));
                List list = criteria.list();
                long syncV = 0;
                for (Number v : (List<Number>) list)
                    syncV = Math.max(syncV, v.longValue());
                return syncV;
            }
        }
        catch (PersistentException e)
        {
            ErrorLogger.log(e);
        }
        return 0;
    }

    /**
     * Returns the newest modifiedAt among the non-deleted stories whose ids are in the session's
     * Sequence values, or 0 when the list is empty, nothing matches, or the query fails.
     */
    public static long getUserStoriesHashInDiagram(Settings overall)
    {
        try
        {
            UxUserStoryCriteria criteria = UserStoryResource.createNonDeletedUserStoryCriteria();
            List<Integer> ids = overall.getSequence().getValues();
            if (ids == null || ids.isEmpty())
                return 0;
            criteria.userStoryId.in(ids.toArray(new Integer[ids.size()]));
            criteria.setProjection(Projections.max("modifiedAt"));
            Object max = criteria.uniqueResult();
            if (!(max instanceof Number))
                return 0;
            return ((Number) max).longValue();
        }
        catch (PersistentException e)
        {
            ErrorLogger.log(e);
        }
        return 0;
    }
    
    /**
     * Lists sprints by start date with name, status and member userInfoIds. Unlike the other list
     * helpers, overall must not be null, because it is updated without a check.
     */
    public static UxSprintBasicDTO[] listSprintBasicInternal(String twProjectId, Settings overall, Long modifiedSince) throws PersistentException
    {
        UxSprintCriteria uxSprintCriteria = new UxSprintCriteria();
        uxSprintCriteria.twProjectId.eq(twProjectId);
        uxSprintCriteria.startDate.order(true);
        if (modifiedSince != null)
            uxSprintCriteria.modifiedAt.gt(modifiedSince);
        UxSprint[] list = uxSprintCriteria.listUxSprint();
        UxSprintBasicDTO[] out = new UxSprintBasicDTO[list.length];
        long syncV = 0;
        for (int i = 0; i < out.length; i++)
        {
            syncV = Math.max(syncV, list[i].getModifiedAt());
            UxSprintBasicDTO d = new UxSprintBasicDTO();
            d.setName(list[i].getName());
            d.setStatus(list[i].getStatus());
            d.setSprintId(list[i].getSprintId());
            // Member ids follow the sprint's member collection order.
            UxSprintMember[] members = list[i].sprintMembers.toArray();
            int[] userInfoIds = new int[members.length];
            for (int j = 0; j < userInfoIds.length; j++)
                userInfoIds[j] = members[j].getUserInfoId();
            d.setMembers(userInfoIds);
            out[i] = d;
        }
        overall.setSprintBasicTimestamp(syncV);
        overall.setStopped(false);
        overall.getStats().setSprintBasicTimestamp(syncV);
        return out;
    }

    /**
     * Lists the project's branches that are not deleted and have BranchType 0, as name and tw id
     * pairs.
     */
    public static UxBranchDTO[] listBranchesInternal(String twProjectId) throws PersistentException
    {
        TWBranchCriteria criteria = new TWBranchCriteria();
        criteria.createTWProjectCriteria().TwId.eq(twProjectId);
        criteria.Delete.eq(false);
        criteria.BranchType.eq(0);
        TWBranch[] list = criteria.listTWBranch();
        UxBranchDTO[] dtos = new UxBranchDTO[list.length];
        for (int i = 0; i < dtos.length; i ++)
        {
            UxBranchDTO dto = new UxBranchDTO();
            dto.setName(list[i].getBranchName());
            dto.setTwId(list[i].getTwId());
            dtos[i] = dto;
        }
        return dtos;
    }
    
    /**
     * Creates a UeXceler project with read access for every listed user or group, update access as
     * each entry requests, and always an entry for the caller. It returns the created project's
     * details.
     */
    @POST
    @Consumes(value = {"application/json"})
    @Produces(value = {"application/json"})
    @Authorized
    public UxProjectDetailDTO createProject(@Context HttpServletRequest request, UxCreateProjectDTO uxCreateProjectDTO) throws PersistentException
    {
        TWProjectCriteria projectCriteria = new TWProjectCriteria();
        // The name must not match, ignoring case, any existing project's Name or DisplayName.
        projectCriteria.add(Restrictions.or(Restrictions.eq("Name", uxCreateProjectDTO.getName()).ignoreCase(), Restrictions.eq("DisplayName", uxCreateProjectDTO.getName()).ignoreCase()));
        projectCriteria.setProjection(Projections.rowCount());
        int count = ((Number) projectCriteria.uniqueResult()).intValue();
        if (count > 0)
            throw new BadRequestException("Duplicated project name.");
        // Creation is refused while ProjectDeleter reports a deletion in progress.
        if (ProjectDeleter.isDeleteInProgress()) 
            throw new BadRequestException("Delete project in progress, please try again later.");
        if (!ProjectPaths.isValidName(uxCreateProjectDTO.getName(), true))
        {
            // Builds the message from the offending characters: none identified gives a generic
            // message, one gives the singular form, and several are listed after the dash,
            // separated by spaces.
            char[] chars = ProjectPaths.invalidNameChars(uxCreateProjectDTO.getName(), true);
            String desc;
            if (chars == null)
                desc = "Invalid project name - " + uxCreateProjectDTO.getName();
            else if (chars.length == 1)
                desc = "The project name contains invalid character - " + chars[0];
            else
            {
                desc = "The project name contains invalid characters -";
                for (char c : chars)
                    desc += " " + c;
            }
            throw new BadRequestException(desc);
        }
        // check access list
        boolean includeCurrentUser = false;
        // Looks for the session user among the access entries by comparing each entry's user id
        // with getLevel().
        UxUserAccessDTO[] accesses = uxCreateProjectDTO.getUserAccesss();
        if (accesses != null)
        {
            for (UxUserAccessDTO access : accesses)
            {
                if (access.getUser().getId() == getRefreshHash().getLevel())
                {
                    includeCurrentUser = true;
                    break;
                }
            }
        }
        // The caller is appended as the last entry when absent. For example, two entries become
        // three.
        if (!includeCurrentUser)
        {
            UxUserAccessDTO[] arr;
            if (accesses == null)
                arr = new UxUserAccessDTO[1];
            else
            {
                arr = new UxUserAccessDTO[accesses.length + 1];
                System.arraycopy(accesses, 0, arr, 0, accesses.length);
            }
            arr[arr.length - 1] = new UxUserAccessDTO(new UxUserDTO(getRefreshHash().getLevel(), "", false), true);
            accesses = arr;
        }
        if (InstanceConfig.isCloudOrEmbedded())
        {
            // The estimate grows with the access count: three entries give 9216 + 1536 + 293888 =
            // 304640 before SizeFormatter.toBytes.
            long requiredBytes = SizeFormatter.toBytes(9216L + 512L * accesses.length + 293888L);
            // Only organisations with limited disk usage are checked; a DiskUsageException becomes
            // a 400.
            if (!OrganizationManager.isUnlimitedDiskUsage())
            {
                try
                {
                    OrganizationManager.checkCanStore(requiredBytes);
                }
                catch (DiskUsageException e)
                {
                    throw new BadRequestException(e);
                }
            }
        }
        // create project
        ProjectSaveRequest projectSaveRequest = new ProjectSaveRequest();
        projectSaveRequest.setName(uxCreateProjectDTO.getName());
        projectSaveRequest.setDeleted(false);
        projectSaveRequest.setUeXceler(true);
        projectSaveRequest.setScrum(false);
        // gen TW Id
        projectSaveRequest.setTwId(IdGenerator.nextId());
        projectSaveRequest.setDisplayName(uxCreateProjectDTO.getName());
        List<BranchSaveRequest> branches = new ArrayList<BranchSaveRequest>();
        List<GroupGrant> usergroups = new ArrayList<GroupGrant>();
        // Every entry becomes either a group grant or a per-user grant, each with the same two
        // actions.
        for (int i = 0; i < accesses.length; i++)
        {
            // A new action array is built for each entry, so grants never share one array.
            ActionItem[] actionList = new ActionItem[2];
            actionList[0] = new ActionItem("Read project");
            actionList[1] = new ActionItem("Update project");
            if (accesses[i].getUser().isGroup())
            {
                // user group
                VPUserGroup userGroup = VPUserGroupDAO.loadVPUserGroupByORMID(accesses[i].getUser().getId());
                UserGroupInfo groupInfo = new UserGroupInfo();
                groupInfo.setTwId(userGroup.getTwId());
                groupInfo.setName(userGroup.getName());
                groupInfo.setDefaultNewProjectPermission(userGroup.getDefaultNewProjectPermission());
                GroupGrant grant = new GroupGrant(groupInfo);
                grant.setActions(actionList);
                grant.setPermission("Read project", true);
                // Read is always granted; Update follows the entry's commit flag.
                grant.setPermission("Update project", accesses[i].getCommit());
                usergroups.add(grant);
            }
            else
            {
                VPUserCriteria userCriteria = new VPUserCriteria();
                userCriteria.createInfoCriteria().userInfoId.eq(accesses[i].getUser().getId());
                VPUser user = userCriteria.uniqueVPUser();
                UserInfo userInfo = new UserInfo();
                userInfo.setTwId(user.getTwId());
                // Both the name and the email of the per-user info are set from the user's email
                // address.
                userInfo.setName(user.getInfo().getEmail());
                userInfo.setEmail(user.getInfo().getEmail());
                userInfo.setInviteCode(user.getInviteCode());
                userInfo.setAcceptInviteAt(user.getAcceptInviteAt() == null ? null : Long.valueOf(user.getAcceptInviteAt().getTime()));
                BranchSaveRequest branchRequest = new BranchSaveRequest(userInfo);
                branchRequest.setActions(actionList);
                branchRequest.setPermission("Read project", true);
                branchRequest.setPermission("Update project", accesses[i].getCommit());
                branchRequest.setTwId(user.getTwId());
                branches.add(branchRequest);
            }
        }
        projectSaveRequest.setUserGrants(branches.toArray(new BranchSaveRequest[branches.size()]));
        projectSaveRequest.setGroupGrants(usergroups.toArray(new GroupGrant[usergroups.size()]));
        // The save request goes through ServerCommFacade with the caller's login session. A null
        // or unsuccessful result becomes a 400.
        FileCommitResult groupResult = ServerCommFacade.getInstance().getItemInfo(SessionUtil.getLoginSession(request.getSession()), projectSaveRequest);
        if (groupResult != null)
            if (groupResult.isSuccess())
            {
                // The new project's members are flagged first, then the session selects the new
                // project and its details are returned.
                projectCreated(projectSaveRequest.getTwId());
                return UeXcelerClient.selectProjectInternal(projectSaveRequest.getTwId(), getRefreshHash());
            }
            else
                throw new BadRequestException(groupResult.getMessage());
        else
            throw new BadRequestException("Save project failed");
    }
    
    /**
     * Invites members by email through an InviteMembersTask and returns the users the task added
     * to the invited list.
     */
    @POST
    @Path(value="/{twProjectId}/members/invite")
    @Consumes(value={"application/json"})
    @Produces(value={"application/json"})
    @Authorized
    public UxUserDTO[] inviteMembers(@Context HttpServletRequest request, UxInviteMemberDTO dto) throws Throwable
    {
        // A blank or missing mail host stops the request before any work is done.
        String host = VPServerManager.getServer().getMailHost();
        if (host == null || host.trim().length() == 0)
            throw new BadRequestException("Mail server not configured.");
        
        LicenseLimits limit = LicenseLimits.defaultLimits();
        VPUserCriteria uc = new VPUserCriteria();
        uc.createInfoCriteria().userInfoId.eq(getRefreshHash().getLevel());
        VPUser creator = uc.uniqueVPUser();
        List<VPUser> invited = new ArrayList<VPUser>();
        // sends the invitations in the background, allowing 30 seconds per member
        TaskResult result = new InviteMembersTask(this, 30000 * dto.getMembers().length, creator, request, dto, limit, invited).start();
        // Example: four members give the task 120000 ms. A task error is rethrown as is, and a
        // task still running when start returns gives a timeout exception.
        if (result.getError() != null)
            throw result.getError();
        else if (!result.isFinished())
            throw new Exception("Sending email timeout");
        // The result reflects whatever the task put into invited by the time start returned.
        UxUserDTO[] rtn = new UxUserDTO[invited.size()];
        for (int i = 0; i < rtn.length; i ++)
        {
            VPUser invitedUser = invited.get(i);
            rtn[i] = new UxUserDTO(invitedUser.getInfo().getUserInfoId(), invitedUser.getInfo().getName(), false);
        }
        return rtn;
    }
    
    @GET
    @Path(value="/{twProjectId}/download-vux")
    @Produces(value={"application/octet-stream"})
    public Response downloadVux(@Context HttpServletRequest request, @QueryParam(value="modifiedAt") long modifiedAt) throws PersistentException
    {
        // The download is allowed only for an active session, found by refresh hash or by session id.
        boolean valid = false;
        // A session token header takes precedence; the session id header is read only when no
        // token header is sent.
        String refreshHash = request.getHeader("X-VP-Session-Token");
        if (refreshHash != null) 
        {
            // The token is resolved to Settings, whose tag is then used as the session id.
            Settings overall = RefreshController.getInstance().getServerByHash(refreshHash);
            if (overall != null)
            {
                UserSession session = ServerCommFacade.getInstance().findSessionById(overall.getTag());
                if (session != null && ServerCommFacade.getInstance().isSessionActive(session))
                    valid = true;
            }
        }
        else 
        {
            String sessionId = request.getHeader("X-VP-Session-Id");
            if (sessionId != null) 
            {
                UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
                if (session != null && ServerCommFacade.getInstance().isSessionActive(session))
                    valid = true;
            }
        }
        // Without a resolved active session the answer is 401 with no body.
        if (!valid)
            return Response.status(Response.Status.UNAUTHORIZED).build();
        UexcelerExporter exporter = new UexcelerExporter();
        // modifiedAt is handed to the exporter; a null result means there is nothing to send and
        // yields 204.
        ImportSource result = exporter.exportProject(projectId, modifiedAt, false);
        // The checksum header carries the export result's name.
        if (result == null)
            return Response.noContent().build();
        else
            return Response.ok(result.getFile()).header("checksum", result.getName()).build();
    }
    
    /**
     * Merges use cases by handing the target model id and the other model ids to UxUseCaseService,
     * which is given this resource as well.
     */
    @PUT
    @Path(value="/{twProjectId}/merge-use-case/{targetUseCaseMetaModelId}")
    @Consumes(value={"application/json"})
    @Authorized
    public void mergeUseCase(@PathParam(value="targetUseCaseMetaModelId") String targetUseCaseMetaModelId, String[] models) throws PersistentException
    {
        new UxUseCaseService(projectId).deleteUseCasesByModelIds(targetUseCaseMetaModelId, models, this);
    }
    
    /**
     * Turns use case statement support on or off for the parent project; an unchanged value writes
     * nothing.
     */
    @POST
    @Path(value="/{twProjectId}/ucs-support")
    @Consumes(value = {"application/json"})
    @Authorized
    public void supportUseCaseStatement(boolean support) throws PersistentException
    {
        MergeSource ms = ProjectLookup.findTarget(projectId, false);
        if (ms == null)
            throw new InternalServerErrorException("Project " + projectId + " not found.");
        TWProject project = ms.getParentProject();
        if (project.getUxUseCaseStatement() != support)
        {
            PersistentTransaction t = null;
            try
            {
                t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                project.setUxUseCaseStatement(support);
                TWProjectDAO.save(project);
                projectModified(projectId);
                t.commit();
            }
            catch (PersistentException e)
            {
                if (t != null)
                    t.rollback();
                throw e;
            }
        }
    }
    
    /**
     * Returns the term changes of each requested project in one response, leaving out projects
     * that no longer exist.
     */
    @POST
    @Path(value="/{twProjectId}/terms")
    @Consumes(value = {"application/json"})
    @Produces(value = {"application/json"})
    @Authorized
    public UxProjectTermDTO[] getTerms(UxProjectTermSummaryDTO[] summaries) throws PersistentException
    {
        // One request time serves every project, so all results share the same requestAt and
        // stored timestamps.
        long end = System.currentTimeMillis();
        List<UxProjectTermDTO> result = new ArrayList<UxProjectTermDTO>();
        for (UxProjectTermSummaryDTO ts : summaries)
        {
            UxProjectTermDTO dto = listTermsInternal(ts.getTwProjectId(), end, ts.getLastRequestAt(), getRefreshHash());
            if (dto != null)
                result.add(dto);
        }
        return result.toArray(new UxProjectTermDTO[result.size()]);
    }
    
    /**
     * Returns terms and aliases as id and text pairs, either the whole set or only those changed
     * after lastRequestAt. It records the request time on the session, so overall must not be
     * null.
     */
    public static UxProjectTermDTO listTermsInternal(String twProjectId, long end, long lastRequestAt, Settings overall) throws PersistentException
    {
        TWProject project = TWProjectDAO.loadByTwId(twProjectId);
        if (project == null)
            return null;
        // A delta is sent only when the client has asked before and no term was deleted since.
        // Example: lastRequestAt 1000 with lastTermDeletedAt 900 gives a delta; with 1200 the
        // whole list is sent.
        boolean whole = true;
        if (lastRequestAt > 0)
            if (project.getLastTermDeletedAt() < lastRequestAt)
                whole = false;
        UxProjectTermDTO dto = new UxProjectTermDTO();
        dto.setRequestAt(end);
        dto.setTwProjectId(twProjectId);
        TWTermCriteria termCriteria = new TWTermCriteria();
        termCriteria.projectId.eq(project.getId());
        // Terms are matched by the project's ORM Id, not its tw id.
        if (!whole)
            termCriteria.modifiedAt.gt(lastRequestAt);
        termCriteria.setProjection(Projections.projectionList().add(Projections.property("Id")).add(Projections.property("name")));
        List arr = termCriteria.list();
        List<KeyIntIdValueDTO> keys = new ArrayList<KeyIntIdValueDTO>();
        for (Object row : arr)
        {
            Object[] fields = (Object[]) row;
            KeyIntIdValueDTO key = new KeyIntIdValueDTO();
            key.setKey(((Number) fields[0]).intValue());
            key.setValue((String) fields[1]);
            keys.add(key);
        }
        TWTermAliasCriteria aliasCriteria = new TWTermAliasCriteria();
        // Aliases join their term under "aliasTerm", so each alias row carries its term's Id; a
        // term id can appear several times in keys.
        TWTermCriteria joinCriteria = new TWTermCriteria(aliasCriteria.createCriteria("term", "aliasTerm"));
        joinCriteria.projectId.eq(project.getId());
        // Alias deltas follow the term's modifiedAt, not the alias's own.
        if (!whole)
            joinCriteria.modifiedAt.gt(lastRequestAt);
        aliasCriteria.setProjection(Projections.projectionList().add(Projections.property("aliasTerm.Id")).add(Projections.property("alias")));
        List alias = aliasCriteria.list();
        for (Object row : alias)
        {
            Object[] fields = (Object[]) row;
            KeyIntIdValueDTO key = new KeyIntIdValueDTO();
            key.setKey(((Number) fields[0]).intValue());
            key.setValue((String) fields[1]);
            keys.add(key);
        }
        // The whole flag tells the client whether to replace its list or merge the changes.
        dto.setTerms(new UxRefreshDataList(keys.toArray(new KeyIntIdValueDTO[keys.size()]), whole));
        // Marks the project as up to date in the session's flag table and stores the request time
        // as its term timestamp.
        overall.getFlagTable().put(twProjectId, false);
        overall.getTermTimestamps().put(twProjectId, end);
        overall.getStats().getTermTimestamps().put(twProjectId, end);
        return dto;
    }
    
    /**
     * Returns the descriptions of the listed terms of this project. The query sets no order, so
     * the array follows the query's row order, not the requested id order.
     */
    @GET
    @Path(value="/{twProjectId}/terms/{termIds}")
    @Produces(value={"application/json"})
    @Authorized
    public UxProjectTermDetailDTO getTerm(@PathParam(value="termIds") String idStr) throws PersistentException
    {
        TWTermCriteria criteria = new TWTermCriteria();
        criteria.createProjectCriteria().TwId.eq(projectId);
        criteria.Id.in(stringToIntArray(idStr));
        criteria.setProjection(Projections.property("description"));
        List details = criteria.list();
        
        UxProjectTermDetailDTO dto = new UxProjectTermDetailDTO();
        String[] desc = new String[details.size()];
        for (int i = 0; i < desc.length; i ++)
            desc[i] = (String) details.get(i);
        dto.setDescriptions(desc);
        return dto;
    }
    
    /**
     * Lists the project's tagged value definitions and records their newest modifiedAt on the
     * session.
     */
    @GET
    @Path(value="/{twProjectId}/taggedvalues")
    @Produces(value={"application/json"})
    @Authorized
    public UxTaggedValueDTO[] listTaggedValueDefinition() throws PersistentException
    {
        return listProjectTaggedValuesInternal(projectId, getRefreshHash(), null);
    }
    
    /**
     * Creates a tagged value definition under a name unique in the project and returns its new id.
     */
    @POST
    @Path(value="/{twProjectId}/taggedvalues")
    @Consumes(value={"application/json"})
    @Produces(value={"application/json"})
    @Authorized
    public int createTaggedValueDefinition(UxTaggedValueDTO dto) throws PersistentException
    {
        // The uniqueness check runs before the transaction; every existing row with this name
        // counts.
        UxTaggedValueCriteria criteria = new UxTaggedValueCriteria();
        criteria.createProjectCriteria().TwId.eq(projectId);
        criteria.name.eq(dto.getName());
        criteria.setProjection(Projections.rowCount());
        int count = ((Number) criteria.uniqueResult()).intValue();
        if (count > 0)
            throw new BadRequestException(dto.getName() + " already exists.");
        PersistentTransaction t = null;
        try
        {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            UxTaggedValue tv = UxTaggedValueDAO.createUxTaggedValue();
            tv.setProject(TWProjectDAO.loadByTwId(projectId));
            // The id comes from the organisation sequencer, so it is unique across projects.
            tv.setTaggedValueId(OrganizationIdSequencer.getCurrent().nextTaggedValueId());
            tv.setName(dto.getName());
            tv.setType(dto.getType());
            tv.setEnumId(dto.getEnumId());
            tv.setValue(dto.getValue());
            tv.setModifiedAt(System.currentTimeMillis());
            UxTaggedValueDAO.save(tv);
            if (InstanceConfig.isCloudOrEmbedded())
            {
                // Adds a fixed 1024 estimate; deleteTaggedValueDefinition takes 1024 back for the
                // definition.
                long diff = SizeFormatter.toBytes(1024L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, diff, true);
            }
            projectModified(projectId);
            t.commit();
            // Session timestamps are updated after the commit but inside the try, using the same
            // guard as createTag.
            Settings overall = getRefreshHash();
            if (overall.getTaggedValueTimestamp() <= overall.getStats().getTaggedValueTimestamp())
                overall.getStats().setTaggedValueTimestamp(tv.getModifiedAt());
            RefreshController.getInstance().setServersValue(projectId, tv.getModifiedAt());
            return tv.getTaggedValueId();
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
    }
    
    /**
     * Renames a definition and sets its default value, keeping the name unique among the project's
     * other definitions.
     */
    @PUT
    @Path(value="/{twProjectId}/taggedvalues/{taggedValueId}")
    @Authorized
    public void updateTaggedValueDefinition(@PathParam(value="taggedValueId") int taggedValueId,
                                            @QueryParam(value="name") String name,
                                            @QueryParam(value="defaultValue") String defaultValue) throws PersistentException
    {
        UxTaggedValueCriteria criteria = new UxTaggedValueCriteria();
        criteria.createProjectCriteria().TwId.eq(projectId);
        // The definition itself is excluded, so keeping its current name does not count as a
        // duplicate.
        criteria.taggedValueId.ne(taggedValueId);
        criteria.name.eq(name);
        criteria.setProjection(Projections.rowCount());
        int count = ((Number) criteria.uniqueResult()).intValue();
        if (count > 0)
            throw new BadRequestException(name + " already exists.");
        PersistentTransaction t = null;
        try
        {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            UxTaggedValueCriteria uxTaggedValueCriteria = new UxTaggedValueCriteria();
            uxTaggedValueCriteria.createProjectCriteria().TwId.eq(projectId);
            uxTaggedValueCriteria.taggedValueId.eq(taggedValueId);
            // Only the ORM Id is projected first, so the entity can then be loaded with a lock.
            uxTaggedValueCriteria.setProjection(Projections.property("Id"));
            Object taggedValueORMID = uxTaggedValueCriteria.uniqueResult();
            if (taggedValueORMID == null)
            {
                // NotFoundException is not a PersistentException, so the rollback must happen here
                // before throwing.
                t.rollback();
                throw new NotFoundException("UxTaggedValue #" + taggedValueId);
            }
            // PESSIMISTIC_WRITE holds a row lock until commit, so concurrent updates of this
            // definition wait for each other.
            UxTaggedValue taggedValue = UxTaggedValueDAO.loadUxTaggedValueByORMID(((Number) taggedValueORMID).intValue(), LockMode.PESSIMISTIC_WRITE);
            taggedValue.setName(name);
            taggedValue.setValue(defaultValue);
            taggedValue.setModifiedAt(System.currentTimeMillis());
            UxTaggedValueDAO.save(taggedValue);
            projectModified(projectId);
            t.commit();
            Settings overall = getRefreshHash();
            if (overall.getTaggedValueTimestamp() <= overall.getStats().getTaggedValueTimestamp())
                overall.getStats().setTaggedValueTimestamp(taggedValue.getModifiedAt());
            RefreshController.getInstance().setServersValue(projectId, taggedValue.getModifiedAt());
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
    }
    
    /**
     * Deletes a definition and every story tagged value with the same name and value in the
     * project, then tells the other clients.
     */
    @DELETE
    @Path(value="/{twProjectId}/taggedvalues/{taggedValueId}")
    @Authorized
    public void deleteTaggedValueDefinition(@PathParam(value="taggedValueId") int taggedValueId) throws PersistentException
    {
        PersistentTransaction t = null;
        try
        {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            UxTaggedValueCriteria taggedValueCriteria = new UxTaggedValueCriteria();
            taggedValueCriteria.createProjectCriteria().TwId.eq(projectId);
            taggedValueCriteria.taggedValueId.eq(taggedValueId);
            UxTaggedValue taggedValue = taggedValueCriteria.uniqueUxTaggedValue();
            if (taggedValue == null)
            {
                // The explicit rollback is needed for the same reason as in
                // updateTaggedValueDefinition.
                t.rollback();
                throw new NotFoundException("UxTaggedValue #" + taggedValueId);
            }
            UxTaggedValueDAO.delete(taggedValue);
            // Starts at -1024 for the definition itself, then falls by another 1024 for each story
            // value removed.
            long diff = -1024;
            UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
            userStoryCriteria.twProjectId.eq(projectId);
            UxTaggedValueCriteria storyTaggedValueCriteria = userStoryCriteria.createTaggedValuesCriteria();
            storyTaggedValueCriteria.name.eq(taggedValue.getName());
            // Values are prefiltered with LIKE or a null check in the query, then matched exactly
            // below, with nulls treated as equal only to each other.
            if (taggedValue.getValue() == null)
                storyTaggedValueCriteria.value.isNull();
            else
                storyTaggedValueCriteria.value.like(taggedValue.getValue());
            for (UxUserStory story : userStoryCriteria.listUxUserStory())
            {
                // findout tags to remove
                for (UxTaggedValue value : story.taggedValues.toArray())
                {
                    // The name comparison is exact and case-sensitive, as is valueEquals.
                    if (value.getName().equals(taggedValue.getName()))
                        if (valueEquals(value.getValue(), taggedValue.getValue()))
                        {
                            story.taggedValues.remove(value);
                            UxTaggedValueDAO.delete(value);
                            diff -= 1024;
                        }
                }
            }
            projectModified(projectId);
            if (InstanceConfig.isCloudOrEmbedded())
            {
                long db = SizeFormatter.toBytes(diff);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, db, true);
            }
            t.commit();
            // Runs after the commit; this client's id is passed along with the project.
            RefreshController.getInstance().markOthersDone(projectId, _clientId);
        }
        catch (PersistentException e)
        {
            if (t != null)
                t.rollback();
            throw e;
        }
    }
    
    /**
     * With lock true the session user claims the definitions through RecentUpdateCache and gets
     * its Integer result; with false the claim is released and null is returned.
     */
    @PUT
    @Path(value="/{twProjectId}/taggedvalues/lock")
    @Consumes(value = {"application/json"})
    @Produces(value = {"application/json"})
    @Authorized
    public Integer lockTaggedValueDefinition(boolean lock) throws PersistentException
    {
        if (lock)
            return RecentUpdateCache.getInstance().claim(projectId, getRefreshHash().getLevel());
        else
        {
            RecentUpdateCache.getInstance().release(projectId, getRefreshHash().getLevel());
            return null;
        }
    }
    
    /**
     * Null-safe string equality: two nulls are equal, and a null never equals a non-null value.
     */
    private boolean valueEquals(String a, String b)
    {
        if (a == null)
            return b == null;
        else
            return a.equals(b);
    }
    
    /**
     * Lists non-deleted use cases by name with id, name, branch id and model id.
     */
    @GET
    @Path(value="/{twProjectId}/usecases/basic")
    @Produces(value={"application/json"})
    @Authorized
    public UxUseCaseDTO[] listUseCasesBasic() throws PersistentException
    {
        UxUseCaseCriteria uxUseCaseCriteria = new UxUseCaseCriteria();
        uxUseCaseCriteria.twProjectId.eq(projectId);
        uxUseCaseCriteria.deleted.eq(false);
        uxUseCaseCriteria.name.order(true);
        UxUseCase[] list = uxUseCaseCriteria.listUxUseCase();
        UxUseCaseDTO[] out = new UxUseCaseDTO[list.length];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = new UxUseCaseDTO();
            out[i].setUseCaseId(list[i].getUseCaseId());
            out[i].setName(list[i].getName());
            out[i].setBranchId(list[i].getTwBranchId());
            out[i].setModelId(list[i].getModelId());
        }
        return out;
    }
    
    /**
     * Splits "name <email>" into a name and an email. The name keeps any text before '<', trailing
     * space included; for example "alpha <beta>" gives "alpha " and "beta".
     */
    protected String[] parseMemberStr(String memberStr)
    {
        String userName = null, userEmail = null;
        int mark1 = memberStr.indexOf('<');
        if (mark1 >= 0)
        {
            int mark2 = memberStr.indexOf('>', mark1 + 1);
            // A missing '>' takes the email to the end of the string.
            if (mark2 < 0)
                mark2 = memberStr.length();
            userName = memberStr.substring(0, mark1);
            userEmail = memberStr.substring(mark1 + 1, mark2);
        }
        else
            userName = userEmail = memberStr;
        return new String[]{userName, userEmail};
    }
    
    /**
     * Lists tagged value definitions by name, optionally only those changed after modifiedSince.
     * overall must not be null; its timestamps take the newest modifiedAt, or 0 when no row
     * matches.
     */
    public static UxTaggedValueDTO[] listProjectTaggedValuesInternal(String twProjectId,
                                                                     Settings overall,
                                                                     Long modifiedSince) throws PersistentException
    {
        UxTaggedValueCriteria taggedValueCriteria = new UxTaggedValueCriteria();
        taggedValueCriteria.createProjectCriteria().TwId.eq(twProjectId);
        if (modifiedSince != null)
            taggedValueCriteria.modifiedAt.gt(modifiedSince);
        taggedValueCriteria.name.order(true);
        UxTaggedValue[] list = taggedValueCriteria.listUxTaggedValue();
        UxTaggedValueDTO[] out = new UxTaggedValueDTO[list.length];
        long syncV = 0;
        for (int i = 0; i < out.length; i++)
        {
            out[i] = toDTO(list[i]);
            syncV = Math.max(syncV, list[i].getModifiedAt());
        }
        // Clears the session's waiting flag once the list has been loaded.
        overall.setTaggedValueTimestamp(syncV);
        overall.getStats().setTaggedValueTimestamp(syncV);
        overall.setWaiting(false);
        return out;
    }
    
    /**
     * Copies name, ids, type, enum id, model id and value of a tagged value to its DTO.
     */
    public static UxTaggedValueDTO toDTO(UxTaggedValue tv)
    {
        UxTaggedValueDTO dto = new UxTaggedValueDTO();
        dto.setName(tv.getName());
        dto.setTaggedValueId(tv.getTaggedValueId());
        dto.setType(tv.getType());
        dto.setEnumId(tv.getEnumId());
        dto.setModelId(tv.getModelId());
        dto.setValue(tv.getValue());
        return dto;
        
    }
    
    /**
     * Lists enum types by name with their values, optionally only those changed after
     * modifiedSince. overall must not be null; its timestamps take the newest modifiedAt.
     */
    public static UxTaggedValueEnumDTO[] listTaggedValueEnumsInternal(String twProjectId,
                                                                      Settings overall,
                                                                      Long modifiedSince) throws PersistentException
    {
        UxTaggedValueEnumTypeCriteria taggedValueEnumTypeCriteria = new UxTaggedValueEnumTypeCriteria();
        taggedValueEnumTypeCriteria.twProjectId.eq(twProjectId);
        if (modifiedSince != null)
            taggedValueEnumTypeCriteria.modifiedAt.gt(modifiedSince);
        taggedValueEnumTypeCriteria.name.order(true);
        UxTaggedValueEnumType[] list = taggedValueEnumTypeCriteria.listUxTaggedValueEnumType();
        UxTaggedValueEnumDTO[] out = new UxTaggedValueEnumDTO[list.length];
        long syncV = 0;
        for (int i = 0; i < out.length; i++)
        {
            out[i] = toEnumDTO(list[i]);
            syncV = Math.max(syncV, list[i].getModifiedAt());
        }
        overall.setEnumTimestamp(syncV);
        overall.getStats().setEnumTimestamp(syncV);
        overall.setRunning(false);
        return out;
    }
    
    private static UxTaggedValueEnumDTO toEnumDTO(UxTaggedValueEnumType tv)
    {
        UxTaggedValueEnumDTO dto = new UxTaggedValueEnumDTO();
        dto.setEnumId(tv.getEnumId());
        dto.setName(tv.getName());
        dto.setModelId(tv.getModelId());
        // Values are ordered by enumTypeListIndex, so clients get the options in their defined
        // order.
        UxTaggedValueEnumValue[] arr = tv.enumValues.toArray("enumTypeListIndex");
        String[] values = new String[arr.length];
        for (int i = 0; i < values.length; i ++)
            values[i] = arr[i].getValue();
        dto.setValues(values);
        return dto;
    }
}
