/*
 * Serves the admin REST endpoints under /groups, which list user groups in pages, return one
 * group's details, and create, update or soft-delete groups. Every endpoint calls checkLogin
 * first. Each write endpoint also passes a create or update permission check and runs in one ORM
 * transaction that is rolled back on any Throwable. Create and update share applyGroupDetail. It
 * checks disk space in cloud or embedded mode, copies the name and permission flags, and hands the
 * member and project-access lists to CollectionSync with the two nested callback classes. Those
 * callbacks edit the group's collections and notify other services for each affected user and
 * project. Every group query keeps directory (ldap) groups apart from local ones, based on the
 * server configuration.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdAccessProjectDTO;
import com.vp.vpserver.shared.admin.AdFetchDTO;
import com.vp.vpserver.shared.admin.AdGroupDTO;
import com.vp.vpserver.shared.admin.AdGroupDetailDTO;
import com.vp.vpserver.shared.admin.AdMemberBasicDTO;
import com.vp.vpserver.shared.admin.AdPermissionDTO;
import com.vp.vpserver.shared.admin.AdStringDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.CollectionSync;
import app.org.InstanceConfig;
import app.org.SyncCallback;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import app.bootstrap.TeamworkServerConfig;
import app.teamwork.SamlLoginHandler;
import app.teamwork.ProjectAdapter;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;
import app.checkin.DirectoryLoginService;

import app.big.ChangeCollector;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

/**
 * Resource class bound to /groups. The injected request is passed to every login and permission
 * check.
 */
@Path("/groups")
public class AdGroupResource extends AdResource {
  /**
   * Rows returned per page by listGroups when the client's earlier pages are still valid.
   */
  private static final int DEFAULT_PAGE_SIZE = 100;

  /**
   * Injected per call by JAX-RS and used only for the login and permission checks.
   */
  @Context
  HttpServletRequest request;

  /**
   * Returns one page of groups, sorted by name case-insensitively, with project and member counts.
   * The client sends back the number of rows it already holds (from) and the hash it received. If
   * those rows no longer match, the server returns everything from the start instead and marks the
   * result as reloaded.
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public AdFetchDTO<AdGroupDTO> listGroups(@QueryParam("from") int from, @QueryParam("hash") int hash, @QueryParam("query") String query,
      @QueryParam("defaultForNewUserOnly") boolean isDefaultNewUser, @QueryParam("defaultForNewProjectOnly") boolean isDefaultNewProject)
          throws PersistentException {
    checkLogin(request, false);
    
    // A null config flag counts as false. Directory mode is also on whenever a directory login
    // service is configured.
    Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
    boolean isLdap = (ldapAuthentication != null && ldapAuthentication) || DirectoryLoginService.isDirectoryConfigured();

    boolean isReloaded = false;
    int pageSize = DEFAULT_PAGE_SIZE;
    // The first page (from 0) or a zero hash skips validation and pages normally.
    if (from > 0 && hash != 0) {
      // calculate hash to see whether the loaded records have changed:
      int oldHash = 0;
      VPUserGroupCriteria criteria = new VPUserGroupCriteria();
      criteria.addOrder(Order.asc("Name").ignoreCase());
      // These filters and the name order must match those used for paging, or the recomputed hash
      // would never equal the client's.
      criteria.Deleted.eq(false);
      if (isLdap) {
        criteria.ldap.eq(true);
      } else {
        criteria.add(Restrictions.or(Restrictions.eq("ldap", false), Restrictions.isNull("ldap")));
      }
      criteria.setProjection(Projections.property("Id"));
      // Only the first from rows are hashed, which is the part the client already has.
      criteria.setMaxResults(from);
      List<?> ids = criteria.list();
      int size = ids.size();
      for (int i = 0; i < size; i++) {
        int id = ((Number) ids.get(i)).intValue();
        int v = i + 1;
        oldHash += v * id;
      }
      // On a mismatch, one response covers the held rows plus a normal page. With from 200,
      // pageSize becomes 100 + 200 - 1 = 299 starting at offset 0.
      if (hash != oldHash) {
        isReloaded = true;
        pageSize = DEFAULT_PAGE_SIZE + from - 1;
        from = 0;
      }
    }

    // When query is non-blank, createListGroupCriteria drops paging and returns every matching
    // name.
    VPUserGroupCriteria criteria = createListGroupCriteria(false, isLdap, from, pageSize, query);
    if (isDefaultNewUser) {
      criteria.defaultForNewUser.eq(true);
    }
    if (isDefaultNewProject) {
      criteria.defaultNewProjectPermission.in(new Short[] {1, 2});
    }
    VPUserGroup[] groups = criteria.listVPUserGroup();
    // After a reload the hash is rebuilt from zero over the new list and positions count from 1
    // again.
    if (isReloaded) {
      hash = 0;
      from = 0;
    }
    AdGroupDTO[] dtoGroups = new AdGroupDTO[groups.length];
    for (int i = 0; i < groups.length; i++) {
      AdGroupDTO dto = toGroupDTO(groups[i]);
      // Counts projects linked to this group through the link table, excluding deleted projects
      // and those with status 1.
      TWProjectCriteria projectCriteria = new TWProjectCriteria();
      projectCriteria.Deleted.eq(false);
      projectCriteria.status.ne((short) 1);
      VPUserGroup_TWProjectCriteria linkCriteria = projectCriteria.createVPUserGroup_TWProjectCriteria();
      VPUserGroupCriteria vpUserGroupCriteria = linkCriteria.createVPUserGroupCriteria();
      vpUserGroupCriteria.Id.eq(groups[i].getId());
      projectCriteria.setProjection(Projections.rowCount());
      Number number = (Number) projectCriteria.uniqueResult();
      // A null count leaves the DTO's project count at its default.
      if (number != null) {
        dto.setProjectCount(number.intValue());
      }

      // Counts only users that are TwActive, have AccessTeamwork and are not system users, after
      // the restriction applied by restrictToIdP.
      VPUserCriteria userCriteria = new VPUserCriteria();
      SamlLoginHandler.restrictToIdP(userCriteria);
      VPUserGroupCriteria groupCriteria = userCriteria.createGroupsCriteria();
      groupCriteria.Id.eq(groups[i].getId());
      userCriteria.TwActive.eq(true);
      userCriteria.AccessTeamwork.eq(true);
      userCriteria.SystemUser.eq(false);
      userCriteria.setProjection(Projections.rowCount());
      number = (Number) userCriteria.uniqueResult();
      if (number != null) {
        dto.setMemberCount(number.intValue());
      }
      dtoGroups[i] = dto;
      // Continues the client's hash. With hash 23 from rows [5, 9] and a next row of id 4 at from
      // 2, the result is 23 + 3*4 = 35, which matches what the next validation recomputes.
      hash += (from + i + 1) * groups[i].getId();
    }
    AdFetchDTO<AdGroupDTO> fetch = new AdFetchDTO<>();
    fetch.setReloaded(isReloaded);
    fetch.setHash(hash);
    fetch.setList(dtoGroups);
    return fetch;
  }

  /**
   * Looks a group up by its TwId string and returns its full details.
   */
  @GET
  @Path("/{groupTwId}")
  @Produces(MediaType.APPLICATION_JSON)
  public AdGroupDetailDTO selectGroup(@PathParam("groupTwId") String twId) throws PersistentException {
    checkLogin(request, false);
    return buildGroupDetail(VPUserGroupDAO.loadByTwId(twId));
  }

