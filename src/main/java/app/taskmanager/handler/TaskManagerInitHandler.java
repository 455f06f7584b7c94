/*
 * Builds the startup payload for the task manager client. It resolves the session's user and logs
 * them in through MemberTaskService, optionally with a client time zone, then stores the returned
 * refresh hash on the handler. It then resolves the requested project, taking a branch's project
 * when there is one. When that project's getIxrevan flag is set, it fills the result with
 * organization, project and user details, tags, this project's favorites, the project list,
 * milestones and members. Problems are reported through the result's error message rather than
 * thrown, and execute just delegates to buildInitResult.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKFavoriteLookup;
import com.vp.task.model.TWKMemberLookup;
import com.vp.task.model.TWKMilestoneLookup;
import com.vp.task.model.TWKProjectLookup;
import com.vp.task.model.TWKTagLookup;
import com.vp.task.model.TWKTaskManagerInitRequestData;
import com.vp.task.model.TWKTaskManagerInitResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.ProjectDTO;
import com.vp.vpserver.client.model.task.ProjectLookupDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.result.LoginResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.orm.PersistentException;

import app.org.CryptoUtil;
import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.project.ProjectNames;
import app.task.MemberTaskService;
import app.task.ProjectTaskService;
import v.AppLog.ErrorLogger;

public class TaskManagerInitHandler extends TaskRequestHandler {

    public TaskManagerInitHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    public TWKTaskManagerInitResult buildInitResult(final TWKTaskManagerRequestData requestData) {
        // The cast happens before the try, so a request of the wrong subtype throws
        // ClassCastException to the caller.
        final TWKTaskManagerInitRequestData initRequestData = (TWKTaskManagerInitRequestData) requestData;
        final TWKTaskManagerInitResult result = new TWKTaskManagerInitResult();

        final String projectId = initRequestData.getProjectId();
        try {
            // The session key is used as the lookup id; the user info id read from the result keys
            // both the login call and the result.
            final VPUser user = ProjectLookup.findUserByTwId(this.sessionKey);
            final int userInfoId = user.getInfo().getUserInfoId();

            TimeZone timeZone = null;
            // A time zone is resolved only when the client sent an offset; otherwise login
            // receives null.
            if (initRequestData.getTimeZoneOffset() != null) {
                timeZone = CryptoUtil.getTimeZone(this.httpRequest, initRequestData.getTimeZoneOffset().intValue());
            }

            final MemberTaskService memberTaskService = new MemberTaskService(userInfoId, null);
            final short systemTimeZoneOffset = 2;
            final LoginResult loginResult = MemberTaskService.login(userInfoId, null, timeZone,
                    systemTimeZoneOffset);

            // A login result with no project ends the request early with the disabled message,
            // before refreshHash is replaced and before any project lookup.
            if (loginResult.getProject() == null) {
                result.setErrorMessage(
                        "Ixrevan is disabled for this project. Contact your system administrator for assistance.");
                return result;
            }

            // The inherited refreshHash must be replaced before ProjectTaskService is built below,
            // because that service is constructed with this value.
            this.refreshHash = loginResult.getRefreshHash();

            final MergeSource projectSource = ProjectLookup.findTarget(projectId, false);
            if (projectSource != null) {
                TWProject project;
                // For a branch target, the project hanging off the branch is used; otherwise the
                // source's own project is used.
                if (projectSource.getBranch() != null) {
                    project = projectSource.getBranch().gettWProject();
                } else {
                    project = projectSource.getProject();
                }
                // Every data field below depends on this flag; when it is false, only the disabled
                // message is set.
                if (project.getIxrevan()) {
                    result.setOrgName(InstanceConfig.getOrganization().getName());
                    result.setProjectId(project.getProjectId());
                    result.setProjectName(ProjectNames.displayNameOf(project));
                    result.setUserInfoId(userInfoId);
                    result.setUserName(user.getInfo().getName());
                    result.setInboxUnreadMessageCount(loginResult.getInboxUnreadMessageCount());

                    final TagLookupDTO[] tagLookupDtoList = loginResult.getTags();
                    final List<TWKTagLookup> tagList = new ArrayList<TWKTagLookup>();
                    for (final TagLookupDTO dto : tagLookupDtoList) {
                        tagList.add(DtoMapper.toTagLookup(dto));
                    }
                    result.setTags(tagList);

                    final FavoriteLookupDTO[] favoritesDtoList = loginResult.getFavorites();

                    final List<TWKFavoriteLookup> favoritesList = new ArrayList<TWKFavoriteLookup>();
                    for (final FavoriteLookupDTO dto : favoritesDtoList) {
                        // Only favorites whose project id equals the resolved project's are kept,
                        // and only their id, name and milestone id are copied.
                        if (dto.getProjectId() == project.getProjectId()) {
                            final TWKFavoriteLookup twk = new TWKFavoriteLookup();
                            twk.setId(dto.getId());
                            twk.setName(dto.getName());
                            twk.setMilestoneId(dto.getMilestoneId());
                            favoritesList.add(twk);
                        }
                    }
                    result.setFavorites(favoritesList);

                    // Unlike favorites, every project from the login result is mapped, with no
                    // filtering.
                    final ProjectLookupDTO[] projectLookupDtoList = loginResult.getProjects();
                    final List<TWKProjectLookup> projectList = new ArrayList<TWKProjectLookup>();
                    for (final ProjectLookupDTO dto : projectLookupDtoList) {
                        final TWKProjectLookup twk = new TWKProjectLookup();
                        projectList.add(DtoMapper.toProjectLookup(dto));
                    }
                    result.setProjects(projectList);

                    final ProjectTaskService projectTaskService = new ProjectTaskService(project.getProjectId(),
                            this.refreshHash);
                    try {
                        // Milestones and members both come from this single getProjectDetail call,
                        // whose value is cast to ProjectDTO.
                        final RequestResult getProjectDetailResult = projectTaskService.getProjectDetail();
                        final MilestoneLookupDTO[] milestoneDtoList = ((ProjectDTO) getProjectDetailResult.getValue())
                                .getMilestones();
                        final List<TWKMilestoneLookup> milestoneList = new ArrayList<TWKMilestoneLookup>();
                        for (final MilestoneLookupDTO dto : milestoneDtoList) {
                            milestoneList.add(DtoMapper.toMilestoneLookup(dto));
                        }
                        result.setMilestones(milestoneList);

                        final MemberLookupDTO[] memberDtoList = ((ProjectDTO) getProjectDetailResult.getValue())
                                .getMembers();
                        final List<TWKMemberLookup> memberList = new ArrayList<TWKMemberLookup>();
                        for (final MemberLookupDTO dto : memberDtoList) {
                            memberList.add(DtoMapper.toMemberLookup(dto));
                        }
                        result.setMembers(memberList);
                    } catch (final PersistentException e) {
                        ErrorLogger.log(e);
                        result.setErrorMessage("Failed to load project details");
                    }
                } else {
                    result.setErrorMessage(
                            "Ixrevan is disabled for this project. Contact your system administrator for assistance.");
                }
            } else {
                result.setErrorMessage("Project not found");
            }

        } catch (final PersistentException e) {
            ErrorLogger.log(e);
            result.setErrorMessage("Failed to initialize task manager");
        }

        return result;
    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        return this.buildInitResult(requestData);
    }

}
