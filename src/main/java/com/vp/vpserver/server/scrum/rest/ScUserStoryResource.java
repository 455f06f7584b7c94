/*
 * Serves the /userstory REST endpoints that read and change user stories in the client's current
 * project, plus static helpers that other resources reuse. Read endpoints build Hibernate criteria
 * scoped to the project's TW id and to non-deleted stories, then map entities to DTOs. Most
 * single-story edits pass an ScUpdateDelegate to updateUserStoryImpl, which runs it inside one
 * transaction, saves, commits, notifies project sessions and then calls the delegate's postCommit.
 * Adding conversations, confirmations or references and splitting a story manage their own
 * transactions and, after commit, push a partial detail DTO through ScClientController and notify
 * followers. Sibling order is kept with list indexes spaced 100 apart, so a new item goes 100 past
 * the current maximum.
 */
package com.vp.vpserver.server.scrum.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDetachedCriteria;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceCriteria;
import com.vp.vpserver.server.model.UxReferenceDAO;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTagDAO;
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
import com.vp.vpserver.server.model.UxUserStoryLog;
import com.vp.vpserver.server.model.UxUserStoryLogCriteria;
import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.shared.scrum.ScConfirmationDTO;
import com.vp.vpserver.shared.scrum.ScConfirmationStepDTO;
import com.vp.vpserver.shared.scrum.ScConversationDTO;
import com.vp.vpserver.shared.scrum.ScEpicDTO;
import com.vp.vpserver.shared.scrum.ScEpicUserStoryDetailDTO;
import com.vp.vpserver.shared.scrum.ScEpicViewDTO;
import com.vp.vpserver.shared.scrum.ScReferenceDTO;
import com.vp.vpserver.shared.scrum.ScTagDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDetailDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryLogDTO;
import com.vp.vpserver.shared.uexceler.vp.VpUserStoryDTO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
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
import javax.ws.rs.core.Context;

import org.hibernate.NullPrecedence;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.ServerDirectories;
import app.org.InstanceConfig;
import app.diskusage.OrganizationIdSequencer;
import app.events.ProjectSessionRegistry;
import app.diagram.render.ReferenceFiles;
import app.file.ModelSyncService;
import story.notify.NotificationManager;
import story.notify.FollowerListener;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.project.MergeSource;
import app.project.ProjectLookup;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.paths.ProjectPaths;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

/**
 * REST resource for one client's project; the project id, user id and session come from
 * getClientInfo() and _clientId, which the ScResource base class provides per request.
 */
@Path("/userstory")
public class ScUserStoryResource extends ScResource {

  /**
   * Builds the epic view: every epic card matching the activity, user task and release filters
   * with its stories grouped under it, plus every non-deleted story of the project that has no
   * epic. Each comma-separated id parameter goes through strToIntArr before filtering. The sprint
   * parameter picks the sprint filter applied to stories: 0 keeps stories without a sprint, 1 also
   * keeps stories whose sprint status is not 2, and any other value applies no sprint filter.
   * Calling this also marks the client as showing the epic view.
   */
  @GET
  @Produces("application/json")
  @Authorized(viewer=true)
  public ScEpicViewDTO getEpicUserStoryDetails(
          @QueryParam("activity") String paramActivity,
          @QueryParam("userTask") String paramUserTask,
          @QueryParam("release") String paramRelease,
          @QueryParam("tag") String paramTag,
          @QueryParam("sprint") int showUserStory) throws PersistentException {
    
    int projectId = getClientInfo().getProjectId();
    int activityIds[] = strToIntArr(paramActivity);
    int userTaskIds[] = strToIntArr(paramUserTask);
    int releaseIds[] = strToIntArr(paramRelease);
    int tagIds[] = strToIntArr(paramTag);

    TWProject project = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
    // The story map structure (0, 1 or 2) decides which card level the activity, user task and
    // release filters apply to, both here and in applyEpicFilter.
    short mapStructure = StoryMapStructureHelper.getStoryMapStructure(project);
    
    ScCardDetachedCriteria epicCriteria = new ScCardDetachedCriteria();
    epicCriteria.projectId.eq(projectId);
    epicCriteria.cardType.eq((short) 3);
    applyEpicFilter(epicCriteria, activityIds, userTaskIds, releaseIds, mapStructure);
    // Epics without a parent are sorted after those with one.
    epicCriteria.parentId.order(true, NullPrecedence.LAST);
    
    ScCard[] epics = epicCriteria.listScCard(VPServerDesignPersistentManager.instance().getSession());
    
    // Stays empty when no epic matches, and the story query below is then skipped entirely.
    List<ScEpicUserStoryDetailDTO> epicUserStoryDetails = new ArrayList<ScEpicUserStoryDetailDTO>(epics.length);
    if (epics.length > 0) {
      int[] epicIds = new int[epics.length];
      // Keyed by the epic's ORM id, not its card id, because each story is matched back to its
      // epic through getEpic().getORMID().
      Map<Integer, ScEpicUserStoryDetailDTO> dtoMap = new HashMap<Integer, ScEpicUserStoryDetailDTO>();
      for (int i = 0; i < epics.length; i++) {
        ScEpicUserStoryDetailDTO epicUserStoryDetail = new ScEpicUserStoryDetailDTO();
        epicUserStoryDetails.add(epicUserStoryDetail);
        epicUserStoryDetail.setId(epics[i].getCardId());
        epicUserStoryDetail.setName(epics[i].getName());
        ScCard userTask = epics[i].getParent();
        // The epic's parent card is reported as its user task; an epic without a parent yields
        // null for both id and name.
        epicUserStoryDetail.setUserTaskId(userTask==null ? null : userTask.getCardId());
        epicUserStoryDetail.setUserTask(userTask==null ? null : userTask.getName());
        epicIds[i] = epics[i].getORMID();
        dtoMap.put(epics[i].getORMID(), epicUserStoryDetail);
      }
      
      UxUserStoryDetachedCriteria userStoryCriteria = new UxUserStoryDetachedCriteria();
      userStoryCriteria.deleted.eq(false);
      userStoryCriteria.epicId.in(epicIds);
      // Structures other than 0 filter releases on the stories; applyEpicFilter filters releases
      // on the epic only in structure 0, so exactly one of the two levels carries the release
      // filter.
      if (mapStructure != 0 && releaseIds!=null && releaseIds.length>0) {
        userStoryCriteria.createReleaseCriteria().releaseId.in(releaseIds);
      }
      // 0: only stories without a sprint, 1: stories without a sprint or not in a closed sprint
      switch (showUserStory) {
      case 0:
        ScUserStoryResource.Util.UserStory.noSprint(userStoryCriteria);
        break;
      // Case 1 falls into default, which only breaks, so the effect is the same as breaking here.
      case 1:
        ScUserStoryResource.Util.UserStory.noSprintOrNotInClosedSprint(userStoryCriteria);
      default:
        break;
      }
      
      applyUserStoryFilter(userStoryCriteria, tagIds);
      
      // The filters and joins above become an Id subquery, so each matching story is returned once
      // even when several tag or release rows join to it, and the outer query can order by
      // useCaseListIndex.
      UxUserStoryCriteria userStoryExecuteCriteria = createUserStoryCriteria(userStoryCriteria);
      userStoryExecuteCriteria.useCaseListIndex.order(true);
      
      UxUserStory[] userStories = userStoryExecuteCriteria.listUxUserStory();
      for (UxUserStory userStory : userStories) {
        ScUserStoryDTO userStoryDTO = toDto(userStory);
        ScEpicUserStoryDetailDTO epicDTO = dtoMap.get(userStory.getEpic().getORMID());
        // The DTO's story list is created lazily, so an epic with no matching stories keeps a null
        // list rather than an empty one.
        List<ScUserStoryDTO> epicUserStories = epicDTO.getUserStories();
        if (epicUserStories == null) {
          epicUserStories = new ArrayList<ScUserStoryDTO>();
          epicDTO.setUserStories(epicUserStories);
        }
        epicUserStories.add(userStoryDTO);
      }
    }
    
    // Session state consulted elsewhere to decide which view this client should receive pushes
    // for.
    getClientInfo().setShowing(ScClientInfo.Showing.Epic);
    
    ScEpicViewDTO epicViewDTO = new ScEpicViewDTO();
    epicViewDTO.setEpicUserStoryDetails(epicUserStoryDetails);
    
    // Unclassified stories ignore the activity, user task, release, tag and sprint filters; only
    // project, deletion and a null epic matter.
    ArrayList<ScUserStoryDTO> unclassifiedUserStories = new ArrayList<ScUserStoryDTO>();
    UxUserStoryCriteria epicCriteria2 = new UxUserStoryCriteria();
    epicCriteria2.twProjectId.eq(project.getTwId());
    epicCriteria2.deleted.eq(false);
    epicCriteria2.epicId.isNull();
    epicCriteria2.useCaseListIndex.order(true);
    UxUserStory unclassifiedUserStoryList[] = epicCriteria2.listUxUserStory();
    for (UxUserStory userStory : unclassifiedUserStoryList) {
      unclassifiedUserStories.add(ScUserStoryResource.toDto(userStory));
    }
    epicViewDTO.setUnclassifiedUserStories(unclassifiedUserStories);
    
    return epicViewDTO;
  }