  /**
   * Same as selectGroup but keyed by the numeric ORM id.
   */
  @GET
  @Path("/{groupId}/byid")
  @Produces(MediaType.APPLICATION_JSON)
  public AdGroupDetailDTO selectGroupById(@PathParam("groupId") int id) throws PersistentException {
    checkLogin(request, false);
    return buildGroupDetail(VPUserGroupDAO.loadVPUserGroupByORMID(id));
  }

  /**
   * Builds the detail view: basic fields, current members, every permission flag, and the project
   * links with their commit flag. The group is not null-checked, so it must exist.
   */
  private AdGroupDetailDTO buildGroupDetail(VPUserGroup vpGroup) throws PersistentException {
    Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
    boolean isLdap = (ldapAuthentication != null && ldapAuthentication) || DirectoryLoginService.isDirectoryConfigured();
    
    AdGroupDetailDTO dto = new AdGroupDetailDTO();
    dto.setId(vpGroup.getId());
    dto.setTwId(vpGroup.getTwId());
    dto.setName(vpGroup.getName());
    dto.setDefaultForNewUser(vpGroup.getDefaultForNewUser());
    dto.setDefaultForNewProject(vpGroup.getDefaultNewProjectPermission());

    // The member list uses the shared user criteria for the current ldap mode with no paging, then
    // joins to this group by id.
    VPUserCriteria userCriteria = MemberResource.createListUserCriteria(false, isLdap, null, null, null);
    VPUserGroupCriteria groupCriteria = userCriteria.createGroupsCriteria();
    groupCriteria.Id.eq(vpGroup.getId());
    VPUser[] users = userCriteria.listVPUser();
    AdMemberBasicDTO[] members = new AdMemberBasicDTO[users.length];
    for (int i = 0; i < users.length; i++) {
      members[i] = MemberResource.toBasicDto(users[i]);
    }
    dto.setMembers(members);

    AdPermissionDTO permissionDTO = new AdPermissionDTO();
    permissionDTO.setProjectCreate(vpGroup.getCreateTWProject());
    permissionDTO.setProjectUpdate(vpGroup.getUpdateTWProject());
    permissionDTO.setProjectDelete(vpGroup.getDeleteTWProject());
    permissionDTO.setMemberCreate(vpGroup.getCreateUser());
    permissionDTO.setMemberUpdate(vpGroup.getUpdateUser());
    permissionDTO.setGroupCreate(vpGroup.getCreateGroup());
    permissionDTO.setGroupUpdate(vpGroup.getUpdateGroup());
    permissionDTO.setManageFolder(vpGroup.getManageFolder());
    permissionDTO.setManageJITWorkItems(vpGroup.getManageJITWorkItems());
    permissionDTO.setManagePlugins(vpGroup.getManagePlugins());
    permissionDTO.setManageTemplateProjects(vpGroup.getManageTemplateProjects());
    permissionDTO.setManageProcessBlueprint(vpGroup.getManageProcessBlueprint());
    permissionDTO.setAccessLockedContent(vpGroup.getAllowAccessLockedContent());
    permissionDTO.setChangeProjectOptions(vpGroup.getChangeProjectOptions());
    permissionDTO.setManageReferenceProject(vpGroup.getManageRefProject());
    permissionDTO.setConfigureProjectStereotypes(vpGroup.getConfigProjectStereotype());
    permissionDTO.setConfigureProjectManagementLookups(vpGroup.getProjectManagementLookups());
    permissionDTO.setConfigureDefaultTaggedValues(vpGroup.getConfigDefaultTaggedValues());
    permissionDTO.setConfigureBusinessRuleKeywords(vpGroup.getBusinessRuleKeywords());
    permissionDTO.setConfigureRequirements(vpGroup.getConfigRequirements());
    permissionDTO.setConfigureDesignPattern(vpGroup.getConfigDesignPattern());
    permissionDTO.setConfigureViewpoints(vpGroup.getConfigViewpoints());
    permissionDTO.setConfigureDocComposerElementTemplates(vpGroup.getChangeDocTemplate());
    permissionDTO.setConfigureAutoMirrorModelElement(vpGroup.getAutoMirrorModel());
    permissionDTO.setConfigureUserStoryStatuses(vpGroup.getConfigUxStatus());
    permissionDTO.setConfigureTaskPoolStatuses(vpGroup.getManageTaskPoolStatus());
    permissionDTO.setConfigureTaskTag(vpGroup.getManageTaskTag());
    permissionDTO.setCustomProcessCanvas(vpGroup.getCustomProcessCanvas());
    permissionDTO.setTagCreate(vpGroup.getTwCreateTag());
    permissionDTO.setBranchCreate(vpGroup.getTwCreateBranch());
    permissionDTO.setBranchMerge(vpGroup.getTwMergeBranch());
    permissionDTO.setBranchDelete(vpGroup.getTwDeleteBranch());
    dto.setPermission(permissionDTO);

    // Queries the link rows themselves rather than projects, so each DTO can carry the link's
    // updateProject flag. Deleted projects and status-1 projects are excluded, as in the list
    // counts.
    VPUserGroup_TWProjectCriteria linkCriteria = new VPUserGroup_TWProjectCriteria();
    TWProjectCriteria projectCriteria = linkCriteria.createTWProjectCriteria();
    projectCriteria.Deleted.eq(false);
    projectCriteria.status.ne((short) 1);
    VPUserGroupCriteria vpUserGroupCriteria = linkCriteria.createVPUserGroupCriteria();
    vpUserGroupCriteria.Id.eq(vpGroup.getId());
    VPUserGroup_TWProject[] projects = linkCriteria.listVPUserGroup_TWProject();
    AdAccessProjectDTO[] projectDTOs = new AdAccessProjectDTO[projects.length];
    for (int i = 0; i < projects.length; i++) {
      projectDTOs[i] = toAccessProjectDTO(projects[i]);
    }
    dto.setProjects(projectDTOs);

    return dto;
  }

