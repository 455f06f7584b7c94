/*
 * Serves the admin REST endpoints under /projects for listing, creating, changing, deleting and
 * importing projects, branches and project folders, along with their members, viewers and
 * revisions. Every endpoint calls checkLogin, except that the two viewer listings call it only
 * when the feature is on, and many also call a checkTeamwork* permission check before reading or
 * writing ORM entities through criteria and DAO classes. Private to*DTO helpers then map the
 * entities to Ad*DTO objects. Most writes run inside a PersistentTransaction from the shared
 * persistent manager session and are rolled back when they throw, and notifications or queued jobs
 * follow the commit. Folder-inherited permissions are gathered by walking a folder's parent chain,
 * with one MemberResolver caching user and group lookups during each walk.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;
import com.vp.vpserver.server.jsp.UserPermission;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWPermission;
import com.vp.vpserver.server.model.TWPermissionCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderCriteria;
import com.vp.vpserver.server.model.TWProjectFolderDAO;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPProjectPublishCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdActiveProjects;
import com.vp.vpserver.shared.admin.AdBranchContextDTO;
import com.vp.vpserver.shared.admin.AdBranchDTO;
import com.vp.vpserver.shared.admin.AdBranchDetailDTO;
import com.vp.vpserver.shared.admin.AdClientPermission;
import com.vp.vpserver.shared.admin.AdCreateProjectDTO;
import com.vp.vpserver.shared.admin.AdFetchDTO;
import com.vp.vpserver.shared.admin.AdFolderDTO;
import com.vp.vpserver.shared.admin.AdFolderDetailDTO;
import com.vp.vpserver.shared.admin.AdFolderProjectListDTO;
import com.vp.vpserver.shared.admin.AdImportProjectStatus;
import com.vp.vpserver.shared.admin.AdMemberBasicDTO;
import com.vp.vpserver.shared.admin.AdMembersAndGroupsDTO;
import com.vp.vpserver.shared.admin.AdSelriTiaViewerDTO;
import com.vp.vpserver.shared.admin.AdProjectBasicDTO;
import com.vp.vpserver.shared.admin.AdProjectDTO;
import com.vp.vpserver.shared.admin.AdProjectDetailDTO;
import com.vp.vpserver.shared.admin.AdProjectMemberDTO;
import com.vp.vpserver.shared.admin.AdProjectPublishedContentDTO;
import com.vp.vpserver.shared.admin.AdProjectReference;
import com.vp.vpserver.shared.admin.AdProjectRevDTO;
import com.vp.vpserver.shared.admin.AdProjectWatcherDTO;
import com.vp.vpserver.shared.admin.AdSaveFolderParametersDTO;
import com.vp.vpserver.shared.admin.AdTwPermissionDTO;
import com.vp.vpserver.shared.admin.AdaSaveProjectParametersDTO;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.hibernate.FetchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import projectquery.ProcessVPPJobProcessor;

import app.org.AppConfig;
import app.org.CollectionSync;
import app.org.DatabaseSettings;
import app.org.InstanceConfig;
import app.org.LoginSession;
import app.org.ProjectDeleter;
import app.org.ServerDirectories;
import app.diskusage.OrganizationManager;
import app.bootstrap.TeamworkServerConfig;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.PublisherHelper;
import app.diagram.render.ProjectDataHelper;
import app.task.ProjectTaskService;
import app.task.LookupHelper;
import app.task.TaskManagementService;
import app.teamwork.SessionUtil;
import app.teamwork.ProjectRevisionDeleter;
import app.teamwork.ProjectMemberDirectory;
import app.teamwork.SamlLoginHandler;
import app.teamwork.BranchAdapter;
import app.teamwork.ProjectAdapter;
import app.teamwork.ProjectRevisionImporter;
import app.checkin.DirectoryLoginService;
import app.project.ProjectNames;
import app.events.ProjectSessionRegistry;
import app.servercomm.ServerCommFacade;
import app.file.ModelSyncService;
import app.file.RefreshController;
import app.cyvivel.SelriTia;

import app.big.ConnectionKey;
import core.paths.ProjectPaths;
import core.permission.ActionItem;
import core.permission.BranchSaveRequest;
import shared.model.DiagramShapeData;
import core.repository.FileCommitResult;
import core.permission.GroupGrant;
import core.repository.ProjectSaveRequest;
import core.project.RevisionItem;
import core.repository.UserGroupInfo;
import shared.data.UserInfo;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

@javax.ws.rs.Path("/projects")
public class ProjectResource extends AdResource {

	/**
	 * Number of revisions per page in getRevisions and getBranchRevisions. When getRevisions has
	 * to reload from the start, it widens the page by the number of rows the client already holds.
	 */
	private static final int REVISION_PAGE_SIZE = 50;

	/**
	 * Number of branches per page in listBranches. A reload takes this plus from minus one rows,
	 * so from 20 gives 39 rows.
	 */
	private static final int BRANCH_PAGE_SIZE = 20;

	@Context
    HttpServletRequest request;

	/**
	 * Lists non-deleted projects whose status is not 1, ordered by name without regard to case.
	 * The member links of all listed projects are loaded in two batched queries and grouped by
	 * project ORM id, so toProjectDTO counts members from those maps instead of each project's own
	 * collections.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public AdProjectDTO[] listProjects(@QueryParam("folderId") Integer folderId, @QueryParam("query") String query) throws PersistentException {
		// checkLogin comes first, and checkTeamworkManageProjectInAnyFolder must then pass before
		// anything is read.
		checkLogin(request, false);
		checkTeamworkManageProjectInAnyFolder(request);
		TWProjectCriteria projectCriteria = new TWProjectCriteria();
		projectCriteria.addOrder(org.hibernate.criterion.Order.asc("Name").ignoreCase());
		projectCriteria.Deleted.eq(false);
		projectCriteria.status.ne((short) 1);
		// A non-blank query is wrapped in % for a case-insensitive substring match on display
		// names across all folders, so "core" matches "Backend Core". A query of only whitespace
		// falls back to the folder filter.
		if (query != null && query.trim().length() > 0) {
			projectCriteria.DisplayName.ilike("%" + query + "%");
		} else {
			// eqOrIsNull receives folderId as given, so a null folderId still goes through this
			// restriction instead of dropping it.
			projectCriteria.projectFolderId.eqOrIsNull(folderId);
		}
		TWProject[] projects = projectCriteria.listTWProject();
		// One SamlLoginHandler and one LDAP decision are built here and shared by every DTO below.
		SamlLoginHandler handler = new SamlLoginHandler(null, null);
		boolean ldap = isUsingLdap();
		Map<Integer, List<VPUser_TWProject>> userTwProjectsByProject = new HashMap<Integer, List<VPUser_TWProject>>();
		Map<Integer, List<VPUserGroup_TWProject>> userGroupTwProjectsByProject = new HashMap<Integer, List<VPUserGroup_TWProject>>();
		// Skipped for an empty result, which also avoids building an IN clause with no values.
		if (projects.length > 0) {
			int[] projectIds = new int[projects.length];
			for (int i = 0; i < projectIds.length; ++i) {
				projectIds[i] = projects[i].getORMID();
			}
			VPUser_TWProjectCriteria utCriteria = new VPUser_TWProjectCriteria();
			utCriteria.tWProjectId.in(projectIds);
			utCriteria.tWProjectId.order(true);
			// Only for database type 2 are the user and its info join-fetched together with the
			// links. Other types use the default fetch mode.
			if (DatabaseSettings.getSettings().getDbType() == 2) {
				utCriteria.vPUser.setFetchMode(FetchMode.JOIN);
				utCriteria.createVPUserCriteria().info.setFetchMode(FetchMode.JOIN);
			}
			// Groups user links by project ORM id. A project with no links gets no map entry, and
			// toProjectDTO reads that as an empty array.
			for (VPUser_TWProject project : utCriteria.listVPUser_TWProject()) {
				List<VPUser_TWProject> users = userTwProjectsByProject.get(project.gettWProject().getORMID());
				if (users == null) {
					users = new ArrayList<VPUser_TWProject>();
					userTwProjectsByProject.put(project.gettWProject().getORMID(), users);
				}
				users.add(project);
			}
			VPUserGroup_TWProjectCriteria ugtCriteria = new VPUserGroup_TWProjectCriteria();
			ugtCriteria.tWProjectId.in(projectIds);
			ugtCriteria.tWProjectId.order(true);
			for (VPUserGroup_TWProject project : ugtCriteria.listVPUserGroup_TWProject()) {
				List<VPUserGroup_TWProject> groups = userGroupTwProjectsByProject.get(project.gettWProject().getORMID());
				if (groups == null) {
					groups = new ArrayList<VPUserGroup_TWProject>();
					userGroupTwProjectsByProject.put(project.gettWProject().getORMID(), groups);
				}
				groups.add(project);
			}
		}
		AdProjectDTO[] projectDTOs = new AdProjectDTO[projects.length];
		for (int i = 0; i < projects.length; ++i) {
			// The final true makes toProjectDTO add the summed disk usage of the project's
			// non-deleted branches to the size.
			projectDTOs[i] = toProjectDTO(projects[i], handler, ldap, userTwProjectsByProject, userGroupTwProjectsByProject, true);
		}
		return projectDTOs;
	}

	/**
	 * Returns a light list of every non-deleted project whose status is not 1, ordered by name,
	 * together with all folders from listAllFolders.
	 */
	@GET
	@javax.ws.rs.Path("/active")
	@Produces(MediaType.APPLICATION_JSON)
	public AdActiveProjects listActiveProjects() throws PersistentException {
		checkLogin(request, false);
		UserPermission up = LoginSession.getPermission(request.getSession());
		// Users who may create or update groups skip the project-management check. Everyone else
		// must pass checkTeamworkManageProjectInAnyFolder.
		if (!up.isTwCreateGroup() && !up.isTwUpdateGroup()) {
			checkTeamworkManageProjectInAnyFolder(request);
		}
		AdActiveProjects ap = new AdActiveProjects();
		TWProjectCriteria projectCriteria = new TWProjectCriteria();
		projectCriteria.Name.order(true);
		projectCriteria.Deleted.eq(false);
		projectCriteria.status.ne((short) 1);
		TWProject[] projects = projectCriteria.listTWProject();
		AdProjectBasicDTO[] projectDTOs = new AdProjectBasicDTO[projects.length];
		for (int i = 0; i < projects.length; ++i) {
			projectDTOs[i] = toProjectBasicDTO(projects[i]);
		}
		ap.setProjects(projectDTOs);
		ap.setFolders(listAllFolders());
		return ap;
	}

	/**
	 * Pages through a project's non-deleted branches ordered by name. The client sends the number
	 * of rows it already holds (from) and a hash over them. If the first from branches no longer
	 * produce that hash, the range is fetched again from the start and reloaded is set in the
	 * result.
	 */
	@GET
	@javax.ws.rs.Path("/{projectId}/branches")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdFetchDTO<AdBranchDTO> listBranches(
			@QueryParam("from") int from, @QueryParam("hash") int hash,
			@PathParam("projectId") int projectId) throws PersistentException {
		// The project's folder id is read through a projection. A null result, meaning no folder
		// or no such project, is checked with null. Any failure, including a denied check, is
		// logged and reported as 400 with its message.
		checkLogin(request, false);
		try {
			TWProjectCriteria projectCriteria = new TWProjectCriteria();
			projectCriteria.projectId.eq(projectId);
			projectCriteria.setProjection(Projections.property("projectFolder.Id"));
			Object folderId = projectCriteria.uniqueResult();
			if (folderId != null) {
				checkTeamworkManageProject(request, ((Number) folderId).intValue());
			} else {
				checkTeamworkManageProject(request, null);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
			throw new BadRequestException(e.getMessage());
		}
		boolean reloaded = false;
		int take = BRANCH_PAGE_SIZE;
		// reload from the start when the already fetched range has changed
		if (from > 0 && hash != 0) {
			// Recomputes the client's hash over the first from branch ids, in the same name order,
			// as the sum of (position + 1) times id. Ids 7 and 3 give 1*7 + 2*3 = 13. When from is
			// 0 or hash is 0, this check is skipped and the page is served directly.
			TWBranchCriteria bc = new TWBranchCriteria();
			bc.createTWProjectCriteria().projectId.eq(projectId);
			bc.BranchName.order(true);
			bc.Delete.eq(false);
			bc.setProjection(Projections.property("Id"));
			bc.setMaxResults(from);
			List<?> items = bc.list();
			int crc = 0;
			for (int i = 0, l = items.size(); i < l; ++i) {
				crc += (i + 1) * ((Number) items.get(i)).intValue();
			}
			// On a mismatch the fetch restarts at 0 and the page is widened to cover the old rows
			// plus a page. With from 20, take becomes 20 + 20 - 1 = 39.
			if (hash != crc) {
				reloaded = true;
				take += from - 1;
				from = 0;
			}
		}
		TWBranchCriteria bc = new TWBranchCriteria();
		bc.createTWProjectCriteria().projectId.eq(projectId);
		bc.Delete.eq(false);
		bc.BranchName.order(true);
		bc.setFirstResult(from);
		bc.setMaxResults(take);
		TWBranch[] branchs =  bc.listTWBranch();
		// A reload restarts the running hash and the positions at 0. Otherwise the client's hash
		// keeps growing, with positions offset by from, so the hash covers every row the client
		// holds. With hash 13 for ids 7 and 3, a next page at from 2 holding id 5 adds (2+0+1)*5 =
		// 15, giving 28, which matches the check on the following call.
		hash = reloaded ? 0 : hash;
		int offset = reloaded ? 0 : from;
		AdBranchDTO[] dtos = new AdBranchDTO[branchs.length];
		for (int i = 0; i < branchs.length; ++i) {
			dtos[i] = toBranchDTO(branchs[i]);
			hash += (offset + i + 1) * (branchs[i].getId());
		}
		AdFetchDTO<AdBranchDTO> result = new AdFetchDTO<AdBranchDTO>();
		result.setReloaded(reloaded);
		result.setHash(hash);
		result.setList(dtos);
		return result;
	}

	/**
	 * Returns the project and, recursively, the projects it references, as a tree. Rights are
	 * checked against the project's folder, or with null when it has no folder or was not found,
	 * and failures become 400.
	 */
	@GET
	@javax.ws.rs.Path("/{projectId}/references")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdProjectReference listReferences(
			@PathParam("projectId") String projectId) throws PersistentException {
		checkLogin(request, false);
		try {
			TWProject project = findProject(projectId);
			if (project != null && project.getProjectFolder() != null) {
				checkTeamworkManageProject(request, project.getProjectFolder().getId());
			} else {
				checkTeamworkManageProject(request, null);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
			throw new BadRequestException(e.getMessage());
		}
		return buildReference(projectId, new HashSet<Integer>());
	}

	/**
	 * Builds one tree node, looking up each referenced project through findProject by its tw id.
	 * visited holds ORM ids across the whole walk. A project met again keeps its id and name but
	 * gets no references, which stops cycles. If A references B and B references A, the tree is A,
	 * then B, then A as a leaf.
	 */
	private AdProjectReference buildReference(String projectId, HashSet<Integer> visited) throws PersistentException {
		AdProjectReference ref = new AdProjectReference();
		TWProject baseProject = findProject(projectId);
		ref.setId(baseProject.getProjectId());
		ref.setName(ProjectNames.displayNameOf(baseProject));
		boolean visitedBefore = visited.contains(baseProject.getId());
		visited.add(baseProject.getId());
		if (!visitedBefore) {
			Collection<AdProjectReference> subReferences = new ArrayList<AdProjectReference>();
			for (TWReferencedProject subProject : baseProject.referencedProjects.toArray()) {
				subReferences.add(buildReference(subProject.getTwId(), visited));
			}
			ref.setReferences(subReferences.toArray(new AdProjectReference[subReferences.size()]));
		}
		return ref;
	}

	/**
	 * Combines the branch summary, the branch detail with its members, and the member list of the
	 * trunk project. Only checkLogin guards it, and a missing or deleted branch gives 404.
	 */
	@GET
	@javax.ws.rs.Path("/{projectId}/branches/{branchId}")
    @Produces(MediaType.APPLICATION_JSON)
	public AdBranchContextDTO getBranchContext(
    		@PathParam("projectId") int projectId,
    		@PathParam("branchId") String branchId) throws PersistentException {
		checkLogin(request, false);
		TWBranch branch = getBranchInternat(projectId, branchId);
		if (branch == null) {
			throw new NotFoundException("TWBranch #" + projectId + ", " + branchId);
		}
		AdBranchContextDTO context = new AdBranchContextDTO();
		context.setBasicInfo(toBranchDTO(branch));
		context.setDetail(toBranchDetailDTO(branch));
		// Builds the whole project detail, including published content and disk usage queries,
		// only to take its member list.
		context.setTrunkMembers(toProjectDetailDTO(branch.gettWProject()).getProjectMembers());
		return context;
	}

	/**
	 * Returns the user info ids of eligible direct members, the distinct ids of eligible direct
	 * groups, and one folder entry for each folder up the project's folder chain that has
	 * folder-level permissions.
	 */
	@GET
	@javax.ws.rs.Path("/{projectId}/membersAndGroups")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdMembersAndGroupsDTO getProjectMembersAndGroups(
			@PathParam("projectId") int projectId) throws PersistentException {
		checkLogin(request, false);
		boolean ldapAuthentication = isUsingLdap();
		// Users must be active for teamwork, not system users, allowed teamwork access and not PM
		// viewers. In LDAP mode only LDAP users count. Otherwise users need a null LDAP DN and
		// must pass SamlLoginHandler.restrictToIdP.
		TWProjectCriteria pc1 = new TWProjectCriteria();
		pc1.projectId.eq(projectId);
		VPUser_TWProjectCriteria twpc = pc1.createVPUser_TWProjectCriteria();
		VPUserCriteria uc = twpc.createVPUserCriteria();
		uc.TwActive.eq(true);
		uc.SystemUser.eq(false);
		uc.AccessTeamwork.eq(true);
		uc.PmViewer.eq(false);
		if (ldapAuthentication) {
			uc.LdapAuthentication.eq(ldapAuthentication);
		} else {
			uc.LdapDN.isNull();
			SamlLoginHandler.restrictToIdP(uc);
		}
		uc.createAlias("info", "info");
		// Projects info.userInfoId, so the members array holds user info ids, not VPUser ids.
		uc.setProjection(Projections.property("info.userInfoId"));
		List<?> userInfoIds = uc.list();
		int[] users = new int[userInfoIds.size()];
		for (int i = 0; i < users.length; ++i) {
			users[i] = ((Number) userInfoIds.get(i)).intValue();
		}
		TWProjectCriteria pc2 = new TWProjectCriteria();
		pc2.projectId.eq(projectId);
		VPUserGroup_TWProjectCriteria gtc = pc2.createVPUserGroup_TWProjectCriteria();
		VPUserGroupCriteria gc = gtc.createVPUserGroupCriteria();
		gc.Active.eq(true);
		// Groups follow the same mode: LDAP groups only in LDAP mode, otherwise groups whose ldap
		// flag is false or null.
		if (ldapAuthentication) {
			gc.ldap.eq(true);
		} else {
			gc.add(Restrictions.or(Restrictions.eq("ldap", false), Restrictions.isNull("ldap")));
		}
		// distinct removes repeated group ids produced by the join.
		gc.setProjection(Projections.distinct(Projections.property("Id")));
		List<?> ids = gc.list();
		int[] groups = new int[ids.size()];
		for (int i = 0; i < groups.length; ++i) {
			groups[i] = ((Number) ids.get(i)).intValue();
		}
		Collection<AdProjectMemberDTO> projectCollMembers = new ArrayList<AdProjectMemberDTO>();
		MemberResolver refTrack = new MemberResolver();
		TWProjectCriteria pcCollMemberFolderId = new TWProjectCriteria();
		pcCollMemberFolderId.projectId.eq(projectId);
		pcCollMemberFolderId.setProjection(Projections.property("projectFolder"));
		// Starts at the project's own folder and walks the parents up to the root. Folders without
		// folder-level permission rows add nothing. One MemberResolver is shared, so a user or
		// group seen in several folders is loaded once.
		TWProjectFolder pFolder = (TWProjectFolder) pcCollMemberFolderId.uniqueResult();
		while (pFolder != null) {
			TWPermission[] folderPerms = listFolderPermissions(pFolder);
			if (folderPerms != null && folderPerms.length > 0) {
				AdProjectMemberDTO projectCollMember = toFolderMemberDTO(pFolder, folderPerms, refTrack);
				projectCollMembers.add(projectCollMember);
			}
			pFolder = pFolder.getParent();
		}
		AdMembersAndGroupsDTO membersAndGroupsDTO = new AdMembersAndGroupsDTO();
		membersAndGroupsDTO.setMembers(users);
		membersAndGroupsDTO.setGroups(groups);
		membersAndGroupsDTO.setMembersFromFolders(projectCollMembers.toArray(new AdProjectMemberDTO[projectCollMembers.size()]));
		return membersAndGroupsDTO;
	}

	/**
	 * True when the module's LDAP flag is set, with null treated as false, or when a directory
	 * login is configured. Member filters compare each user's own LDAP flag with this result.
	 */
	public boolean isUsingLdap() throws PersistentException {
		Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
		return
			ldapAuthentication != null && ldapAuthentication
			|| DirectoryLoginService.isDirectoryConfigured();
	}

	/**
	 * Adds one user, or one group when group=true, as a member with update rights to the project
	 * and to each of its non-deleted branches. The request body is a single id. Returns the new
	 * member count for a group and null for a user, and gives 404 when the project, group or user
	 * is not found.
	 */
	@POST
	@javax.ws.rs.Path("/{projectId}/members")
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public Integer addProjectMember(
			@PathParam("projectId") int projectId, int members,
			@QueryParam("group") Boolean group) throws PersistentException {
		checkLogin(request, false);
		// The finally block rolls the transaction back whenever it can still roll back, so an
		// exception thrown before the commit undoes the new links.
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			TWProject project = TWProjectDAO.loadByProjectId(projectId);
			if (project != null) {
				// Update rights are checked against the loaded project before anything changes.
				checkTeamworkUpdateProject(request, project);
				Integer updatedMembers = null;
				if (group != null && group) {
					VPUserGroup userGroup = VPUserGroupDAO.loadVPUserGroupByORMID(members);
					if (userGroup == null) {
						throw new NotFoundException("VPUserGroup #" + members);
					}
					// Each branch gets its own link object, so the project link is never shared
					// with a branch.
					VPUserGroup_TWProject ugt = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
					ugt.setvPUserGroup(userGroup);
					ugt.setUpdateProject(true);
					project.vPUserGroup_TWProject.add(ugt);
					for (TWBranch branch : project.tWBranch.toArray()) {
						if (!branch.getDelete()) {
		    				ugt = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
		    				ugt.setvPUserGroup(userGroup);
		    				ugt.setUpdateProject(true);
		    				branch.vPUserGroup_TWProjects.add(ugt);
						}
					}
					// Stamps the info of every user in the group with the current time and saves
					// it, as the single-user path does for its one user.
					for (VPUser user : userGroup.users.toArray()) {
						user.getInfo().setModifiedAt(System.currentTimeMillis());
						VPUserInfoDAO.save(user.getInfo());
					}
				} else {
		    		VPUser user = MemberResource.findUserById(members);
		    		if (user != null) {
		    			VPUser_TWProject ut = VPUser_TWProjectDAO.createVPUser_TWProject();
		    			ut.setvPUser(user);
		    			ut.setUpdateProject(true);
		    			project.vPUser_TWProject.add(ut);
						for (TWBranch branch : project.tWBranch.toArray()) {
							if (!branch.getDelete()) {
			    				ut = VPUser_TWProjectDAO.createVPUser_TWProject();
			    				ut.setvPUser(user);
			    				ut.setUpdateProject(true);
			    				branch.vPUser_TWProjects.add(ut);
							}
						}
		    			user.getInfo().setModifiedAt(System.currentTimeMillis());
						VPUserInfoDAO.save(user.getInfo());
		    		} else {
						throw new NotFoundException("VPUser #" + members);
		    		}
				}
				// A false result from save is turned into 500, and the finally block then rolls
				// back.
				if (!TWProjectDAO.save(project)) {
					throw new InternalServerErrorException("Save TWProject #" + projectId + " failed");
				}
				// The count is taken before the commit from the in-session project, whose own
				// collections toProjectDTO reads when the maps are null, so the new group's users
				// are included.
				if (group != null && group) {
					SamlLoginHandler handler = new SamlLoginHandler(null, null);
					updatedMembers = toProjectDTO(project, handler, isUsingLdap(), null, null, false).getMembers();
				}
				// The session registry is notified, and scrum projects also get a member-change
				// event, only after the commit.
				t.commit();
				if (project.getScrum()) {
					ScClientController.instance().projectMemberChanged(projectId);
				}
				ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
				return updatedMembers;
			} else {
				throw new NotFoundException("TWProject #" + projectId);
			}
		} finally {
			if (t.getStatus().canRollback()) {
				t.rollback();
			}
		}
	}

	/**
	 * Returns the full detail for a numeric project id or a tw id. Only checkLogin guards it.
	 */
	@GET
	@javax.ws.rs.Path("/{projectId}")
    @Produces(MediaType.APPLICATION_JSON)
	public AdProjectDetailDTO selectProject(
    		@Context HttpServletRequest request,
    		@PathParam("projectId") String projectId) throws PersistentException {
		checkLogin(request, false);
		return toProjectDetailDTO(findProject(projectId));
	}

	/**
	 * Parses projectId as an int project id first, and any string that does not parse is looked up
	 * as a tw id. "42" loads project id 42, while "abc" is loaded by tw id.
	 */
	private TWProject findProject(String projectId) throws PersistentException {
		TWProject project = null;
		try {
			int id = Integer.parseInt(projectId);
			project = TWProjectDAO.loadByProjectId(id);
		} catch (NumberFormatException e) {
			project = TWProjectDAO.loadByTwId(projectId);
		}
		return project;
	}

	/**
	 * Assembles base info, folder location, published content, direct and folder-inherited
	 * members, watchers, the caller's update and delete rights and the latest revision. On cloud
	 * or embedded instances it also adds the summed size of the non-deleted branches.
	 */
	private AdProjectDetailDTO toProjectDetailDTO(TWProject project) throws PersistentException {
		AdProjectDetailDTO detailDTO = new AdProjectDetailDTO();
		detailDTO.setBaseInfo(toProjectDTO(project, new SamlLoginHandler(null, null), isUsingLdap(), null, null, false));
		detailDTO.setRelativeProjectDirectory(project.getProjectDir());
		if (project.getProjectFolder() != null) {
			detailDTO.setLocation(folderPath(project.getProjectFolder()));
		}
		Collection<AdProjectPublishedContentDTO> publishedContentDTOs = new ArrayList<AdProjectPublishedContentDTO>();
		{
			// Selects publications whose project tw id or branch tw id equals this project's tw
			// id, newest publish date first. A null publish date becomes 0.
			VPProjectPublishCriteria ppc = new VPProjectPublishCriteria();
			ppc.add(Restrictions.or(
					Restrictions.eq("projectTwId", project.getTwId()),
					Restrictions.eq("branchTwId", project.getTwId())));
			ppc.addOrder(org.hibernate.criterion.Order.desc("publishDate"));
			ppc.setProjection(Projections.projectionList()
					.add(Projections.property("urlSlug"))
					.add(Projections.property("projectTwId"))
					.add(Projections.property("branchTwId"))
					.add(Projections.property("accessType"))
					.add(Projections.property("isLocked"))
					.add(Projections.property("publishDate")));
			for (Object v : ppc.list()) {
				Object[] row = (Object[]) v;
				String urlSlug = (String) row[0];
				String projectTwId = (String) row[1];
				String branchTwId = (String) row[2];
				int accessRights = ((Number) row[3]).intValue();
				boolean isLocked = (Boolean) row[4];
				long publishDate = row[5] != null ? ((Number) row[5]).longValue() : 0L;
				AdProjectPublishedContentDTO publishedContent = new AdProjectPublishedContentDTO();
				publishedContent.setProjectName(project.getName());
				publishedContent.setUrlSlug(urlSlug);
				publishedContent.setAccessRights(accessRights);
				publishedContent.setLocked(isLocked);
				publishedContent.setPublishDate(publishDate);
				// A row is kept when either tw id matches this project.
				if (projectTwId != null && projectTwId.equals(project.getTwId())) {
					publishedContentDTOs.add(publishedContent);
				} else if (branchTwId != null && branchTwId.equals(project.getTwId())) {
					publishedContentDTOs.add(publishedContent);
				}
			}
		}
		detailDTO.setPublishedContents(
				publishedContentDTOs.toArray(new AdProjectPublishedContentDTO[publishedContentDTOs.size()]));
		boolean usingLdapAuthentication = isUsingLdap();
		SamlLoginHandler samlHandler = new SamlLoginHandler(null, null);
		List<AdProjectMemberDTO> projectMembers = new ArrayList<AdProjectMemberDTO>();
		// A direct user counts only if all of these hold: its LDAP flag (null read as false)
		// matches the server mode, it matches the identity provider, it is not a system user, it
		// is active for teamwork, its info is active, it may access teamwork, and it is not a PM
		// viewer. Group links are added without filtering.
		for (VPUser_TWProject ut : project.vPUser_TWProject.toArray()) {
			if (usingLdapAuthentication == (ut.getvPUser().getLdapAuthentication() != null && ut.getvPUser().getLdapAuthentication())
					&& samlHandler.matchesIdP(ut.getvPUser())
					&& !ut.getvPUser().getSystemUser() && ut.getvPUser().getTwActive()
					&& ut.getvPUser().getInfo().getActive() && ut.getvPUser().getAccessTeamwork()
					&& !ut.getvPUser().getPmViewer()) {
				projectMembers.add(toMemberDTO(ut));
			}
		}
		for (VPUserGroup_TWProject ut : project.vPUserGroup_TWProject.toArray()) {
			projectMembers.add(toGroupMemberDTO(ut));
		}
		if (project.getProjectFolder() != null) {
			MemberResolver refTrack = new MemberResolver();
			// Ancestor ids come from LookupHelper, and each folder that has any permission row
			// becomes one folder entry, loaded by id. Unlike listFolderPermissions, these rows are
			// not limited to ones with null project and branch tw ids.
			int[] folderIds = LookupHelper.collectFolderAncestorIds(project.getProjectFolder().getId());
			for (int fId : folderIds) {
				TWPermissionCriteria twPermCriteria = new TWPermissionCriteria();
				twPermCriteria.folderId.eq(fId);
				TWPermission[] folderPerms = twPermCriteria.listTWPermission();
				if (folderPerms != null && folderPerms.length > 0) {
					TWProjectFolderCriteria fCriteria = new TWProjectFolderCriteria();
					fCriteria.Id.eq(fId);
					AdProjectMemberDTO projectCollMember = toFolderMemberDTO(
							fCriteria.uniqueTWProjectFolder(), folderPerms, refTrack);
					projectMembers.add(projectCollMember);
				}
			}
		}
		detailDTO.setProjectMembers(projectMembers.toArray(new AdProjectMemberDTO[projectMembers.size()]));
		List<AdProjectWatcherDTO> dtos = new ArrayList<AdProjectWatcherDTO>();
		// User watchers pass the same filter as direct members. A watcher without a user is kept
		// when it has a group and dropped when toWatcherDTO returns null.
		for (TWProjectWatcher watcher : project.projectWatchers.toArray()) {
			VPUser user = watcher.getUser();
			if (user != null) {
				if (usingLdapAuthentication == (user.getLdapAuthentication() != null && user.getLdapAuthentication())
						&& samlHandler.matchesIdP(user)
						&& !user.getSystemUser() && user.getTwActive()
						&& user.getInfo().getActive() && user.getAccessTeamwork()
						&& !user.getPmViewer()) {
					dtos.add(toWatcherDTO(watcher));
				}
			} else {
				AdProjectWatcherDTO dto = toWatcherDTO(watcher);
				if (dto != null) {
					dtos.add(dto);
				}
			}
		}
		detailDTO.setProjectWatchers(dtos.toArray(new AdProjectWatcherDTO[dtos.size()]));
		detailDTO.setBulkShare(project.getPublisherBulkShare());
		boolean updatePermission = true;
		boolean deletePermission = true;
		// Each right is probed by calling its check and treating any Throwable as denied, so the
		// caller learns its update and delete rights without the request failing.
		try {
			Integer folderId = project.getProjectFolder() == null ? null : project.getProjectFolder().getId();
			try {
				checkTeamworkUpdateProject(request, folderId);
			} catch (Throwable e) {
				updatePermission = false;
			}
			try {
				checkTeamworkDeleteProject(request, folderId);
			} catch (Throwable e) {
				deletePermission = false;
			}
		} catch (Throwable e) {
			updatePermission = false;
			deletePermission = false;
		}
		detailDTO.setUpdatePermission(updatePermission);
		detailDTO.setDeletePermission(deletePermission);
		detailDTO.setLatestRev(project.getVersion());
		long allBranchesSize = 0L;
		// Each summed column can be null when no value is summed, and those are skipped. Two
		// branches with project usage 100 and 50 and all file and SelriTia usage null give 150.
		if (InstanceConfig.isCloudOrEmbedded()) {
			TWBranchCriteria bc = new TWBranchCriteria();
			bc.tWProjectId.eq(project.getId());
			bc.Delete.eq(false);
			bc.setProjection(Projections.projectionList()
					.add(Projections.sum("projectDiskUsage"))
					.add(Projections.sum("fileDiskUsage"))
					.add(Projections.sum("selritiaDiskUsage")));
			for (Object value : (Object[]) bc.uniqueResult()) {
				if (value != null) {
					allBranchesSize += ((Number) value).longValue();
				}
			}
		}
		detailDTO.setAllBranchesSize(allBranchesSize);
		return detailDTO;
	}

	/**
	 * Builds an absolute path from the root down by prepending each ancestor. A child "B" under a
	 * root "A" gives "/B" and then "/A/B", and a root folder alone gives "/A".
	 */
	private String folderPath(TWProjectFolder folder) {
		StringBuilder location = new StringBuilder();
		while (folder != null) {
			location.insert(0, "/");
			location.insert(1, folder.getName());
			folder = folder.getParent();
		}
		return location.toString();
	}

	/**
	 * Maps a direct user link, using the user info id as the DTO id. defaultShowEmail is true when
	 * more than one user info has the same name, so two infos sharing a name give a count of 2. A
	 * failing count query is logged as a warning and leaves the DTO default.
	 */
	private AdProjectMemberDTO toMemberDTO(VPUser_TWProject ut) {
		AdProjectMemberDTO dto = new AdProjectMemberDTO();
		dto.setId(ut.getvPUser().getInfo().getUserInfoId());
		dto.setName(ut.getvPUser().getInfo().getName());
		dto.setEmail(ut.getvPUser().getInfo().getEmail());
		dto.setGroup(false);
		try {
			VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
			userInfoCriteria.name.eq(ut.getvPUser().getInfo().getName());
			userInfoCriteria.setProjection(Projections.rowCount());
			dto.setDefaultShowEmail(((Number) userInfoCriteria.uniqueResult()).intValue() > 1);
		} catch (Throwable e) {
			ErrorLogger.logWarning(e);
		}
		// commit mirrors the link's updateProject flag. MemberResource fills the two permission
		// objects from the user and from the link.
		dto.setCommit(ut.getUpdateProject());
		dto.setUserClientPermission(new AdClientPermission());
		dto.setProjectUserClientPermission(new AdClientPermission());
		MemberResource.applyUserPermissions(ut.getvPUser(), dto.getUserClientPermission());
		MemberResource.applyProjectPermissions(ut, dto.getProjectUserClientPermission());
		return dto;
	}

	/**
	 * Maps a group link: the id is the group ORM id, memberCount is the number of users in the
	 * group, and the names and emails list every user of the group without filtering.
	 */
	private AdProjectMemberDTO toGroupMemberDTO(VPUserGroup_TWProject ut) {
		AdProjectMemberDTO dto = new AdProjectMemberDTO();
		dto.setId(ut.getvPUserGroup().getId());
		dto.setName(ut.getvPUserGroup().getName());
		dto.setMemberCount(ut.getvPUserGroup().users.size());
		dto.setEmail(null); // don't send email of group
		dto.setGroup(true);
		dto.setDefaultShowEmail(false);
		dto.setCommit(ut.getUpdateProject());
		// The approver flag is copied only when the DTO already carries a project permission
		// object.
		if (dto.getProjectUserClientPermission() != null) {
			dto.getProjectUserClientPermission().setApprover(ut.getIsReviewer());
		}
		Collection<String> memberNames = new ArrayList<String>();
		Collection<String> memberEmails = new ArrayList<String>();
		VPUser[] userList = ut.getvPUserGroup().users.toArray();
		if (userList != null) {
			for (VPUser u : userList) {
				memberNames.add(u.getInfo().getName());
				memberEmails.add(u.getInfo().getEmail());
			}
		}
		dto.setMemberNames(memberNames.toArray(new String[memberNames.size()]));
		dto.setMemberEmails(memberEmails.toArray(new String[memberEmails.size()]));
		return dto;
	}

	/**
	 * Summarises one folder's permission rows as a single non-group member entry with the folder's
	 * id and name, fromFolder true and commit false. A user row adds that user's name and email
	 * when it resolves. A group row adds each group user whose email is not yet collected. User U
	 * granted directly, plus a group of U and V, gives U once and V once, for a count of 2.
	 */
	private AdProjectMemberDTO toFolderMemberDTO(TWProjectFolder data,  TWPermission[] perms, MemberResolver refTrack) {
		AdProjectMemberDTO result = new AdProjectMemberDTO();
		result.setId(data.getId());
		result.setName(data.getName());
		result.setEmail(null);
		result.setGroup(false);
		result.setFromFolder(true);
		result.setDefaultShowEmail(false);
		result.setCommit(false);
		result.setUserClientPermission(new AdClientPermission());
		result.setProjectUserClientPermission(new AdClientPermission());
		Collection<String> memberNames = new ArrayList<String>();
		Collection<String> memberEmails = new ArrayList<String>();
		for (TWPermission tp : perms) {
			if (tp.getUserTwId() != null) {
				MemberResolver.ResolvedMember m = refTrack.resolveUser(tp.getUserTwId());
				if (m != null) {
					memberNames.add(m.name);
					memberEmails.add(m.email);
				}
			} else if (tp.getGroupTwId() != null) {
				MemberResolver.ResolvedMember m = refTrack.resolveGroup(tp.getGroupTwId());
				if (m != null) {
					if (m.memberContacts != null && m.memberContacts.length > 0) {
						for (String[] memberContact : m.memberContacts) {
	    					if (!memberEmails.contains(memberContact[1])) {
        						memberNames.add(memberContact[0]);
        						memberEmails.add(memberContact[1]);
	    					}
						}
					}
				}
			}
		}
		result.setMemberCount(memberNames.size());
		result.setMemberNames(memberNames.toArray(new String[memberNames.size()]));
		result.setMemberEmails(memberEmails.toArray(new String[memberEmails.size()]));
		return result;
	}

	/**
	 * Maps a watcher to a user or a group entry together with its interest value. Returns null
	 * when the watcher has neither, and callers drop that.
	 */
	private AdProjectWatcherDTO toWatcherDTO(TWProjectWatcher data) {
		AdProjectWatcherDTO dto = new AdProjectWatcherDTO();
		if (data.getUser() != null) {
			VPUser user = data.getUser();
			dto.setId(user.getInfo().getUserInfoId());
			dto.setName(user.getInfo().getName());
			dto.setEmail(user.getInfo().getEmail());
			dto.setGroup(false);
			try {
				VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
				userInfoCriteria.name.eq(user.getInfo().getName());
				userInfoCriteria.setProjection(Projections.rowCount());
				dto.setDefaultShowEmail(((Number) userInfoCriteria.uniqueResult()).intValue() > 1);
			} catch (Throwable e) {
				ErrorLogger.logWarning(e);
			}
		} else {
			VPUserGroup userGroup = data.getUserGroup();
			if (userGroup != null) {
				dto.setId(userGroup.getId());
				dto.setName(userGroup.getName());
				dto.setMemberCount(userGroup.users.size());
				dto.setEmail(null); // don't send email of group
				dto.setGroup(true);
				dto.setDefaultShowEmail(false);
			} else {
				return null;
			}
		}
		dto.setInterest(data.getInterest());
		return dto;
	}

	/**
	 * Builds the summary row for a project. When the maps are given (listProjects), member links
	 * come from them, and a project absent from a map has none. When the maps are null, the
	 * project's own collections are read. The member count is the number of distinct user ORM ids.
	 */
	private AdProjectDTO toProjectDTO(TWProject project, SamlLoginHandler samlHandler, boolean ldap, Map<Integer, List<VPUser_TWProject>> userTwProjectsByProject, Map<Integer, List<VPUserGroup_TWProject>> userGroupTwProjectsByProject, boolean calculateDiskUsage) throws PersistentException {
		AdProjectDTO dto = new AdProjectDTO();
		dto.setName(ProjectNames.displayNameOf(project));
		dto.setFolderId(project.getProjectFolder() != null
				? project.getProjectFolder().getId() : null);
		dto.setSelritia(project.getPublisher());
		dto.setTwId(project.getTwId());
		dto.setIxrevan(project.getIxrevan());
		dto.setUeXceler(project.getUeXceler());
		dto.setQuery(project.getQuery());
		dto.setScrum(project.getScrum());
		dto.setProjectId(project.getProjectId());
		dto.setRevisions(project.getVersion());
		// Size is set only on cloud or embedded instances. It is the project's six usage fields,
		// plus, when calculateDiskUsage is true, the three summed usage columns of its non-deleted
		// branches.
		if (InstanceConfig.isCloudOrEmbedded()) {
			long size = project.getProjectDiskUsage();
			size += project.getFileDiskUsage();
			size += project.getSelritiaDiskUsage();
			size += project.getUeXcelerDiskUsage();
			size += project.getIxrevanDiskUsage();
			size += project.getFormsDiskUsage();
			if (calculateDiskUsage) {
				TWBranchCriteria bc = new TWBranchCriteria();
				bc.Delete.eq(false);
				bc.tWProjectId.eq(project.getId());
				bc.setProjection(Projections.projectionList()
						.add(Projections.sum("projectDiskUsage"))
						.add(Projections.sum("fileDiskUsage"))
						.add(Projections.sum("selritiaDiskUsage")));
				for (Object value : (Object[]) bc.uniqueResult()) {
					if (value != null) {
						size += ((Number) value).longValue();
					}
				}
			}
			dto.setSize(size);
		}
		// The session's user info id marks the DTO as projectAdmin when that user is an included
		// direct member whose manageMember is true.
		int userInfoId = LoginSession.getUserInfoId(request.getSession());
		Set<Integer> memberSet = new HashSet<Integer>();
		for (VPUser_TWProject ut : userTwProjectsByProject != null
				? userTwProjectsByProject.get(project.getORMID()) != null
						? userTwProjectsByProject.get(project.getORMID()).toArray(new VPUser_TWProject[0])
						: new VPUser_TWProject[0]
				: project.vPUser_TWProject.toArray()) {
			if (ldap == (ut.getvPUser().getLdapAuthentication() != null && ut.getvPUser().getLdapAuthentication())
					&& samlHandler.matchesIdP(ut.getvPUser())
					&& !ut.getvPUser().getSystemUser() && ut.getvPUser().getTwActive()
					&& ut.getvPUser().getInfo().getActive() && ut.getvPUser().getAccessTeamwork()
					&& !ut.getvPUser().getPmViewer()) {
				memberSet.add(ut.getvPUser().getId());
				if (ut.getManageMember() != null && ut.getManageMember()) {
					if (ut.getvPUser().getInfo().getUserInfoId() == userInfoId) {
						dto.setProjectAdmin(true);
					}
				}
			}
		}
		for (VPUserGroup_TWProject ut : userTwProjectsByProject != null
				? userGroupTwProjectsByProject.get(project.getORMID()) != null
						? userGroupTwProjectsByProject.get(project.getORMID()).toArray(new VPUserGroup_TWProject[0])
						: new VPUserGroup_TWProject[0]
				: project.vPUserGroup_TWProject.toArray()) {
			// Group users are filtered only by the system, teamwork-active, teamwork-access and
			// PM-viewer flags, not by LDAP mode or identity provider. A user who is both direct
			// and in a group counts once, because memberSet holds ORM ids. Direct users 1 and 2
			// plus a group of 2 and 3 give 3 members.
			for (VPUser user : ut.getvPUserGroup().users.toArray()) {
				if (!user.getSystemUser() && user.getTwActive() && user.getAccessTeamwork() && !user.getPmViewer()) {
					memberSet.add(user.getId());
				}
			}
		}
		dto.setMembers(memberSet.size());
		// Takes the check-in time of the highest revision only. No revisions, or a value that is
		// not a Timestamp, leaves lastCommit unset.
		TWProjectRevisionCriteria rc = new TWProjectRevisionCriteria();
		rc.tWProjectId.eq(project.getId());
		rc.Revision.order(false);
		rc.setMaxResults(1);
		rc.setProjection(Projections.property("CheckInTime"));
		Object lastChange = rc.uniqueResult();
		if (lastChange instanceof Timestamp) {
			dto.setLastCommit(((Timestamp) lastChange).getTime());
		}
		return dto;
	}

	/**
	 * Copies only the display name, folder id and tw id, with no member, size or revision queries.
	 */
	private AdProjectBasicDTO toProjectBasicDTO(TWProject project) {
		AdProjectBasicDTO dto = new AdProjectBasicDTO();
		dto.setName(ProjectNames.displayNameOf(project));
		dto.setFolderId(project.getProjectFolder() != null
				? project.getProjectFolder().getId() : null);
		dto.setTwId(project.getTwId());
		return dto;
	}

	/**
	 * Builds the summary row for a branch. Feature flags and the project id come from the owning
	 * project, while the name, publisher flag, revision count and tw id are the branch's own. The
	 * tag flag is set when the branch type is 1.
	 */
	private AdBranchDTO toBranchDTO(TWBranch branch) throws PersistentException {
		AdBranchDTO dto = new AdBranchDTO();
		dto.setName(branch.getBranchName());
		dto.setSelritia(branch.getPublisher());
		dto.setIxrevan(branch.gettWProject().getIxrevan());
		dto.setUeXceler(branch.gettWProject().getUeXceler());
		dto.setQuery(branch.gettWProject().getQuery());
		dto.setScrum(branch.gettWProject().getScrum());
		dto.setProjectId(branch.gettWProject().getProjectId());
		dto.setRevisions(branch.getVersion());
		dto.setTwId(branch.getTwId());
		// Branch size uses three usage fields, where a project uses six.
		if (InstanceConfig.isCloudOrEmbedded()) {
			long size = branch.getProjectDiskUsage();
			size += branch.getFileDiskUsage();
			size += branch.getSelritiaDiskUsage();
			dto.setSize(size);
		}
		// Direct users here are not filtered on active info, while group users get the same
		// reduced filter as in toProjectDTO.
		Set<Integer> memberSet = new HashSet<Integer>();
		// The LDAP decision and the handler are computed again for each branch, because this
		// method takes no shared ones as parameters.
		boolean ldap = isUsingLdap();
		SamlLoginHandler handler = new SamlLoginHandler(null, null);
		for (VPUser_TWProject ut : branch.vPUser_TWProjects.toArray()) {
			if (ldap == (ut.getvPUser().getLdapAuthentication() != null && ut.getvPUser().getLdapAuthentication())
					&& handler.matchesIdP(ut.getvPUser())
					&& !ut.getvPUser().getSystemUser() && ut.getvPUser().getTwActive()
					&& ut.getvPUser().getAccessTeamwork() && !ut.getvPUser().getPmViewer()) {
				memberSet.add(ut.getvPUser().getId());
			}
		}
		for (VPUserGroup_TWProject ut : branch.vPUserGroup_TWProjects.toArray()) {
			for (VPUser user : ut.getvPUserGroup().users.toArray()) {
				if (!user.getSystemUser() && user.getTwActive() && user.getAccessTeamwork() && !user.getPmViewer()) {
					memberSet.add(user.getId());
				}
			}
		}
		dto.setMembers(memberSet.size());
		TWProjectRevisionCriteria rc = new TWProjectRevisionCriteria();
		rc.tWBranchId.eq(branch.getId());
		rc.Revision.order(false);
		rc.setMaxResults(1);
		rc.setProjection(Projections.property("CheckInTime"));
		Object lastChange = rc.uniqueResult();
		if (lastChange instanceof Timestamp) {
			dto.setLastCommit(((Timestamp) lastChange).getTime());
		}
		dto.setTag(branch.getBranchType() == 1);
		return dto;
	}

	/**
	 * Deletes the listed projects first and then the listed folders. Delete rights are checked
	 * once per distinct project folder and once with null for projects at the top level. Any
	 * failure in that check is logged and gives 400 before anything is deleted.
	 */
	@DELETE
	@Consumes({ MediaType.APPLICATION_JSON })
	public void deleteProjects(AdFolderProjectListDTO data,
			@QueryParam("force") @DefaultValue("false") Boolean forceDelete) {
		checkLogin(request, false);
		int[] projectIds = data.getProjectIds();
		if (projectIds.length > 0) {
			boolean nullChecked = false;
			try {
				TWProjectCriteria pc = new TWProjectCriteria();
				pc.projectId.in(projectIds);
				pc.setProjection(Projections.property("projectFolder.Id"));
				List<?> folders = pc.list();
				Set<Integer> checked = new HashSet<Integer>();
				for (Object value : folders) {
					if (value != null) {
						int folderId = ((Number) value).intValue();
						if (!checked.contains(folderId)) {
							checked.add(folderId);
							checkTeamworkDeleteProject(request, folderId);
						}
					} else if (!nullChecked) {
						nullChecked = true;
						checkTeamworkDeleteProject(request, null);
					}
				}
			} catch (Exception e) {
				ErrorLogger.logError(e);
				throw new BadRequestException(e.getMessage());
			}
		}
		try {
			int[] folderIds = data.getFolderIds();
			if (folderIds != null && folderIds.length > 0) {
				// Deleting folders needs folder management rights, checked before any project is
				// removed.
				checkTeamworkManageFolder(request);
			}
			// Each project is passed to ProjectDeleter together with the whole id list, the force
			// flag and the session.
			for (int projectId : projectIds) {
				TWProject project = findProject("" + projectId);
				new ProjectDeleter().deleteProject(project, projectIds,
						forceDelete, request.getSession());
			}
			if (folderIds != null && folderIds.length > 0) {
				PersistentTransaction t = null;
				// Folder removal runs in one transaction. Children move up first and the folders
				// are deleted last, so no subfolder or project still points at a deleted folder.
				try {
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					// reset parent folder for each item
					TWProjectFolderCriteria subFolderCriteria = new TWProjectFolderCriteria();
					subFolderCriteria.parentId.in(folderIds);
					// Each subfolder of a deleted folder climbs to its nearest ancestor that is
					// not being deleted, or to null for the top level. If folders 2 and 3 are
					// deleted, with 3 inside 2 and 2 inside 1, subfolder 4 of folder 3 moves to
					// folder 1.
					for (TWProjectFolder projectFolder : subFolderCriteria.listTWProjectFolder()) {
						TWProjectFolder parent = projectFolder.getParent();
						while (parent != null && containsId(folderIds, parent.getId())) {
							parent = parent.getParent();
						}
						projectFolder.setParent(parent);
						TWProjectFolderDAO.save(projectFolder);
					}
					TWProjectCriteria projectsCriteria = new TWProjectCriteria();
					projectsCriteria.projectFolderId.in(folderIds);
					// Projects inside deleted folders climb the same way, landing in the nearest
					// surviving folder or at the top level.
					for (TWProject project : projectsCriteria.listTWProject()) {
						TWProjectFolder folder = project.getProjectFolder();
						while (folder != null && containsId(folderIds, folder.getId())) {
							folder = folder.getParent();
						}
						project.setProjectFolder(folder);
						TWProjectDAO.save(project);
					}
					TWProjectFolderCriteria folderCriteria = new TWProjectFolderCriteria();
					folderCriteria.Id.in(folderIds);
					TWProjectFolder[] delFolders = folderCriteria.listTWProjectFolder();
					for (TWProjectFolder folder : delFolders) {
						TWProjectFolderDAO.deleteAndDissociate(folder);
					}
					t.commit();
				} catch (PersistentException | RuntimeException e) {
					if (t != null) {
						t.rollback();
					}
					throw e;
				}
			}
		} catch (Throwable e) {
			// Any failure in this block, including a 404 or a permission error, is logged and
			// reported as 400 with its message.
			ErrorLogger.logError(e);
			throw new BadRequestException(e.getMessage());
		}
	}

	/**
	 * Linear scan of the array, and a null array contains nothing.
	 */
	private static boolean containsId(int[] folderIds, int id) {
		if (folderIds != null) {
			for (int folderId : folderIds) {
				if (folderId == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deletes several branches of one project by tw id after a single delete-rights check against
	 * the project's folder. Branches are deleted one at a time, so an unknown id stops the loop
	 * after the branches before it are gone. Every failure is reported as 400.
	 */
	@javax.ws.rs.Path("/{projectId}/branches")
	@DELETE
	@Consumes(MediaType.APPLICATION_JSON)
	public void deleteBranches(@PathParam("projectId") int projectId, String[] branchIds) {
		checkLogin(request, false);
		try {
			TWProjectCriteria pc = new TWProjectCriteria();
			pc.projectId.eq(projectId);
			// With isNotNull in the query, a project without a folder yields null and is checked
			// with null.
			pc.projectFolderId.isNotNull();
			pc.setProjection(Projections.property("projectFolder.Id"));
			Object projectFolderId = pc.uniqueResult();
			if (projectFolderId != null) {
				checkTeamworkDeleteProject(request, ((Number) projectFolderId).intValue());
			} else {
				checkTeamworkDeleteProject(request, null);
			}
			for (String branchId : branchIds) {
				TWBranch branch = getBranchInternat(projectId, branchId);
				if (branch != null) {
					new ProjectDeleter().deleteBranch(branch.getId(), request.getSession());
				} else {
					throw new NotFoundException("TWBranch #" + projectId + ", " + branchId);
				}
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			throw new BadRequestException(e.getMessage());
		}
	}

	/**
	 * Applies the display name, three feature flags and the member, group and watcher lists to a
	 * project or a branch through ProjectMemberDirectory. Returns true only when pa.isLocked()
	 * holds afterwards. saveProject and saveBranch commit on true and roll back on false.
	 */
	private boolean applyProjectFeatures(ProjectMemberDirectory pa, AdaSaveProjectParametersDTO data) throws PersistentException, DiskUsageException {
		long spaceChange = 0;
		if (InstanceConfig.isCloudOrEmbedded()) {
			// On cloud or embedded instances, 512 is reserved per requested member beyond the
			// current user assignments, and likewise per watcher, while removals give a negative
			// change. 5 requested members against 3 assigned, with 2 watchers against 4, gives
			// 1024 - 1024 = 0. Space is checked only when disk usage is limited.
			long change = 512L * (data.getMembers().size() - pa.getUserAssignments().size());
			if (data.getWatchers() != null) {
				change += 512L * (data.getWatchers().size() - pa.getWatchers().size());
			}
			spaceChange = SizeFormatter.toReservedSize(change);
			if (!OrganizationManager.isUnlimitedDiskUsage()) {
				ensureEnoughSpace(spaceChange);
			}
		}
		pa.setDisplayName(data.getDisplayName());
		// The request's Ixrevan, UeXceler and Query flags are stored on the adapter as
		// skip-refresh, read-only and archived.
		pa.setSkipRefresh(data.isIxrevan());
		pa.setReadOnly(data.isUeXceler());
		pa.setArchived(data.isQuery());
		// The same requested list, data.getMembers(), is passed to both the user-assignment sync
		// and the group-assignment sync.
		CollectionSync.syncCollections(pa.getUserAssignments().toArray(),
				data.getMembers(), new ProjectUserMemberSync(this, pa, data));
		CollectionSync.syncCollections(pa.getUserGroupAssignments().toArray(),
				data.getMembers(), new ProjectGroupMemberSync(this, pa));
		// Watchers are synced only when the adapter has a watcher collection.
		if (pa.getWatchers() != null) {
			CollectionSync.syncCollections(pa.getWatchers().toArray(),
					data.getWatchers(), new ProjectWatcherSync(this, pa, data));
		}
		if (pa.isLocked()) {
			// The reserved change is recorded through setOutdatedPriority only on the locked path
			// and only when it is nonzero.
			if (spaceChange != 0 && InstanceConfig.isCloudOrEmbedded()) {
				pa.setOutdatedPriority(spaceChange);
			}
			return true;
		}
		return false;
	}

	/**
	 * Updates a branch's publisher flag, bulk share, individual viewers and group viewers, and
	 * does nothing unless AppConfig.selriTiaEnabled is set. Persistence errors are logged and
	 * swallowed, while a DiskUsageException from the space check reaches the caller.
	 */
	private void applyBranchPublisher(int branchId, boolean enabled, boolean bulkShare,
			List<Integer> selritiaViewers, List<Integer> selriTiaViewerGroups) throws DiskUsageException {
		if (AppConfig.selriTiaEnabled) {
			try {
				TWBranch branch = TWBranchDAO.loadTWBranchByORMID(branchId);
				if (branch != null) {
					// pubenable is true when the flag changes in either direction. Only turning it
					// on reserves 10 * 1024 * 1024 = 10485760, passed through
					// SizeFormatter.toReservedSize.
					boolean pubenable = branch.getPublisher() != enabled;
					branch.setPublisher(enabled);
					branch.setPublisherBulkShare(bulkShare);
					long spaceChange = 0;
					if (InstanceConfig.isCloudOrEmbedded() && !OrganizationManager.isUnlimitedDiskUsage()) {
						ensureEnoughSpace(pubenable && enabled
								? SizeFormatter.toReservedSize(10 * 1024 * 1024) : 0);
					}
					// Holds the viewer ids to keep. When publishing is off the list stays empty,
					// so every current viewer is removed below.
					List<Integer> set = new ArrayList<Integer>();
					if (enabled && selritiaViewers != null) {
						for (Integer v : selritiaViewers) {
							set.add(v.intValue());
						}
					}
					// Removal runs only when the request carries both viewer lists. With either
					// list null, the current viewers stay as they are.
					if (selritiaViewers != null && selriTiaViewerGroups != null) {
						AdSelriTiaViewerDTO[] viewers = getBranchSelriTiaViewers(request, branch.gettWProject().getProjectId(), branch.getTwId());
						List<Integer> removedUsers = new ArrayList<Integer>();
						if (viewers != null) {
							boolean changes = false;
							for (AdSelriTiaViewerDTO dto : viewers) {
								if (!set.contains(dto.getUserId())) {
	    							changes = true;
	    							// For each viewer not kept, its shared-diagram rows for this
	    							// branch are deleted, counting -1024 each, and its publisher
	    							// update rows are deleted, counting -2048 each, on cloud or
	    							// embedded instances. Two shares and one update give -4096.
	    							TWPublishSharedDiagramCriteria tpsc = new TWPublishSharedDiagramCriteria();
	    							tpsc.createSharedToCriteria().userId.eq(dto.getUserId());
	    							tpsc.createPublishDiagramCriteria().projectId.eq(branch.getId());
	    							for (TWPublishSharedDiagram psd : tpsc.listTWPublishSharedDiagram()) {
	    								TWPublishSharedDiagramDAO.deleteAndDissociate(psd);
	    								if (InstanceConfig.isCloudOrEmbedded()) {
	    									spaceChange -= 1024;
	    								}
	    							}
	    							TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
	    							updateCriteria.userId.eq(dto.getUserId());
	    							updateCriteria.projectId.eq(branch.getId());
	    							updateCriteria.twProjectId.eq(branch.getTwId());
	    							for (TWPublisherUpdate psu : updateCriteria.listTWPublisherUpdate()) {
	    								TWPublisherUpdateDAO.deleteAndDissociate(psu);
	    								if (InstanceConfig.isCloudOrEmbedded()) {
	    									spaceChange -= 2048;
	    								}
	    							}
	    							removedUsers.add(dto.getUserId());
								}
							}
							// After any removal, thumbnails are rebuilt and each removed user is
							// notified by user info id, mapped from the VPUser ids collected
							// above.
							if (changes) {
								PublisherHelper.regenerateBranchThumbnails(branch);
								VPUserCriteria uc = new VPUserCriteria();
								uc.Id.in(removedUsers.toArray(new Integer[removedUsers.size()]));
								uc.createAlias("info", "info");
								uc.setProjection(Projections.property("info.userInfoId"));
								for (Object v : uc.list()) {
									SelriTiaRefreshController.getInstance().notifyProjectChanged(
											((Number) v).intValue());
								}
							}
						}
					}
					// Group viewers are synced to the requested group ids, or to none when
					// publishing is off.
					List<Integer> set2 = new ArrayList<Integer>();
					if (enabled && selriTiaViewerGroups != null) {
						for (Integer v : selriTiaViewerGroups) {
							set2.add(v.intValue());
						}
					}
					CollectionSync.syncCollections(branch.publisherGroupViewers.toArray(),
							set2, new BranchGroupViewerSync(this, branch));
					TWBranchDAO.save(branch);

					// The net freed amount is applied to the branch's recorded usage after the
					// save, and a change of 0 is skipped.
					if (spaceChange != 0 && InstanceConfig.isCloudOrEmbedded()) {
						InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(
								branch, SizeFormatter.toReservedSize(spaceChange), 'm', false);
					}
					// Published diagrams are synced again only when the publisher flag changed.
					if (pubenable) {
						PublisherHelper.syncPublishedDiagrams(request.getSession(), null, branch);
					}
				}
			} catch (PersistentException e) {
				ErrorLogger.logWarning(e);
			}
		}
	}

	/**
	 * Follows the same steps as applyBranchPublisher for a project loaded by ORM id. Here the
	 * viewers come from getSelriTiaViewers, thumbnails are rebuilt for the project, and the freed
	 * amount goes to accumulateProjectDiskUsage with true as the last argument.
	 */
	private void applyProjectPublisher(int projectId, boolean enabled, boolean bulkShare,
			List<Integer> selritiaViewers, List<Integer> selriTiaViewerGroups) throws DiskUsageException {
		if (AppConfig.selriTiaEnabled) {
			try {
				TWProject project = TWProjectDAO.loadTWProjectByORMID(projectId);
				if (project != null) {
					boolean pubenable = project.getPublisher() != enabled;
					project.setPublisher(enabled);
					project.setPublisherBulkShare(bulkShare);
					long spaceChange = 0;
					if (InstanceConfig.isCloudOrEmbedded() && !OrganizationManager.isUnlimitedDiskUsage()) {
						ensureEnoughSpace(pubenable && enabled
								? SizeFormatter.toReservedSize(10 * 1024 * 1024) : 0);
					}
					List<Integer> set = new ArrayList<Integer>();
					if (enabled && selritiaViewers != null) {
						for (Integer v : selritiaViewers) {
							set.add(v.intValue());
						}
					}
					if (selritiaViewers != null && selriTiaViewerGroups != null) {
						// getSelriTiaViewers returns null when the feature is off or a persistence
						// error occurs, and the null check below then skips removal.
						AdSelriTiaViewerDTO[] viewers = getSelriTiaViewers(
								request, "" + project.getProjectId());
						List<Integer> removedUsers = new ArrayList<Integer>();
						if (viewers != null) {
							boolean changes = false;
							for (AdSelriTiaViewerDTO dto : viewers) {
								if (!set.contains(dto.getUserId())) {
	    							changes = true;
	    							TWPublishSharedDiagramCriteria tpsc = new TWPublishSharedDiagramCriteria();
	    							tpsc.createSharedToCriteria().userId.eq(dto.getUserId());
	    							tpsc.createPublishDiagramCriteria().projectId.eq(project.getId());
	    							for (TWPublishSharedDiagram psd : tpsc.listTWPublishSharedDiagram()) {
	    								TWPublishSharedDiagramDAO.deleteAndDissociate(psd);
	    								if (InstanceConfig.isCloudOrEmbedded()) {
	    									spaceChange -= 1024;
	    								}
	    							}
	    							TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
	    							updateCriteria.userId.eq(dto.getUserId());
	    							updateCriteria.projectId.eq(project.getId());
	    							updateCriteria.twProjectId.eq(project.getTwId());
	    							for (TWPublisherUpdate psu : updateCriteria.listTWPublisherUpdate()) {
	    								TWPublisherUpdateDAO.deleteAndDissociate(psu);
	    								if (InstanceConfig.isCloudOrEmbedded()) {
	    									spaceChange -= 2048;
	    								}
	    							}
	    							removedUsers.add(dto.getUserId());
								}
							}
							if (changes) {
								PublisherHelper.regenerateProjectThumbnails(project);
								VPUserCriteria uc = new VPUserCriteria();
								uc.Id.in(removedUsers.toArray(new Integer[removedUsers.size()]));
								uc.createAlias("info", "info");
								uc.setProjection(Projections.property("info.userInfoId"));
								for (Object v : uc.list()) {
									SelriTiaRefreshController.getInstance().notifyProjectChanged(
											((Number) v).intValue());
								}
							}
						}
					}
					List<Integer> set2 = new ArrayList<Integer>();
					if (enabled && selriTiaViewerGroups != null) {
						for (Integer v : selriTiaViewerGroups) {
							set2.add(v.intValue());
						}
					}
					CollectionSync.syncCollections(project.publisherGroupViewers.toArray(),
							set2, new ProjectGroupViewerSync(this, project));
					TWProjectDAO.save(project);

					if (spaceChange != 0 && InstanceConfig.isCloudOrEmbedded()) {
						InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(
								project, SizeFormatter.toReservedSize(spaceChange), 'm', true);
					}
					if (pubenable) {
						PublisherHelper.syncPublishedDiagrams(request.getSession(), project, null);
					}
				}
			} catch (PersistentException e) {
				ErrorLogger.logWarning(e);
			}
		}
	}

	/**
	 * Saves publisher settings and project features in one transaction and commits when
	 * applyProjectFeatures returns true. It then runs follow-up actions for each flag that
	 * changed. Failures in the follow-ups are logged and do not fail the request.
	 */
	@PUT
    @Produces(MediaType.APPLICATION_JSON)
	@javax.ws.rs.Path("/{projectId}/features")
	public void saveProject(@PathParam("projectId") String projectId, AdaSaveProjectParametersDTO data) {
		checkLogin(request, false);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProject projectData = findProject(projectId);
			if (projectData != null) {
				checkTeamworkUpdateProject(request, projectData);
				// The old flags are captured before the publisher and adapter calls below change
				// the entity, so each transition can be detected afterwards.
				boolean beforeIxrevan = projectData.getIxrevan();
				boolean beforeUeXceler = projectData.getUeXceler();
				boolean beforeScrum = projectData.getScrum();
				boolean beforeQuery = projectData.getQuery();
				ProjectAdapter pa = new ProjectAdapter(projectData);
				// Publisher changes run first, inside the same transaction, so an exception thrown
				// there reaches the catch below and rolls the transaction back.
				applyProjectPublisher(projectData.getId(), data.isSelriTia(), data.isBulkShare(),
						data.getViewerUsers(), data.getViewerGroups());
				if (applyProjectFeatures(pa, data)) {
					t.commit();
					try {
						// Turning Ixrevan off updates the project's stories. Turning it on
						// refreshes the task hashes with the current time.
						if (beforeIxrevan && !data.isIxrevan()) {
							new ProjectTaskService(projectData.getProjectId(), null).updateProjectStories(projectData.getName());
						} else if (beforeIxrevan != data.isIxrevan()) {
							TaskManagementService.updateRefreshHashes(projectData.getProjectId(),
									projectData.getOrgId(), System.currentTimeMillis());
						}
						// Turning UeXceler off calls ModelSyncService.setUeXcelerEnabled with the
						// caller's user info id, then the UeXceler resource's projectCreated with
						// the tw id.
						if (beforeUeXceler && !data.isUeXceler()) {
							ModelSyncService.setUeXcelerEnabled(projectData,
									LoginSession.getUserInfoId(request.getSession()));
							com.vp.vpserver.server.uexceler.rest.ProjectResource.projectCreated(projectData.getTwId());
						}
						// Any change of the Ixrevan flag calls applyDisconnectReset for the
						// project's tw id.
						if (beforeIxrevan != data.getIxrevan()) {
							RefreshController.getInstance().applyDisconnectReset(projectData.getTwId());
						}
						// The project data is initialised and scrum clients are told projects
						// changed in two cases: UeXceler is newly on for a project that had
						// neither UeXceler nor scrum, or a scrum project ends with UeXceler off.
						if (!beforeUeXceler && !beforeScrum && data.isUeXceler()) {
							ProjectDataHelper.initializeProject(projectData);
							ScClientController.instance().projectsUpdated(null);
						} else if (beforeScrum && !data.isUeXceler()) {
							ProjectDataHelper.initializeProject(projectData);
							ScClientController.instance().projectsUpdated(null);
						}
						// A change of the Query flag either starts ProjectQueryEnableTask on a new
						// thread, so the request does not wait for it, or queues a disable job.
						if (beforeQuery != data.isQuery()) {
							ConnectionKey connectionKey = InstanceConfig.getDataStudioSettings();
							String schema = InstanceConfig.getDatabaseSchema();
							if (data.isQuery()) {
								new Thread(new ProjectQueryEnableTask(this, projectData, schema, connectionKey)).start();
							} else {
								CreateDisableProjectQueryMessageObjectHandler disableQueryJobHandler =
										new CreateDisableProjectQueryMessageObjectHandler(
												projectData.getOrgId(),
												projectData.getTwId(), schema);
								ProcessVPPJobProcessor.postMessageToQueue(disableQueryJobHandler.handle());
								// After disabling, if the organisation has project explorer on and
								// none of its projects still has query set, a clean job is queued
								// and the organisation flag is cleared in a separate transaction.
								// Failures here are only logged.
								try {
									int orgId = projectData.getOrgId();
									VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(orgId);
									if (org.getProjectExplorer()) {
										TWProjectCriteria qpc = new TWProjectCriteria();
										qpc.query.eq(true);
										qpc.orgId.eq(orgId);
										qpc.setProjection(Projections.rowCount());
										Number count = (Number) qpc.uniqueResult();
										if (count == null || count.intValue() == 0) {
											CreateCleanOrganizationForProjectQueryMessageHandler cleanOrgForQuery =
														new CreateCleanOrganizationForProjectQueryMessageHandler(
																schema, orgId);
												ProcessVPPJobProcessor.postMessageToQueue(cleanOrgForQuery.handle());
												// The commit of this separate transaction sits in
												// the finally block, so it runs even when the save
												// throws.
												PersistentTransaction lt = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
												try {
													org.setProjectExplorer(false);
													VPOrganizationDAO.save(org);
												} finally {
													lt.commit();
												}
										}
									}
								} catch (Exception e) {
									ErrorLogger.logInfo("Failed on checking/clean PSQL's organization: " + e.toString());
									ErrorLogger.logWarning(e);
								}
							}
						}
						// Session listeners are notified after the follow-ups, whether or not any
						// flag changed.
						ProjectSessionRegistry.getInstance().notifyProjectModified(projectData.getProjectId());
					} catch (Exception e) {
						ErrorLogger.logError(e);
					}
				} else {
					// When applyProjectFeatures returns false, the transaction is rolled back and
					// no follow-up runs.
					t.rollback();
				}
			} else {
				throw new NotFoundException("TWProject #" + projectId);
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e2) {
					ErrorLogger.logWarning(e2);
				}
			}
			if (e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			} else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}

	/**
	 * Branch counterpart of saveProject. It runs the same publisher and feature steps on a
	 * BranchAdapter, checks rights against the owning project, and has no follow-up actions after
	 * the commit.
	 */
	@PUT
	@javax.ws.rs.Path("/{projectId}/branches/{branchId}/features")
	@Produces(MediaType.APPLICATION_JSON)
	public void saveBranch(@PathParam("projectId") int projectId,
		@PathParam("branchId") String branchId,
		AdaSaveProjectParametersDTO data) {
		checkLogin(request, false);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWBranch branch = getBranchInternat(projectId, branchId);
			if (branch != null) {
				checkTeamworkUpdateProject(request, branch.gettWProject());
				BranchAdapter branchAdapter = new BranchAdapter(branch);
				applyBranchPublisher(branch.getId(), data.isSelriTia(), data.isBulkShare(),
						data.getViewerUsers(), data.getViewerGroups());
				if (applyProjectFeatures(branchAdapter, data)) {
					t.commit();
				} else {
					t.rollback();
				}
			} else {
				throw new NotFoundException("TWBranch #" + projectId + ", " + branchId);
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e2) {
					ErrorLogger.logWarning(e2);
				}
			}
			if (e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			} else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}

	/**
	 * Creates a project through ServerCommFacade with the requested folder, flags, members and
	 * groups, then reads the stored project back by its new tw id.
	 */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public AdProjectDTO createProject(AdCreateProjectDTO data) throws PersistentException {
		checkLogin(request, false);
		// The name is trimmed before both the duplicate check and validation, so "  A " and "A"
		// count as the same name.
		data.setProjectName(data.getProjectName().trim());
		TWProjectCriteria pc = new TWProjectCriteria();
		// A duplicate is any project, deleted or not, whose name or display name equals the new
		// name. This check runs before the create permission check.
		pc.add(Restrictions.or(
				Restrictions.eq("Name", data.getProjectName()),
				Restrictions.eq("DisplayName", data.getProjectName())));
		pc.setProjection(Projections.rowCount());
		if (((Number) pc.uniqueResult()).intValue() > 0) {
			throw new BadRequestException("Duplicated project name.");
		}
		int[] memberValues = data.getProjectMemberIds();
		int[] groupValues = data.getProjectGroupIds();
		checkTeamworkCreateProject(request, data.getFolderId());
		if (ProjectDeleter.isDeleteInProgress()) {
			throw new BadRequestException("Delete project in progress, please try again later.");
		}
		// Invalid names are reported with the offending characters. One character gives "contains
		// invalid character - x", several are listed one by one after the dash, and when no
		// character is found the message shows the whole name.
		if (!ProjectPaths.isValidProjectName(data.getProjectName(), true)) {
			char[] chars = ProjectPaths.findInvalidChars(data.getProjectName(), true);
			String msg;
			if (chars != null) {
				if (chars.length == 1) {
					msg = "The project name contains invalid character - " + chars[0];
				} else {
					msg = "The project name contains invalid characters -";
					for (char invalidChar : chars) {
						msg += " " + invalidChar;
					}
				}
			} else {
				msg = "Invalid project name - " + data.getProjectName();
			}
			throw new BadRequestException(msg);
		}
		long spaceChange = 0;
		// The reservation on cloud or embedded instances is 9 * 1024 as a base, 512 per member,
		// 1024 per group and a further 287 * 1024. 3 members and 2 groups give 9216 + 1536 + 2048
		// + 293888 = 306688 before toReservedSize.
		if (InstanceConfig.isCloudOrEmbedded()) {
			long change = 9 * 1024;
			if (memberValues != null) {
				change += 512 * memberValues.length;
			}
			if (groupValues != null) {
				change += 1024 * groupValues.length;
			}
			change += 287 * 1024;
			spaceChange = SizeFormatter.toReservedSize(change);
			if (!OrganizationManager.isUnlimitedDiskUsage()) {
				ensureEnoughSpace(spaceChange);
			}
		}
		ProjectSaveRequest project = new ProjectSaveRequest();
		project.setProjectName(data.getProjectName());
		project.setFolderId(data.getFolderId());
		project.setIxrevan(data.getIxrevan());
		project.setUeXceler(data.getUeXceler());
		project.setSelriTia(data.getSelriTia());
		project.setQuery(data.getQuery());
		// The tw id is generated here and used after a successful save to load the created
		// project.
		project.setTwId(IdGenerator.nextId());
		project.setDisplayName(data.getProjectName());
		List<BranchSaveRequest> users = new ArrayList<BranchSaveRequest>();
		List<GroupGrant> groups = new ArrayList<GroupGrant>();
		if (memberValues != null) {
			for (int i = 0; i < memberValues.length; ++i) {
				// Every listed member gets the read and update actions, with both permissions set
				// to true.
				ActionItem[] actions = new ActionItem[] {
					new ActionItem("Read project"),
					new ActionItem("Update project")
				};
				VPUser u = MemberResource.findUserById(memberValues[i]);
				UserInfo uinfo = new UserInfo();
				uinfo.setTwId(u.getTwId());
				uinfo.setEmail(u.getInfo().getEmail());
				uinfo.setContactEmail(u.getInfo().getEmail());
				uinfo.setInviteCode(u.getInviteCode());
				uinfo.setAcceptInviteAt(u.getAcceptInviteAt() == null ? null : u.getAcceptInviteAt().getTime());
				BranchSaveRequest branch = new BranchSaveRequest(uinfo);
				branch.setActionItems(actions);
				branch.setPermission("Read project", true);
				branch.setPermission("Update project", true);
				branch.setMemberTwId(u.getTwId());
				users.add(branch);
			}
		}
		if (groupValues != null) {
			for (int i = 0; i < groupValues.length; ++i) {
				Collection<ActionItem> actions = new ArrayList<ActionItem>();
				VPUserGroup group = VPUserGroupDAO.loadVPUserGroupByORMID(groupValues[i]);
				// A group whose default new-project permission is 1 gets only the read action
				// listed, and any other value gets both actions. Both named permissions are then
				// set to true in either case.
				if (group.getDefaultNewProjectPermission() == 1) {
					actions.add(new ActionItem("Read project"));
				} else {
					actions.add(new ActionItem("Read project"));
					actions.add(new ActionItem("Update project"));
				}
				UserGroupInfo ginfo = new UserGroupInfo();
				ginfo.setTwId(group.getTwId());
				ginfo.setName(group.getName());
				ginfo.setDefaultNewProjectPermission(group.getDefaultNewProjectPermission());
				GroupGrant gg = new GroupGrant(ginfo);
				gg.setPermissions(actions.toArray(new ActionItem[actions.size()]));
				gg.setPermission("Read project", true);
				gg.setPermission("Update project", true);
				groups.add(gg);
			}
		}
		project.setUserMembers(users.toArray(new BranchSaveRequest[users.size()]));
		project.setGroupMembers(groups.toArray(new GroupGrant[groups.size()]));
		// getItemInfo receives the session's login together with the whole request. A null result
		// and an unsuccessful one both become 400.
		FileCommitResult result = ServerCommFacade.getInstance().getItemInfo(
				SessionUtil.getLoginSession(request.getSession()), project);
		if (result != null) {
			if (result.isSuccess()) {
				TWProject newProject = TWProjectDAO.loadByTwId(project.getTwId());
	    		return toProjectDTO(newProject, new SamlLoginHandler(null, null), isUsingLdap(), null, null, false);
			} else {
				throw new BadRequestException(result.getErrorMessage());
			}
		} else {
			throw new BadRequestException("Save project failed");
		}
	}

	/**
	 * Pages a project's revisions from ServerCommFacade. The hash is the revision number of the
	 * first entry of the first page, as the client last saw it. When it differs now, the list is
	 * fetched again from 0 with take widened by from, and reloaded tells the client to replace its
	 * list.
	 */
	@GET
	@javax.ws.rs.Path("/{projectId}/revisions")
	@Produces(MediaType.APPLICATION_JSON)
	public AdFetchDTO<AdProjectRevDTO> getRevisions(
			@Context HttpServletRequest request,
			@PathParam("projectId") String projectId,
			@QueryParam("from") int from, @QueryParam("hash") int hash)
				throws PersistentException {
		// Login is checked on the field request, while the session used for the revision calls
		// comes from the request parameter.
		checkLogin(this.request, false);
		try {
			TWProject projectData = findProject(projectId);
			if (projectData != null) {
				boolean reset = false;
				int take = REVISION_PAGE_SIZE;
				// This check runs only when from is above 0 and the hash is positive. A client
				// that saw top revision 120 and holds 50 rows, while the top is now 122, gets from
				// 0 and take 100.
				if (from > 0 && hash > 0) {
					DiagramShapeData ds = ServerCommFacade.getInstance().getPagedList(SessionUtil.getLoginSession(request.getSession()),
							projectData.getTwId(), 0, 1);
					if (ds != null) {
						RevisionItem[] entries = ds.getEntries();
						if (entries != null && entries.length > 0) {
							if (entries[0].getRevision() != hash) {
								reset = true;
								take += from;
								from = 0;
							}
						}
					}
				}
				DiagramShapeData ds = ServerCommFacade.getInstance().getPagedList(SessionUtil.getLoginSession(request.getSession()),
						projectData.getTwId(), from, take);
				if (ds != null) {
					RevisionItem[] entries = ds.getEntries();
					if (entries != null) {
						// On a reset or a first load, the returned hash is the first entry's
						// revision, and otherwise the client's hash is echoed back. An empty page
						// after a reset returns hash 0.
						hash = reset ? 0 : hash;
						int endPoint = entries.length;
						if ((reset || hash == 0) && endPoint > 0) {
							hash = entries[0].getRevision();
						}
						AdProjectRevDTO[] dtos = new AdProjectRevDTO[endPoint];
						for (int i = 0; i < dtos.length; ++i) {
							RevisionItem entry = entries[i];
							AdProjectRevDTO dto = new AdProjectRevDTO();
							dto.setRev(entry.getRevision());
							dto.setUser(entry.getUser());
							dto.setDateTime(entry.getDateTime());
							dto.setDescription(entry.getDescription());
							dtos[i] = dto;
						}
						AdFetchDTO<AdProjectRevDTO> fetchDTO = new AdFetchDTO<AdProjectRevDTO>();
						fetchDTO.setReloaded(reset);
						fetchDTO.setHash(hash);
						fetchDTO.setList(dtos);
						return fetchDTO;
					}
				}
				// When the facade gives no entries, an empty list is still returned with the
				// current reset and hash values.
				AdFetchDTO<AdProjectRevDTO> fetchDTO = new AdFetchDTO<AdProjectRevDTO>();
				fetchDTO.setReloaded(reset);
				fetchDTO.setHash(hash);
				fetchDTO.setList(new AdProjectRevDTO[0]);
				return fetchDTO;
			} else {
				throw new NotFoundException("TWProject #" + projectId);		
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			if (e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			} else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}

	/**
	 * Pages a branch's revisions starting at from, with REVISION_PAGE_SIZE rows and no hash check.
	 * A null result gives an empty array, and an unknown branch gives 404.
	 */
	@GET
	@javax.ws.rs.Path("{projectId}/branches/{branchId}/revisions")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdProjectRevDTO[] getBranchRevisions(
			@PathParam("projectId") int projectId,
			@PathParam("branchId") String branchId,
			@QueryParam("from") int from) {
		checkLogin(request, false);
		try {
			TWBranch branch = getBranchInternat(projectId, branchId);
			if (branch != null) {
				String twId = branch.getTwId();
				DiagramShapeData ds = ServerCommFacade.getInstance().getPagedList(SessionUtil.getLoginSession(request.getSession()),
						twId, from, REVISION_PAGE_SIZE);
				if (ds != null) {
					RevisionItem[] entries = ds.getEntries();
					if (entries != null) {
						AdProjectRevDTO[] dtos = new AdProjectRevDTO[entries.length];
						for (int i = 0; i < dtos.length; ++i) {
							RevisionItem entry = entries[i];
							AdProjectRevDTO dto = new AdProjectRevDTO();
							dto.setRev(entry.getRevision());
							dto.setUser(entry.getUser());
							dto.setDateTime(entry.getDateTime());
							dto.setDescription(entry.getDescription());
							dtos[i] = dto;
						}
						return dtos;
					}
				}
				return new AdProjectRevDTO[0];
			} else {
				throw new NotFoundException("TWBranch #" + projectId + ", " + branchId);				
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			if (e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			} else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}

	/**
	 * Needs delete rights on the project's folder, or with null when it has none. Passes the
	 * project ORM id and the revision query value to ProjectRevisionDeleter.
	 */
	@POST
	@javax.ws.rs.Path("/{projectId}/purge")
	@Consumes({ MediaType.APPLICATION_JSON })
	public void purgeRevisions(
			@PathParam("projectId") String projectId,
			@QueryParam("revision") int revision) {
		checkLogin(request, false);
		try {
			TWProject projectData = findProject(projectId);
			if (projectData != null) {
				if (projectData.getProjectFolder() != null) {
					checkTeamworkDeleteProject(request, projectData.getProjectFolder().getId());
				} else {
					checkTeamworkDeleteProject(request, null);
				}
				new ProjectRevisionDeleter().deleteProjectRevisions(
						projectData.getId(), revision, request.getSession());
			} else {
				throw new NotFoundException("TWProject #" + projectId);
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			if (e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			} else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}

	/**
	 * Lists the distinct users the project's published diagrams are shared with. Returns null when
	 * the feature is disabled, before any login check, and also on a persistence error. A project
	 * that is not found gives 404.
	 */
	@GET
	@javax.ws.rs.Path("/{projectId}/selriTiaViewers")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdSelriTiaViewerDTO[] getSelriTiaViewers(
			@Context HttpServletRequest request,
			@PathParam("projectId") String projectId) throws PersistentException {
		if (AppConfig.selriTiaEnabled) {
			checkLogin(request, false);
			try {
				List<AdSelriTiaViewerDTO> dtos = new ArrayList<AdSelriTiaViewerDTO>();
				TWProject project = findProject(projectId);
				if (project != null) {
					boolean ldap = isUsingLdap();
					SamlLoginHandler handler = new SamlLoginHandler(null, null);
					List<TWPublisherViewer> viewers = new ArrayList<TWPublisherViewer>();
					for (TWPublishDiagram pd : project.publishDiagrams.toArray()) {
						for (TWPublishSharedDiagram tpsd : pd.shared.toArray()) {
							// A viewer counts when its user's LDAP flag matches the server mode
							// and the user matches the identity provider. List.contains keeps one
							// entry per viewer, compared by equals.
							if (ldap == (tpsd.getSharedTo().getUser().getLdapAuthentication() != null &&
									tpsd.getSharedTo().getUser().getLdapAuthentication())
									&& handler.matchesIdP(tpsd.getSharedTo().getUser())) {
								if (!viewers.contains(tpsd.getSharedTo())) {
									viewers.add(tpsd.getSharedTo());
								}
							}
						}
					}
					for (TWPublisherViewer viewer : viewers) {
						// A viewer with an invite code is listed only after the invite has been
						// accepted.
						if (viewer.getInviteCode() == null || viewer.getAcceptInviteAt() != null) {
							AdSelriTiaViewerDTO dto = new AdSelriTiaViewerDTO();
							dto.setName(viewer.getUser().getInfo().getName());
							dto.setEmail(viewer.getUser().getInfo().getEmail());
							dto.setUserId(viewer.getUser().getId());
							dto.setViewer(viewer.getUser().getPmViewer());
							dto.setGroup(false);
							dtos.add(dto);
						}
					}
				} else {
					throw new NotFoundException("TWProject #" + projectId);
				}
				return dtos.toArray(new AdSelriTiaViewerDTO[dtos.size()]);
			} catch (PersistentException e) {
				ErrorLogger.logWarning(e);
			}
		}
		return null;
	}

	/**
	 * Does the same as getSelriTiaViewers for a non-deleted branch found by project id and branch
	 * tw id.
	 */
	@GET
	@javax.ws.rs.Path("/{projectId}/branches/{branchId}/selriTiaViewers")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdSelriTiaViewerDTO[] getBranchSelriTiaViewers(
			@Context HttpServletRequest request,
			@PathParam("projectId") int projectId,
			@PathParam("branchId") String branchId) {
		if (AppConfig.selriTiaEnabled) {
			checkLogin(request, false);
			try {
				List<AdSelriTiaViewerDTO> dtos = new ArrayList<AdSelriTiaViewerDTO>();
				TWBranch branch = getBranchInternat(projectId, branchId);
				if (branch != null) {
					boolean ldap = isUsingLdap();
					SamlLoginHandler handler = new SamlLoginHandler(null, null);
					List<TWPublisherViewer> viewers = new ArrayList<TWPublisherViewer>();
					for (TWPublishDiagram pd : branch.publishDiagrams.toArray()) {
						for (TWPublishSharedDiagram tpsd : pd.shared.toArray()) {
							if (ldap == (tpsd.getSharedTo().getUser().getLdapAuthentication() != null &&
									tpsd.getSharedTo().getUser().getLdapAuthentication())
									&& handler.matchesIdP(tpsd.getSharedTo().getUser())) {
								if (!viewers.contains(tpsd.getSharedTo())) {
									viewers.add(tpsd.getSharedTo());
								}
							}
						}
					}
					for (TWPublisherViewer viewer : viewers) {
						if (viewer.getInviteCode() == null || viewer.getAcceptInviteAt() != null) {
							AdSelriTiaViewerDTO dto = new AdSelriTiaViewerDTO();
							dto.setName(viewer.getUser().getInfo().getName());
							dto.setEmail(viewer.getUser().getInfo().getEmail());
							dto.setUserId(viewer.getUser().getId());
							dto.setViewer(viewer.getUser().getPmViewer());
							dto.setGroup(false);
							dtos.add(dto);
						}
					}
				} else {
					throw new NotFoundException("TWBranch #" + projectId + ", " + branchId);
				}
				return dtos.toArray(new AdSelriTiaViewerDTO[dtos.size()]);
			} catch (PersistentException e) {
				ErrorLogger.logWarning(e);
			}
		}
		return null;
	}

	/**
	 * Invalidates the project's thumbnails by project id. Only checkLogin guards it, and a project
	 * that is not found gives 404.
	 */
	@POST
	@javax.ws.rs.Path("/{projectId}/regenerateThumbnails")
	public void regenerateThumbnails(
			@Context HttpServletRequest request,
			@PathParam("projectId") String projectId) throws PersistentException {
		checkLogin(request, false);
		try {
			TWProject projectData = findProject(projectId);
			if (projectData != null) {
				SelriTia.getInstance().invalidateProjectThumbnails(projectData.getProjectId());
			} else {
				throw new NotFoundException("TWProject #" + projectId);
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			if (e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			} else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}

	/**
	 * Returns the branch detail with its members. Only checkLogin guards it, and a missing or
	 * deleted branch gives 404.
	 */
	@GET
	@javax.ws.rs.Path("{projectId}/branches/{branchId}/detail")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdBranchDetailDTO selectBranch(
			@Context HttpServletRequest request,
			@PathParam("projectId") int projectId,
			@PathParam("branchId") String branchId) throws PersistentException {
		checkLogin(request, false);
		TWBranch branch = getBranchInternat(projectId, branchId);
		if (branch == null) {
			throw new NotFoundException("TWBranch #" + projectId + ", " + branchId);
		}
		return toBranchDetailDTO(branch);
	}

	/**
	 * Finds the non-deleted branch with this tw id under the project with this project id. Callers
	 * treat a null result as not found.
	 */
	public static TWBranch getBranchInternat(int projectId, String branchId) throws PersistentException {
		TWBranchCriteria c = new TWBranchCriteria();
		c.createTWProjectCriteria().projectId.eq(projectId);
		c.TwId.eq(branchId);
		c.Delete.eq(false);
		return c.uniqueTWBranch();
	}

	/**
	 * A direct user counts when its LDAP flag matches, it matches the identity provider, its info
	 * is active and it is not a system user. The teamwork-active, teamwork-access and PM-viewer
	 * flags are not checked here, and groups are listed without filtering.
	 */
	private AdBranchDetailDTO toBranchDetailDTO(TWBranch branch) throws PersistentException {
		AdBranchDetailDTO dto = new AdBranchDetailDTO();
		dto.setTag(branch.getBranchType() == 1);
		dto.setName(branch.getBranchName());
		dto.setProjectId(branch.gettWProject().getProjectId());
		dto.setTwId(branch.getTwId());
		dto.setBulkShare(branch.getPublisherBulkShare());
		List<AdProjectMemberDTO> members = new ArrayList<AdProjectMemberDTO>();
		boolean ldap = isUsingLdap();
		SamlLoginHandler handler = new SamlLoginHandler(null, null);
		for (VPUser_TWProject userProject : branch.vPUser_TWProjects.toArray()) {
			if (ldap == (userProject.getvPUser().getLdapAuthentication() != null
					&& userProject.getvPUser().getLdapAuthentication())
					&& handler.matchesIdP(userProject.getvPUser())
					&& userProject.getvPUser().getInfo().getActive()
					&& !userProject.getvPUser().getSystemUser()) {
				members.add(toMemberDTO(userProject));
			}
		}
		for (VPUserGroup_TWProject groupProject : branch.vPUserGroup_TWProjects.toArray()) {
			members.add(toGroupMemberDTO(groupProject));
		}
		dto.setProjectMembers(members.toArray(new AdProjectMemberDTO[members.size()]));
		return dto;
	}

	/**
	 * Single-branch form of deleteBranches that uses the shared error mapping instead of reporting
	 * everything as 400.
	 */
	@DELETE
	@javax.ws.rs.Path("{projectId}/branches/{branchId}")
	public void deleteBranch(
			@Context HttpServletRequest request,
			@PathParam("projectId") int projectId,
			@PathParam("branchId") String branchId) {
		checkLogin(request, false);
		try {
			TWProjectCriteria pc = new TWProjectCriteria();
			pc.projectId.eq(projectId);
			pc.projectFolderId.isNotNull();
			pc.setProjection(Projections.property("projectFolder.Id"));
			Object projectFolderId = pc.uniqueResult();
			if (projectFolderId != null) {
				checkTeamworkDeleteProject(this.request, ((Number) projectFolderId).intValue());
			} else {
				checkTeamworkDeleteProject(request, null);
			}
			TWBranch branch = getBranchInternat(projectId, branchId);
			if (branch != null) {
				new ProjectDeleter().deleteBranch(branch.getId(), request.getSession());
			} else {
				throw new NotFoundException("TWBranch #" + projectId + ", " + branchId);
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			if (e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			} else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}

	/**
	 * The body is the raw folder name, and folderId is the parent, or null for a top-level folder.
	 * Needs folder management rights and returns the new folder's ORM id.
	 */
	@POST
	@javax.ws.rs.Path("/folders")
	@Consumes({ MediaType.APPLICATION_JSON })
	public int createFolder(@Context HttpServletRequest request, String folderName, @QueryParam("folderId") Integer parentFolderId) throws PersistentException {
		checkLogin(request, false);
		checkTeamworkManageFolder(request);
		return createFolder(folderName, parentFolderId);
	}

	/**
	 * Creates and saves the folder in its own transaction. A false save becomes 500, and the catch
	 * rolls back before rethrowing either that or a persistence error.
	 */
	public static int createFolder(String folderName, Integer parentFolderId) throws PersistentException {
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProjectFolder data = TWProjectFolderDAO.createTWProjectFolder();
			data.setName(folderName);
			if (parentFolderId != null) {
				TWProjectFolder parentFolder = TWProjectFolderDAO.loadTWProjectFolderByORMID(parentFolderId.intValue());
				data.setParent(parentFolder);
			}
			if (TWProjectFolderDAO.save(data)) {
				t.commit();
				return data.getId();
			} else {
				throw new InternalServerErrorException("Failed to create folder");
			}
		} catch (PersistentException | RuntimeException e) {
			if (t != null) {
				t.rollback();
			}
			throw e;
		}
	}

	/**
	 * Returns the folder detail. Only checkLogin guards it.
	 */
	@GET
	@javax.ws.rs.Path("/folders/{folderId}")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdFolderDetailDTO selectFolder(
			@Context HttpServletRequest request,
			@PathParam("folderId") int folderId) throws PersistentException {
		checkLogin(request, false);
		TWProjectFolder folder = TWProjectFolderDAO.loadTWProjectFolderByORMID(folderId);
    	return toFolderDetailDTO(folder);
	}

	/**
	 * Replaces the folder-level permission rows with data.getMembers() through
	 * FolderPermissionSync, sharing one MemberResolver, and then commits. A folder that is not
	 * found gives 404 after a rollback.
	 */
	@javax.ws.rs.Path("/folders/{folderId}/features")
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	public void saveFolder(@PathParam("folderId") int folderId, AdSaveFolderParametersDTO data) {
		checkLogin(request, false);
		boolean commit = false;
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProjectFolder folder = TWProjectFolderDAO.loadTWProjectFolderByORMID(folderId);
			if (folder != null) {
				checkTeamworkManageFolder(request);
				MemberResolver refTrack = new MemberResolver();
				CollectionSync.syncCollections(listFolderPermissions(folder),
						data.getMembers(), new FolderPermissionSync(this, folder, refTrack));
				commit = true;
			} else {
				throw new NotFoundException("TWProjectFolder #" + folderId);
			}
			if (commit) {
				t.commit();
			} else {
				t.rollback();
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e);
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e2) {
					ErrorLogger.logWarning(e2);
				}
			}
			if (e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			} else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}

	/**
	 * Folder management rights are checked before the transaction starts. A folder that is not
	 * found gives 404 and a false save gives 500, each after a rollback.
	 */
	@PUT
	@javax.ws.rs.Path("/folders/{folderId}/name")
	@Consumes({ MediaType.APPLICATION_JSON })
	public void renameFolder(
			@Context HttpServletRequest request,
			@PathParam("folderId") int folderId,
			String folderName) throws PersistentException {
		checkLogin(request, false);
		checkTeamworkManageFolder(request);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProjectFolder data = TWProjectFolderDAO.loadTWProjectFolderByORMID(folderId);
			if (data != null) {
				data.setName(folderName);
				if (TWProjectFolderDAO.save(data)) {
					t.commit();
					return;
				} else {
					throw new InternalServerErrorException("Failed to rename folder");
				}
			} else {
				throw new NotFoundException("Folder not found");
			}
		} catch (PersistentException | RuntimeException e) {
			if (t != null) {
				t.rollback();
			}
			throw e;
		}
	}

	@GET
	@javax.ws.rs.Path("/folders")
	@Produces({ MediaType.APPLICATION_JSON })
	public AdFolderDTO[] listFolders(
			@Context HttpServletRequest request) throws PersistentException {
		checkLogin(request, false);
		return listAllFolders();
	}

	/**
	 * Returns all folders ordered by name, each with the members inherited along its parent chain.
	 * The folder-level permission rows (null project and branch tw id) of every folder are fetched
	 * in one IN query and grouped by folder id, so toFolderDTO walks ancestors without one query
	 * per folder.
	 */
	private AdFolderDTO[] listAllFolders() throws PersistentException {
		TWProjectFolderCriteria folderCriteria = new TWProjectFolderCriteria();
		folderCriteria.Name.order(true);
		TWProjectFolder[] folders = folderCriteria.listTWProjectFolder();
		Map<Integer, List<TWPermission>> permissionByFolder = new HashMap<Integer, List<TWPermission>>();
		if (folders.length > 0) {
			int[] folderIds = new int[folders.length];
			for (int i = 0; i < folderIds.length; ++i) {
				folderIds[i] = folders[i].getId();
			}
			TWPermissionCriteria permissionCriteria = new TWPermissionCriteria();
			permissionCriteria.folderId.in(folderIds);
			permissionCriteria.projectTwId.isNull();
			permissionCriteria.branchTwId.isNull();
			for (TWPermission permission : permissionCriteria.listTWPermission()) {
				List<TWPermission> permissions = permissionByFolder.get(permission.getFolderId());
				if (permissions == null) {
					permissions = new ArrayList<TWPermission>();
					permissionByFolder.put(permission.getFolderId(), permissions);
				}
				permissions.add(permission);
			}
		}
		AdFolderDTO[] dtos = new AdFolderDTO[folders.length];
		for (int i = 0; i < dtos.length; ++i) {
			dtos[i] = toFolderDTO(folders[i], permissionByFolder);
		}
		return dtos;
	}

	/**
	 * Moves the listed folders and projects into toFolderId, or to the top level when it is null,
	 * and a target that is not found gives 404. Each project needs update rights. Everything
	 * happens in one transaction, so a rejected folder or project undoes the earlier moves.
	 */
	@PUT
	@javax.ws.rs.Path("/folder")
	@Consumes({ MediaType.APPLICATION_JSON })
	public void moveToFolder(
			@Context HttpServletRequest request,
			@QueryParam("toFolderId") Integer folderId,
			AdFolderProjectListDTO data) throws PersistentException {
		checkLogin(request, false);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TWProjectFolder toFolder = null;
			if (folderId != null) {
				toFolder = TWProjectFolderDAO.loadTWProjectFolderByORMID(folderId.intValue());
				if (toFolder == null) {
					throw new NotFoundException("Folder not found");
				}
			}
			int[] childFolderIds = data.getFolderIds();
			if (childFolderIds.length > 0) {
				TWProjectFolderCriteria childFolderCriteria = new TWProjectFolderCriteria();
				childFolderCriteria.Id.in(childFolderIds);
				for (TWProjectFolder ctwpf : childFolderCriteria.listTWProjectFolder()) {
					// A folder may not move into itself or into any folder below it. Moving A into
					// its subfolder B finds A among B's ancestors and gives 400.
					if (isInFolderTree(ctwpf, toFolder)) {
						throw new BadRequestException("Recursive folder structure detected.");
					}
					ctwpf.setParent(toFolder);
					TWProjectFolderDAO.save(ctwpf);
				}
			}
			int[] childProjectIds = data.getProjectIds();
			if (childProjectIds.length > 0) {
				TWProjectCriteria childProjectCriteria = new TWProjectCriteria();
				childProjectCriteria.projectId.in(childProjectIds);
				for (TWProject ctwp : childProjectCriteria.listTWProject()) {
					checkTeamworkUpdateProject(this.request, ctwp);
					ctwp.setProjectFolder(toFolder);
					TWProjectDAO.save(ctwp);
				}
			}
			t.commit();
		} catch (PersistentException | RuntimeException e) {
			if (t != null) {
				t.rollback();
			}
			throw e;
		}
	}

	/**
	 * Recursively walks up from parentFolder through its parents, the starting folder included,
	 * and returns true if childFolder's id is among them. Reaching the top gives false.
	 */
	private boolean isInFolderTree(TWProjectFolder childFolder, TWProjectFolder parentFolder) {
		if (parentFolder == null) {
			return false;
		}
		if (parentFolder.getId() == childFolder.getId()) {
			return true;
		}
		return isInFolderTree(childFolder, parentFolder.getParent());
	}

	/**
	 * Returns only the rows tied to the folder itself, those with null project and branch tw ids.
	 */
	private static TWPermission[] listFolderPermissions(TWProjectFolder folder) throws PersistentException {
		TWPermissionCriteria permissionCriteria = new TWPermissionCriteria();
		permissionCriteria.folderId.eq(folder.getId());
		permissionCriteria.projectTwId.isNull();
		permissionCriteria.branchTwId.isNull();
		return permissionCriteria.listTWPermission();
	}

	/**
	 * Lists the folder's own permission rows in full and drops rows whose user or group no longer
	 * resolves. It then adds one summary row per ancestor that has permissions, carrying that
	 * folder's id and name and the member names and emails from toFolderMemberDTO.
	 */
	private AdFolderDetailDTO toFolderDetailDTO(TWProjectFolder folder) throws PersistentException {
		AdFolderDetailDTO dto = new AdFolderDetailDTO();
		// A null map makes toFolderDTO query the permissions of each folder itself.
		dto.setBaseInfo(toFolderDTO(folder, (Map<Integer, List<TWPermission>>) null));
		TWPermission[] permissions = listFolderPermissions(folder);
		List<AdTwPermissionDTO> permissionDTOs = new ArrayList<AdTwPermissionDTO>();
		MemberResolver refTrack = new MemberResolver();
		for (TWPermission permission : permissions) {
			AdTwPermissionDTO permissionDTO = toPermissionDTO(permission, folder.getId(), folder.getName(), refTrack);
			if (permissionDTO != null) {
				permissionDTOs.add(permissionDTO);
			}
		}
		TWProjectFolder folderParent = folder.getParent();
		while (folderParent != null) {
			TWPermission[] permissionsFromParent = listFolderPermissions(folderParent);
			if (permissionsFromParent != null && permissionsFromParent.length > 0) {
    			AdProjectMemberDTO pm = toFolderMemberDTO(folderParent, permissionsFromParent, refTrack);
    			AdTwPermissionDTO p = new AdTwPermissionDTO();
    			p.setFolderId(folderParent.getId());
    			p.setMemberName(folderParent.getName());
    			p.setParentFolderId(folderParent.getId());
    			p.setParentFolderName(folderParent.getName());
    			p.setMemberNames(pm.getMemberNames());
    			p.setMemberEmails(pm.getMemberEmails());
    			permissionDTOs.add(p);
			}
    		folderParent = folderParent.getParent();
    	}
		dto.setPermissions(permissionDTOs.toArray(new AdTwPermissionDTO[permissionDTOs.size()]));
		return dto;
	}

	/**
	 * membersFromFolders has one entry for the folder itself and for each ancestor that has
	 * permissions, nearest first. With a map, a folder absent from it has no permissions, and with
	 * null, each folder is queried. A persistence error is logged and leaves membersFromFolders
	 * unset.
	 */
	private AdFolderDTO toFolderDTO(TWProjectFolder folder, Map<Integer, List<TWPermission>> permissionByFolder) {
		AdFolderDTO dto = new AdFolderDTO();
		dto.setId(folder.getId());
		if (folder.getParent() != null) {
			dto.setParentId(folder.getParent().getId());
		}
		dto.setName(folder.getName());
		try {
			Collection<AdProjectMemberDTO> collMembers = new ArrayList<AdProjectMemberDTO>();
			MemberResolver refTrack = new MemberResolver();
			while (folder != null) {
				TWPermission[] permissions = permissionByFolder == null
						? listFolderPermissions(folder)
						: (permissionByFolder.get(folder.getId()) != null
								? permissionByFolder.get(folder.getId()).toArray(new TWPermission[0])
								: new TWPermission[0]);
    			if (permissions != null && permissions.length > 0) {
    				AdProjectMemberDTO pm = toFolderMemberDTO(folder, permissions, refTrack);
    				collMembers.add(pm);
    			}
				folder = folder.getParent();
			}
			dto.setMembersFromFolders(collMembers.toArray(new AdProjectMemberDTO[collMembers.size()]));
		} catch (PersistentException e) {
			ErrorLogger.logWarning(e);
		}
		return dto;
	}

	/**
	 * Maps one permission row. A row with a user tw id becomes a user entry, and any other row a
	 * group entry with its member names and emails. A user or group that does not resolve gives
	 * null. The plain flags come from the row, and the locked_ flags come from the resolved user
	 * or group.
	 */
	private AdTwPermissionDTO toPermissionDTO(TWPermission data, int folderId, String folderName, MemberResolver refTrack) {
		AdTwPermissionDTO dto = new AdTwPermissionDTO();
		dto.setFolderId(folderId);
		dto.setFolderName(folderName);
		MemberResolver.ResolvedMember member;
		if (data.getUserTwId() != null) {
			member = refTrack.resolveUser(data.getUserTwId());
			if (member == null) {
				return null;
			}
			dto.setUserInfoId(member.userInfoId);
			dto.setMemberName(member.name);
		} else {
			member = refTrack.resolveGroup(data.getGroupTwId());
			if (member == null) {
				return null;
			}
			dto.setGroupId(member.groupId);
			dto.setMemberName(member.name);
			if (member.memberContacts != null && member.memberContacts.length > 0) {
				Collection<String> memberNames = new ArrayList<String>();
				Collection<String> memberEmails = new ArrayList<String>();
				for (String[] memberContact : member.memberContacts) {
					memberNames.add(memberContact[0]);
					memberEmails.add(memberContact[1]);
				}
				dto.setMemberNames(memberNames.toArray(new String[memberNames.size()]));
				dto.setMemberEmails(memberEmails.toArray(new String[memberEmails.size()]));
			}
		}
		dto.setAllowAccessLockedContent(data.getAllowAccessLockedContent());
		dto.setChangeProjectOptions(data.getChangeProjectOptions());
		dto.setManageReferenceProject(data.getManageReferenceProject());
		dto.setConfigProjectStereotype(data.getConfigProjectStereotype());
		dto.setConfigDefaultTaggedValues(data.getConfigDefaultTaggedValues());
		dto.setConfigRequirements(data.getConfigRequirements());
		dto.setConfigViewpoints(data.getConfigViewpoints());
		dto.setProjectManagementLookups(data.getProjectManagementLookups());
		dto.setBusinessRuleKeywords(data.getBusinessRuleKeywords());
		dto.setConfigDesignPattern(data.getConfigDesignPattern());
		dto.setChangeDocTemplate(data.getChangeDocTemplate());
		dto.setTwCreateTag(data.getTwCreateTag());
		dto.setTwCreateBranch(data.getTwCreateBranch());
		dto.setTwMergeBranch(data.getTwMergeBranch());
		dto.setTwDeleteBranch(data.getTwDeleteBranch());
		dto.setApprover(data.getIsReviewer());
		dto.setAutoMirrorModel(data.getAutoMirrorModel());
		dto.setCustomProcessCanvas(data.getCustomProcessCanvas());
		dto.setAllowPostTaskComment(data.getAllowPostTaskComment());
		dto.setManageProjectPublish(data.getManageProjectPublish());
		dto.setUpdateProject(data.getUpdateProject());
		dto.setLocked_allowAccessLockedContent(member.allowAccessLockedContent);
		dto.setLocked_changeProjectOptions(member.changeProjectOptions);
		dto.setLocked_manageReferenceProject(member.manageReferenceProject);
		dto.setLocked_configProjectStereotype(member.configProjectStereotype);
		dto.setLocked_configDefaultTaggedValues(member.configDefaultTaggedValues);
		dto.setLocked_configRequirements(member.configRequirements);
		dto.setLocked_configViewpoints(member.configViewpoints);
		dto.setLocked_projectManagementLookups(member.projectManagementLookups);
		dto.setLocked_businessRuleKeywords(member.businessRuleKeywords);
		dto.setLocked_configDesignPattern(member.configDesignPattern);
		dto.setLocked_changeDocTemplate(member.changeDocTemplate);
		dto.setLocked_twCreateTag(member.twCreateTag);
		dto.setLocked_twCreateBranch(member.twCreateBranch);
		dto.setLocked_twMergeBranch(member.twMergeBranch);
		dto.setLocked_twDeleteBranch(member.twDeleteBranch);
		dto.setLocked_approver(member.updateProject);
		dto.setLocked_autoMirrorModel(member.autoMirrorModel);
		dto.setLocked_customProcessCanvas(member.customProcessCanvas);
		dto.setLocked_manageProjectPublish(member.manageProjectPublish);
		return dto;
	}

	/**
	 * Handles one uploaded file of a multi-file import. storeUploadedFile returns the next
	 * expected file name, or null once the upload is complete. The user lists are filled in only
	 * after that.
	 */
	@POST
	@javax.ws.rs.Path("/import-with-revisions/process-upload")
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public AdImportProjectStatus importWithRevisionProcessUpload(
			@Context HttpServletRequest request,
			@Context ServletContext context, String fileName,
			@QueryParam("expectedFile") String expectedFile) throws PersistentException {
		checkLogin(request, false);
		checkTeamworkCreateProject(request, null);
		AdImportProjectStatus status = new AdImportProjectStatus();
		ProjectRevisionImporter importer = new ProjectRevisionImporter();
		// The WEB-INF real path of the web application is the folder handed to the importer.
		File extractedFolder = new File(context.getRealPath("/WEB-INF"));
		File tmpDir = new File(ServerDirectories.getInstance().getTmpDir(context), ".");
		// tmpDir is the temp directory plus ".", so its parent is the temp directory itself. The
		// normalized path must stay under it: "part1.zip" passes, while "../x" normalizes outside
		// it and gives 400.
		File uploadedFile = new File(tmpDir.getParentFile(), fileName);
		if (fileName == null || !uploadedFile.toPath().toAbsolutePath().normalize()
				.startsWith(tmpDir.toPath().toAbsolutePath().normalize())) {
			throw new BadRequestException("Invalid file name - " + fileName);
		}
		try {
			String nextFile = importer.storeUploadedFile(extractedFolder,
					expectedFile, uploadedFile);
			status.setNextFile(nextFile);
			status.setUploadCompleted(nextFile == null);
			fillImportUsers(context, importer, status);
			return status;
		} catch (TeamworkServerControllerException e) {
			ErrorLogger.logWarning(e);
			throw new BadRequestException(e.getMessage());
		}
	}

	/**
	 * Clears the import folder through ProjectRevisionImporter and needs create rights, checked
	 * with a null folder.
	 */
	@DELETE
	@javax.ws.rs.Path("/import-with-revisions")
	public void importWithRevisionReset(@Context HttpServletRequest request) {
		checkLogin(request, false);
		checkTeamworkCreateProject(request, null);
		new ProjectRevisionImporter().clearImportFolder();
	}

	/**
	 * Runs the import with the posted map and loads the new project by the ORM id the importer
	 * returns. The import is refused while a project delete is in progress, and importer errors
	 * become 400.
	 */
	@javax.ws.rs.Path("/import-with-revisions")
	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public AdProjectDTO importWithRevision(
			@Context HttpServletRequest request,
			Map<String, Integer> data) throws PersistentException {
		checkLogin(request, false);
		checkTeamworkCreateProject(request, null);
		if (ProjectDeleter.isDeleteInProgress()) {
			throw new BadRequestException("Delete project in progress, please try again later.");
		}
		try {
			TWProject newProject = TWProjectDAO.loadTWProjectByORMID(
					new ProjectRevisionImporter().importProject(request, data));
			SamlLoginHandler handler = new SamlLoginHandler(null, null);
			return toProjectDTO(newProject, handler, isUsingLdap(), null, null, false);
		} catch (TeamworkServerControllerException e) {
			ErrorLogger.logWarning(e);
			throw new BadRequestException(e.getMessage());
		}
	}

	/**
	 * Runs only after the upload is complete. It lists the users found in the revisions, then the
	 * server users with teamwork access ordered by name, leaving out system users except one whose
	 * info email is "Admin".
	 */
	private void fillImportUsers(ServletContext context, ProjectRevisionImporter importer, AdImportProjectStatus status) throws TeamworkServerControllerException, PersistentException {
		if (status.getUploadCompleted()) {
			status.setProjectUsers(importer.listRevisionUsers(
					new File(context.getRealPath("/WEB-INF"))));
			VPUserCriteria userCriteria = new VPUserCriteria();
			userCriteria.AccessTeamwork.eq(true);
			userCriteria.createInfoCriteria().name.order(true);
			VPUser[] users = userCriteria.listVPUser();
			List<AdMemberBasicDTO> members = new ArrayList<AdMemberBasicDTO>();
			for (int i = 0; i < users.length; ++i) {
				VPUser user =  users[i];
				if (!user.getSystemUser() || "Admin".equals(user.getInfo().getEmail())) {
					AdMemberBasicDTO dto = new AdMemberBasicDTO();
					dto.setId(user.getId());
					dto.setName(user.getInfo().getName());
					members.add(dto);
				}
			}
			status.setTeamworkUsers(members.toArray(new AdMemberBasicDTO[members.size()]));
		}
	}

	/**
	 * Looks up users and groups and caches the results per instance; repeat lookups by any cached key
	 * skip the database. A failed lookup returns null and is not cached, so it is tried again next
	 * time.
	 */
	public static class MemberResolver {
	    /**
	     * Caches keyed by user tw id, VPUser ORM id and user info id, and cacheUser puts the same
	     * ResolvedMember into all three.
	     */
	    private final Map<String, ProjectResource.MemberResolver.ResolvedMember> usersByTwId = new HashMap<String, ProjectResource.MemberResolver.ResolvedMember>();
	    private final Map<Integer, ProjectResource.MemberResolver.ResolvedMember> usersById = new HashMap<Integer, ProjectResource.MemberResolver.ResolvedMember>();
	    private final Map<Integer, ProjectResource.MemberResolver.ResolvedMember> usersByInfoId = new HashMap<Integer, ProjectResource.MemberResolver.ResolvedMember>();
	    /**
	     * Group caches keyed by tw id and by ORM id.
	     */
	    private final Map<String, ProjectResource.MemberResolver.ResolvedMember> groupsByTwId = new HashMap<String, ProjectResource.MemberResolver.ResolvedMember>();
	    private final Map<Integer, ProjectResource.MemberResolver.ResolvedMember> groupsById = new HashMap<Integer, ProjectResource.MemberResolver.ResolvedMember>();

	    /**
	     * Indexes the same member under its tw id, ORM id and user info id, so a later lookup by any
	     * of them hits the cache.
	     */
	    private ProjectResource.MemberResolver.ResolvedMember cacheUser(VPUser user) {
	        ProjectResource.MemberResolver.ResolvedMember member = ProjectResource.MemberResolver.ResolvedMember.create(user.getId(), user.getInfo().getUserInfoId(), user.getTwId(),
	                user.getInfo().getName(), user.getInfo().getEmail());
	        member.allowAccessLockedContent = user.getAllowAccessLockedContent();
	        member.changeProjectOptions = user.getChangeProjectOptions();
	        member.manageReferenceProject = user.getManageRefProject();
	        member.configProjectStereotype = user.getConfigProjectStereotype();
	        member.configDefaultTaggedValues = user.getConfigDefaultTaggedValues();
	        member.configRequirements = user.getConfigRequirements();
	        member.configViewpoints = user.getConfigViewpoints();
	        member.projectManagementLookups = user.getProjectManagementLookups();
	        member.businessRuleKeywords = user.getBusinessRuleKeywords();
	        member.configDesignPattern = user.getConfigDesignPattern();
	        member.changeDocTemplate = user.getChangeDocTemplate();
	        member.twCreateTag = user.getTwCreateTag();
	        member.twCreateBranch = user.getTwCreateBranch();
	        member.twMergeBranch = user.getTwMergeBranch();
	        member.twDeleteBranch = user.getTwDeleteBranch();
	        member.autoMirrorModel = user.getAutoMirrorModel();
	        member.customProcessCanvas = user.getCustomProcessCanvas();
	        member.manageProjectPublish = user.getManageProjectPublish();
	        this.usersByTwId.put(user.getTwId(), member);
	        this.usersById.put(user.getId(), member);
	        this.usersByInfoId.put(user.getInfo().getUserInfoId(), member);
	        return member;
	    }

	    /**
	     * Groups are indexed by tw id and ORM id only.
	     */
	    private ProjectResource.MemberResolver.ResolvedMember cacheGroup(VPUserGroup group) {
	        ProjectResource.MemberResolver.ResolvedMember member = ProjectResource.MemberResolver.ResolvedMember.create(group.getId(), group.getTwId(), group.getName(), null);
	        VPUser[] members = group.users.toArray();
	        if (members != null) {
	            ArrayList<String[]> contacts = new ArrayList<String[]>();
	            for (VPUser user : members) {
	                contacts.add(new String[]{user.getInfo().getName(), user.getInfo().getEmail()});
	            }
	            member.memberContacts = contacts.toArray(new String[contacts.size()][]);
	        }
	        member.allowAccessLockedContent = group.getAllowAccessLockedContent();
	        member.changeProjectOptions = group.getChangeProjectOptions();
	        member.manageReferenceProject = group.getManageRefProject();
	        member.configProjectStereotype = group.getConfigProjectStereotype();
	        member.configDefaultTaggedValues = group.getConfigDefaultTaggedValues();
	        member.configRequirements = group.getConfigRequirements();
	        member.configViewpoints = group.getConfigViewpoints();
	        member.projectManagementLookups = group.getProjectManagementLookups();
	        member.businessRuleKeywords = group.getBusinessRuleKeywords();
	        member.configDesignPattern = group.getConfigDesignPattern();
	        member.changeDocTemplate = group.getChangeDocTemplate();
	        member.twCreateTag = group.getTwCreateTag();
	        member.twCreateBranch = group.getTwCreateBranch();
	        member.twMergeBranch = group.getTwMergeBranch();
	        member.twDeleteBranch = group.getTwDeleteBranch();
	        member.autoMirrorModel = group.getAutoMirrorModel();
	        member.customProcessCanvas = group.getCustomProcessCanvas();
	        member.manageProjectPublish = group.getManageProjectPublish();
	        this.groupsByTwId.put(group.getTwId(), member);
	        this.groupsById.put(group.getId(), member);
	        return member;
	    }

	    /**
	     * No null check on the query result, unlike the id lookups: when no user matches, the failure
	     * inside cacheUser is caught, logged and null is returned.
	     */
	    public ProjectResource.MemberResolver.ResolvedMember resolveUser(String twId) {
	        ProjectResource.MemberResolver.ResolvedMember member = this.usersByTwId.get(twId);
	        if (member != null) {
	            return member;
	        }
	        try {
	            VPUserCriteria criteria = new VPUserCriteria();
	            criteria.TwId.eq(twId);
	            VPUser user = criteria.uniqueVPUser();
	            return this.cacheUser(user);
	        }
	        catch (Exception ex) {
	            ErrorLogger.logException(ex);
	            return null;
	        }
	    }

	    /**
	     * Unlike resolveUser, a user that is not found is handled by this null check and not by
	     * the exception handler.
	     */
	    public ProjectResource.MemberResolver.ResolvedMember resolveUserByOrmId(int userOrmId) {
	        ProjectResource.MemberResolver.ResolvedMember member = this.usersById.get(userOrmId);
	        if (member != null) {
	            return member;
	        }
	        try {
	            VPUserCriteria criteria = new VPUserCriteria();
	            criteria.Id.eq(userOrmId);
	            VPUser user = criteria.uniqueVPUser();
	            if (user == null) {
	                return null;
	            }
	            return this.cacheUser(user);
	        }
	        catch (Exception ex) {
	            ErrorLogger.logException(ex);
	            return null;
	        }
	    }

	    private ProjectResource.MemberResolver.ResolvedMember resolveUserInfoId(int userInfoId) {
	        ProjectResource.MemberResolver.ResolvedMember member = this.usersByInfoId.get(userInfoId);
	        if (member != null) {
	            return member;
	        }
	        try {
	            VPUserCriteria userCriteria = new VPUserCriteria();
	            // Joins user to its info through the "info" association so the search can use the info
	            // id while still returning the VPUser.
	            VPUserInfoCriteria infoCriteria = new VPUserInfoCriteria(userCriteria.createCriteria("info", "info"));
	            infoCriteria.userInfoId.eq(userInfoId);
	            VPUser user = userCriteria.uniqueVPUser();
	            if (user == null) {
	                return null;
	            }
	            return this.cacheUser(user);
	        }
	        catch (Exception ex) {
	            ErrorLogger.logException(ex);
	            return null;
	        }
	    }

	    /**
	     * When no group matches, the failure inside cacheGroup is caught, logged and null is returned.
	     */
	    public ProjectResource.MemberResolver.ResolvedMember resolveGroup(String groupTwId) {
	        ProjectResource.MemberResolver.ResolvedMember member = this.groupsByTwId.get(groupTwId);
	        if (member != null) {
	            return member;
	        }
	        try {
	            VPUserGroupCriteria criteria = new VPUserGroupCriteria();
	            criteria.TwId.eq(groupTwId);
	            VPUserGroup group = criteria.uniqueVPUserGroup();
	            return this.cacheGroup(group);
	        }
	        catch (Exception ex) {
	            ErrorLogger.logException(ex);
	            return null;
	        }
	    }

	    /**
	     * As with the tw id variant, a group that is not found ends in the catch with a logged
	     * exception and null.
	     */
	    public ProjectResource.MemberResolver.ResolvedMember resolveGroup(int groupId) {
	        ProjectResource.MemberResolver.ResolvedMember member = this.groupsById.get(groupId);
	        if (member != null) {
	            return member;
	        }
	        try {
	            VPUserGroupCriteria criteria = new VPUserGroupCriteria();
	            criteria.Id.eq(groupId);
	            VPUserGroup group = criteria.uniqueVPUserGroup();
	            return this.cacheGroup(group);
	        }
	        catch (Exception ex) {
	            ErrorLogger.logException(ex);
	            return null;
	        }
	    }

	    // Gives other classes access to the private user-info lookup
	    static ProjectResource.MemberResolver.ResolvedMember resolveUserByInfoId(ProjectResource.MemberResolver resolver, int userInfoId) {
	        return resolver.resolveUserInfoId(userInfoId);
	    }

		/**
		 * Cached view of a user or group with its permission flags. Ids that do not apply to the kind are
		 * -1: a user has groupId -1, a group has userId and userInfoId -1.
		 */
		public static class ResolvedMember {
		    public final String twId;
		    public final String name;
		    public final String email;
		    public final int userId;
		    public final int userInfoId;
		    public final int groupId;
		    /**
		     * Filled only for groups: one {name, email} pair per user in the group.
		     */
		    String[][] memberContacts;
		    /**
		     * Permission flags copied by cacheUser and cacheGroup from the matching getters of the
		     * user or group.
		     */
		    boolean allowAccessLockedContent;
		    boolean changeProjectOptions;
		    boolean manageReferenceProject;
		    boolean configProjectStereotype;
		    boolean configDefaultTaggedValues;
		    boolean configRequirements;
		    boolean configViewpoints;
		    boolean projectManagementLookups;
		    boolean businessRuleKeywords;
		    boolean configDesignPattern;
		    boolean changeDocTemplate;
		    boolean twCreateTag;
		    boolean twCreateBranch;
		    boolean twMergeBranch;
		    boolean twDeleteBranch;
		    boolean updateProject;
		    boolean autoMirrorModel;
		    boolean customProcessCanvas;
		    boolean manageProjectPublish;

		    static ProjectResource.MemberResolver.ResolvedMember create(int ormId, int userInfoId, String twId,
		                                                                String name, String email) {
		        return new ResolvedMember(twId, name, email, ormId, userInfoId, -1);
		    }

		    /**
		     * Group variant; callers in the shown code pass null for email.
		     */
		    static ProjectResource.MemberResolver.ResolvedMember create(int groupId, String twId, String name, String email) {
		        return new ResolvedMember(twId, name, email, -1, -1, groupId);
		    }

		    private ResolvedMember(String twId, String name, String email,
		                                                          int userId, int userInfoId, int groupId) {
		        this.twId = twId;
		        this.name = name;
		        this.email = email;
		        this.userId = userId;
		        this.userInfoId = userInfoId;
		        this.groupId = groupId;
		    }
		}
	}
}