  /**
   * Projects the given criteria to the user story Id and returns a criteria
   * selecting the user stories whose Id is in that subquery.
   */
  public static UxUserStoryCriteria createUserStoryCriteria(
          UxUserStoryDetachedCriteria criteria) throws PersistentException {
    criteria.setProjection(Projections.property("Id"));
    UxUserStoryCriteria userStoryCriteria = new UxUserStoryCriteria();
    userStoryCriteria.Id.in(criteria);
    return userStoryCriteria;
  }

  @POST
  @Produces("application/json")
  @Authorized
  public ScUserStoryDTO createUserStory(final String name)
          throws PersistentException {
    ScUserStoryDTO result = ScProjectResource.createUnclassifiedUserStory(
            getClientInfo().getProjectId(), name, IdGenerator.nextId(),
            IdGenerator.nextId(), _clientId,
            getClientInfo().getUserInfoId());
    return result;
  }

  /**
   * Adds a join to the story's tags; a story matches when any of its tags is in tagIds, not all of
   * them. A null or empty array adds no restriction.
   */
  public static void applyUserStoryFilter(
          UxUserStoryDetachedCriteria userStoryCriteria, int[] tagIds) {
    if (tagIds != null && tagIds.length > 0) {
      userStoryCriteria.createTagsCriteria().tagId.in(tagIds);
    }
  }

  /**
   * Applies the activity, user task and release filters to an epic card criteria according to the
   * story map structure in mode. In mode 0 a card's parent is its user task and its grandparent
   * its activity; in other modes the activity is the direct parent. In mode 1 user task ids filter
   * the cards themselves, in mode 2 they are ignored, and release ids are used only in mode 0.
   */
  public static void applyEpicFilter(ScCardDetachedCriteria epicCriteria,
          int[] activityIds, int[] userTaskIds,
          int[] releaseIds, short mode) {
    ScCardDetachedCriteria userTaskCriteria = null;
    if (activityIds != null && activityIds.length > 0) {
      // The parent join is kept in userTaskCriteria so a user task filter in mode 0 reuses it
      // instead of creating a second join on the same association.
      userTaskCriteria = epicCriteria.createParentCriteria();
      if (mode == 0) {
        userTaskCriteria.createParentCriteria().cardId.in(activityIds);        
      } else {
        userTaskCriteria.cardId.in(activityIds);        
      }
    }
    if (userTaskIds != null && userTaskIds.length > 0) {
      if (mode == 0) {
        if (userTaskCriteria == null) {
          userTaskCriteria = epicCriteria.createParentCriteria();
        }
        userTaskCriteria.cardId.in(userTaskIds);
      } else if (mode == 1) {
        // In mode 1 the cards selected as epics are matched directly against the user task ids.
        epicCriteria.cardId.in(userTaskIds);
      }
    }
    if (mode == 0 && releaseIds!=null && releaseIds.length>0) {
      epicCriteria.createReleaseCriteria().releaseId.in(releaseIds);
    }
  }

  @GET
  @Path("/{userstoryId}")
  @Produces("application/json")
  @Authorized(viewer=true)
  public ScUserStoryDetailDTO getUserStoryDetail(
          @PathParam("userstoryId") final int userstoryId)
          throws PersistentException {
    
    int projectId = getClientInfo().getProjectId();
    // Throws NotFoundException when the story is missing, deleted or belongs to another project.
    UxUserStory userStory = getUserStoryById(projectId, userstoryId);
    ScUserStoryDetailDTO dto = toDetailDto(userStory, 0);

    getClientInfo().setShowingUserStoryDetail(userstoryId);
    
    return dto;
  }

  @GET
  @Path("/model/{userStoryModelId}/Id")
  @Produces("application/json")
  @Authorized(viewer=true)
  public int getUserStoryId(@PathParam("userStoryModelId") String modelId) throws PersistentException {
    TWProject project = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
    UxUserStoryCriteria criteria = new UxUserStoryCriteria();
    criteria.modelId.eq(modelId);
    criteria.twProjectId.eq(project.getTwId());
    criteria.deleted.eq(false);
    criteria.setProjection(Projections.property("userStoryId"));
    // uniqueResult expects at most one row, so the same model id on two non-deleted stories of one
    // project would make this call fail.
    Object value = criteria.uniqueResult();
    return value==null ? -1 : ((Number)value).intValue();
  }
  
  /**
   * Fills a detail DTO from parts chosen by the bit mask detail: 1 basic fields, followers and
   * card hierarchy; 2 conversations; 4 confirmations; 8 references; 16 the model JSON file. For
   * example detail 6 sets only the id, conversations and confirmations, while 0 fills everything.
   * Post-commit pushes in this class pass 2, 4 or 8 so only the changed part is rebuilt.
   */
  public static ScUserStoryDetailDTO toDetailDto(UxUserStory userStory, int detail) throws PersistentException {
    ScUserStoryDetailDTO dto = new ScUserStoryDetailDTO();

    // The merge source provides both the parent project, used for the structure and the reference
    // directory, and the project directory holding model JSON files.
    MergeSource source = ProjectLookup.loadSource(userStory.getTwProjectId(), false);
    
    if (hasDetailFlag(detail, 1)) {
      ScUserStoryResource.toDto(userStory, dto);
      dto.setDescription(userStory.getDescription());
  
      UxFollower[] followers = userStory.followers.toArray();
      int[] followerIds = new int[followers.length];
      for (int i = 0; i < followerIds.length; i++) {
        followerIds[i] = followers[i].getUserInfoId();
      }
      dto.setFollowers(followerIds);
      dto.setDays(userStory.getDays());
      ScCard activity, userTask, epic;
  
      // The story's epic link points at a different card level depending on structure: in mode 1
      // it is the user task, in mode 2 the epic whose parent is the activity, otherwise the epic
      // whose parent is the user task and grandparent the activity.
      short mode = StoryMapStructureHelper.getStoryMapStructure(source.getParentProject());
      if (mode == 1) {
        epic = null;
        userTask = userStory.getEpic();
        activity = userTask==null ? null : userTask.getParent();
      } else if (mode == 2) {
        epic = userStory.getEpic();
        userTask = null;
        activity = epic==null ? null : epic.getParent();
      } else {
        epic = userStory.getEpic();
        userTask = epic==null ? null : epic.getParent();
        activity = userTask==null ? null : userTask.getParent();
      }
      
      if (activity != null) {
        dto.setActivityId(activity.getCardId());
        dto.setActivityName(activity.getName());
      }
      if (userTask != null) {
        dto.setUserTaskId(userTask.getCardId());
        dto.setUserTaskName(userTask.getName());
      }
      if (epic != null) {
        dto.setEpicId(epic.getCardId());
        dto.setEpicName(epic.getName());
      }
  
      // A split-from id whose story has since been deleted or is not found is silently dropped, so
      // the split-from id and name are set together or not at all.
      if (userStory.getSplitFromUserStoryId() != null) {
        UxUserStory splitFromUserStory;
        try {
          splitFromUserStory = getUserStoryById(source.getParentProject().getProjectId(), userStory
                  .getSplitFromUserStoryId());
        } catch (NotFoundException e) {
          splitFromUserStory = null;
        }
        if (splitFromUserStory != null) {
          dto.setSplitFromUserStoryId(userStory.getSplitFromUserStoryId());
          dto.setSplitFromUserStoryName(splitFromUserStory.getName());
        }
      }
    } else {
      // Without flag 1 only the id is set, giving clients a key to merge the partial DTO into
      // their copy.
      dto.setId(userStory.getUserStoryId());
    }
    
    if (hasDetailFlag(detail, 2)) {
      dto.setConversations(listConverstaionsInternal(userStory.getUserStoryId()));
    }    
    if (hasDetailFlag(detail, 4)) {
      dto.setConfirmations(listConfirmationsInternal(userStory.getUserStoryId()));
    }
    if (hasDetailFlag(detail, 8)) {
      dto.setReferences(ScUserStoryResource.listReferenceInternal(source.getParentProject().getProjectDir(), userStory.getUserStoryId()));      
    }    
    if (hasDetailFlag(detail, 16)) {
      // Part 16 is read from the model JSON file named by the story's model id; a missing file
      // leaves the field unset, and a read or parse failure is logged rather than failing the
      // whole detail request.
      if (userStory.getModelId() != null && source != null) {
        File file = ModelSyncService.getModelJsonFile(source.getProjectDir(), userStory.getModelId());
        if (file.exists()) {
          try {
            dto.setVpUserStory(new ObjectMapper().readValue(file, VpUserStoryDTO.class));
          } catch (Exception e) {
            ErrorLogger.logError(e);
          }
        }
      }
    }
    
    return dto;
  }
  
  // A detail of 0 requests every part.
  private static boolean hasDetailFlag(int detail, int flag) {
    // True when flag's bits are all set in detail; e.g. detail 12 with flag 8 gives 12 & 8 = 8,
    // true, and with flag 2 gives 0, false.
    return detail==0 || (detail&flag)==flag;
  }

  @PUT
  @Path("/{userstoryId}/name")
  @Consumes("application/json")
  @Authorized
  public void renameUserStory(@PathParam("userstoryId") final int userStoryId,
          String userStoryName) throws PersistentException {
    // The delegate carries the new name; updateUserStory supplies the transaction, save and
    // notification around it.
    updateUserStory(userStoryId, new RenameStoryDelegate(this, userStoryName));

  }