  /**
   * Updates an existing group identified by the DTO's TwId. The path parameter is not read.
   */
  @PUT
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/{groupTwId}")
  public void saveGroup(@PathParam("groupTwId") String groupTwId, AdGroupDetailDTO dto) {
    checkLogin(request, false);
    PersistentTransaction transaction = null;
    try {
      Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
      boolean isLdap = (ldapAuthentication != null && ldapAuthentication) || DirectoryLoginService.isDirectoryConfigured();
      // Passed as the base for space accounting, so an update records only the change in member
      // count.
      long spaceLimit = 0L;
      
      //check if Name aldready exist
      VPUserGroupCriteria criteria = new VPUserGroupCriteria();
      criteria.Name.eq(dto.getName());
      criteria.Deleted.eq(false);
      criteria.TwId.ne(dto.getTwId());
      if (isLdap) {
        criteria.ldap.eq(true);
      } else {
        criteria.add(Restrictions.or(Restrictions.eq("ldap", false), Restrictions.isNull("ldap")));
      }
      criteria.setProjection(Projections.rowCount());
      // A row-count projection always yields one row, so uniqueResult is not null here.
      Long count = ((Number) criteria.uniqueResult()).longValue();
      if (count > 0) {
        throw new BadRequestException("Group name already exists");
      }

      transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
      // The permission check runs after the transaction opens, so a refusal goes through the catch
      // block's rollback.
      checkTeamworkUpdateGroup(request);

      VPUserGroup vpGroup = VPUserGroupDAO.loadByTwId(dto.getTwId());
      applyGroupDetail(dto, vpGroup, spaceLimit);
      if (VPUserGroupDAO.save(vpGroup)) {
        transaction.commit();
      }
    } catch (Throwable e) {
      ErrorLogger.logError(e);
      if (transaction != null) {
        try {
          transaction.rollback();
        } catch (PersistentException e1) {
          ErrorLogger.logException(e1);
        }
      }
      // Rethrowing WebApplicationException keeps its status, such as 400 for the duplicate name.
      // Other failures become 500.
      if (e instanceof WebApplicationException) {
        throw (WebApplicationException) e;
      }
      if (e instanceof TeamworkServerControllerException) {
        // This case keeps the original exception as the cause. The fallback below passes only the
        // message.
        throw new InternalServerErrorException(e);
      }
      throw new InternalServerErrorException(e.getMessage());
    }
  }

