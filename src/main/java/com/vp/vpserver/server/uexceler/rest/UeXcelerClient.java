/*
 * Serves the client-facing REST endpoints for support and import checks, session setup, project
 * selection, refresh polling, sprint summaries, member data and photos, profile and upload
 * handling, working-day and holiday calendars, and the set of user stories on an opened diagram.
 * init registers a per-session Settings through RefreshController.addServer, and the other
 * endpoints read and change the Settings returned by getRefreshHash(). selectProjectInternal is
 * the only code here that attaches a Track to a Settings and enables it, so refresh-update needs a
 * prior init or project selection, and manage-sprints needs a track. Database reads go through ORM
 * criteria objects, often with Hibernate projections, so only the needed columns or counts are
 * fetched. The diagram endpoints keep the open user-story ids in the Settings' IntList sequence
 * and align its user-story timestamps with the newest story sent.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.client.model.task.HolidayMonthDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.scrum.rest.UeXcelerRequiredOnlineEdition;
import com.vp.vpserver.shared.uexceler.UeXcelerClientDTO;
import com.vp.vpserver.shared.uexceler.UxCheckSupportDTO;
import com.vp.vpserver.shared.uexceler.UxDiagramBasicDTO;
import com.vp.vpserver.shared.uexceler.UxHolidayDTO;
import com.vp.vpserver.shared.uexceler.UxHolidayMonthDTO;
import com.vp.vpserver.shared.uexceler.UxMemberDTO;
import com.vp.vpserver.shared.uexceler.UxProjectDTO;
import com.vp.vpserver.shared.uexceler.UxProjectDetailDTO;
import com.vp.vpserver.shared.uexceler.UxRefreshData;
import com.vp.vpserver.shared.uexceler.UxSprintsManagementDTO;
import com.vp.vpserver.shared.uexceler.UxTagDTO;
import com.vp.vpserver.shared.uexceler.UxUseCaseDTO;
import com.vp.vpserver.shared.uexceler.UxUserDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryShapeDTO;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.ImageIcon;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.ForbiddenException;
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
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.AppConfig;
import app.org.AvatarGenerator;
import app.org.CryptoUtil;
import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.org.LicensePermissions;
import app.org.LoginServlet;
import app.diskusage.InstanceManager;
import app.bootstrap.VPServerManager;
import app.task.ImageScaler;
import app.task.MemberTaskService;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;
import app.task.ScaleMode;
import app.task.ScaleQuality;
import app.task.TaskService;
import app.task.HolidayUtil;
import app.teamwork.SessionUtil;
import app.file.ModelSyncService;
import app.file.RecentUpdateCache;
import app.file.RefreshController;
import app.file.UxRefresher;
import app.file.UxUseCaseService;
import app.profile.IntList;
import app.profile.Mode;
import app.profile.Settings;
import app.profile.Track;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.project.MergeSource;
import app.project.ProjectLookup;

import v.AppLog.ErrorLogger;
import base.types.ModelTypeNames;

/**
 * Every public endpoint below is addressed relative to the /client root path.
 */
@Path("/client")
public class UeXcelerClient extends UxResource {

  /**
   * Picks a support code from the project's state, the server data version, the caller's session,
   * its license and its update permission, and each early return fixes the code for that case.
   * Trace: a Scrum project, an active session that passes the license check and updateProject
   * permission give 6, while the same caller without permission falls through to 9.
   */
  @POST @Path("/check-support")
  @Produces(MediaType.APPLICATION_JSON)
  public UxCheckSupportDTO checkSupport(@Context HttpServletRequest request,
      @QueryParam("twProjectId") String twProjectId,
      @QueryParam("spversion") @DefaultValue("0") int spversion) throws PersistentException {
    // spversion is only logged here; the response always reports 0.
    ErrorLogger.log("Client sp version: " + spversion);
    UxCheckSupportDTO checkSupport = new UxCheckSupportDTO();
    checkSupport.setSpVersion(0);

    MergeSource mergeSource = ProjectLookup.findTarget(twProjectId, false);
    if (mergeSource == null || mergeSource.isDeleted()) {
      checkSupport.setCheckSupport((byte) 3); // project missing or deleted
      return checkSupport;
    }

    // The lookup result can carry a branch, but the id and every flag used from here on come from
    // the parent project.
    checkSupport.setProjectId(mergeSource.getParentProject().getProjectId());

    int code = 3;
    // A deleted branch, or a branch of type 1, yields code 2 before any session or license work.
    if (mergeSource.getBranch() != null && (mergeSource.getBranch().getDelete() || mergeSource.getBranch().getBranchType() == 1)) {
      checkSupport.setCheckSupport((byte) 2);
      return checkSupport;
    }

    // Projects with neither the UeXceler nor the Scrum flag get 4 when the server's background
    // data version is missing or sorts before the minimum string, and 2 otherwise.
    // String.compareTo compares lexically, so the ordering holds only for strings of the same
    // width and format.
    if (!mergeSource.getParentProject().getUeXceler() && !mergeSource.getParentProject().getScrum()) {
      final String minDataVersion = "20151120";
      final String svrDataVersion = VPServerManager.getServer().getBgDataVersion();
      if (svrDataVersion == null || (svrDataVersion.compareTo(minDataVersion) < 0)) {
        checkSupport.setCheckSupport((byte) 4);
        return checkSupport;
      }

      checkSupport.setCheckSupport((byte) 2);
      return checkSupport;
    }

    // Only the X-VP-Session-Id header is consulted. Without it, or with an unknown or inactive
    // session, the method falls through to the final read-only code.
    String sessionId = request.getHeader("X-VP-Session-Id");

    if (sessionId != null) {
      final UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionId);
      if (userSession != null && ServerCommFacade.getInstance().isSessionActive(userSession)) {
        // The session's access level is passed to the permission check below as the user id.
        final int userId = userSession.getAccessLevel();
        // Result for a caller that passes the license check: 6 for Scrum projects, 1 otherwise.
        code = mergeSource.getParentProject().getScrum() ? 6 : 1;

        try {
          // A ForbiddenException from the license check does not fail the request; it only selects
          // one of the alternative codes below.
          LicensePermissions.enforceLicense(request, userSession, 7, new UeXcelerRequiredOnlineEdition(2), true, false, false);
        } catch (ForbiddenException e) {
          // without the license, the result depends on the project's default cards and the session
          boolean has = false;

          // Counts default cards of type 1 in the parent project. When there are none the code
          // becomes 10, whatever the session timeout.
          ScCardCriteria scCardCriteria = new ScCardCriteria();
          scCardCriteria.projectId.eq(mergeSource.getParentProject().getProjectId());
          scCardCriteria.cardType.eq((short) 1);
          scCardCriteria.defaultCard.eq(true);
          scCardCriteria.setProjection(Projections.rowCount());

          Number count = (Number) scCardCriteria.uniqueResult();
          if (count != null && count.intValue() != 0) {
            has = true;
          }

          if (!has) {
            code = 10;
          }
          else {
          // With default cards present, a session timeout of 1 gives 9 for Scrum or 5 otherwise,
          // and any other timeout gives 8 or 7.
          if (userSession.getSessionTimeout() == 1) {
            code = mergeSource.getParentProject().getScrum() ? 9 : 5;
          }
          else {
            code = mergeSource.getParentProject().getScrum() ? 8 : 7;
          }}
        }

        // A code computed above is returned only when the caller holds updateProject on the parent
        // project. Otherwise the read-only code below wins, so, for example, 10 never reaches a
        // caller without that permission.
        boolean allowed = ProjectAccess.isAllowedForProjectId(ProjectPermission.updateProject,
            userId, ProjectRef.forOrmId(mergeSource.getParentProject().getId(), false));
        if (allowed) {
          checkSupport.setCheckSupport((byte) code);
          return checkSupport;
        }
      }
    }