  @PUT
  @Path("/{userstoryId}/description")
  @Consumes("application/json")
  @Authorized
  public void updateUserStoryDescription(
          @PathParam("userstoryId") final int userStoryId,
          String userStoryDescription) throws PersistentException {
    updateUserStory(userStoryId, new SetStoryDescriptionDelegate(this, userStoryDescription));
  }

  @PUT
  @Path("{userstoryId}/status")
  @Consumes("application/json")
  @Authorized
  public void changeStatus(
          @PathParam("userstoryId") final int userStoryId, short status)
          throws PersistentException {
    // The status is sent as a bare short in the body; checking and applying it is left to
    // ChangeStoryStatusDelegate.
    updateUserStory(userStoryId, new ChangeStoryStatusDelegate(this, status));
  }
  
  /**
   * Returns the highest kanbanStatusListIndex among non-deleted stories in the sprint with the
   * given status, or 0 when there are none, so callers can place a story after the last one in
   * that column.
   */
  public static int getMaxKanbanListIndex(int sprintId, short status) throws PersistentException {
    UxUserStoryCriteria criteria = new UxUserStoryCriteria();
    criteria.deleted.eq(false);
    Util.UserStory.inSprintId(criteria, sprintId);
    criteria.status.eq(status);
    criteria.setProjection(Projections.max("kanbanStatusListIndex"));
    Object maxListIndex = criteria.uniqueResult();
    // A max over no rows comes back as null, which fails the instanceof test and yields 0.
    return maxListIndex instanceof Number ? ((Number) maxListIndex).intValue() : 0;
  }
  

  @PUT
  @Path("{userstoryId}/spike")
  @Consumes("application/json")
  @Authorized
  public void updateUserStorySpike(@PathParam("userstoryId") final int userStoryId, final boolean spikeValue) 
          throws PersistentException {
    updateUserStory(userStoryId, new SetStorySpikeDelegate(this, spikeValue));
  }


  @PUT
  @Path("/backlog")
  @Consumes("application/json")
  @Authorized
  public void updateUserStoryBacklog(final List<Integer> userStoryIds, 
          @QueryParam("backlog") final boolean backlog) throws PersistentException {
    // Each id is updated in its own transaction, so a failure part way leaves the earlier stories
    // already changed.
    for (Integer userStoryId : userStoryIds) {
      setBacklogPlacement(userStoryId, backlog);
    }
  }
  
  /**
   * Moving into the backlog appends the story after the current last stories: both indexes become
   * the current maximum plus 100 among non-deleted stories with no sprint, or 100 when there is
   * none. For example maxima of 500 and null give sprintListIndex 600 and backlogListIndex 100.
   * Moving out resets both to 0.
   */
  void setBacklogPlacement(final int userStoryId, final boolean backlog) throws PersistentException {
    int listIndex;
    int backlogListIndex;
    if (backlog) {
      UxUserStoryCriteria criteria = new UxUserStoryCriteria();
      Util.UserStory.noSprint(criteria);
      criteria.deleted.eq(false);
      criteria.setProjection(Projections.projectionList()
          .add(Projections.max("sprintListIndex"))
          .add(Projections.max("backlogListIndex")));
      Object[] maxListIndices = (Object[]) criteria.uniqueResult();
      listIndex = maxListIndices[0] instanceof Number ? ((Number) maxListIndices[0]).intValue() + 100 : 100; 
      backlogListIndex = maxListIndices[1] instanceof Number ? ((Number) maxListIndices[1]).intValue() + 100 : 100; 
    } else {
      listIndex = 0;
      backlogListIndex = 0;
    }
    updateUserStory(userStoryId, new SetStoryBacklogDelegate(this, backlog, listIndex, backlogListIndex));
  }

  @PUT
  @Path("/delete")
  @Consumes("application/json")
  @Authorized
  public void deleteUserStory(
          List<Integer> userStoryIds)
          throws PersistentException {

    // Client info is fetched once and reused for every id in the list.
    ScClientInfo clientInfo = getClientInfo();
    
    for (Integer userStoryId : userStoryIds) {
      // Each story is deleted in its own transaction through deleteUserStoryImpl, so earlier ids
      // stay deleted if a later one fails.
      deleteUserStoryImpl(userStoryId, clientInfo.getProjectId(), _clientId);
    }
  }

  /**
   * Static so other resources can delete a story for a given project and client without a request
   * context; DeleteStoryDelegate receives the project and client ids because it has no enclosing
   * resource.
   */
  public static UxUserStory deleteUserStoryImpl(final Integer userStoryId, final int projectId, 
          final String _clientId) throws PersistentException {
    return updateUserStoryImpl(userStoryId, projectId, new DeleteStoryDelegate(projectId, _clientId));
  }

  @PUT
  @Path("/model/delete")
  @Consumes("application/json")
  @Authorized
  public void deleteUserStoryModel(List<String> modelIds) throws PersistentException {
    // Model ids are first mapped to story ids within the current project; ids that match no
    // non-deleted story are skipped rather than reported.
    TWProject project = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
    List<Integer> userStoryIds = new ArrayList<Integer>();
    UxUserStoryCriteria criteria = new UxUserStoryCriteria();
    criteria.twProjectId.eq(project.getTwId());
    criteria.deleted.eq(false);
    criteria.modelId.in(modelIds.toArray(new String[modelIds.size()]));
    criteria.setProjection(Projections.property("userStoryId"));
    for (Number n : (List<Number>)criteria.list()) {
      userStoryIds.add(n.intValue());
    }
    deleteUserStory(userStoryIds);
  }
  
  
  
  /**
   * Convenience wrapper binding the update to the current client's project.
   */
  private void updateUserStory(int userStoryId, ScUpdateDelegate<UxUserStory> delegate) throws PersistentException {
    updateUserStoryImpl(userStoryId, getClientInfo().getProjectId(), delegate);
  }