  /**
   * Creates a group from the DTO and returns its newly generated TwId.
   */
  @POST
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public AdStringDTO createGroup(AdGroupDetailDTO dto) {
    checkLogin(request, false);
    PersistentTransaction transaction = null;
    try {
      Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
      boolean isLdap = (ldapAuthentication != null && ldapAuthentication) || DirectoryLoginService.isDirectoryConfigured();
      
      // Here the transaction opens before the name check, so the BadRequestException path also
      // rolls back.
      transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

      //check if Name aldready exist
      VPUserGroupCriteria criteria = new VPUserGroupCriteria();
      criteria.Name.eq(dto.getName());
      criteria.Deleted.eq(false);
      if (isLdap) {
        criteria.ldap.eq(true);
      } else {
        criteria.add(Restrictions.or(Restrictions.eq("ldap", false), Restrictions.isNull("ldap")));
      }
      criteria.setProjection(Projections.rowCount());
      Long count = ((Number) criteria.uniqueResult()).longValue();
      if (count > 0) {
        throw new BadRequestException("Group name already exists");
      }

      long spaceLimit = 0L;
      checkTeamworkCreateGroup(request);

      // Base space charged for a new group before the per-member amount is added in
      // applyGroupDetail.
      long initialOwnerSpace = 1024L;
      VPUserGroup vpGroup = VPUserGroupDAO.createVPUserGroup();
      // Fields a new group needs that the DTO does not carry: a sequenced group id, not deleted,
      // active, and a fresh TwId.
      vpGroup.setUserGroupId(OrganizationIdSequencer.getCurrent().nextUserGroupId());
      vpGroup.setDeleted(false);
      vpGroup.setActive(true);
      vpGroup.setTwId(IdGenerator.newId());

      applyGroupDetail(dto, vpGroup, initialOwnerSpace);

      if (!VPUserGroupDAO.save(vpGroup)) {
        // A failed save rolls the transaction back and returns null.
        transaction.rollback();
        return null;
      }
      transaction.commit();

      AdStringDTO ret = new AdStringDTO();
      ret.setValue(vpGroup.getTwId());
      return ret;
    } catch (Throwable e) {
      ErrorLogger.logError(e);
      if (transaction != null) {
        try {
          transaction.rollback();
        } catch (PersistentException e1) {
          ErrorLogger.logException(e1);
        }
      }
      if (e instanceof WebApplicationException) {
        throw (WebApplicationException) e;
      }
      if (e instanceof TeamworkServerControllerException) {
        throw new InternalServerErrorException(e);
      }
      throw new InternalServerErrorException(e.getMessage());
    }
  }