    // Reached with no header, an unknown or inactive session, or no update permission.
    checkSupport.setCheckSupport(mergeSource.getParentProject().getScrum() ? (byte) 9 : (byte) 5); // read only
    return checkSupport;
  }

  /**
   * Collects the names of content found in the project, with each name appearing at most once, and
   * an empty list when nothing is found. An active session from the X-VP-Session-Id header is
   * required; otherwise the answer is 401.
   */
  @POST @Path("/check-cannot-import-project-reasons")
  @Produces(MediaType.APPLICATION_JSON)
  public List<String> checkCannotImportProjectReasons(@Context HttpServletRequest request,
      @QueryParam("twProjectId") int twProjectId,
      @QueryParam("spversion") @DefaultValue("0") int spversion) throws PersistentException {
    List<String> reasons = new ArrayList<String>();
    String sessionId = request.getHeader("X-VP-Session-Id");
    if (sessionId != null) {
      final UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionId);
      if (userSession != null && ServerCommFacade.getInstance().isSessionActive(userSession)) {
        PmMapCriteria pmMapCriteria = new PmMapCriteria();
        pmMapCriteria.projectId.eq(twProjectId);
        // The distinct projection over the type column yields each map label once, even when many
        // maps share a type. Types outside 1 to 5 add nothing.
        pmMapCriteria.setProjection(Projections.distinct(Projections.property("type")));
        List<Number> mapTypes = pmMapCriteria.list();
        for (Number mapType : mapTypes) {
          short type = mapType.shortValue();
          if (type == 1) {
            reasons.add("Just-in-Time Process Map");
          } else if (type == 2) {
            reasons.add("Customer Journey Map");
          } else if (type == 3) {
            reasons.add("Process Map");
          } else if (type == 4) {
            reasons.add("Competitor Analysis");
          } else if (type == 5) {
            reasons.add("Root Cause Analysis");
          }
        }

        // The project's flags decide which of the three count checks below run.
        TWProject twProject = TWProjectDAO.loadByProjectId(twProjectId);

        if (twProject.getScrum()) {
          // Any non-default card adds UeXceler and skips the user-story count, so the label is
          // never added twice.
          boolean added = false;
          ScCardCriteria scCardCriteria = new ScCardCriteria();
          scCardCriteria.projectId.eq(twProjectId);
          scCardCriteria.defaultCard.eq(false);
          scCardCriteria.setProjection(Projections.rowCount());
          Object userCards = scCardCriteria.uniqueResult();
          // The result is tested with instanceof, so a null count is treated as zero.
          if (userCards instanceof Number && ((Number) userCards).intValue() > 0) {
            reasons.add("UeXceler");
            added = true;
          }

          if (!added) {
            UxUserStoryCriteria ussCriteria = new UxUserStoryCriteria();
            ussCriteria.twProjectId.eq(twProject.getTwId());
            ussCriteria.deleted.eq(false);
            ussCriteria.setProjection(Projections.rowCount());
            Object userStories = ussCriteria.uniqueResult();
            if (userStories instanceof Number && ((Number) userStories).intValue() > 0) {
              reasons.add("UeXceler");
            }
          }
        }

        if (twProject.getIxrevan()) {
          TmTaskCriteria taskCriteria = new TmTaskCriteria();
          // The join goes through the task's milestone, so only tasks whose milestone belongs to
          // this project are counted.
          taskCriteria.createMilestoneCriteria().twProjectId.eq(twProjectId);
          taskCriteria.setProjection(Projections.rowCount());
          Object task = taskCriteria.uniqueResult();
          if (task instanceof Number && ((Number) task).intValue() > 0) {
            reasons.add("Ixrevan");
          }
        }

        if (twProject.getPublisher()) {
          TWPublishDiagramCriteria publishCriteria = new TWPublishDiagramCriteria();
          publishCriteria.createProjectCriteria().projectId.eq(twProjectId);
          // Only published diagrams whose shared collection is not empty are counted.
          publishCriteria.shared.isNotEmpty();
          publishCriteria.setProjection(Projections.rowCount());
          Object shared = publishCriteria.uniqueResult();
          if (shared instanceof Number && ((Number) shared).intValue() > 0) {
            reasons.add("SelriTia");
          }
        }
      } else {
        // An inactive or unknown session and a missing header both answer 401.
        throw new WebApplicationException(HttpServletResponse.SC_UNAUTHORIZED);
      }
    } else {
      throw new WebApplicationException(HttpServletResponse.SC_UNAUTHORIZED);
    }
    return reasons;
  }

  // adjusts the timeout to the client's connection status
  @POST @Path("/connection-status")
  @Consumes(MediaType.APPLICATION_JSON)
  @Authorized
  public void connectionStatus(short freq) {
    // freq 0 sets the retry limit to 180 and freq 1 sets it to 1800. Any other value leaves the
    // current limit unchanged.
    if (freq == 0) {
      getRefreshHash().setRetryLimit(180);
    } else if (freq == 1) {
      getRefreshHash().setRetryLimit(1800);
    }
  }

  /**
   * Answers 400 "Timed out" when no Settings is associated with the request. Otherwise it calls
   * RecentUpdateCache.release with the current track name and the Settings' level, and it does
   * nothing beyond that when no project has been selected.
   */
  @POST @Path("/keep-alive")
  public void keepAlive() {
    Settings refreshHash = getRefreshHash();
    if (refreshHash == null) {
      throw new BadRequestException("Timed out");
    }
    Track workingTrack = refreshHash.getTrack();
    if (workingTrack != null) {
      RecentUpdateCache.getInstance().release(workingTrack.getName(), refreshHash.getLevel());
    }
  }

  /**
   * Opens a client session: resolves the caller's UserSession, registers a fresh Settings, builds
   * the client DTO with the accessible projects and the caller's feature flags, and where possible
   * attaches the detail of one selected project. A missing or inactive session answers 401, and a
   * failure while listing projects answers 500.
   */
  @POST @Path("/init")
  @Produces(MediaType.APPLICATION_JSON)
  public UeXcelerClientDTO init(@Context HttpServletRequest request,
      @QueryParam("twProjectId") String twProjectId,
      @QueryParam("timezoneoffset") int timezoneOffset,
      @QueryParam("uexcelerModifiedAt") final long uexcelerModifiedAt) {
    String headerSessionId = request.getHeader("X-VP-Session-Id");
    String sessionId = headerSessionId;
    // Callers without the header fall back to the session id stored in the HTTP session.
    if (sessionId == null) {
      sessionId = SessionUtil.getSessionId(request.getSession());
    }

    final UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
    if (session == null || !ServerCommFacade.getInstance().isSessionActive(session)) {
      throw new WebApplicationException(HttpServletResponse.SC_UNAUTHORIZED);
    }

    Settings refreshHash = RefreshController.getInstance().addServer(session.getAccessLevel(),
        session.getSessionId(), CryptoUtil.getTimeZone(request, timezoneOffset));
    // The client's last known modification time is stored for selectProjectInternal to compare,
    // and the changed flag is cleared so that only that comparison can set it.
    refreshHash.updateLastSeen(uexcelerModifiedAt);
    refreshHash.setChanged(false);

    // Kind 1 marks a session taken from the header, and kind 2 one taken from the HTTP session.
    refreshHash.setKind((headerSessionId != null)? (byte) 1 : (byte) 2);
    try {
      Collection<UxProjectDTO> projects = ProjectResource.listProjectsInternal(session.getAccessLevel());
      UxProjectDTO[] projectArr = projects.toArray(new UxProjectDTO[projects.size()]);

      UxMemberDTO user = null;
      boolean hasAdmin = false;
      boolean hasSelriTia = false;
      boolean hasIxrevan = false;
      boolean hasQuery = false;

      // A failure while loading the user is only logged. The DTO is still returned with a null
      // user and all four flags false.
      try {
        VPUserCriteria userCriteria = new VPUserCriteria();
        VPUserInfoCriteria infoCriteria = userCriteria.createInfoCriteria();
        infoCriteria.userInfoId.eq(session.getAccessLevel());
        VPUser vassUser = userCriteria.uniqueVPUser();

        if (vassUser != null) {
          user = new UxMemberDTO(vassUser.getInfo().getUserInfoId(), vassUser.getInfo().getName(),
              vassUser.getInfo().getEmail(), vassUser.getInfo().getModifiedAt());

          // Each flag except hasAdmin needs both its AppConfig switch and a per-user check.
          hasSelriTia = AppConfig.selriTiaEnabled && LoginServlet.hasDiagramContent(vassUser);
          hasAdmin = LoginServlet.hasProjectManagerRole(vassUser.getId());
          hasIxrevan = AppConfig.ixrevanEnabled && LoginServlet.hasTeamworkProject(vassUser.getInfo().getUserInfoId());
          hasQuery = AppConfig.queryEnabled && LoginServlet.hasQueryProjectOf(vassUser);
        }
      } catch (PersistentException e) {
        ErrorLogger.error(e);
      }

      UeXcelerClientDTO clientDTO = new UeXcelerClientDTO(refreshHash.getName(), user, projectArr);
      clientDTO.setCloud(InstanceManager.getInstance() != null);
      clientDTO.setHasAdmin(hasAdmin);
      clientDTO.setHasSelriTia(hasSelriTia);
      clientDTO.setHasIxrevan(hasIxrevan);
      clientDTO.setHasQuery(hasQuery);

      clientDTO.setOrganization(InstanceConfig.getOrganization().getName());

      // a numeric project id is translated to its TW id
      if (twProjectId != null && twProjectId.length() > 0) {
        // A value that parses as an int is treated as a numeric project id and replaced by that
        // project's TwId. When no project has that id, uniqueResult yields null and the lookup
        // below is skipped. Non-numeric values are kept as given.
        try {
          int projectId = Integer.parseInt(twProjectId);
          TWProjectCriteria projectCriteria = new TWProjectCriteria();
          projectCriteria.projectId.eq(projectId);
          projectCriteria.setProjection(Projections.property("TwId"));
          twProjectId = (String) projectCriteria.uniqueResult();
        } catch (NumberFormatException ignore) {
        }
      }

      boolean found = false;

      if (twProjectId != null && twProjectId.length() > 0) {
        MergeSource mergeSource = ProjectLookup.findTarget(twProjectId, false);
        if (mergeSource != null) {
          // Answers 400 only for a project that has the Scrum flag but not the UeXceler flag;
          // every other project passes.
          if (mergeSource.getParentProject().getUeXceler() || !mergeSource.getParentProject().getScrum()) {
          } else {
            throw new BadRequestException("Scrum: " + mergeSource.getParentProject().getProjectId());
          }

          // The requested project counts only when its parent's TwId is in the caller's accessible
          // project list, so a branch is matched through its parent.
          String uxTwProjectId = mergeSource.getParentProject().getTwId();
          for (UxProjectDTO project : projects) {
            if (uxTwProjectId.equals(project.getTwId())) {
              found = true;
              break;
            }
          }
        }
      }

      // An unknown, inaccessible or unresolvable id is dropped, and the caller's first accessible
      // project is selected instead. With no accessible projects, no detail is attached.
      if (!found) {
        twProjectId = null;
      }

      if ((twProjectId == null || twProjectId.length() == 0) && !projects.isEmpty()) {
        twProjectId = projects.iterator().next().getTwId();
      }

      if (twProjectId != null && twProjectId.length() > 0) {
        try {
          // Besides building the detail, this attaches the track and enables the Settings, which
          // refresh-update requires. A failure is only logged and leaves the DTO without a project
          // detail.
          UxProjectDetailDTO projectDetail = selectProjectInternal(twProjectId, refreshHash);
          if (projectDetail != null) {
            clientDTO.setProjectDetail(projectDetail);
          }
        } catch (PersistentException e) {
          ErrorLogger.error(e);
        }
      }

      return clientDTO;
    } catch (PersistentException e) {
      throw new InternalServerErrorException(e);
    }
  }

  /**
   * Switches the session's current project. An existing project the caller cannot see answers 403,
   * and an id that does not resolve answers 404, because selectProjectInternal then returns null.
   */
  @POST @Path("/projects/{twProjectId}")
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public UxProjectDetailDTO selectProject(@PathParam("twProjectId") String twProjectId) throws PersistentException {
    Settings refreshHash = getRefreshHash();

    MergeSource mergeSource = ProjectLookup.findTarget(twProjectId, false);
    boolean found = false;
    if (mergeSource != null) {
      String uxTwProjectId = mergeSource.getParentProject().getTwId();
      for (UxProjectDTO project : ProjectResource.listProjectsInternal(refreshHash.getLevel())) {
        if (uxTwProjectId.equals(project.getTwId())) {
          found = true;
          break;
        }
      }
    }
    if (mergeSource != null && !found) {
      throw new ForbiddenException("Project #" + twProjectId);
    }

    UxProjectDetailDTO projectDetail = selectProjectInternal(twProjectId, refreshHash);
    if (projectDetail != null) {
      return projectDetail;
    }

    throw new NotFoundException("Project #" + twProjectId);
  }

  /**
   * Builds the project detail and, as side effects, points the Settings at the project through a
   * new Track, sets the changed flag when the project's modification time differs from the last
   * one seen, and enables refreshing. When the id does not resolve it returns null and leaves the
   * Settings untouched.
   */
  public static UxProjectDetailDTO selectProjectInternal(String twProjectId, Settings refreshHash) throws PersistentException {
    MergeSource mergeSource = ProjectLookup.findTarget(twProjectId, false);
    if (mergeSource != null) {
      TWProject twProject = mergeSource.getParentProject();

      String uxTwProjectId = twProject.getTwId();

      UxProjectDetailDTO projectDetail = new UxProjectDetailDTO();
      projectDetail.setProjectId(twProject.getProjectId());
      projectDetail.setTwId(uxTwProjectId);
      projectDetail.setName(twProject.getDisplayName());

      // Every lookup uses the parent project's TwId, so a branch id gives the same members, use
      // cases, tags, sprints and statuses as its parent.
      Collection<UxMemberDTO> members = ProjectResource.listMembersInternal(uxTwProjectId);
      UxUseCaseDTO[] useCases = new UxUseCaseService(uxTwProjectId).listUseCases(refreshHash, null);
      UxTagDTO[] tags = ProjectResource.listTagsInternal(uxTwProjectId, refreshHash, null);

      // The referenced projects are reduced to their TwIds, in the same order.
      TWReferencedProject[] referencedProjects = twProject.referencedProjects.toArray();
      String[] refedProjectsTwId = new String[referencedProjects.length];
      for (int i = 0; i < refedProjectsTwId.length; i++) {
        refedProjectsTwId[i] = referencedProjects[i].getTwId();
      }
      projectDetail.setReferencedProjectsTwId(refedProjectsTwId);
      projectDetail.setBranches(ProjectResource.listBranchesInternal(uxTwProjectId));

      projectDetail.setMembers(members.toArray(new UxMemberDTO[members.size()]));
      projectDetail.setUseCases(useCases);
      projectDetail.setSprints(ProjectResource.listSprintBasicInternal(uxTwProjectId, refreshHash, null));
      projectDetail.setTags(tags);
      projectDetail.setStatuses(ProjectResource.listStatusesInternal(uxTwProjectId, refreshHash, null));
      projectDetail.setUseCaseDiagrams(getUseCaseDiagrams(uxTwProjectId));

      projectDetail.setTaggedValues(ProjectResource.listProjectTaggedValuesInternal(uxTwProjectId, refreshHash, null));
      projectDetail.setIxrevan(AppConfig.ixrevanEnabled && twProject.getIxrevan());
      projectDetail.setUseCaseStatement(twProject.getUxUseCaseStatement());
      projectDetail.setTaggedValueEnums(ProjectResource.listTaggedValueEnumsInternal(uxTwProjectId, refreshHash, null));

      // readonly is the negation of the updateProject permission for the Settings' level.
      boolean readonly = !ProjectAccess.isAllowedForProjectId(ProjectPermission.updateProject,
          refreshHash.getLevel(),
          ProjectRef.forOrmId(twProject.getId(),false));
      projectDetail.setReadonly(readonly);

      // The track is named by the parent's TwId, and the requested id is stored as its label only
      // for a branch.
      Track refTrack = new Track(uxTwProjectId);
      if (mergeSource.getBranch() != null) {
        refTrack.setLabel(twProjectId);
      }
      refreshHash.setTrack(refTrack);

      // Example: init recorded a last-seen value of 1000 and the project reports 1200, so changed
      // becomes true. Equal values leave the flag as it was, and init has just cleared it.
      if (twProject.getUexcelerModifiedAt() != refreshHash.getLastSeen()) {
        refreshHash.setChanged(true);
      }
      refreshHash.setEnabled(true);
      return projectDetail;
    } else {
      return null;
    }
  }

  /**
   * Maps each referenced diagram to a DTO carrying only its name and VP id, in load order. An
   * empty load gives an empty array.
   */
  public static UxDiagramBasicDTO[] getUseCaseDiagrams(String twProjectId) throws PersistentException {
    UxReferencedDiagram[] referencedDiagrams = ModelSyncService.loadReferencedDiagrams(twProjectId);
    UxDiagramBasicDTO[] diagrams = new UxDiagramBasicDTO[referencedDiagrams.length];
    for (int i = 0; i < diagrams.length; i++) {
      diagrams[i] = new UxDiagramBasicDTO();
      diagrams[i].setName(referencedDiagrams[i].getName());
      diagrams[i].setVpId(referencedDiagrams[i].getDiagramVpId());
    }
    return diagrams;
  }

  /**
   * Returns the sprintId of the project's sprint with status 1, or null when there is none.
   * uniqueResult expects at most one such sprint.
   */
  public static Integer getWorkingSprintId(String uxTwProjectId) throws PersistentException {
    UxSprintCriteria sprintCriteria = new UxSprintCriteria();
    sprintCriteria.twProjectId.eq(uxTwProjectId);
    sprintCriteria.status.eq((short) 1);
    sprintCriteria.setProjection(Projections.property("sprintId"));
    Object result = sprintCriteria.uniqueResult();
    Integer workingSprintId = null;
    if (result instanceof Number) {
      workingSprintId = ((Number) result).intValue();
    }
    return workingSprintId;
  }

  /**
   * The Settings must be enabled, which happens only when a project is selected; otherwise the
   * answer is 400. A null refresh result is turned into 204 No Content by throwing, so an empty
   * poll carries no body.
   */
  @GET @Path("/refresh-update")
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public UxRefreshData refreshUpdate() throws PersistentException {
    final Settings refreshHash = getRefreshHash();
    if (!refreshHash.isEnabled()) {
      throw new BadRequestException("UeXceler Disabled");
    }
    UxRefreshData refreshData = new UxRefresher().refresh(refreshHash);
    if (refreshData == null) {
      throw new WebApplicationException(Response.Status.NO_CONTENT);
    }
    return refreshData;
  }

  /**
   * Needs a track on the Settings and answers 500 without one. Returns the non-closed sprints and
   * up to six story names from the working sprint, then sets state 5 and clears the mode on the
   * Settings.
   */
  @GET @Path("/manage-sprints")
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public UxSprintsManagementDTO showSprintsManagement() throws PersistentException {
    Settings refreshHash = getRefreshHash();

    Track track = refreshHash.getTrack();
    if (track == null) {
      throw new InternalServerErrorException();
    }

    UxSprintsManagementDTO sprintsMngmt = new UxSprintsManagementDTO();
    sprintsMngmt.setSprints(ProjectResource.listSprintInternal(track.getName(), refreshHash, "non-closed", null));
    sprintsMngmt.setUserStoriesInWorkingSprint(getUserStoriesInWorkingSprintInternal(track.getName()));

    refreshHash.setState(5);
    refreshHash.setMode((Mode)null);
    return sprintsMngmt;
  }

  public static String[] getUserStoriesInWorkingSprintInternal(String uxTwProjectId)
      throws PersistentException {
    // Joins non-deleted user stories to their sprint and keeps those in this project's status-1
    // sprint, ordered by sprintListIndex. At most six names are returned, and fewer matches give a
    // shorter array.
    UxUserStoryCriteria xCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
    UxSprintCriteria sprintCriteria = xCriteria.createSprintCriteria();
    sprintCriteria.twProjectId.eq(uxTwProjectId);
    sprintCriteria.status.eq((short) 1);
    xCriteria.sprintListIndex.order(true);
    xCriteria.setProjection(Projections.property("name"));
    xCriteria.setMaxResults(6);
    List<String> results = xCriteria.list();
    String[] userStories = new String[results.size()];
    for (int i = 0; i < userStories.length; i++) {
      userStories[i] = results.get(i);
    }
    return userStories;
  }

  /**
   * Tries the primary, then the secondary, then the fallback icon for the content type, and writes
   * the result as PNG straight to the servlet response before closing the stream. The returned
   * Response only carries the 200 status.
   */
  @GET @Path("/content-type-icon/{contentType}")
  @Produces("image/png")
  public Response downloadContentTypeIcon(@Context HttpServletResponse response,
      @PathParam("contentType") String contentType) throws IOException {
    ImageIcon icon = ModelTypeNames.getInstance().getPrimaryIcon(contentType);
    if (icon == null) {
      icon = ModelTypeNames.getInstance().getSecondaryIcon(contentType);
      if (icon == null) {
        icon = ModelTypeNames.getInstance().getFallbackIcon(contentType);
      }
    }
    OutputStream out = response.getOutputStream();
    ImageIO.write((RenderedImage) icon.getImage(), "png", out);
    out.close();
    return Response.ok().build();
  }

  /**
   * Returns users first, then groups, each part sorted by name. Users must have teamwork access
   * and be neither system users nor PmViewer, and groups must not be deleted. Users carry their
   * user info id and groups their group id, with the group flag telling them apart, so the same
   * number can appear once for each kind.
   */
  @GET @Path("/users")
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public UxUserDTO[] listAvailableUsers() throws PersistentException {
    List<UxUserDTO> users = new ArrayList<UxUserDTO>();

    VPUserCriteria userCriteria = new VPUserCriteria();
    userCriteria.AccessTeamwork.eq(true);
    userCriteria.SystemUser.eq(false);
    VPUserInfoCriteria infoCriteria = userCriteria.createInfoCriteria();
    infoCriteria.name.order(true);

    userCriteria.PmViewer.eq(false);

    for (VPUser vpUser : userCriteria.listVPUser()) {
      UxUserDTO user = new UxUserDTO(vpUser.getInfo().getUserInfoId(), vpUser.getInfo().getName(), false);
      users.add(user);
    }

    final VPUserGroupCriteria groupCriteria = new VPUserGroupCriteria();
    groupCriteria.Name.order(true);
    groupCriteria.Deleted.eq(false);

    for (final VPUserGroup vpGroup : groupCriteria.listVPUserGroup()) {
      final UxUserDTO group = new UxUserDTO(vpGroup.getId(), vpGroup.getName(), true/*group*/);
      users.add(group);
    }

    return users.toArray(new UxUserDTO[users.size()]);
  }

  /**
   * Returns null when no user info has the id, and JAX-RS answers a null entity with 204 No
   * Content.
   */
  @GET @Path("/members/{memberId}")
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public UxMemberDTO getMember(@PathParam("memberId") int memberId) throws PersistentException {
    UxMemberDTO member = null;
    VPUserInfo vpUserInfo = VPUserInfoDAO.loadByUserInfoId(memberId);
    if (vpUserInfo != null) {
      member = new UxMemberDTO(vpUserInfo.getUserInfoId(), vpUserInfo.getName(), vpUserInfo.getEmail(), vpUserInfo.getModifiedAt());
    }
    return member;
  }

  /**
   * Writes the member's photo, or a generated avatar, as PNG. A positive t adds a one-day max-age
   * of 86400 seconds, while the default t of 0 adds no Cache-Control header.
   */
  @GET @Path("/members/{memberId}/photo")
  @Produces("image/png")
  @Authorized
  public Response downloadMemberPhoto(@Context HttpServletResponse response,
      @PathParam("memberId") int memberId,
      @QueryParam("width") @DefaultValue("48") int preferredWidth,
      @QueryParam("t") @DefaultValue("0") long timestamp) throws IOException, PersistentException {
    BufferedImage image = getMemberPhoto(memberId, preferredWidth);
    if (timestamp > 0) {
      response.addHeader("Cache-Control", "max-age=86400"); // 24 hours
    }
    OutputStream out = response.getOutputStream();
    ImageIO.write(image, "png", out);
    out.close();
    return Response.ok().build();
  }

  /**
   * Loads only the name and the picture path through a projection, and answers 404 for an unknown
   * member. A generated avatar replaces the photo when there is no path, the file cannot be read,
   * or ImageIO cannot decode it. Larger photos are shrunk to fit a square of preferredWidth while
   * keeping their aspect ratio.
   */
  public static BufferedImage getMemberPhoto(int memberId, int preferredWidth) throws PersistentException,
      IOException {
    VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
    userInfoCriteria.userInfoId.eq(memberId);
    userInfoCriteria.setProjection(Projections.projectionList()
        .add(Projections.property("name"))
        .add(Projections.property("profilePictureFilePath")));

    Object[] result = (Object[]) userInfoCriteria.uniqueResult();
    if (result == null) {
      throw new NotFoundException();
    }

    String name = (String) result[0];
    String profilePictureFilePath = (String) result[1];

    // A null picture path skips the attachment lookup entirely.
    File photoFile = (profilePictureFilePath == null)? null : TaskService.getAttachmentFile(profilePictureFilePath);

    BufferedImage image;
    if (photoFile == null || !photoFile.canRead()) {
      // if photo do not exist, generate photo avatar
      image = AvatarGenerator.generate(preferredWidth, preferredWidth, name.substring(0, 1), name.hashCode() % 1000);
    } else {
      image = ImageIO.read(photoFile);
      if (image == null) {
        // An undecodable file gets the avatar, which is already preferredWidth wide, so the size
        // check below leaves it unchanged.
        image = AvatarGenerator.generate(preferredWidth, preferredWidth, name.substring(0, 1), name.hashCode() % 1000);
      }
      int width = image.getWidth();
      int height = image.getHeight();
      // Example: a 200x100 photo with preferredWidth 48 gives ratio min(0.24, 0.48) = 0.24 and a
      // 48x24 result. Images already within the bound are never enlarged.
      if (width > preferredWidth || height > preferredWidth) {
        double ratio = Math.min((double) preferredWidth / width, (double) preferredWidth / height);
        int newWidth = (int) (width * ratio);
        int newHeight = (int) (height * ratio);
        image = ImageScaler.resize(image, ScaleQuality.ULTRA_QUALITY, ScaleMode.FIT_EXACT, newWidth, newHeight, new BufferedImageOp[0]);
      }
    }
    return image;
  }

  /**
   * Update a user's own profile, including display name and password, and upload photo.
   */
  @POST @Path("/profile")
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public boolean updateProfile(@Context HttpServletRequest request,
      @Context HttpServletResponse response,
      @FormParam("name") String displayName,
      @FormParam("existingPassword") String existingPassword,
      @FormParam("newPassword") String newPassword,
      @FormParam("uploadFileId") String uploadFileId) {
    // The user id is the Settings' level. A TaskManagementException becomes 400 with its message,
    // while an AuthorizationException is ignored and true is still returned.
    int userId = getRefreshHash().getLevel();
    try {
      MemberTaskService service = new MemberTaskService(userId, null);
      service.updateProfile(request, response, displayName, existingPassword, newPassword, uploadFileId,
          null, null);
    } catch (TaskManagementException e) {
      throw new BadRequestException(e.getMessage());
    } catch (AuthorizationException _e) {}
    return true;
  }

  @DELETE @Path("/attachment")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public boolean removeUploadedFile(String[] uploadFileIds) {
    // Tries every id without stopping at a failure, and returns false if any deletion failed. An
    // empty array returns true.
    boolean result = true;
    for (String uploadFileId : uploadFileIds) {
      if (!deleteUploadFile(uploadFileId)) {
        result = false;
      }
    }
    return result;
  }

  private boolean deleteUploadFile(String uploadFileId) {
    // Returns false when the path is rejected, the file does not exist, or File.delete fails.
    // Files are looked up only under the caller's own upload folder.
    boolean result = false;
    int userId = getRefreshHash().getLevel();
    File file = getUploadRealPath(userId, uploadFileId);
    if (file != null && file.exists()) {
      result = file.delete();
    }
    return result;
  }

  /**
   * Resolves to the repository folder plus Upload/<userId>/<uploadFileId>, and returns null when
   * FileUtils2.isUnsafePath flags the id.
   */
  public static File getUploadRealPath(int userId, String uploadFileId) {
    if (FileUtils2.isUnsafePath(uploadFileId)) {
      return null;
    }
    File root = new File(InstanceConfig.getOrganization().getRepositoryFolder());
    return new File(root, "Upload/" + userId + "/" + uploadFileId);
  }

  @GET @Path("/working-days/{date}")
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public Response getWorkingDays(@PathParam("date") long date) throws PersistentException {
    // Counts the working days from now until the given date through HolidayUtil.
    final long now = System.currentTimeMillis();
    int days = HolidayUtil.countWorkingDays(now, date, true);
    // max-age is the number of seconds left in the current day. Example: at 18:00 the start of the
    // day is 64800 seconds back, so max-age = 86400 - 64800 = 21600.
    CacheControl cacheControl = new CacheControl();
    // cache until the next day
    cacheControl.setMaxAge(86400 - (int) ((now - HolidayUtil.startOfDay(now)) / 1000L));
    return Response.ok(days).cacheControl(cacheControl).build();
  }

  @GET @Path("/holiday/{from}/{to}")
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public UxHolidayDTO getHoliday(@PathParam("from") long from, @PathParam("to") long to)
      throws PersistentException {
    // Returns the weekday working flags, taken from a new TmWorkingSetting's defaults when none is
    // stored, plus the holidays of every calendar month that begins before to.
    UxHolidayDTO uxHoliday = new UxHolidayDTO();

    TmWorkingSetting workingSetting = HolidayUtil.getWorkingSetting();
    if (workingSetting == null) {
      workingSetting = new TmWorkingSetting();
    }
    uxHoliday.setWorkingDaySun(workingSetting.getSunday());
    uxHoliday.setWorkingDayMon(workingSetting.getMonday());
    uxHoliday.setWorkingDayTue(workingSetting.getTuesday());
    uxHoliday.setWorkingDayWed(workingSetting.getWednesday());
    uxHoliday.setWorkingDayThu(workingSetting.getThursday());
    uxHoliday.setWorkingDayFri(workingSetting.getFriday());
    uxHoliday.setWorkingDaySat(workingSetting.getSaturday());

    List<Integer> years = new ArrayList<Integer>();
    List<Integer> months = new ArrayList<Integer>();
    // Uses the default timezone and starts at 00:00 on the 1st of the month of from. Example: from
    // in mid-March and to in mid-May give March, April and May, because May 1 is still before to.
    // Calendar.MONTH is zero-based, so March is stored as 2.
    Calendar calStart = Calendar.getInstance();
    calStart.setTimeInMillis(from);
    calStart.set(Calendar.DAY_OF_MONTH, 1);
    calStart.set(Calendar.HOUR_OF_DAY, 0);
    calStart.set(Calendar.MINUTE, 0);
    calStart.set(Calendar.SECOND, 0);
    calStart.set(Calendar.MILLISECOND, 0);
    while (calStart.getTimeInMillis() < to) {
      years.add(calStart.get(Calendar.YEAR));
      months.add(calStart.get(Calendar.MONTH));
      calStart.add(Calendar.MONTH, 1);
    }

    int[] yearArr = new int[years.size()];
    int[] monthArr = new int[yearArr.length];
    for (int i = 0; i < yearArr.length; i++) {
      yearArr[i] = years.get(i);
      monthArr[i] = months.get(i);
    }
    // A null result leaves the holiday months unset on the DTO; otherwise each entry is copied
    // field by field.
    HolidayMonthDTO[] holidayMonths = HolidayUtil.buildMonthlyHolidays(yearArr, monthArr);
    if (holidayMonths != null) {
      UxHolidayMonthDTO[] uxHolidayMonths = new UxHolidayMonthDTO[holidayMonths.length];
      for (int i = 0; i < uxHolidayMonths.length; i++) {
        UxHolidayMonthDTO uxHolidayMonth = new UxHolidayMonthDTO();
        uxHolidayMonth.setYear(holidayMonths[i].getYear());
        uxHolidayMonth.setMonth(holidayMonths[i].getMonth());
        uxHolidayMonth.setDaysOfMonth(holidayMonths[i].getDaysOfMonth());
        uxHolidayMonth.setDescriptions(holidayMonths[i].getDescriptions());
        uxHolidayMonths[i] = uxHolidayMonth;
      }
      uxHoliday.setHolidayMonths(uxHolidayMonths);
    }
    return uxHoliday;
  }

  @POST @Path("/diagram/open")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public UxUserStoryShapeDTO[] openDiagram(int[] userStoryIds) throws PersistentException {
    // Returns shapes for the non-deleted stories among the ids and resets the Settings' story
    // timestamps to the newest returned story. It then records every requested id, found or not,
    // as the opened diagram's sequence.
    UxUserStoryShapeDTO[] userStoryShapes = listUserStoryShapes(userStoryIds, getRefreshHash(), null);
    IntList openedDiagrams = new IntList();
    openedDiagrams.replaceValues(userStoryIds);
    getRefreshHash().setSequence(openedDiagrams);
    return userStoryShapes;
  }

  @POST @Path("/diagram")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  @Authorized
  public UxUserStoryShapeDTO addUserStoryInDiagram(int userStoryId) throws PersistentException {
    // Advances the Settings' story timestamp only for a newer story, and the stats timestamp
    // follows only if it had not fallen behind. Example: both at 100 and a story at 150 gives 150
    // for both; stats at 90 stays 90 while the Settings' timestamp becomes 150.
    UxUserStoryCriteria xCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
    xCriteria.userStoryId.eq(userStoryId);
    UxUserStory userStory = xCriteria.uniqueUxUserStory();
    if (userStory != null && userStory.getModifiedAt() > getRefreshHash().getUserStoryTimestamp()) {
      if (getRefreshHash().getStats().getUserStoryTimestamp() >= getRefreshHash().getUserStoryTimestamp()) {
        getRefreshHash().getStats().setUserStoryTimestamp(userStory.getModifiedAt());
      }
      getRefreshHash().setUserStoryTimestamp(userStory.getModifiedAt());
    }
    // The id is appended to an open sequence even when it is already present or no such story
    // exists. In the second case null is returned.
    IntList openedDiagrams = getRefreshHash().getSequence();
    if (openedDiagrams != null) {
      openedDiagrams.getValues().add(userStoryId);
    }
    return (userStory != null)? toUserStoryShape(userStory) : null;
  }

  /**
   * Loads the non-deleted stories with the given ids, optionally only those modified strictly
   * after modifiedAfter, and converts them in load order. The Settings and its stats timestamp are
   * both set to the newest modifiedAt found, or to 0 when nothing matched or the ids were null or
   * empty, and focused is cleared.
   */
  public static UxUserStoryShapeDTO[] listUserStoryShapes(int[] userStoryIds, Settings refreshHash, Long modifiedAfter)
      throws PersistentException {
    UxUserStoryShapeDTO[] userStoryShapes;
    long maxModifiedAt = 0;
    if (userStoryIds != null && userStoryIds.length != 0) {
      UxUserStoryCriteria xCriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
      xCriteria.userStoryId.in(userStoryIds);
      if (modifiedAfter != null) {
        xCriteria.modifiedAt.gt(modifiedAfter);
      }
      UxUserStory[] userStories = xCriteria.listUxUserStory();
      userStoryShapes = new UxUserStoryShapeDTO[userStories.length];
      for (int i = 0; i < userStoryShapes.length; i++) {
        userStoryShapes[i] = toUserStoryShape(userStories[i]);
        maxModifiedAt = Math.max(maxModifiedAt, userStories[i].getModifiedAt());
      }
    } else {
      userStoryShapes = new UxUserStoryShapeDTO[0];
    }

    refreshHash.setUserStoryTimestamp(maxModifiedAt);
    refreshHash.setFocused(false);
    refreshHash.getStats().setUserStoryTimestamp(maxModifiedAt);

    return userStoryShapes;
  }

  @PUT @Path("/diagram/delete")
  @Consumes(MediaType.APPLICATION_JSON)
  @Authorized
  public void deleteUserStoryInDiagram(int[] userStoryIds) {
    // Does nothing when no diagram is open or ids is null. Otherwise only the first occurrence of
    // each id is removed.
    IntList openedDiagrams = getRefreshHash().getSequence();
    if (openedDiagrams != null && userStoryIds != null) {
      List<Integer> diagramUserStories = openedDiagrams.getValues();
      for (int userStoryId : userStoryIds) {
        // Integer.valueOf selects List.remove(Object), which removes by value, instead of
        // remove(int), which would remove by position.
        diagramUserStories.remove(Integer.valueOf(userStoryId));
      }
    }
  }

  @POST @Path("/diagram/close")
  @Authorized
  public void closeDiagram() {
    // Clearing the sequence makes later add and delete calls skip their list updates until
    // openDiagram sets a new one.
    getRefreshHash().setSequence((IntList)null);
  }

  /**
   * Copies the story's fields, and sets tag ids only when the story has tags; otherwise the shape
   * keeps its default tags value.
   */
  private static UxUserStoryShapeDTO toUserStoryShape(UxUserStory userStory) {
    UxUserStoryShapeDTO shape = new UxUserStoryShapeDTO();
    shape.setUserStoryId(userStory.getUserStoryId());
    shape.setName(userStory.getName());
    shape.setStatus(userStory.getStatus());
    shape.setUserId(userStory.getUserId());
    shape.setModelId(userStory.getModelId());
    UxUserStoryTag[] tags = userStory.tags.toArray();
    if (tags != null && tags.length > 0) {
      int[] tagIds = new int[tags.length];
      for (int i = 0; i < tagIds.length; i++) {
        tagIds[i] = tags[i].getTagId();
      }
      shape.setTags(tagIds);
    }
    return shape;
  }
}