  /**
   * Shared update path: begin a transaction, load the story limited to the project, run the
   * delegate, stamp modifiedAt, save, mark the project modified and commit. Session notification
   * and the delegate's postCommit run only after the commit succeeds, so pushes never describe
   * uncommitted data. A PersistentException rolls back and is rethrown; the updated story is
   * returned.
   */
  private static UxUserStory updateUserStoryImpl(int userStoryId, int projectId, ScUpdateDelegate<UxUserStory> delegate) 
          throws PersistentException {
    PersistentTransaction tx = null;
    try {
      tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
      
      UxUserStory userStory = getUserStoryById(projectId, userStoryId);
      if (userStory == null) {
        throw new NotFoundException("UserStory #" + userStoryId + " not found.");
      }
      delegate.perform(userStory);
      // Stamped after the delegate so every kind of edit updates the modification time.
      userStory.setModifiedAt(System.currentTimeMillis());
      UxUserStoryDAO.save(userStory);
      ScResource.projectModified(userStory.getTwProjectId());
      
      tx.commit();
      ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);   
      // Runs after the commit, so a failure here cannot undo the saved change.
      delegate.postCommit(userStory);
      return userStory;
    } catch (PersistentException e) {
      if (tx != null) tx.rollback();
      throw e;
    }
  }

  
  /**
   * Loads a story by its userStoryId within the project's TW id, excluding deleted stories; it
   * never returns null but throws NotFoundException, which also covers stories of other projects.
   */
  public static UxUserStory getUserStoryById(int projectId, int userStoryId) throws PersistentException {
    TWProject project = TWProjectDAO.loadByProjectId(projectId);
    UxUserStoryCriteria criteria = new UxUserStoryCriteria();
    criteria.userStoryId.eq(userStoryId);
    criteria.twProjectId.eq(project.getTwId());
    criteria.deleted.eq(false);
    UxUserStory userStory = criteria.uniqueUxUserStory();
    if (userStory == null) {
      throw new NotFoundException("UserStory #" + userStoryId + " not found.");
    }
    return userStory;
  }

  /**
   * Copies the summary fields into an existing DTO so toDetailDto can reuse it on the detail
   * subclass. Sprint and team name and id are null together when unset; tags stay unset, not
   * empty, when the story has none.
   */
  public static void toDto(UxUserStory userStory, ScUserStoryDTO dto) {
    dto.setId(userStory.getUserStoryId());
    dto.setName(userStory.getName());
    dto.setModelId(userStory.getModelId());
    dto.setStatus(userStory.getStatus());
    UxSprint sprint = userStory.getSprint();
    dto.setSprintId(sprint == null ? null : sprint.getSprintId());
    dto.setSprint(sprint == null ? null : sprint.getName());
    ScTeam team = userStory.getTeam();
    dto.setTeamId(team == null ? null : team.getTeamId());
    dto.setTeam(team == null ? null : team.getName());
    UxUserStoryTag[] tags = userStory.tags.toArray();
    if (tags!=null && tags.length > 0) {
      int[] tagsArray = new int[tags.length];
      for (int i = 0; i < tagsArray.length; i++) {
        tagsArray[i] = tags[i].getTagId();
      }
      dto.setTags(tagsArray);
    }
    dto.setUserId(userStory.getUserId());
    dto.setBacklog(userStory.getBacklog());
    dto.setSpike(userStory.getSpike());
    dto.setSpikeTaskId(userStory.getSpikeTaskId());
    dto.setAssigneeUserInfoId(userStory.getAssigneeUserInfoId());
    dto.setDays(userStory.getDays());
    dto.setPoints(userStory.getStoryPoint());
  }

  public static ScUserStoryDTO toDto(UxUserStory userStory) {
    ScUserStoryDTO dto = new ScUserStoryDTO();
    toDto(userStory, dto);
    return dto;
  }

  /**
   * Lists a story's conversations in userStoryListIndex order, returning an empty array when the
   * story is deleted or has none.
   */
  public static ScConversationDTO[] listConverstaionsInternal(int userStoryId) throws PersistentException {
    UxUserStoryConversationCriteria criteria = new UxUserStoryConversationCriteria();
    UxUserStoryCriteria userStoryCriteria = criteria.createUserStoryCriteria();
    userStoryCriteria.deleted.eq(false);
    userStoryCriteria.userStoryId.eq(userStoryId);
    
    criteria.userStoryListIndex.order(true);
    
    UxUserStoryConversation[] conversations = criteria.listUxUserStoryConversation();
    
    List<ScConversationDTO> result = new ArrayList<ScConversationDTO>();
    for (UxUserStoryConversation uxConversation : conversations) {
      result.add(toConversationDto(uxConversation));
    }
    return result.toArray(new ScConversationDTO[result.size()]);
  }

  /**
   * Lists a story's confirmations in userStoryListIndex order, each with its steps, returning an
   * empty array when the story is deleted or has none.
   */
  public static ScConfirmationDTO[] listConfirmationsInternal(int userStoryId) throws PersistentException {
    UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
    UxUserStoryCriteria userStoryCriteria = criteria.createUserStoryCriteria();
    userStoryCriteria.deleted.eq(false);
    userStoryCriteria.userStoryId.eq(userStoryId);
    
    criteria.userStoryListIndex.order(true);
    
    UxUserStoryConfirmation[] confirmations = criteria.listUxUserStoryConfirmation();
    
    List<ScConfirmationDTO> result = new ArrayList<ScConfirmationDTO>();
    for (UxUserStoryConfirmation uxConfirmation : confirmations) {
      result.add(toConfirmationDto(uxConfirmation));
    }
    return result.toArray(new ScConfirmationDTO[result.size()]);
  }

  /**
   * Finds the story's reference ids through an alias on its ORM_References collection, used as a
   * subquery so the references can be sorted by their own listIndex; projectDir is needed to build
   * download paths for uploaded files.
   */
  public static ScReferenceDTO[] listReferenceInternal(String projectDir, int userStoryId) throws PersistentException {
    UxUserStoryDetachedCriteria userStoryCriteria = new UxUserStoryDetachedCriteria();
    userStoryCriteria.userStoryId.eq(userStoryId);
    userStoryCriteria.createAlias("ORM_References", "refs");
    userStoryCriteria.setProjection(Projections.property("refs.Id"));
    UxReferenceCriteria criteria = new UxReferenceCriteria();
    criteria.Id.in(userStoryCriteria);
    
    criteria.listIndex.order(true);
    UxReference[] references = criteria.listUxReference();
    ScReferenceDTO[] dtos = new ScReferenceDTO[references.length];
    for (int i = 0; i < dtos.length; i++) {
      dtos[i] = toReferenceDto(projectDir, references[i]);
    }
    return dtos;
  }

  private static ScReferenceDTO toReferenceDto(String projectDir,
          UxReference reference) {
    short refType = reference.getRefType();
    String path = reference.getPath();
    String name = reference.getName();
    // Type 7 is the type addReference stores as an uploaded file copied into the repository, so
    // its stored file name is turned into a download path here.
    if (refType == 7) {
      path = ScReferenceResource.prepareDownloadFileReference(projectDir, reference);
    }
    return new ScReferenceDTO(reference.getReferenceId(), name, reference
            .getContentType(), path, reference.getDescription(), refType);
  }

  private static ScConversationDTO toConversationDto(
          UxUserStoryConversation conversation) {
    ScConversationDTO dto = new ScConversationDTO();
    dto.setName(conversation.getName());
    dto.setIndent(conversation.getIndent());
    dto.setConversationId(conversation.getConversationId());
    return dto;
  }

  private static ScConfirmationDTO toConfirmationDto(
          UxUserStoryConfirmation confirmation) {
    ScConfirmationDTO dto = new ScConfirmationDTO();
    dto.setConfirmationId(confirmation.getConfirmationId());
    dto.setName(confirmation.getName());
    dto.setConfirmed(confirmation.getConfirmed());
    
    // Steps are read ordered by their confirmationListIndex column.
    UxConfirmationStep[] steps = confirmation.steps.toArray("confirmationListIndex");
    ScConfirmationStepDTO[] dtos = new ScConfirmationStepDTO[steps.length];
    for (int i = 0; i < steps.length; i++) {
      dtos[i] = toConfirmationStepDto(steps[i]);
    }
    dto.setSteps(dtos);
    return dto;
  }

  private static ScConfirmationStepDTO toConfirmationStepDto(UxConfirmationStep step) {
    ScConfirmationStepDTO dto = new ScConfirmationStepDTO();
    dto.setStepId(step.getStepId());
    dto.setStep(step.getStep());
    dto.setExpectedResult(step.getExpectedResult());
    return dto;
  }
  
  /**
   * Resolves the client's session by id and delegates; a session that cannot be found passes as
   * null, and then every follower is notified.
   */
  public static void notifyFollower(UxUserStory userStory, ScClientInfo info, FollowerListener listener) {
    notifyFollower(userStory, ServerCommFacade.getInstance().findSessionById(info.getSessionId()), listener);  
  }
  
  /**
   * For each follower other than the one whose id equals the session's getAccessLevel() value,
   * cancels any pending notification, hands the story change to the listener, then schedules a new
   * notification with the session's client address. All exceptions are logged, so a notification
   * failure never fails the change that triggered it.
   */
  public static void notifyFollower(UxUserStory userStory, UserSession session, FollowerListener listener) {
    try {
      UxFollower[] followers = userStory.followers.toArray();
      for (UxFollower follower : followers) {
        int userId = follower.getUserInfoId();
        if (session == null || userId != session.getAccessLevel()) {
          NotificationManager.getInstance().cancelScheduled(userId, true);
          listener.notifyFollower(NotificationManager.getInstance().getStoryChange(userId, userStory.getUserStoryId(), true));
          NotificationManager.getInstance().scheduleNotification(userId, session==null ? null : session.getClientAddress());
        }    
      }    
    } catch (Exception e) {
      ErrorLogger.logError(e);
    }
  }
  
  @POST
  @Path("/{userstoryId}/conversations")
  @Consumes("application/json")
  @Produces("application/json")
  @Authorized
  public int addConversation(@PathParam("userstoryId") int userStoryId,
          String conversationName,
          @QueryParam("indent") Integer indent,
          @QueryParam("beforeId") Integer beforeId) throws PersistentException {
    ScClientInfo clientInfo = getClientInfo();
    UserSession session = ServerCommFacade.getInstance().findSessionById(clientInfo.getSessionId());
    return createConversation(userStoryId, conversationName, indent, beforeId, IdGenerator.nextId(), IdGenerator.nextId(), 
            _clientId, clientInfo.getProjectId(), session).getConversationId();
  }
  
  /**
   * The story is loaded and checked for modifiability before the transaction starts; a story in a
   * read-only status is rejected with BadRequestException. The new conversation gets the current
   * maximum userStoryListIndex plus 100, e.g. 300 gives 400 and no conversations gives 100.
   * session must not be null, since its access level is logged and used to skip the caller when
   * notifying followers.
   */
  public static UxUserStoryConversation createConversation(int userStoryId,
          String conversationName, Integer indent, Integer beforeId,
          String vpId, String baggageId,
          String _clientId, int projectId, UserSession session) throws PersistentException {
    UxUserStory userStory = getUserStoryById(projectId, userStoryId);
    checkAllowModify(userStory, false, false);
    PersistentTransaction ptx = null;
    try {
      ptx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
      
      UxUserStoryConversationCriteria criteria = new UxUserStoryConversationCriteria();
      criteria.userStoryId.eq(userStory.getId());
      criteria.setProjection(Projections.max("userStoryListIndex"));
      Object maxIndex = criteria.uniqueResult();
      int listIndex = maxIndex==null ? 100 : ((Number)maxIndex).intValue() + 100;
      
      final UxUserStoryConversation conversation = UxUserStoryConversationDAO.createUxUserStoryConversation();
      conversation.setConversationId(OrganizationIdSequencer.getCurrent().nextConversationId());
      conversation.setVpId(vpId);
      conversation.setBaggageId(baggageId);
      conversation.setName(conversationName);
      conversation.setUserStory(userStory);
      conversation.setUserStoryListIndex(listIndex);
      conversation.setModifiedAt(System.currentTimeMillis());
      
      conversation.setIndent(indent==null ? 0 : indent);
      if (UxUserStoryConversationDAO.save(conversation) == false) {
        throw new InternalServerErrorException("Save UxUserStoryConversation failed.");
      }
      if (beforeId != null) {
        // Runs after the save so the new conversation exists when placeConversations reorders it
        // before beforeId inside the same transaction.
        new ScConversationResource().placeConversations(new int[] { conversation.getConversationId() }, beforeId);
      }
      UxLogHelper.conversationUpdated(userStory, session.getAccessLevel());
      projectModified(userStory.getTwProjectId());
      ptx.commit();
      // The push to other clients is best effort: a PersistentException while building the
      // conversation-only detail (flag 2) is logged and the committed conversation is still
      // returned.
      try {
        int projectId2 = getProjectId(userStory);
        ProjectSessionRegistry.getInstance().notifyProjectModified(projectId2);
        ScClientController.instance().userStoryDetailUpdated(projectId2, toDetailDto(userStory, 2), 2, _clientId);
      } catch (PersistentException e) {
        ErrorLogger.logError(e);
      }
      
      notifyFollower(userStory, session, new StoryConversationUpdatedListener());

      return conversation;
    } catch (PersistentException e) {
      // Only persistence failures roll back; a failed save raises InternalServerErrorException,
      // which is not caught here.
      if (ptx != null) ptx.rollback();
      throw e;
    }    
  }

  @POST
  @Path("/{userstoryId}/references")
  @Consumes("application/json")
  @Produces("application/json")
  @Authorized
  public ScReferenceDTO addReference(@Context ServletContext applicationContext,
          @PathParam("userstoryId") int userStoryId,
          final ScReferenceDTO referenceDTO) throws PersistentException {
    checkTextLength(referenceDTO.getName(), 255);
    PersistentTransaction ptx = null;
    try {
      ptx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
      
      UxUserStory userStory = getUserStoryById(getClientInfo().getProjectId(), userStoryId);
      checkAllowModify(userStory, false, false);
      TWProject project = TWProjectDAO.loadByTwId(userStory.getTwProjectId());
      if (project == null) {
        throw new NotFoundException("Project not found.");
      }
     
      UxUserStoryDetachedCriteria userStoryCriteria = new UxUserStoryDetachedCriteria();
      userStoryCriteria.userStoryId.eq(userStoryId);
      userStoryCriteria.createAlias("ORM_References", "refs");
      userStoryCriteria.setProjection(Projections.property("refs.Id"));
      UxReferenceCriteria criteria = new UxReferenceCriteria();
      criteria.Id.in(userStoryCriteria);    
      criteria.setProjection(Projections.max("listIndex"));
      // The new reference goes 100 past the story's highest reference listIndex, or at 100 when it
      // has none.
      Number maxIndex = (Number) criteria.uniqueResult();
      
      final UxReference reference = UxReferenceDAO.createUxReference();
      reference.setReferenceId(OrganizationIdSequencer.getCurrent().nextReferenceId());
      reference.setName(referenceDTO.getName());
      if (referenceDTO.getReferenceType() == 7) {
        File tmpDir = new File(ServerDirectories.getInstance().getTmpDir(applicationContext), "");
        File uploadedFile = new File(tmpDir, referenceDTO.getPath());
        // the uploaded file must stay inside the temporary folder, it is deleted afterwards
        if (!uploadedFile.toPath().normalize().startsWith(tmpDir.toPath().normalize())) {
          throw new NotFoundException("Upload file not found.");
        }
        if (uploadedFile.exists()==false) {
          throw new NotFoundException("Upload file not found.");
        }
        File file = null;
        try {
          // A failed copy is logged and reported as a server error; the finally block removes the
          // temporary upload whether the copy succeeds or not.
          file = ReferenceFiles.addReference(new File(ProjectPaths.resolveRepositoryDir(
                  project.getProjectDir(),
                  InstanceConfig.getOrganization().getRepositoryFolder(), 
                  false)), uploadedFile);
        } catch (IOException e) {
          ErrorLogger.logError(e);
          throw new InternalServerErrorException(e);
        } finally {
          uploadedFile.delete();
        }
        // Only the stored file's name is kept; toReferenceDto later rebuilds the download path
        // from it.
        reference.setPath(file.getName());
      } else {
        reference.setPath(referenceDTO.getPath());
      }
      reference.setContentType(referenceDTO.getContentType());
      reference.setDescription(referenceDTO.getDescription());
      reference.setRefType(referenceDTO.getReferenceType());
      reference.setModifiedAt(System.currentTimeMillis());
      reference.setListIndex(maxIndex==null ? 100 : (maxIndex.intValue() + 100));
      
      // The reference is attached through the story's collection and stored when the story itself
      // is saved below.
      userStory.references.add(reference);

      userStory.setModifiedAt(System.currentTimeMillis());
      if (UxUserStoryDAO.save(userStory) == false) {
        ptx.rollback();
        throw new InternalServerErrorException("Save UxUserStory #" 
        + userStory.getUserStoryId() + " failed.");
      }
      
      UxLogHelper.referenceAdded(userStory, getClientInfo().getUserInfoId(), reference
              .getReferenceId());
      
      // On cloud or embedded instances each added reference counts SizeFormatter.toBytes(2048L)
      // toward the project's tracked trunk disk usage.
      if (InstanceConfig.isCloudOrEmbedded()) {
        long size = SizeFormatter.toBytes(2048L);
        InstanceConfig.getInstance().getServerContext()
                .accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory
                        .getTwProjectId(), size, true);
      }
      
      projectModified(userStory.getTwProjectId());
      ptx.commit();
      try {
        int projectId = getProjectId(userStory);
        ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
        // Pushes only the references part (flag 8) of the detail to the other clients.
        ScClientController.instance().userStoryDetailUpdated(projectId, toDetailDto(userStory, 8), 8, _clientId);
      } catch (PersistentException e) {
        ErrorLogger.logError(e);
      }
      
      notifyFollower(userStory, getClientInfo(), new StoryReferenceAddedListener(this, reference));
      
      return toReferenceDto(project.getProjectDir(), reference);
    } catch (PersistentException e) {
      if (ptx != null) ptx.rollback();
      throw e;
    }
  }

  @POST
  @Path("/{userstoryId}/confirmations")
  @Consumes("application/json")
  @Produces("application/json")
  @Authorized
  public int addConfirmation(@PathParam("userstoryId") int userStoryId,
          String confirmationName, @QueryParam("beforeId") final Integer beforeId) throws PersistentException {
    ScClientInfo clientInfo = getClientInfo();
    UserSession session = ServerCommFacade.getInstance().findSessionById(clientInfo.getSessionId());
    return createConfirmation(userStoryId, confirmationName, beforeId, IdGenerator.nextId(), IdGenerator.nextId(), 
            _clientId, clientInfo.getProjectId(), session).getConfirmationId();
  }
  
  /**
   * Passing isChangingConformation true to checkAllowModify lets confirmations be added to a story
   * whose status is read-only except for confirmations. The list index, current maximum plus 100
   * or 100 when none, is computed before the transaction opens. New confirmations start
   * unconfirmed, and session must not be null because its access level is used for the log and
   * follower filter.
   */
  public static UxUserStoryConfirmation createConfirmation(int userStoryId,
          String confirmationName, final Integer beforeId,
          String vpId, String baggageId,
          String _clientId, int projectId, final UserSession session) throws PersistentException {
    final UxUserStory userStory = getUserStoryById(projectId, userStoryId);
    checkAllowModify(userStory, true, false);
    
    UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
    criteria.userStoryId.eq(userStory.getId());
    criteria.setProjection(Projections.max("userStoryListIndex"));
    Object maxIndex = criteria.uniqueResult();
    int listIndex = maxIndex==null ? 100 : ((Number)maxIndex).intValue() + 100;
    
    PersistentTransaction ptx = null;
    try {
      ptx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

      final UxUserStoryConfirmation confirmation = UxUserStoryConfirmationDAO
              .createUxUserStoryConfirmation();
      confirmation.setConfirmationId(OrganizationIdSequencer.getCurrent()
              .nextConfirmationId());
      confirmation.setVpId(vpId);
      confirmation.setBaggageId(baggageId);
      confirmation.setName(confirmationName);
      confirmation.setConfirmed(false);
      confirmation.setUserStory(userStory);
      confirmation.setUserStoryListIndex(listIndex);
      confirmation.setModifiedAt(System.currentTimeMillis());
      if (UxUserStoryConfirmationDAO.save(confirmation) == false) {
        throw new InternalServerErrorException(
                "Save UxUserStoryConfirmation failed.");
      }
      if (beforeId != null) {
        new ScConfirmationResource().reorderBefore(
                new int[] { confirmation.getConfirmationId() }, beforeId);
      }
      
      // On cloud or embedded instances each new confirmation adds SizeFormatter.toBytes(2048L) to
      // the project's tracked trunk disk usage.
      if (InstanceConfig.isCloudOrEmbedded()) {
        long size = SizeFormatter.toBytes(2048L);
        InstanceConfig.getInstance().getServerContext()
                .accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory
                        .getTwProjectId(), size, true);
      }
      
      UxLogHelper.confirmationAdded(confirmation.getUserStory(), session
              .getAccessLevel(), confirmationName);
      projectModified(userStory.getTwProjectId());

      ptx.commit();
      try {
        int projectId2 = getProjectId(userStory);
        ProjectSessionRegistry.getInstance().notifyProjectModified(projectId2);
        // Pushes only the confirmations part (flag 4) of the detail; a lookup failure is logged
        // after the commit.
        ScClientController.instance().userStoryDetailUpdated(projectId2,
                toDetailDto(userStory, 4), 4, _clientId);
      } catch (PersistentException e) {
        ErrorLogger.logError(e);
      }

      notifyFollower(userStory, session, new StoryConfirmationUpdatedListener());
      return confirmation;
    } catch (PersistentException e) {
      if (ptx != null)
        ptx.rollback();
      throw e;
    }
  }

  
  
  @DELETE
  @Path("{userstoryId}/tags/{tagId}")
  @Authorized
  public void deleteUserStoryTag(
          @PathParam("userstoryId") final int userStoryId,
          @PathParam("tagId") final int tagId) throws PersistentException {
    updateUserStory(userStoryId, new RemoveStoryTagDelegate(this, tagId));
  }

  @POST
  @Path("/{userstoryId}/tags")
  @Consumes("application/json")
  @Produces("application/json")
  @Authorized
  public ScTagDTO createTag(@PathParam("userstoryId") int userStoryId, String name) throws PersistentException {
    // Blank or whitespace-only names are rejected before any transaction starts; name must not be
    // null.
    if (name.trim().length() == 0) {
      throw new BadRequestException("Tag name cannot be empty.");
    }
    int projectId = getClientInfo().getProjectId();
    String projectTwId = TWProjectDAO.loadByProjectId(projectId).getTwId();
    CreateTagDelegate delegate = new CreateTagDelegate(name, projectTwId, projectId);
    updateUserStory(userStoryId, delegate);
    return delegate.getResult();
  }
  
  /**
   * Non-static inner delegate: it reads the resource's client info and _clientId, and exposes the
   * created tag through getResult() once updateUserStory returns.
   */
  class CreateTagDelegate implements ScUpdateDelegate<UxUserStory> {
    private final ScTagDTO result = new ScTagDTO();
    private final String name;
    private final String projectTwId;
    private final int projectId;

    public CreateTagDelegate(final String name, String projectTwId, int projectId) {
      this.name = name;
      this.projectTwId = projectTwId;
      this.projectId = projectId;
    }

    @Override
    public void perform(UxUserStory userStory) throws PersistentException {
      // Tag names are unique per project after trimming, so "bug " and "bug" collide and the
      // duplicate is rejected inside the transaction, which leaves the story unchanged.
      UxTagCriteria criteria = new UxTagCriteria();
      criteria.name.eq(name.trim());
      criteria.twProjectId.eq(projectTwId);
      criteria.setProjection(Projections.rowCount());
      int tagNameCount = ((Number)criteria.uniqueResult()).intValue();
      if (tagNameCount > 0) {
        throw new BadRequestException("Tag already exists: " + name.trim());
      }
      UxTag newTag = UxTagDAO.createUxTag();
      newTag.setTagId(OrganizationIdSequencer.getCurrent().nextUxTagId());
      newTag.setVpId(IdGenerator.nextId());
      newTag.setBaggageId(IdGenerator.nextId());
      
      newTag.setName(name.trim());
      newTag.setTwProjectId(projectTwId);
      newTag.setModifiedAt(System.currentTimeMillis());
      if (UxTagDAO.save(newTag) == false) {
        throw new InternalServerErrorException("Save UxTag failed.");
      }
      // The story is linked through a UxUserStoryTag row that holds the tag id;
      // updateUserStoryImpl saves the story afterwards.
      UxUserStoryTag newUserStoryTag = UxUserStoryTagDAO.createUxUserStoryTag();
      newUserStoryTag.setTagId(newTag.getTagId());
      userStory.tags.add(newUserStoryTag);
      
      result.setName(newTag.getName());
      result.setId(newTag.getTagId());
      
      UxLogHelper.addTag(userStory, getClientInfo().getUserInfoId(), newTag.getTagId());
    }    
    @Override
    public void postCommit(UxUserStory userStory) {
      try {
        ScClientController.instance().projectTagsUpdated(projectId, ScProjectResource.listTagsInteral(projectTwId), _clientId);
      } catch (PersistentException e) {
        ErrorLogger.log(e);
      }
      ScClientController.instance().userStoryUpdated(projectId, toDto(userStory), _clientId);
    }    
    ScTagDTO getResult() {
      return result;
    }
    
  }
  
  
  @PUT
  @Path("{userstoryId}/tags")
  @Consumes("application/json")
  @Authorized
  public void updateUserStoryTags(
          @PathParam("userstoryId") final int userStoryId, final int[] tags)
          throws PersistentException {
    updateUserStory(userStoryId, new SetStoryTagsDelegate(this, tags));
  }

  @GET
  @Path("{userstoryId}/logs")
  @Produces("application/json")
  @Authorized(viewer=true)
  public ScUserStoryLogDTO[] listLogs(@PathParam("userstoryId") int userStoryId,
          @QueryParam("from") Long fromTime) throws PersistentException {
    getUserStoryById(getClientInfo().getProjectId(), userStoryId);
    UxUserStoryDetachedCriteria userStoryCriteria = new UxUserStoryDetachedCriteria();
    userStoryCriteria.deleted.eq(false);
    userStoryCriteria.userStoryId.eq(userStoryId);
    userStoryCriteria.createAlias("ORM_Logs", "logs");
    userStoryCriteria.setProjection(Projections.property("logs.Id"));
    UxUserStoryLogCriteria criteria = new UxUserStoryLogCriteria();
    criteria.Id.in(userStoryCriteria);
    if (fromTime != null) {
      criteria.logAt.gt(fromTime);
    }
    criteria.logAt.order(true);
    UxUserStoryLog[] logs = criteria.listUxUserStoryLog();
    Map<Integer, String> userIds = new HashMap<Integer, String>();
    Map<Integer, String> sprints = new HashMap<Integer, String>();
    Map<Integer, String> cards = new HashMap<Integer, String>();
    Map<Integer, String> storyContents = new HashMap<Integer, String>();
    ScUserStoryLogDTO[] dtos = new ScUserStoryLogDTO[logs.length];
    for (int i = 0; i < dtos.length; i++) {
      dtos[i] = toLogDto(logs[i]);
      userIds.put(logs[i].getLogBy(), null);
      Integer sprintId = logs[i].getSprintId();
      if (sprintId != null) {
        sprints.put(sprintId, null);
      }
      // Entries of type 42 or 43 name a card in contentId, and type 43 also one in fromContentId;
      // types 47 and 48 name a story in contentId.
      if ((logs[i].getType()==42 
              || logs[i].getType()==43)
              && logs[i].getContentId()!=null) {
        cards.put(logs[i].getContentId(), null);
      }
      if (logs[i].getType()==43
              && logs[i].getFromContentId()!=null) {
        cards.put(logs[i].getFromContentId(), null);
      } else if ((logs[i].getType()==48
              ||logs[i].getType()==47) 
              && logs[i].getContentId() != null) {
        storyContents.put(logs[i].getContentId(), null);
      }
    }
    // Users with no matching row keep a null name in the map, so their entries get a null
    // logByName.
    if (userIds.isEmpty() == false) {
      int[] ids = new int[userIds.size()];
      int j = 0;
      for (int i : userIds.keySet()) {
        ids[j++] = i;
      }
      VPUserInfoCriteria userCriteria = new VPUserInfoCriteria();
      userCriteria.userInfoId.in(ids);
      userCriteria.setProjection(Projections.projectionList()
          .add(Projections.property("userInfoId"))
          .add(Projections.property("name")));
      for (Object row[] : (List<Object[]>)userCriteria.list()) {
        userIds.put(((Number)row[0]).intValue(), (String) row[1]);
      }
      for (int i = 0; i < dtos.length; i++) {
        dtos[i].setLogByName(userIds.get(logs[i].getLogBy()));
      }
    }

    // Sprint names fill content for entries with a sprintId; the card and story loops below run
    // later, so for types 42, 43, 47 and 48 their names replace the sprint name.
    if (sprints.isEmpty() == false) {
      int[] ids = new int[sprints.size()];
      int j = 0;
      for (int i : sprints.keySet()) {
        ids[j++] = i;
      }
      UxSprintCriteria sprintCriteria = new UxSprintCriteria();
      sprintCriteria.sprintId.in(ids);
      sprintCriteria.setProjection(Projections.projectionList()
          .add(Projections.property("sprintId"))
          .add(Projections.property("name")));
      for (Object row[] : (List<Object[]>)sprintCriteria.list()) {
        sprints.put(((Number)row[0]).intValue(), (String) row[1]);
      }
      for (int i = 0; i < dtos.length; i++) {
        if (dtos[i].getSprintId() != null) {
          dtos[i].setContent(sprints.get(logs[i].getSprintId()));
        }
      }
    }
    
    if (cards.isEmpty() == false) {
      int[] ids = new int[cards.size()];
      int j = 0;
      for (int i : cards.keySet()) {
        ids[j++] = i;
      }
      // Despite its name this criteria loads cards, projecting card id and name.
      ScCardCriteria sprintCriteria = new ScCardCriteria();
      sprintCriteria.cardId.in(ids);
      sprintCriteria.setProjection(Projections.projectionList()
          .add(Projections.property("cardId"))
          .add(Projections.property("name")));
      for (Object row[] : (List<Object[]>)sprintCriteria.list()) {
        cards.put(((Number)row[0]).intValue(), (String) row[1]);
      }
      for (int i = 0; i < dtos.length; i++) {
        if ((logs[i].getType() == 42 || logs[i].getType() == 43)
            && logs[i].getContentId() != null) {
          dtos[i].setContent(cards.get(logs[i].getContentId()));
        }
        if (logs[i].getType() == 43 && logs[i].getFromContentId() != null) {
          dtos[i].setFromContent(cards.get(logs[i].getFromContentId()));
        }
      }
    }

    if (storyContents.isEmpty() == false) {
      int[] ids = new int[storyContents.size()];
      int j = 0;
      for (int i : storyContents.keySet()) {
        ids[j++] = i;
      }
      UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
      storyCriteria.userStoryId.in(ids);
      storyCriteria.setProjection(Projections.projectionList()
          .add(Projections.property("userStoryId"))
          .add(Projections.property("name")));
      for (Object row[] : (List<Object[]>)storyCriteria.list()) {
        storyContents.put(((Number)row[0]).intValue(), (String) row[1]);
      }
      for (int i = 0; i < dtos.length; i++) {
        if ((logs[i].getType() == 48 || logs[i].getType() == 47)
            && logs[i].getContentId() != null) {
          dtos[i].setContent(storyContents.get(logs[i].getContentId()));
        }
      }
    }
    
    return dtos;
  }

  @PUT
  @Path("{userstoryId}/assignee")
  @Consumes("application/json")
  @Authorized
  public void updateUserStoryAssignee(
          @PathParam("userstoryId") final int userStoryId,
          final Integer newAssigneeUserInfoId) throws PersistentException {
    updateUserStory(userStoryId, new AssignStoryDelegate(this, newAssigneeUserInfoId));
  }

  @PUT
  @Path("/{userstoryId}/followers")
  @Consumes("application/json")
  @Authorized
  public void updateFollowers(@PathParam("userstoryId") final int userStoryId,
          final int[] followerIds) throws PersistentException {
    updateUserStory(userStoryId, new SetStoryFollowersDelegate(this, followerIds));    
  }
  
  @PUT
  @Path("/{userstoryId}/userId")
  @Consumes("application/json")
  @Authorized
  public void updateUserStoryUserId(
          @PathParam("userstoryId") final int userStoryId, final String userId) throws PersistentException {
    updateUserStory(userStoryId, new SetStoryUserIdDelegate(this, userId));
  }
  

  @POST
  @Path("/{userstoryId}/split")
  @Consumes("application/json")
  @Authorized
  public int splitUserStory(@PathParam("userstoryId") int userStoryId) throws PersistentException {
    return splitUserStoryImpl(userStoryId, getClientInfo().getProjectId(), getClientInfo().getUserInfoId(), _clientId);
  }
  
  /**
   * Creates a copy named with a " 2" suffix, placed just after the original in its epic, with the
   * same assignee, tags and followers, and records that it was split from the original. Everything
   * before the commit shares one transaction; the broadcasts follow it. A missing project gives
   * InternalServerErrorException.
   */
  public static int splitUserStoryImpl(final int userStoryId, final int projectId, 
          final int userInfoId, final String _clientId) throws PersistentException {
    TWProject twProject = TWProjectDAO.loadByProjectId(projectId);
    if (twProject == null) {
      throw new InternalServerErrorException("Project not found.");
    }

    PersistentTransaction ptx = null;
    try {
      ptx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

      short mode = StoryMapStructureHelper.getStoryMapStructure(twProject);
      
      UxUserStory userStory = getUserStoryById(projectId, userStoryId);
      Integer nextEpicId = null;
      if(userStory.getEpic()!=null) {
        // Finds the first non-deleted story in the same epic with a higher useCaseListIndex; its
        // id becomes the position the copy is placed before, and when the original is last it
        // stays null.
        UxUserStoryCriteria criteria = new UxUserStoryCriteria();
        criteria.deleted.eq(false);
        criteria.createEpicCriteria().cardId.eq(userStory.getEpic().getCardId());
        criteria.useCaseListIndex.gt(userStory.getUseCaseListIndex());
        criteria.useCaseListIndex.order(true);
        criteria.setProjection(Projections.property("userStoryId"));
        criteria.setMaxResults(1);
        Object nextEpicIdValue = criteria.uniqueResult();
        nextEpicId = nextEpicIdValue instanceof Number ? ((Number)nextEpicIdValue).intValue() : null;
      }
      
      UxUserStory newStory;
      // In structure 1 the story is created through the story map path, which takes the following
      // story directly; otherwise it is created under the epic and then moved in front of the
      // following story with a separate reorder.
      if (mode == 1) {
        newStory = ScStoryMapResource.createUserStoryWithoutTxImpl(twProject, 
                userStory.getEpic()==null ? null : userStory.getEpic().getCardId(), 
                userStory.getName() + " 2", IdGenerator.nextId(), IdGenerator.nextId(), null, nextEpicId, userInfoId);
      } else {
        newStory = ScEpicResource.createUserStoryWithoutTx(userStory.getEpic()==null ? null : userStory.getEpic().getCardId(), 
            userStory.getName() + " 2", null, null, null, IdGenerator.nextId(), IdGenerator.nextId(), 
            userInfoId, System.currentTimeMillis(), twProject);
        if (nextEpicId != null) {
          ScEpicResource.reorderUserStoryImpl(new int[] { newStory.getUserStoryId() }, projectId, 
                  newStory.getEpic().getCardId(), null, nextEpicId, userInfoId);        
        }
      }
      newStory.setSplitFromUserStoryId(userStory.getUserStoryId());
      newStory.setAssigneeUserInfoId(userStory.getAssigneeUserInfoId());
      // Tag and follower links are new rows pointing at the same tag and user ids, so the
      // original's links are left untouched.
      UxUserStoryTag[] tags = userStory.tags.toArray();
      for (UxUserStoryTag uxUserStoryTag : tags) {
        UxUserStoryTag newTag = UxUserStoryTagDAO.createUxUserStoryTag();
        newTag.setTagId(uxUserStoryTag.getTagId());
        newStory.tags.add(newTag);
      }
      UxFollower[] followers = userStory.followers.toArray();
      for (UxFollower uxFollower : followers) {
        UxFollower newFollower = UxFollowerDAO.createUxFollower();
        newFollower.setUserInfoId(uxFollower.getUserInfoId());
        newStory.followers.add(newFollower);
      }
      UxLogHelper.split(userStory, userInfoId, newStory);
      UxUserStoryDAO.save(newStory);
      
      // On cloud or embedded instances a split adds SizeFormatter.toBytes(4096L) to the project's
      // tracked trunk disk usage.
      if (InstanceConfig.isCloudOrEmbedded()) {
        long size = SizeFormatter.toBytes(4096L);
        InstanceConfig.getInstance().getServerContext()
                .accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), twProject
                        .getTwId(), size, true);
      }
      
      // The DTO is built before the commit, while the new story is still in the open session.
      ScUserStoryDTO dto = toDto(newStory);
      projectModified(projectId);
      ptx.commit();

      ScClientController.instance().epicUserStoryCreated(projectId, null, dto, _clientId);
      
      // In structure 1 the new story also appears as a card of type 3 on the story map, so clients
      // get a card-created message built from the story's id and name.
      if (mode == 1) {
        ScEpicDTO card = new ScEpicDTO();
        card.setId(dto.getId());
        card.setName(dto.getName());
        card.setStatus(3);
        ScClientController.instance().storyMapCardCreated(projectId, (short) 3, card, null, null, null, _clientId);
      }
      
      return dto.getId();
    } catch (PersistentException e) {
      if (ptx != null)
        ptx.rollback();
      throw e;
    }    
  }

  private ScUserStoryLogDTO toLogDto(UxUserStoryLog log) {
    ScUserStoryLogDTO dto = new ScUserStoryLogDTO();
    dto.setId(log.getId());
    dto.setFromContentId(log.getFromContentId());
    dto.setFromContent(log.getFromContent());
    dto.setContentId(log.getContentId());
    dto.setContent(log.getContent());
    dto.setRefContentId(log.getRefContentId());
    dto.setRefContent(log.getRefContent());
    dto.setLogAt(log.getLogAt());
    dto.setLogBy(log.getLogBy());
    dto.setSprintId(log.getSprintId());
    dto.setType(log.getType());
    if (log.getUseCaseStatementId() != null) {
      try {
        UxUseCaseStatement ucs = UxUseCaseStatementDAO
                .loadByUseCaseStatementId(log.getUseCaseStatementId());
        if (ucs != null) {
          dto.setContent("As a " + ucs.getActor() + ", I want to "
                  + ucs.getFunction() + " so that " + ucs.getBusinessValue()
                  + ".");
        }
      } catch (PersistentException e) {
        ErrorLogger.logError(e);
      }
    }
    dto.setReferenceId(log.getReferenceId());
    dto.setRefType(log.getRefType());
    UxUserStoryLogTag[] tags = log.tags.toArray();
    int[] tagIds = new int[tags.length];
    for (int i = 0; i < tagIds.length; i++) {
      tagIds[i] = tags[i].getTagId();
    }
    dto.setTags(tagIds);
    return dto;
  }

  
  /**
   * Maps the story's TW project id back to the numeric project id that session notifications and
   * client pushes use.
   */
  protected static int getProjectId(UxUserStory userStory) throws PersistentException {
    TWProjectCriteria criteria = new TWProjectCriteria();
    criteria.TwId.eq(userStory.getTwProjectId());
    criteria.setProjection(Projections.property("projectId"));
    return ((Number)criteria.uniqueResult()).intValue();
  }  
  
  
  /**
   * Throws BadRequestException when the story's status forbids the change. Both flags true skip
   * the check. Otherwise a status marked read-only except confirmations blocks any change that is
   * not to confirmations, and a read-only status blocks any change that is not versioning. For
   * example flags (true, false) pass a status that is only read-only except confirmations but fail
   * one that is read-only.
   */
  public static void checkAllowModify(UxUserStory userStory, boolean isChangingConformation, boolean isVersioning)
          throws PersistentException {
    checkAllowModify(userStory, isChangingConformation, isVersioning, null);
  }
  
  public static void checkAllowModify(UxUserStory userStory, boolean isChangingConformation, boolean isVersioning,
          String errorMsg) throws PersistentException {
    if (isChangingConformation && isVersioning) {
      return;
    }
    UxUserStoryStatus status = ProjectResource.loadStatus(userStory.getTwProjectId(), userStory.getStatus());
    // The default message names the current status; callers may pass their own message instead.
    String msg = errorMsg==null ? ("Unable to edit a user story that is in " + status.getName() + " state.") : errorMsg;
    if (!isChangingConformation && status.getReadOnlyExceptConfirmations()) {
      throw new BadRequestException(msg);
    } else if (!isVersioning && status.getReadOnly()) {
      throw new BadRequestException(msg);
    }
  }

  @PUT
  @Path("/model/{userStoryModelId}/name")
  @Consumes("application/json")
  @Authorized
  public void renameUserStory(@PathParam("userStoryModelId") String modelId,
          String name) throws PersistentException {
    // Resolves the model id to a story in the current project and reuses the id-based rename, so
    // both routes share one update path.
    renameUserStory(getUserStoryByModelId(modelId).getUserStoryId(), name);
  }

  @POST
  @Path("/model/{userStoryModelId}/log")
  @Consumes("application/x-www-form-urlencoded")
  @Authorized
  public void createLog(@PathParam("userStoryModelId") String modelId, 
          @FormParam("logType") short logType,
          @FormParam("content") String content) throws PersistentException {
    ScClientInfo clientInfo = getClientInfo();
    UxLogHelper.createLog(getUserStoryByModelId(modelId), logType, content, 
            clientInfo.getUserInfoId());
  }

  /**
   * Looks up a non-deleted story by model id within the current project; a missing project or
   * story gives NotFoundException.
   */
  private UxUserStory getUserStoryByModelId(String modelId) throws PersistentException {
    int projectId = getClientInfo().getProjectId();
    TWProject project = TWProjectDAO.loadByProjectId(projectId);
    if (project == null) {
      throw new NotFoundException("Project #" + projectId + " not found.");
    }
    UxUserStoryCriteria criteria = new UxUserStoryCriteria();
    criteria.deleted.eq(false);
    criteria.modelId.eq(modelId);
    criteria.twProjectId.eq(project.getTwId());
    UxUserStory userStory = criteria.uniqueUxUserStory();
    if (userStory == null) {
      throw new NotFoundException("UxUserStory " + modelId);
    }
    return userStory;
  }    
  
  @POST
  @Path("/model/{userStoryModelId}/notification")
  @Consumes("application/x-www-form-urlencoded")
  @Authorized
  public void createNotification(@PathParam("userStoryModelId") String modelId, 
          @FormParam("type") final short type,
          @FormParam("vpId") final String vpId,
          @FormParam("param1") final String param1,
          @FormParam("param2") final String param2) throws PersistentException {
    ScClientInfo clientInfo = getClientInfo();
    
    int projectId = clientInfo.getProjectId();
    TWProject project = TWProjectDAO.loadByProjectId(projectId);
    if (project == null) {
      throw new NotFoundException("Project #" + projectId + " not found.");
    }
    UxUserStoryCriteria criteria = new UxUserStoryCriteria();
    criteria.deleted.eq(false);
    criteria.modelId.eq(modelId);
    criteria.twProjectId.eq(project.getTwId());
    UxUserStory userStory = criteria.uniqueUxUserStory();
    if (userStory == null) {
      throw new NotFoundException("UxUserStory " + modelId);
    }

    notifyFollower(userStory, clientInfo, new StoryModelChangedListener(this, type, vpId, param1, param2));
  }

  /**
   * When the target status requires every confirmation to be completed, any unconfirmed
   * confirmation on the story rejects the change with BadRequestException; other statuses pass
   * without a query.
   */
  public static void validateStatus(UxUserStory userStory, UxUserStoryStatus newStatus) throws PersistentException {
    if (newStatus.getAllConfirmationsCompleted()) {
      UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
      criteria.userStoryId.eq(userStory.getId());
      criteria.confirmed.eq(false);
      criteria.setProjection(Projections.rowCount());
      int incompleteConfirmationCount = ((Number)criteria.uniqueResult()).intValue();
      if (incompleteConfirmationCount > 0) {
        throw new BadRequestException("Please confirm all the confirmation items first.");
      }
    }    
  }
  

	/**
	 * Holder for the user story query helpers.
	 */
	public static class Util {

		/**
		 * Sprint restrictions for both attached and detached user story criteria.
		 */
		public static class UserStory {

		    /**
		     * inSprint API
		     * @param criteria
		     * @param sprint
		     */
		    public static void inSprint(UxUserStoryCriteria criteria, UxSprint sprint) {
		        // Compares the story's sprint foreign key with the sprint's ORM id, whereas
		        // inSprintId joins the sprint and compares its sprintId column.
		        criteria.sprintId.eq(sprint.getId());
		    }

		    /**
		     * inSprint API, criteria for multiple sprints
		     * @param criteria
		     * @param sprints
		     */
		    public static void inSprint(UxUserStoryCriteria criteria, UxSprint[] sprints) {
		        // An empty array gives an IN over no ids.
		        int[] ids = new int[sprints.length];
		        for (int i = 0; i < ids.length; i++) {
		            ids[i] = sprints[i].getId();
		        }
		        criteria.sprintId.in(ids);
		    }

		    public static void inSprintId(UxUserStoryCriteria criteria, int sprintId) {
		        // Adds an inner join to the sprint, so stories without a sprint never match.
		        criteria.createSprintCriteria().sprintId.eq(sprintId);
		    }

		    public static void inTeamId(UxUserStoryCriteria criteria, int teamId) {
		        criteria.createTeamCriteria().teamId.eq(teamId);
		    }

		    /**
		     * story not added to sprint yet, null sprintId
		     * @param criteria
		     */
		    public static void noSprint(UxUserStoryCriteria criteria) {
		        criteria.sprintId.isNull();
		    }

		    /**
		     * story not in the closed sprint or not in any sprint
		     * @param criteria
		     */
		    public static void noSprintOrNotInClosedSprint(UxUserStoryCriteria criteria) {
		        // Matches stories with no sprint or with a sprint whose status is not 2. The
		        // sprint join must be a left outer join, or stories without a sprint would be
		        // dropped before the null test could keep them. The join uses the alias "sprint",
		        // so it can be applied only once per criteria.
		        Disjunction or = Restrictions.or();
		        or.add(Restrictions.isNull("sprint"));

		        criteria.createCriteria("sprint", "sprint", JoinType.LEFT_OUTER_JOIN);
		        or.add(Restrictions.ne("sprint.status", (short) 2));
		        criteria.add(or);
		    }

		    /**
		     * inSprint API
		     * @param criteria
		     * @param sprint
		     */
		    public static void inSprint(UxUserStoryDetachedCriteria criteria, UxSprint sprint) {
		        criteria.sprintId.eq(sprint.getId());
		    }

		    /**
		     * inSprintId API
		     * @param criteria
		     * @param sprintId
		     */
		    public static void inSprintId(UxUserStoryDetachedCriteria criteria, int sprintId) {
		        // Same join and comparison as the attached overload, for use inside subqueries.
		        criteria.createSprintCriteria().sprintId.eq(sprintId);
		    }

		    /**
		     * story not added to sprint yet, null sprintId
		     * @param criteria
		     */
		    public static void noSprint(UxUserStoryDetachedCriteria criteria) {
		        criteria.sprintId.isNull();
		    }

		    /**
		     * story not in the closed sprint or not in any sprint
		     * @param criteria
		     */
		    public static void noSprintOrNotInClosedSprint(UxUserStoryDetachedCriteria criteria) {
		        // Same left-join disjunction as the attached overload; getEpicUserStoryDetails
		        // applies it to its detached story criteria before turning it into an Id subquery.
		        Disjunction or = Restrictions.or();
		        or.add(Restrictions.isNull("sprint"));

		        criteria.createCriteria("sprint", "sprint", JoinType.LEFT_OUTER_JOIN);
		        or.add(Restrictions.ne("sprint.status", (short) 2));
		        criteria.add(or);
		    }

		}
	}
}