  /**
   * Copies the DTO onto the group and syncs its members and project links. The caller owns the
   * transaction. Order matters: the space check runs before any change, permissions are set before
   * the syncs, and usage is recorded and the collector synced last.
   */
  private void applyGroupDetail(AdGroupDetailDTO dto, VPUserGroup vpGroup, long spaceLimit) throws PersistentException, DiskUsageException {
    ChangeCollector collector = ChangeCollector.forGroup(vpGroup);

    // Null lists become empty arrays so the length arithmetic and Arrays.asList below do not fail.
    if (dto.getMembers() == null) {
      dto.setMembers(new AdMemberBasicDTO[0]);
    }
    if (dto.getProjects() == null) {
      dto.setProjects(new AdAccessProjectDTO[0]);
    }
    
    // member changes are recorded as used space; project changes only count toward the space check
    spaceLimit = spaceLimit + 512L * (dto.getMembers().length - vpGroup.users.size());
    if (InstanceConfig.isCloudOrEmbedded()) {
      spaceLimit = SizeFormatter.align(spaceLimit);
      // Required space adds 1024 per project gained, aligned separately, to the aligned member
      // amount.
      long requiredSpace = spaceLimit + SizeFormatter
          .align(1024L * (dto.getProjects().length - vpGroup.vPUserGroup_TWProject.size()));
      if (!OrganizationManager.isUnlimitedDiskUsage()) {
        ensureEnoughSpace(requiredSpace);
      }
    }

    vpGroup.setName(dto.getName());
    vpGroup.setDefaultForNewUser(dto.isDefaultForNewUser());
    vpGroup.setDefaultNewProjectPermission(dto.getDefaultForNewProject());
    AdPermissionDTO pd = dto.getPermission();
    // A missing permission DTO is replaced with a fresh one, so every flag takes that object's
    // default value.
    if (pd == null) {
      pd = new AdPermissionDTO();
    }
    vpGroup.setCreateUser(pd.isMemberCreate());
    vpGroup.setUpdateUser(pd.isMemberUpdate());
    vpGroup.setCreateGroup(pd.isGroupCreate());
    vpGroup.setUpdateGroup(pd.isGroupUpdate());
    vpGroup.setManageFolder(pd.isManageFolder());
    vpGroup.setManageJITWorkItems(pd.isManageJITWorkItems());
    vpGroup.setManagePlugins(pd.isManagePlugins());
    vpGroup.setManageTemplateProjects(pd.isManageTemplateProjects());
    vpGroup.setManageProcessBlueprint(pd.isManageProcessBlueprint());
    vpGroup.setCreateTWProject(pd.isProjectCreate());
    vpGroup.setUpdateTWProject(pd.isProjectUpdate());
    vpGroup.setDeleteTWProject(pd.isProjectDelete());
    vpGroup.setAllowAccessLockedContent(pd.isAccessLockedContent());
    vpGroup.setManageRefProject(pd.isManageReferenceProject());
    vpGroup.setChangeProjectOptions(pd.isChangeProjectOptions());
    vpGroup.setConfigProjectStereotype(pd.isConfigureProjectStereotypes());
    vpGroup.setConfigDefaultTaggedValues(pd.isConfigureDefaultTaggedValues());
    vpGroup.setConfigRequirements(pd.isConfigureRequirements());
    vpGroup.setChangeDocTemplate(pd.isConfigureDocComposerElementTemplates());
    vpGroup.setConfigUxStatus(pd.isConfigureUserStoryStatuses());
    vpGroup.setManageTaskPoolStatus(pd.isConfigureTaskPoolStatuses());
    vpGroup.setManageTaskTag(pd.isConfigureTaskTag());
    vpGroup.setCustomProcessCanvas(pd.isCustomProcessCanvas());
    vpGroup.setProjectManagementLookups(pd.isConfigureProjectManagementLookups());
    vpGroup.setConfigViewpoints(pd.isConfigureViewpoints());
    vpGroup.setBusinessRuleKeywords(pd.isConfigureBusinessRuleKeywords());
    vpGroup.setConfigDesignPattern(pd.isConfigureDesignPattern());
    vpGroup.setAutoMirrorModel(pd.isConfigureAutoMirrorModelElement());
    vpGroup.setCustomProcessCanvas(pd.isCustomProcessCanvas());
    vpGroup.setTwCreateTag(pd.isTagCreate());
    vpGroup.setTwCreateBranch(pd.isBranchCreate());
    vpGroup.setTwMergeBranch(pd.isBranchMerge());
    vpGroup.setTwDeleteBranch(pd.isBranchDelete());

    // Pairs the group's current users with the submitted members by user info id. GroupMemberSync
    // does the removals and additions and records them in the collector.
    CollectionSync.syncCollections(vpGroup.users.toArray(), Arrays.asList(dto.getMembers()), new GroupMemberSync(this, dto, vpGroup, collector));

    // The map is filled by GroupProjectAccessSync.remove. The list receives each new project link.
    HashMap projectAccessLevels = new HashMap<>();
    ArrayList twProjects = new ArrayList<>();
    VPUserGroup_TWProject[] oldInitialProjects = vpGroup.vPUserGroup_TWProject.toArray();
    
    List<VPUserGroup_TWProject> oldProjects = new ArrayList<>(oldInitialProjects.length);
    // Links whose project is missing or deleted are kept out of the sync, so they are neither
    // removed nor matched against the submitted projects.
    for (VPUserGroup_TWProject oip : oldInitialProjects ) {
      if (oip.gettWProject() != null && !oip.gettWProject().getDeleted()) {
        oldProjects.add(oip);
      }
    }
    
    CollectionSync.syncCollections(oldProjects.toArray(new VPUserGroup_TWProject[oldProjects.size()]), Arrays.asList(dto.getProjects()), new GroupProjectAccessSync(this, projectAccessLevels, vpGroup, twProjects));
    // Records the member-based amount computed above as organization usage. Project space is
    // charged per link inside GroupProjectAccessSync.
    if (spaceLimit != 0L && InstanceConfig.isCloudOrEmbedded()) {
      InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(spaceLimit, true);
    }
    // Called once after both syncs, so it sees every member addition and removal recorded during
    // this call.
    collector.sync();
  }

  /**
   * Soft-deletes groups by TwId. Rows stay in the database with Deleted set, and every query here
   * filters them out.
   */
  @DELETE
  @Consumes(MediaType.APPLICATION_JSON)
  public void deleteGroups(String[] twIds) {
    checkLogin(request, false);
    // This check is outside the try, so its exception reaches the caller directly rather than
    // becoming the generic 500 below.
    checkTeamworkUpdateGroup(request);
    PersistentTransaction transaction = null;
    try {
      transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
      boolean needCommit = false;
      for (String twId : twIds) {
        VPUserGroup vpGroup = VPUserGroupDAO.loadByTwId(twId);
        // Unknown TwIds are skipped silently. An empty array or all-unknown ids leave the
        // transaction uncommitted.
        if (vpGroup != null) {
          vpGroup.setDeleted(true);
          if (VPUserGroupDAO.save(vpGroup)) {
            needCommit = true;
          }
        }
      }
      if (needCommit) {
        transaction.commit();
      }
    } catch (Throwable e) {
      // Any failure rolls back the whole batch, so either all found groups are marked deleted or
      // none are.
      if (transaction != null) {
        try {
          transaction.rollback();
        } catch (PersistentException e1) {
          ErrorLogger.logError(e1);
        }
      }
      ErrorLogger.logException(e);
      throw new InternalServerErrorException("Failure on delete groups"); 
    }
  }

  /**
   * Converts to the list-row DTO. A null ldap flag is reported as false.
   */
  private AdGroupDTO toGroupDTO(VPUserGroup vpGroup) {
    AdGroupDTO dto = new AdGroupDTO();
    dto.setId(vpGroup.getId());
    dto.setTwId(vpGroup.getTwId());
    dto.setName(vpGroup.getName());
    dto.setDefaultForNewUser(vpGroup.getDefaultForNewUser());
    dto.setDefaultForNewProject(vpGroup.getDefaultNewProjectPermission());
    dto.setLdap(vpGroup.getLdap() != null && vpGroup.getLdap());
    return dto;
  }

  /**
   * The folder id is null for projects outside any folder. The commit flag comes from the link's
   * updateProject.
   */
  private AdAccessProjectDTO toAccessProjectDTO(VPUserGroup_TWProject vpAccess) {
    AdAccessProjectDTO dto = new AdAccessProjectDTO();
    TWProject vpProject = vpAccess.gettWProject();
    dto.setName(vpProject.getDisplayName());
    dto.setFolderId(vpProject.getProjectFolder() != null ? vpProject.getProjectFolder().getId() : null);
    dto.setTwId(vpProject.getTwId());
    dto.setCommit(vpAccess.getUpdateProject());
    return dto;
  }

  /**
   * Builds the shared group query: optionally active only, not deleted, ldap-filtered, and ordered
   * by name ignoring case. Paging applies only when query is blank and offset is non-null. A
   * non-blank query matches names containing it, case-insensitively, with no limit.
   */
  public static VPUserGroupCriteria createListGroupCriteria(boolean activeOnly, boolean isLdap, Integer offset, int limit, String query) throws PersistentException {
    VPUserGroupCriteria criteria = new VPUserGroupCriteria();

    if (activeOnly) {
      criteria.Active.eq(true);
    }

    criteria.addOrder(Order.asc("Name").ignoreCase());

    criteria.Deleted.eq(false);
    if (isLdap) {
      criteria.ldap.eq(true);
    } else {
      // Local groups include rows with a null ldap column as well as false.
      criteria.add(Restrictions.or(Restrictions.eq("ldap", false), Restrictions.isNull("ldap")));
    }

    // Paging
    if (query == null || query.trim().length() <= 0) {
      if (offset != null) {
        criteria.setFirstResult(offset);
        criteria.setMaxResults(limit);
      }
    } else {
      criteria.Name.ilike("%" + query + "%");
    }
    return criteria;
  }

  /**
   * Sync callback for group membership. It edits group.users and, for each added or removed user,
   * notifies the services tied to that group's projects.
   */
  static class GroupMemberSync implements SyncCallback<VPUser, AdMemberBasicDTO> {

    final AdGroupDetailDTO groupDetail;
    final VPUserGroup group;
    /**
     * The ChangeCollector created in applyGroupDetail. Each addition and removal is recorded here
     * for its final sync.
     */
    final ChangeCollector memberIndex;
    final AdGroupResource resource;

    GroupMemberSync(AdGroupResource resource, AdGroupDetailDTO groupDetail,
        VPUserGroup group, ChangeCollector memberIndex) {
      this.resource = resource;
      this.groupDetail = groupDetail;
      this.group = group;
      this.memberIndex = memberIndex;
    }

    /**
     * Removes a user only if their info id is in the DTO's removedMembersId. A user merely missing
     * from the submitted list stays in the group.
     */
    @Override
    public void remove(VPUser user) throws PersistentException {
      boolean found = false;
      if (this.groupDetail.getRemovedMembersId() != null) {
        for (int id : this.groupDetail.getRemovedMembersId()) {
          if (id == user.getInfo().getUserInfoId()) {
            found = true;
            break;
          }
        }
      }
      if (!found) {
        return;
      }
      this.group.users.remove(user);
      this.memberIndex.addRemoval(user);

      List<Integer> projectToCompute = new ArrayList();
      List<Integer> projectToScrum = new ArrayList();
      List<String> projectToUeXceler = new ArrayList();

      boolean projectToPublished = false;
      // One pass over the group's project links collects which notifications this user needs.
      // Links with no project are skipped.
      for (VPUserGroup_TWProject assign : this.group.vPUserGroup_TWProject
          .toArray()) {
        TWProject p = assign.gettWProject();
        if (p != null) {
          // A project with either flag set is queued for the user's task reload.
          if (p.getIxrevan() || p.getQuery()) {
            projectToCompute.add(Integer.valueOf(p.getProjectId()));
          }
          if (p.getPublisher()) {
            projectToPublished = true;
          }
          if (p.getUeXceler()) {
            projectToUeXceler.add(p.getTwId());
          }
          if (p.getScrum()) {
            projectToScrum.add(Integer.valueOf(p.getProjectId()));
          }
        }
      }
      if (!projectToCompute.isEmpty()) {
        new MemberTaskService(user.getInfo().getUserInfoId(), null)
            .markProjectsReload(projectToCompute
                .toArray(new Integer[projectToCompute.size()]));
      }
      // Sent once per user, however many projects have the Publisher flag.
      if (projectToPublished) {
        SelriTiaRefreshController.getInstance().notifyProjectChanged(
            user.getInfo().getUserInfoId());
      }


      if (!projectToUeXceler.isEmpty()) {
        // false marks the user as leaving these projects. The add path passes true.
        com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), false,
          projectToUeXceler.toArray(new String[projectToUeXceler.size()]));
      }

      if (!projectToScrum.isEmpty()) {
        // Notifies each collected Scrum project by id.
        for (Integer id : projectToScrum) {
          ScClientController.instance().projectMemberChanged(id);
        }
      }
    }

    /**
     * Adds the user found by the DTO's id and sends the same per-project notifications as remove,
     * with true for joining.
     */
    @Override
    public void add(AdMemberBasicDTO source) throws PersistentException {
      VPUser user = MemberResource.findUserById(source.getId());
      this.group.users.add(user);
      this.memberIndex.addAddition(user);

      List<Integer> projectToCompute = new ArrayList();
      List<Integer> projectToScrum = new ArrayList();
      List<String> projectToUeXceler = new ArrayList();

      boolean projectToPublished = false;
      for (VPUserGroup_TWProject assign : this.group.vPUserGroup_TWProject
          .toArray()) {
        TWProject p = assign.gettWProject();
        if (p != null) {
          if (p.getIxrevan() || p.getQuery()) {
            projectToCompute.add(Integer.valueOf(p.getProjectId()));
          }
          if (p.getPublisher()) {
            projectToPublished = true;
          }
          if (p.getUeXceler()) {
            projectToUeXceler.add(p.getTwId());
          }
          if (p.getScrum()) {
            projectToScrum.add(Integer.valueOf(p.getProjectId()));
          }
        }
      }
      if (!projectToCompute.isEmpty()) {
        new MemberTaskService(user.getInfo().getUserInfoId(), null)
            .markProjectsReload(projectToCompute
                .toArray(new Integer[projectToCompute.size()]));
      }
      if (projectToPublished) {
        SelriTiaRefreshController.getInstance().notifyProjectChanged(
            user.getInfo().getUserInfoId());
      }
      if (!projectToUeXceler.isEmpty()) {
        com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), true,
            projectToUeXceler
                  .toArray(new String[projectToUeXceler.size()]));
      }
      if (!projectToScrum.isEmpty()) {
        for (Integer id : projectToScrum) {
          ScClientController.instance().projectMemberChanged(id);
        }
      }
    }

    /**
     * Matched members need no change, since a member entry carries nothing to copy.
     */
    @Override
    public void update(VPUser entity, AdMemberBasicDTO source) {
    }

    /**
     * Members are matched on the user info id, not the VPUser row id.
     */
    @Override
    public boolean equals(VPUser entity, AdMemberBasicDTO source) {
      return entity.getInfo().getUserInfoId() == source.getId();
    }
  }

  /**
   * Sync callback for the group's project links. It creates or deletes link rows, adjusts
   * per-project disk usage in cloud or embedded mode, and notifies each group member about the
   * affected project.
   */
  static class GroupProjectAccessSync implements
      SyncCallback<VPUserGroup_TWProject, AdAccessProjectDTO> {

    /**
     * Receives group TwId to project TwId on each removal. Because it is keyed by group, each
     * removal overwrites the previous entry.
     */
    final HashMap twIdByGroupId;
    final VPUserGroup group;
    /**
     * Collects each project link created by add.
     */
    final List projects;
    final AdGroupResource resource;

    GroupProjectAccessSync(AdGroupResource resource, HashMap twIdByGroupId, VPUserGroup group,
        List projects) {
      this.resource = resource;
      this.twIdByGroupId = twIdByGroupId;
      this.group = group;
      this.projects = projects;
    }

    @Override
    public void remove(VPUserGroup_TWProject entity)
        throws PersistentException {
      // Gives back the 1024 bytes that add charged to the project.
      if(InstanceConfig.isCloudOrEmbedded()) {
        long size = SizeFormatter.toBytes(1024L);
        InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(entity.gettWProject(), -size, 'p', true);
      }

      // projectId stays 0 when the link has no project, which skips the task-reload and Scrum
      // branches below.
      int projectId = (entity.gettWProject() != null) ? entity.gettWProject()
          .getProjectId() : 0;

      this.twIdByGroupId.put(entity.getvPUserGroup().getTwId(), entity.gettWProject()
          .getTwId());

      // The link is passed to addUserGroupAssignment before it is deleted at the end of this
      // method.
      new ProjectAdapter(entity.gettWProject()).addUserGroupAssignment(entity);

      if ((projectId > 0)
          && (entity.gettWProject().getIxrevan() || entity.gettWProject()
              .getQuery())) {
        for (VPUser user : entity.getvPUserGroup().users.toArray()) {
          new MemberTaskService(user.getInfo().getUserInfoId(), null)
              .markProjectsReload(new Integer[] { Integer
                  .valueOf(projectId) });
        }
      }
      if (entity.gettWProject().getPublisher()) {
        for (VPUser user : entity.getvPUserGroup().users.toArray()) {
          SelriTiaRefreshController.getInstance().notifyProjectChanged(
              user.getInfo().getUserInfoId());
        }
      }
      if (entity.gettWProject().getUeXceler()) {
        for (VPUser user : entity.getvPUserGroup().users.toArray()) {
          com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user
              .getInfo().getUserInfoId(), false, (entity.gettWProject() != null) ? entity.gettWProject()
                .getTwId() : null);
        }
      }
      if ((projectId > 0) && (entity.gettWProject().getScrum())) {
        for (VPUser user : entity.getvPUserGroup().users.toArray()) {
          // The same project id is notified once per group member.
          ScClientController.instance().projectMemberChanged(projectId);
        }
      }

      // Runs last because every step above still reads the link's project and group.
      VPUserGroup_TWProjectDAO.deleteAndDissociate(entity);
    }

    /**
     * Creates a link to the project named by TwId with the submitted commit flag, adds it to the
     * group, then charges space and notifies the group's members.
     */
    @Override
    public void add(AdAccessProjectDTO source) throws PersistentException {
      VPUserGroup_TWProject newItem = VPUserGroup_TWProjectDAO
          .createVPUserGroup_TWProject();
      newItem.settWProject(TWProjectDAO.loadByTwId(source.getTwId()));
      // Reuses update so new and existing links set the commit flag the same way.
      update(newItem, source);
      this.group.vPUserGroup_TWProject.add(newItem);
      this.projects.add(newItem);
      // One link per live branch of the project, as the project screen adds them; the group
      // itself is set because a new group has no id until it is saved.
      for (TWBranch branch : newItem.gettWProject().tWBranch.toArray()) {
        // Deleted branches get no link. Each live branch link copies the project link's commit
        // flag.
        if (!branch.getDelete()) {
          VPUserGroup_TWProject branchItem = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
          branchItem.settWBranch(branch);
          branchItem.setUpdateProject(source.isCommit());
          this.group.vPUserGroup_TWProject.add(branchItem);
        }
      }

      if(InstanceConfig.isCloudOrEmbedded()) {
        long size = SizeFormatter.toBytes(1024L);
        // Charges 1024 bytes in converted units to the project, the amount remove gives back.
        InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(newItem.gettWProject(), size, 'p', true);
      }

      int projectId = (newItem.gettWProject() != null) ? newItem.gettWProject()
          .getProjectId() : 0;

      if ((projectId > 0)
          && (newItem.gettWProject().getIxrevan() || newItem.gettWProject()
              .getQuery())) {
        for (VPUser user : newItem.getvPUserGroup().users.toArray()) {
          new MemberTaskService(user.getInfo().getUserInfoId(), null)
              .markProjectsReload(new Integer[] { Integer
                  .valueOf(projectId) });
        }
      }
      if (newItem.gettWProject().getPublisher()) {
        for (VPUser user : newItem.getvPUserGroup().users.toArray()) {
          SelriTiaRefreshController.getInstance().notifyProjectChanged(
              user.getInfo().getUserInfoId());
        }
      }
      if (newItem.gettWProject().getUeXceler()) {
        for (VPUser user : newItem.getvPUserGroup().users.toArray()) {
          com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user
              .getInfo().getUserInfoId(), true, (newItem.gettWProject() != null) ? newItem
                .gettWProject().getTwId() : null);
        }
      }
      if ((projectId > 0) && (newItem.gettWProject().getScrum())) {
        for (VPUser user : newItem.getvPUserGroup().users.toArray()) {
          ScClientController.instance().projectMemberChanged(projectId);
        }
      }
    }

    /**
     * Only the commit flag of a matched link can change on save.
     */
    @Override
    public void update(VPUserGroup_TWProject entity, AdAccessProjectDTO source) {
      entity.setUpdateProject(source.isCommit());
    }

    /**
     * Links are matched on the project's TwId. The link must have a project, which the filter in
     * applyGroupDetail ensures.
     */
    @Override
    public boolean equals(VPUserGroup_TWProject entity, AdAccessProjectDTO source) {
      return entity.gettWProject().getTwId().equals(source.getTwId());
    }
  }
}
