/*
 * Serves the member-administration REST endpoints under /members: paged listing with a
 * change-detecting hash, member detail, create, update, delete, invitations, photo and upload
 * cleanup, plus license upkeep and purchase redirects. createMember, saveMember, deleteMember,
 * inviteAgain and the evaluation and downgrade endpoints each open a transaction on the shared ORM
 * session from VPServerDesignPersistentManager, change VPUser and related entities, save, and
 * commit, rolling back on failure. createMember and saveMember both send field, license,
 * permission, project and group changes through applyMemberDetails. License refresh is a pair that
 * must stay together: getUpdateLicenseRequestStringImpl builds the encrypted request and fills
 * maps from license objects to users, and applyLicenseResponse matches each decrypted reply entry
 * against those same maps.
 */
package com.vp.vpserver.server.admin.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;
import com.vp.vpserver.server.diagram.rest.SharedUserSession;
import com.vp.vpserver.server.diagram.rest.VPUserUtils;
import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.model.PmCellRole;
import com.vp.vpserver.server.model.PmCellRoleCriteria;
import com.vp.vpserver.server.model.PmCellRoleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublishSharedModel;
import com.vp.vpserver.server.model.TWPublishSharedModelDAO;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskRoleCriteria;
import com.vp.vpserver.server.model.TmTaskRoleDAO;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.server.uexceler.rest.UeXcelerClient;
import com.vp.vpserver.shared.admin.AdAccessProjectDTO;
import com.vp.vpserver.shared.admin.AdClientPermission;
import com.vp.vpserver.shared.admin.AdDefaultPermissionDTO;
import com.vp.vpserver.shared.admin.AdFetchDTO;
import com.vp.vpserver.shared.admin.AdGroupBasicDTO;
import com.vp.vpserver.shared.admin.AdKeyStringValueDTO;
import com.vp.vpserver.shared.admin.AdMemberBasicDTO;
import com.vp.vpserver.shared.admin.AdMemberDTO;
import com.vp.vpserver.shared.admin.AdMemberDetailDTO;
import com.vp.vpserver.shared.admin.AdPermissionDTO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.Key;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.CryptoKeys;
import app.org.FileUtils2;
import app.org.HttpUtil;
import app.org.FkAction;
import app.org.LoginServlet;
import app.org.MailSender;
import app.org.MemberUtils;
import app.org.LoginSession;
import app.org.CryptoUtil;
import app.org.CollectionSync;
import app.org.SyncCallback;
import app.org.SiteLicense;
import app.org.TaskResult;
import app.org.EmbeddedUrlBuilder;
import app.org.ShopLink;
import app.org.PricingLink;
import app.org.InstanceConfig;
import app.org.RateLimits;
import app.security.OrganizationSettings;
import app.security.PasswordRules;
import app.security.SettingUpdate;
import app.diskusage.CloudCentralClient;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import app.diskusage.InstanceManager;
import app.organization.UpdateUserLicenseService;
import app.bootstrap.TeamworkServerConfig;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.SelriTiaService;
import app.task.ProjectAccess;
import app.task.MemberTaskService;
import app.teamwork.SessionUtil;
import app.teamwork.SamlLoginHandler;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import app.checkin.BasicLicense;
import app.checkin.StandardLicense;
import app.checkin.LicenseGenerator;
import app.checkin.LicenseData;
import app.checkin.License;
import app.checkin.LicenseLimits;
import app.checkin.PersistedLicense;
import app.checkin.DirectoryLoginService;
import app.error.AppException;
import app.project.ProjectNames;
import app.license.LicenseManager2;
import app.licensemanager.LicenseManagerException;
import app.license2.LicenseLoader;
import app.license2.LicenseHolder;
import app.events.ProjectSessionRegistry;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import app.big.ChangeCollector;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import common.util.VersionUtil;
import core.util.CryptoHelper;
import v.AppLog.IdGenerator;
import common.info.AppInfo;

/**
 * Resource whose login and permission checks (checkLogin, checkTeamworkManageMember,
 * checkTeamworkUpdateUser, checkTeamworkCreateUser) come from AdResource and read the injected
 * request.
 */
@Path("/members")
public class MemberResource extends AdResource{
	/**
	 * Page size for one listMembers fetch; listActiveMembers also passes it as the size for the
	 * group query.
	 */
	private static final int defaultPageSize = 100;
	/**
	 * Injected servlet request. Its session carries the logged-in user ids read through
	 * LoginSession, and it is the request handed to every checkLogin call.
	 */
	@Context 
    HttpServletRequest request;
	/**
	 * Injected servlet response, used only by getLicenses for token login. Several endpoints take
	 * their own response parameter instead, which shadows this field.
	 */
	@Context
    HttpServletResponse response;
	/**
	 * Returns one page of members plus paging state. The client sends from, the number of rows it
	 * already holds, and hash, its running hash of those rows. The server re-hashes its own first
	 * from ids. On a mismatch it returns a full list from row 0 with reloaded set. Otherwise it
	 * returns the next page and a hash extended over it. Project counts are attached last.
	 */
	@GET
	@Produces("application/json")
	public AdFetchDTO<AdMemberDTO> listMembers(
			@QueryParam("activeOnly") boolean activeOnly,
			@QueryParam("from") int from,
			@QueryParam("hash") int hash,
			@QueryParam("query") String keyword) throws PersistentException {		
		checkLogin(request, false);
		checkTeamworkManageMember(request);		
		// Directory mode is on when the module's LDAP flag is Boolean TRUE (null counts as off) or
		// a directory login is configured. It switches the listed population between
		// directory-authenticated users and local non-LDAP users restricted to the IdP.
		Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
		boolean ldapEnabled = (ldapAuthentication !=null && ldapAuthentication) || DirectoryLoginService.isDirectoryConfigured();
		boolean reload = false;
		int pageSize = defaultPageSize;
		// The hash covers the ids the client already has; when it no longer matches, reload from the start
		if(from > 0 && hash != 0) {
			// Repeats the filters of createListUserCriteria without a keyword, but projects only
			// the Id column and caps the result at from rows. When nothing has changed, these ids
			// match what the client already loaded.
			VPUserCriteria c = new VPUserCriteria();
			c.AccessTeamwork.eq(true);
			c.SystemUser.eq(false);
			VPUserInfoCriteria ci = c.createInfoCriteria();
			ci.name.order(true);
			if(activeOnly) {//Active Only
				c.TwActive.eq(true);
				ci.active.eq(true);				
			}
			c.PmViewer.eq(false);
			if(ldapEnabled) {	
				c.LdapAuthentication.eq(ldapEnabled);
			}else {
				c.LdapDN.isNull();
				SamlLoginHandler.restrictToIdP(c);
			}			
			c.setProjection(Projections.property("Id"));
			c.setMaxResults(from);
			List list = c.list();
			// Position-weighted sum of ids, so an insert, a removal, or a swap of two different
			// ids changes it, barring int wrap-around. For ids 5, 9, 3 it is 1*5 + 2*9 + 3*3 = 32.
			// Int overflow wraps the same way on both sides.
			int h = 0;
			for (int i = 0, n = list.size(); i < n; i++) {
				h += (i + 1) * ((Number) list.get(i)).intValue();
			}
			// On a mismatch the page is widened to also cover the rows the client held, and the
			// read restarts at row 0. With from 100 the query becomes first result 0, max 100 + 99
			// = 199 rows.
			if(hash != h){
				reload = true;
				pageSize += (from - 1);
				from = 0;
			}
		}
		// When keyword is non-blank, createListUserCriteria ignores from and pageSize, so a search
		// returns every match in one response.
		VPUser[] users = createListUserCriteria(activeOnly,ldapEnabled,from,pageSize,keyword).listVPUser();
		// newHash continues the client's running sum, or starts at 0 after a reload. Each row is
		// weighted by its absolute position newFrom + i + 1. Example: the client holds 3 rows with
		// hash 32 and the next page brings id 7, so newHash = 32 + (3 + 0 + 1) * 7 = 60. A later
		// call with from 4 and hash 60 then matches the server's re-hash while the rows stay
		// unchanged.
		int newHash = reload ? 0 : hash;
		int newFrom = reload ? 0 : from;
		AdMemberDTO[] list = new AdMemberDTO[users.length];
		// Maps VPUser id to its DTO so the grouped count below fills only the users on this page.
		Map<Integer, AdMemberDTO> userMap = new HashMap<Integer,AdMemberDTO>();
		for (int i = 0; i < users.length; i++) {
			AdMemberDTO vo = toMemberDto(users[i]);
			userMap.put(users[i].getId(), vo);
			list[i] = vo;
			newHash += (newFrom + i+1) * users[i].getId();
		}
		// Counts each user's memberships in projects that are not deleted and whose status is not
		// 1, grouped by user id. The query spans all users, and rows for users outside userMap are
		// skipped.
		VPUser_TWProjectCriteria qc = new VPUser_TWProjectCriteria();
		TWProjectCriteria pc = qc.createTWProjectCriteria();
		pc.Deleted.eq(false);
		pc.status.ne((short) 1);
		qc.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("vPUser.Id"))
				.add(Projections.rowCount()));
		for (Object o : qc.list()) {
			Object[] array = (Object[]) o;
			AdMemberDTO vo = userMap.get(((Number) array[0]).intValue());
			if(vo != null) {
				vo.setProjectCount(((Number) array[1]).intValue());				
			}
		}
		AdFetchDTO<AdMemberDTO> r = new AdFetchDTO<AdMemberDTO>();
		r.setReloaded(reload);
		r.setHash(newHash);
		r.setList(list);
		return r;
	}
	
	/**
	 * Reports organization-level defaults: whether members may be created, from InstanceConfig,
	 * and whether the organization allows project creation.
	 */
	@GET
	@Path("/permissions")
	@Produces("application/json")
	public AdDefaultPermissionDTO getDefaultPermission() {
		checkLogin(request, false);
		checkTeamworkManageMember(request);
		AdDefaultPermissionDTO result = new  AdDefaultPermissionDTO();
		VPOrganization org = InstanceConfig.getOrganization();
		result.setCreateMember(InstanceConfig.canCreateMember());
		result.setCreateProject(org.getAllowCreateProject());
		return result;
	}
	
	/**
	 * Builds the shared user query for member lists: teamwork access, not a system user, not a
	 * viewer, sorted by name ignoring case. In directory mode only LDAP-authenticated users match.
	 * Otherwise only users with no LDAP DN match, further narrowed by
	 * SamlLoginHandler.restrictToIdP. The criteria is returned unexecuted so callers can choose
	 * listVPUser or a projection.
	 */
	public static VPUserCriteria createListUserCriteria(
			boolean activeOnly,
			boolean ldapEnabled,
			Integer from, 
			Integer size,
			String  keyword) throws PersistentException {
		VPUserCriteria c = new VPUserCriteria();
		c.AccessTeamwork.eq(true);
		c.SystemUser.eq(false);
		VPUserInfoCriteria ci = c.createInfoCriteria();
		ci.addOrder(Order.asc("name").ignoreCase());
		// A non-blank keyword matches name or email as a case-insensitive substring and disables
		// paging; % and _ in the keyword act as LIKE wildcards. Without a keyword, paging applies
		// only when from is non-null, and every caller that passes from also passes size.
		if(keyword != null && keyword.trim().length() > 0){
			ci.add(Restrictions.or(Restrictions.ilike("name", "%" + keyword +"%") , Restrictions.ilike("email", "%" + keyword +"%")));
		}else{
			if(from != null){
				c.setFirstResult(from);
				c.setMaxResults(size);
			}
		}
		if(activeOnly) {//Active Only
			c.TwActive.eq(true);
			ci.active.eq(true);				
		}
		c.PmViewer.eq(false);
		if(ldapEnabled) {
			c.LdapAuthentication.eq(ldapEnabled);
		}else {
			c.LdapDN.isNull();
			SamlLoginHandler.restrictToIdP(c);
		}		
		return c;
	}	
	/**
	 * Returns one member's detail by userInfoId. It includes basic fields, project-level flags
	 * from applyUserPermissions plus member-wide flags set here, accessible projects, and groups.
	 * Viewers get projects derived from diagrams shared with them; other members get their project
	 * memberships.
	 */
	@GET
	@Path("/{memberId}")
	@Produces("application/json")
	public AdMemberDetailDTO selectMember(@PathParam("memberId") int memberId) throws PersistentException {
		checkLogin(request, false);
		VPUser user = findUserById(memberId);
		VPUserInfo info = user.getInfo();
		AdMemberDetailDTO dto = new AdMemberDetailDTO();
		toDto(user, dto);
		dto.setGoogleId(info.getGoogleId());
		dto.setCloudManager(user.getManagerRole());
		// A pending invitee has an invite code and no recorded accept time; inviteAgain and toDto
		// use the same test.
		dto.setWaitingAccept(user.getInviteCode() != null && user.getAcceptInviteAt() == null);
		
		AdPermissionDTO permission = new AdPermissionDTO();
		applyUserPermissions(user, permission);
		
		permission.setProjectCreate(user.getCreateTWProject());
		permission.setProjectUpdate(user.getUpdateTWProject());
		permission.setProjectDelete(user.getDeleteTWProject());
		
		permission.setMemberCreate(user.getCreateUser());
		permission.setMemberUpdate(user.getUpdateUser());
		permission.setGroupCreate(user.getCreateGroup());
		permission.setGroupUpdate(user.getUpdateGroup());
		
		//Global
		permission.setManageFolder(user.getManageFolder());
		permission.setManageJITWorkItems(user.getManageJITWorkItems());
		permission.setManagePlugins(user.getManagePlugins());
		permission.setManageTemplateProjects(user.getManageTemplateProjects());
		permission.setManageProcessBlueprint(user.getManageProcessBlueprint());
		permission.setConfigureUserStoryStatuses(user.getConfigUxStatus());
		permission.setConfigureTaskPoolStatuses(user.getManageTaskPoolStatus());
		permission.setConfigureTaskTag(user.getManageTaskTag());
		permission.setCustomProcessCanvas(user.getCustomProcessCanvas());
		
		dto.setPermission(permission);
		
		// A viewer's projects come from shared diagrams, one entry per trunk project or per
		// branch, deduplicated by the trunk project's or the branch's twId. Names get a suffix
		// such as "[trunk]" or "[" + branch name + "]". twId is always the project's, so a trunk
		// entry and a branch entry of one project share a twId.
		if(user.getPmViewer()) {
			Set<String> projectNameSet = new HashSet<String>();
			List<AdAccessProjectDTO> projectDTOList = new ArrayList<AdAccessProjectDTO>();
			for (TWPublisherViewer twPublisherViewer : user.publisherViewers.toArray()) {
				for (TWPublishSharedDiagram twPublishSharedDiagram : twPublisherViewer.sharedDiagrams.toArray()) {
					TWPublishDiagram twPublishDiagram = twPublishSharedDiagram.getPublishDiagram();
					if(twPublishDiagram.getBranch() == null) {
						TWProject project = twPublishDiagram.getProject();
						if(!projectNameSet.contains(project.getTwId())) {
							projectNameSet.add(project.getTwId());
							AdAccessProjectDTO accessProjectDto = new AdAccessProjectDTO();
							accessProjectDto.setName(ProjectNames.displayNameOf(project) + "[trunk]");
							accessProjectDto.setFolderId(project.getProjectFolder()!=null?Integer.valueOf(project.getProjectFolder().getId()):null);
							accessProjectDto.setTwId(project.getTwId());
							projectDTOList.add(accessProjectDto);
						}
					}else {
						if(!projectNameSet.contains(twPublishDiagram.getBranch().getTwId())) {
							TWProject project = twPublishDiagram.getProject();
							projectNameSet.add(twPublishDiagram.getBranch().getTwId());
							AdAccessProjectDTO accessProjectDto = new AdAccessProjectDTO();
							accessProjectDto.setName(ProjectNames.displayNameOf(project) + "[" +twPublishDiagram.getBranch().getBranchName()+ "]");
							accessProjectDto.setFolderId(project.getProjectFolder()!=null?Integer.valueOf(project.getProjectFolder().getId()):null);
							accessProjectDto.setTwId(project.getTwId());
							projectDTOList.add(accessProjectDto);
						}
					}
				}
			}
			AdAccessProjectDTO[] projects = projectDTOList.toArray(new AdAccessProjectDTO[projectDTOList.size()]);
			dto.setProjects(projects);
		}else {
			// For a non-viewer, lists the memberships in projects not deleted and with status
			// other than 1, the same filter listMembers counts with. Each is converted with its
			// per-project permissions by toAccessProjectDto.
			VPUser_TWProjectCriteria qc = new VPUser_TWProjectCriteria();
			TWProjectCriteria pc = qc.createTWProjectCriteria();
			pc.Deleted.eq(false);
			pc.status.ne((short) 1);
			qc.createVPUserCriteria().Id.eq(user.getId());
			VPUser_TWProject[] p2uList = qc.listVPUser_TWProject();
			AdAccessProjectDTO[] projects = new AdAccessProjectDTO[p2uList.length];
			for (int i = 0; i < p2uList.length; i++) {
				projects[i] = toAccessProjectDto(p2uList[i]);
			}
			dto.setProjects(projects);
		}
		
		// Groups are reported by group id, twId and name only.
		VPUserGroup[] groups = user.groups.toArray();
		AdGroupBasicDTO[] groupDtoList = new AdGroupBasicDTO[groups.length];
		for (int i = 0; i < groups.length; i++) {
			VPUserGroup userGroup =  groups[i];
			groupDtoList[i] = new AdGroupBasicDTO();
			groupDtoList[i].setId(userGroup.getId());
			groupDtoList[i].setTwId(userGroup.getTwId());
			groupDtoList[i].setName(userGroup.getName());
		}
		dto.setGroups(groupDtoList);
		return dto;
	}
	
	/**
	 * Copies the member's own project-level flags into a client permission object; selectMember
	 * then adds the member-wide flags. Post-comment is always false here, while
	 * applyProjectPermissions sets it from a membership.
	 */
	static void applyUserPermissions(VPUser user, AdClientPermission permission) {
		permission.setAccessLockedContent(user.getAllowAccessLockedContent());
		permission.setChangeProjectOptions(user.getChangeProjectOptions());
		permission.setManageReferenceProject(user.getManageRefProject());
		permission.setConfigureProjectStereotypes(user.getConfigProjectStereotype());
		permission.setConfigureProjectManagementLookups(user.getProjectManagementLookups());
		permission.setConfigureDefaultTaggedValues(user.getConfigDefaultTaggedValues());
		permission.setConfigureBusinessRuleKeywords(user.getBusinessRuleKeywords());
		permission.setConfigureRequirements(user.getConfigRequirements());
		permission.setConfigureDesignPattern(user.getConfigDesignPattern());
		permission.setConfigureViewpoints(user.getConfigViewpoints());		
		permission.setConfigureDocComposerElementTemplates(user.getChangeDocTemplate());
		permission.setManageProjectPublish(user.getManageProjectPublish());
		permission.setConfigureAutoMirrorModelElement(user.getAutoMirrorModel());
		permission.setCustomProcessCanvas(user.getCustomProcessCanvas());
		
		//Global
		permission.setTagCreate(user.getTwCreateTag());
		permission.setBranchCreate(user.getTwCreateBranch());
		permission.setBranchMerge(user.getTwMergeBranch());
		permission.setBranchDelete(user.getTwDeleteBranch());
		
		permission.setIxrevanPostComment(false);
	}
	
	/**
	 * Sets the same fields as applyUserPermissions, but from one project membership, whose flags
	 * are nullable Booleans. Each is unboxed with unboxOrFalse, so a null column reads as not
	 * granted. It also sets approver and post-comment, which the member-level version does not
	 * read from the user.
	 */
	static void applyProjectPermissions(VPUser_TWProject p2u, AdClientPermission permission) {
		permission.setAccessLockedContent(unboxOrFalse(p2u.getAllowAccessLockedContent()));
		permission.setChangeProjectOptions(unboxOrFalse(p2u.getChangeProjectOptions()));
		permission.setManageReferenceProject(unboxOrFalse(p2u.getManageReferenceProject()));
		permission.setConfigureProjectStereotypes(unboxOrFalse(p2u.getConfigProjectStereotype()));
		permission.setConfigureProjectManagementLookups(unboxOrFalse(p2u.getProjectManagementLookups()));
		permission.setConfigureDefaultTaggedValues(unboxOrFalse(p2u.getConfigDefaultTaggedValues()));
		permission.setConfigureBusinessRuleKeywords(unboxOrFalse(p2u.getBusinessRuleKeywords()));
		permission.setConfigureRequirements(unboxOrFalse(p2u.getConfigRequirements()));
		permission.setConfigureDesignPattern(unboxOrFalse(p2u.getConfigDesignPattern()));
		permission.setConfigureViewpoints(unboxOrFalse(p2u.getConfigViewpoints()));
		permission.setConfigureDocComposerElementTemplates(unboxOrFalse(p2u.getChangeDocTemplate()));
		permission.setManageProjectPublish(unboxOrFalse(p2u.getManageProjectPublish()));
		permission.setConfigureAutoMirrorModelElement(unboxOrFalse(p2u.getAutoMirrorModel()));
		permission.setCustomProcessCanvas(unboxOrFalse(p2u.getCustomProcessCanvas()));
		
		//Global
		permission.setTagCreate(unboxOrFalse(p2u.getTwCreateTag()));
		permission.setBranchCreate(unboxOrFalse(p2u.getTwCreateBranch()));
		permission.setBranchMerge(unboxOrFalse(p2u.getTwMergeBranch()));
		permission.setBranchDelete(unboxOrFalse(p2u.getTwDeleteBranch()));
		
		permission.setApprover(unboxOrFalse(p2u.getIsReviewer()));
		permission.setIxrevanPostComment(unboxOrFalse(p2u.getAllowPostTaskComment()));
	}	
	
	/**
	 * Null-tolerant unboxing: null and FALSE both give false.
	 */
	private static boolean unboxOrFalse(Boolean b) {
		return b != null && b.booleanValue();
	}
	
	/**
	 * Resends an invitation after optionally correcting the invitee's name and email; the member
	 * is loaded from the body's id. Every throwable inside the try is caught, logged and turned
	 * into a false return, including the BadRequestExceptions raised for validation. The caller
	 * therefore sees false rather than an error status.
	 */
	@PUT
	@Path("/{memberId}/invite")
	@Consumes("application/json")
	@Produces("application/json")
	public boolean inviteAgain(@PathParam("memberId") int memberId, AdMemberBasicDTO dto) {
		checkLogin(request, false);
		PersistentTransaction t = null;
		try {
			checkTeamworkUpdateUser(request);
			VPUser user = findUserById(dto.getId());	
			// Only a pending invitee qualifies: an invite code must exist and no accept time may
			// be set.
			if(user.getInviteCode() == null || user.getAcceptInviteAt() != null) {
				throw new BadRequestException("This user is not invitee or accepted already.");
			}
			try {
				UserManager.validateName(dto.getName());
			}catch(AppException ex) {
				throw new BadRequestException(ex.getMessage());
			}
			// The transaction starts only after the state and name checks, so those failures leave
			// nothing to roll back.
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			user.getInfo().setName(dto.getName());
			user.getInfo().setModifiedAt(System.currentTimeMillis());
			// The email comparison is exact and the new email is stored as given. Uniqueness is
			// counted across IdP-restricted users, and any existing row with that email aborts the
			// change.
			if(!dto.getEmail().equals(user.getInfo().getEmail())) {
				VPUserCriteria c = new VPUserCriteria();
				SamlLoginHandler.restrictToIdP(c);
				c.createInfoCriteria().email.eq(dto.getEmail());
				c.setProjection(Projections.rowCount());
				long count = ((Number) c.uniqueResult()).longValue();
				if(count > 0) {
					throw new BadRequestException("Email '" + dto.getEmail() + "' already exists");
				}
				user.getInfo().setEmail(dto.getEmail());
			}		
			// Commits before sending, so the corrected name and email stay saved even if mail
			// fails. t is cleared so the catch block does not roll back an already committed
			// transaction.
			if (VPUserDAO.save(user)) {
				t.commit();
				t = null;
				VPUser currentUser =  VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession()));
				// Runs the resend with a 30000 ms limit, given the current user and the invitee. A
				// task error is rethrown, and an unfinished task counts as a timeout; both end in
				// the catch and a false return.
				TaskResult r = new InvitationResendTask(this, 30000L, new VPUser[]{currentUser,user}).start();
				
				if(r.getError() != null) {
					throw r.getError();
				}
				if(!r.isFinished()) {
					throw new Exception("Sending email timeout");
				}
				return true;
			}else {
				t.rollback();
			}	
		}catch(Throwable e) {
			if(t != null) {
				try {
					t.rollback();
				}catch(PersistentException e1) {
					ErrorLogger.logError("Cannot rollback the transaction.");
					ErrorLogger.logException(e1);
				} 
			}
			ErrorLogger.logException(e);
		}
		// Reached after any caught failure, or when save reports false.
		return false;
	}		
	
	/**
	 * Creates a member from the detail DTO and returns the new userInfoId, or -1 when save reports
	 * false. The email is lowercased before the existence check and before creation. The user gets
	 * fixed defaults: active, teamwork access, default authentication, role "User".
	 * applyMemberDetails then applies everything from the DTO inside the same transaction.
	 */
	@POST
	@Consumes("application/json")
	@Produces("application/json")
	public int createMember(final AdMemberDetailDTO dto) {
		checkLogin(request, false);
		PersistentTransaction t = null;
		try {
			long userFolderSize = 0L;
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			VPUserCriteria c0 = new VPUserCriteria();
			SamlLoginHandler.restrictToIdP(c0);
			c0.createInfoCriteria().email.eq(dto.getEmail().toLowerCase());
			c0.setProjection(Projections.property("PmViewer"));
			// Projects the PmViewer flag of any user with this email. Null means no such user,
			// TRUE an existing viewer, FALSE an existing member; the last two are rejected with
			// different messages.
			Boolean e = (Boolean) c0.uniqueResult();
			if(e != null) {
				if(e.booleanValue()) {
					throw new BadRequestException("Email is viewer");
				}else {
					throw new BadRequestException("Email '" + dto.getEmail() + "' already exists");
				}
			}	
			// The create-permission check runs after the email check, inside the open transaction.
			checkTeamworkCreateUser(request);
			// 2 * 1024 reserved for the new member's folder. applyMemberDetails includes it in the
			// disk-space check and later adds it to organization usage.
			userFolderSize = 1024L * 2;
			VPUser user = UserManager.createUserByEmail(dto.getEmail().toLowerCase());
			// Instance type 1 assigns the default organization id.
			if(InstanceConfig.getInstance().getType() == 1) {
				user.setOrgId(InstanceConfig.getDefaultOrganizationId());
			}
			user.getInfo().setActive(true);
			// The sequencer supplies the userInfoId that this method returns, the id the other
			// endpoints take as memberId.
			user.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
			user.setSystemUser(false);
			user.setAccessTeamwork(true);
			user.setTwId(IdGenerator.newId());
			user.setDefaultAuthentication(true);
			user.setLdapAuthentication(false);
			// Assigns the role named "User".
			VPRoleCriteria rc = new VPRoleCriteria();
			rc.Name.eq("User");
			user.setvPRole(rc.uniqueVPRole());
			// Stores a signed token bound to the new twId, so twId must already be set at this
			// point.
			user.setClientEvalExpiryDate(SignedTokens.createToken(user.getTwId(), 17164671205000L));
			
			// newUser true makes applyMemberDetails create memberships directly instead of
			// reconciling them against existing ones.
			applyMemberDetails(dto, user, true, userFolderSize);
			// After commit, member lists are flagged for reload through SelriTiaService.
			if (VPUserDAO.save(user)) {
				t.commit();
				SelriTiaService.markAllMembersReload();
				return user.getInfo().getUserInfoId();
			}
		} catch (Throwable e) {
			ErrorLogger.logDebug(e);
			if(t !=null){
				try {
					t.rollback();
				}catch(PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}			
			// Error mapping shared with deleteMember and saveMember. WebApplicationExceptions keep
			// their status, TeamworkServerControllerException becomes a 500 carrying the cause,
			// and anything else becomes a 500 carrying only the message.
			if(e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			}else if(e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			}else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
		return -1;
	}
	
	/**
	 * Deletes a member in one transaction after detaching everything that refers to it.
	 * Memberships and their stakeholders are removed, and task, stage, task-role and cell-role
	 * assignments are cleared. Publisher posts, replies and updates keep the member's name as text
	 * while losing the link, and viewer shares are deleted. Group removals are collected before
	 * the user and info rows are deleted, and the gallery author entry is removed only after
	 * commit.
	 */
	@DELETE
	@Produces("application/json")
	@Path("/{memberId}")
	public void deleteMember(@PathParam("memberId") int memberId) {
		checkLogin(request, false);
		// Compares the session's userInfoId with the path id, so the logged-in admin cannot delete
		// their own account.
		if(LoginSession.getUserInfoId(request.getSession()) == memberId){
			throw new BadRequestException("Cannot delete current logged in member.");
		}
		PersistentTransaction t = null;		
		try {
			long userFolderSize = 0L;
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			checkTeamworkUpdateUser(request);
			// findUserById yields null when no info row has this userInfoId, which becomes a 404.
			VPUser user = findUserById(memberId);
			if (user == null) {
				throw new NotFoundException("VPUser #" + memberId);
			}
			// On instance type 1, a member holding the manager role cannot be deleted.
			if(InstanceConfig.getInstance().getType() == 1) {
				if(user.getManagerRole()) {
					throw new BadRequestException("Cannot delete manager.");
				}
			}
			// The account whose email is the literal "Admin" is protected; applyMemberDetails
			// checks the same literal for password resets.
			if("Admin".equals(user.getInfo().getEmail())) {
				throw new BadRequestException("Cannot delete admin.");
			}
			VPUser_TWProject[] p2us = user.vPUser_TWProject.toArray();
			for (VPUser_TWProject p2u : p2us) {
				MemberUtils.deleteStakeholders(p2u);
				VPUser_TWProjectDAO.deleteAndDissociate(p2u);
			}
			// Task roles, stages, tasks and cell roles reference the info row's id, while the
			// publisher records below reference the VPUser id.
			VPUserInfo info = user.getInfo();
			TmTaskRoleCriteria tmTaskRoleC = new TmTaskRoleCriteria();
			tmTaskRoleC.assignToId.eq(info.getId());
			TmTaskRole[] tmTaskRoles = tmTaskRoleC.listTmTaskRole();
			for (TmTaskRole tmTaskRole : tmTaskRoles) {
				tmTaskRole.setAssignTo(null);
				TmTaskRoleDAO.save(tmTaskRole);
			}
			TmTaskStageCriteria tmTaskStageC = new TmTaskStageCriteria();
			tmTaskStageC.assignToId.eq(info.getId());
			TmTaskStage[] tmTaskStages = tmTaskStageC.listTmTaskStage();
			for (TmTaskStage tmTaskStage : tmTaskStages) {
				tmTaskStage.setAssignTo(null);
				TmTaskStageDAO.save(tmTaskStage);
			}
			TmTaskCriteria tmTaskC = new TmTaskCriteria();
			tmTaskC.assigneeId.eq(info.getId());
			TmTask[] tmTasks = tmTaskC.listTmTask();
			for (TmTask tmTask : tmTasks) {
				tmTask.setAssignee(null);
				TmTaskDAO.save(tmTask);
			}
			PmCellRoleCriteria cellRoleC = new PmCellRoleCriteria();
			cellRoleC.assignToId.eq(info.getId());
			PmCellRole[] cellRoles = cellRoleC.listPmCellRole();
			for (PmCellRole item : cellRoles) {
				item.setAssignTo(null);
				PmCellRoleDAO.save(item);
			}
			
			// The name is captured once and written into each publisher record whose author or
			// user link is cleared, so those records still show who wrote them.
			String memberName = user.getInfo().getName();
			
			//Publisher: Post
			TWPublisherTopicCriteria topicC = new TWPublisherTopicCriteria();
			topicC.authorId.eq(user.getId());
			TWPublisherTopic[] topics = topicC.listTWPublisherTopic();
			if(topics != null) {
				for (TWPublisherTopic twPublisherTopic : topics) {
					twPublisherTopic.setAuthorName(memberName);
					twPublisherTopic.setAuthor(null);
					TWPublisherTopicDAO.save(twPublisherTopic);
				}
			}
			//Publisher:Post:Reply
			TWPublisherTopicContentCriteria contentC = new TWPublisherTopicContentCriteria();
			contentC.authorId.eq(user.getId());
			TWPublisherTopicContent[] contents = contentC.listTWPublisherTopicContent();
			if(contents != null) {
				for (TWPublisherTopicContent twPublisherTopicContent : contents) {
					twPublisherTopicContent.setAuthorName(memberName);
					twPublisherTopicContent.setAuthor(null);
					TWPublisherTopicContentDAO.save(twPublisherTopicContent);
				}				
			}
			//Publisher:Mention
			TWPublisherUpdateCriteria updateC = new TWPublisherUpdateCriteria();
			updateC.userId.eq(user.getId());
			TWPublisherUpdate[] updates =  updateC.listTWPublisherUpdate();
			for (TWPublisherUpdate twPublisherUpdate : updates) {
				twPublisherUpdate.setUserName(memberName);
				twPublisherUpdate.setUser(null);
				TWPublisherUpdateDAO.save(twPublisherUpdate);
			}				
			updateC = new TWPublisherUpdateCriteria();
			updateC.updateById.eq(user.getId());
			updates =  updateC.listTWPublisherUpdate();
			for (TWPublisherUpdate twPublisherUpdate : updates) {
				twPublisherUpdate.setUpdateByUserName(memberName);
				twPublisherUpdate.setUpdateBy(null);
				TWPublisherUpdateDAO.save(twPublisherUpdate);
			}				
			// Each viewer record is removed along with its shared models and diagrams, children
			// first.
			for (TWPublisherViewer twPublisherViewer : user.publisherViewers.toArray()) {
				for (TWPublishSharedModel sharedModel : twPublisherViewer.sharedModels.toArray()) {
					TWPublishSharedModelDAO.deleteAndDissociate(sharedModel);
				}
				
				for (TWPublishSharedDiagram sharedDiagram : twPublisherViewer.sharedDiagrams.toArray()) {
					TWPublishSharedDiagramDAO.deleteAndDissociate(sharedDiagram);
				}
				
				TWPublisherViewerDAO.deleteAndDissociate(twPublisherViewer);
			}
					
			// Group removals are collected before the user is deleted and synced only after
			// deleteAndDissociate succeeds.
			ChangeCollector changes = ChangeCollector.forUser(user);
			VPUserGroup[] ugs = user.groups.toArray();
			for (VPUserGroup g : ugs) {
				changes.addRemoval(g);
			}			
			if (VPUserDAO.deleteAndDissociate(user)) {			
				changes.sync();
				// Email and organization id are read before the info row is deleted, because the
				// gallery cleanup after commit needs them.
				String email = info.getEmail();
				int organizationId = info.getOrgId();
				VPUserInfoDAO.delete(info);
				t.commit();
				SelriTiaService.markAllMembersReload();
				// Runs after commit in its own try, so a gallery failure is only logged and the
				// member stays deleted.
				try {
					VPOrganizationCriteria ocr = new VPOrganizationCriteria();
					ocr.id.eq(organizationId);
					ocr.setProjection(Projections.property("domain"));
					String domain = (String)ocr.uniqueResult();
					WDAssetResource.deleteGalleryAuthorImpl(email, domain);
				}catch(Throwable e) {
					ErrorLogger.logError("Failed in deleting Gallery Author");
					ErrorLogger.logException(e);
				}
			}
		}catch (Throwable e) {
			ErrorLogger.logDebug(e);
			if(t !=null){
				try {
					t.rollback();
				}catch(PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			if(e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			}else if(e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			}else {
				throw new InternalServerErrorException(e.getMessage());
			}
		}
	}
	
	/**
	 * Updates an existing member from the detail DTO, loaded by the body's id. Two rules are
	 * enforced before applyMemberDetails. An email change on an account flagged as holding an
	 * imported password needs a new password in the same request. The lowercased email must not
	 * belong to another teamwork user.
	 */
	@PUT
	@Produces("application/json")
	@Path("/{memberId}")
	public void saveMember(@PathParam("memberId") int memberId, final AdMemberDetailDTO dto) {
		checkLogin(request, false);
		final String password = dto.getPassword();
		PersistentTransaction t = null;
		try {
			long userFolderSize = 0L;
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			checkTeamworkUpdateUser(request);
			VPUser user = findUserById(dto.getId());
			if (user == null) {
				throw new NotFoundException("VPUser #" + dto.getId());
			}		
			if (!dto.getEmail().equalsIgnoreCase(user.getInfo().getEmail())
					&& user.getIsVPTSPassword() 
					&& (password == null ||password.length()==0)) {
				throw new BadRequestException("This user was imported from Teamwork Server, you must change password once after change email.");
			}			 
			// Counts other teamwork users in the IdP scope with the same lowercased email,
			// excluding this member's own info row.
			VPUserCriteria c0 = new VPUserCriteria();	
			c0.AccessTeamwork.eq(true);
			SamlLoginHandler.restrictToIdP(c0);
			VPUserInfoCriteria ci = c0.createInfoCriteria();
			ci.email.eq(dto.getEmail().toLowerCase());
			ci.Id.ne(user.getInfo().getId());
			c0.setProjection(Projections.rowCount());	
			Number count = (Number)c0.uniqueResult();
			if (count != null && count.intValue() > 0) {
				throw new BadRequestException("Email '" + dto.getEmail() + "' already exists");
			}
			// userFolderSize is 0 here, so only the change in project count is checked against
			// disk space, and no folder size is added to organization usage.
			applyMemberDetails(dto, user, false, userFolderSize);
			if (VPUserDAO.save(user)) {
				t.commit();
				SelriTiaService.markAllMembersReload();
			}
		}catch (Throwable e) {
			ErrorLogger.logDebug(e);
			if(t !=null){
				try {
					t.rollback();
				}catch(PersistentException e1) {
					ErrorLogger.logException(e1);
				}
			}
			if(e instanceof WebApplicationException) {
				throw (WebApplicationException) e;
			}else if(e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			}else {
				throw new InternalServerErrorException(e.getMessage());
			}	
		}
	}
	
	/**
	 * Applies a detail DTO to a user for createMember and saveMember, which own the transaction
	 * and roll back when this throws. Disk space is checked first, and originalEmail is captured
	 * before the email is overwritten so stored licenses can still be decoded. Then come edition
	 * changes and re-encoding, permissions, 2FA and password rules, memberships, groups and
	 * activity notifications. Central email change, disk usage and the group sync come last. Many
	 * exceptions fire after user fields were already modified.
	 */
	private void applyMemberDetails(AdMemberDetailDTO dto, VPUser user, boolean newUser, long userFolderSize) throws PersistentException, DiskUsageException{
		boolean updateOnlineLicense = false;
		boolean updateFormsLicense = false;
		boolean updateTabularLicense = false;
		boolean updateInfoartLicense = false;
		boolean updateLicense = false;
		
		// Collects group changes made by MemberGroupSync and flushes them with changes.sync() at
		// the end.
		ChangeCollector changes = ChangeCollector.forUser(user);
		final String password = dto.getPassword();
		// A null project list becomes empty so the length and Arrays.asList calls below work.
		if(dto.getProjects() == null) {
			dto.setProjects(new AdAccessProjectDTO[0]);
		}
		// In cloud or embedded mode, the required space is checked before anything changes. For a
		// new member with 3 projects and none yet, the raw figures are 2048 for the folder plus
		// 512 * (3 - 0) = 1536, each passed through SizeFormatter.normalize. Dropping projects
		// makes the project term negative.
		if(InstanceConfig.isCloudOrEmbedded()) {
			userFolderSize = SizeFormatter.normalize(userFolderSize);
			// space of the member folder plus the change in the number of project memberships
			long requiredSize = userFolderSize + SizeFormatter.normalize(512L * (dto.getProjects().length - user.vPUser_TWProject.size()));
			// Skipped when the organization has unlimited disk usage.
			if(!OrganizationManager.isUnlimitedDiskUsage()) {
				ensureEnoughSpace(requiredSize);
			}			
		}
		// Name validation errors become 400 responses.
		try {
			UserManager.validateName(dto.getName());
		}catch(AppException ex) {
			throw new BadRequestException(ex.getMessage());
		}
		// Computed before TwActive is overwritten, so it tells whether this request flips the
		// active state.
		boolean activeChanged = dto.isActive() != user.getTwActive();
		user.getInfo().setName(dto.getName());
		user.setEnableOTP(dto.isOtpEnabled());
		
		// Stored licenses are decoded and encoded with an email. Capturing the old one before
		// setEmail lets the code below decode with the old address and re-encode for the new one.
		String originalEmail = user.getInfo().getEmail();
		user.getInfo().setEmail(dto.getEmail().toLowerCase());
		user.getInfo().setModifiedAt(System.currentTimeMillis());
		user.setTwActive(dto.isActive());
		// Only true is copied to the info row's active flag. A false request leaves that flag as
		// it is, and only TwActive turns off.
		if (dto.getActive()){
			user.getInfo().setActive(true);
		}
		// A null Google id clears the stored one; a non-null value in the DTO is not written.
		if(dto.getGoogleId() == null) {
			user.getInfo().setGoogleId(null);
		}
		
		// An edition change applies only to a desktop license of type 1 that has not yet expired.
		// Names map to codes: Enterprise 14, Professional 12, Standard 7, Modeler 5, Community 2;
		// any other name maps to 0. Example: "Professional" on a license with edition 7 sets 12
		// and re-encodes for the current email. It also sets updateLicense, so the email-change
		// block below skips this license.
		if(dto.getEdition() != null && dto.getEdition().trim().length() > 0) {
			String currentLicense = user.getLicense();
			if(currentLicense != null) {
				LicenseGenerator generator = new LicenseGenerator();
				LicenseData license = generator.decodeLicense(originalEmail, currentLicense);
				if(license != null && license.getType() == 1 && license.getExpiryDate() > System.currentTimeMillis()) {
					int e = 0;
					if("Enterprise".equals(dto.getEdition())) {
						e = 14;
					}else if("Professional".equals(dto.getEdition())) {
						e = 12;
					}else if("Standard".equals(dto.getEdition())) {
						e = 7;
					}else if("Modeler".equals(dto.getEdition())) {
						e = 5;
					}else if("Community".equals(dto.getEdition())) {
						e = 2;
					}
					if(e != license.getEdition()) {
						license.setEdition(e);						
						currentLicense = generator.encodeLicense(user.getInfo().getEmail(), license);
						user.setLicense(currentLicense);
						updateLicense = true;
						user.setLicenseExpiryDate(license.getExpiryDate());
					}
				}
			}			
		}
		// Evaluation edition change for the online license, allowed only while its evaluation is
		// active; the code comes from License.editionCodeOf and the expiry field is refreshed. A
		// change sets updateOnlineLicense, which skips later re-encoding and triggers the session
		// refresh near the end.
		if(dto.isOnlineEval() && dto.getOnlineEdition() != null ) {
			String currentLicense = user.getOnlineLicense();
			if(currentLicense != null) {
				License onlineLicense = License.loadLicense(originalEmail, currentLicense);
				if(onlineLicense != null && onlineLicense.isEvaluationActive()) {
					int editionCode = License.editionCodeOf(dto.getOnlineEdition());
					if(editionCode != onlineLicense.getEdition()) {
						onlineLicense.setEvaluationEdition(Integer.valueOf(editionCode));
						user.setOnlineLicense(onlineLicense.toEncryptedJson(user.getInfo().getEmail()));
						VPUserUtils.setOnlineLicenseExpiryDate(user, onlineLicense.getExpiryDate());
						updateOnlineLicense = true;		
					}
				}
			}
		}
		// Same rule for the forms license, with codes from BasicLicense.parseEdition.
		if(dto.isFormsEval() && dto.getFormsEdition() != null ) {
			String currentLicense = user.getFormsLicense();
			if(currentLicense != null) {
				BasicLicense formsLicense = BasicLicense.load(originalEmail, currentLicense);
				if(formsLicense != null && formsLicense.isEvaluationActive()) {
					int editionCode = BasicLicense.parseEdition(dto.getFormsEdition());
					if(editionCode != formsLicense.getEdition()) {
						formsLicense.setEvaluationEdition(Integer.valueOf(editionCode));
						user.setFormsLicense(formsLicense.toEncryptedJson(user.getInfo().getEmail()));
						updateFormsLicense = true;		
					}
				}
			}
		}			
		// Same rule for the tabular license, through PersistedLicense.
		if(dto.isTabularEval() && dto.getTabularEdition() != null ) {
			String currentLicense = user.getTabularLicense();
			if(currentLicense != null) {
				PersistedLicense tabularLicense = PersistedLicense.loadOrCreate(originalEmail, currentLicense);					
				if(tabularLicense != null && tabularLicense.isEvaluationActive()) {
					int editionCode = PersistedLicense.parseEdition(dto.getTabularEdition());
					if(editionCode != tabularLicense.getEdition()) {
						tabularLicense.setEvaluationEdition(Integer.valueOf(editionCode));
						user.setTabularLicense(tabularLicense.toEncryptedJson(user.getInfo().getEmail()));
						updateTabularLicense = true;		
					}
				}
			}
		}			
		// Same rule for the infoart license, through StandardLicense. updateInfoartLicense only
		// suppresses re-encoding and does not trigger the session refresh.
		if(dto.isInfoartEval() && dto.getInfoartEdition() != null ) {
			String currentLicense = user.getInfoartLicense();
			if(currentLicense != null) {
				StandardLicense infoartLicense = StandardLicense.load(originalEmail, currentLicense);
				if(infoartLicense != null && infoartLicense.isEvaluationActive()) {
					int editionCode = StandardLicense.parseEdition(dto.getInfoartEdition());
					if(editionCode != infoartLicense.getEdition()) {
						infoartLicense.setEvaluationEdition(Integer.valueOf(editionCode));
						user.setInfoartLicense(infoartLicense.toEncryptedJson(user.getInfo().getEmail()));
						updateInfoartLicense = true;		
					}
				}
			}
		}			
		// On an email change, each license not already re-encoded above is decoded with the old
		// email and encoded with the new one. A license that fails to decode is cleared, and so is
		// its expiry date.
		if(!updateLicense && !dto.getEmail().toLowerCase().equals(originalEmail)) {
			String currentLicense = user.getLicense();
			if(currentLicense != null) {
				LicenseGenerator generator = new LicenseGenerator();
				LicenseData license = generator.decodeLicense(originalEmail, currentLicense);
				currentLicense = license == null ? null : generator.encodeLicense(user.getInfo().getEmail(), license);
				user.setLicense(currentLicense);
				VPUserUtils.setLicenseExpiryDate(user, license == null ? null : Long.valueOf(license.getExpiryDate()));
			}
		}
		if(!updateOnlineLicense && !dto.getEmail().toLowerCase().equals(originalEmail) && user.getOnlineLicense() != null) {
			License onlineLicense = License.loadLicense(originalEmail, user.getOnlineLicense());
			user.setOnlineLicense(onlineLicense == null ? null : onlineLicense.toEncryptedJson(user.getInfo().getEmail()));
			VPUserUtils.setOnlineLicenseExpiryDate(user, onlineLicense == null ? null : onlineLicense.getExpiryDate());
		}
		if(!updateFormsLicense && !dto.getEmail().toLowerCase().equals(originalEmail) && user.getFormsLicense() != null) {
			BasicLicense formsLicense = BasicLicense.load(originalEmail, user.getFormsLicense());
			user.setFormsLicense(formsLicense == null ? null : formsLicense.toEncryptedJson(user.getInfo().getEmail()));
		}
		if(!updateTabularLicense && !dto.getEmail().toLowerCase().equals(originalEmail) && user.getTabularLicense() != null) {
			PersistedLicense tabularLicense = PersistedLicense.loadOrCreate(originalEmail, user.getTabularLicense());
			user.setTabularLicense(tabularLicense == null ? null : tabularLicense.toEncryptedJson(user.getInfo().getEmail()));
		}		
		if(!updateInfoartLicense && !dto.getEmail().toLowerCase().equals(originalEmail) && user.getInfoartLicense() != null) {
			StandardLicense infoartLicense = StandardLicense.load(originalEmail, user.getInfoartLicense());
			user.setInfoartLicense(infoartLicense == null ? null : infoartLicense.toEncryptedJson(user.getInfo().getEmail()));
		}				
		// The stored value is verified against the old email and re-signed for the current one;
		// this runs even when the email is unchanged.
		if(user.getMatrixPassword() != null) {
			user.setMatrixPassword(SignedTokens.signText(user.getInfo().getEmail(), SignedTokens.verifyText(originalEmail,user.getMatrixPassword())));
		}
		// A missing permission object means a default-constructed one, so every flag below takes
		// that default.
		AdPermissionDTO p = dto.getPermission();
		if(p == null) {
			p = new AdPermissionDTO();
		}		
		// All member-wide and project-level flags are written from the DTO, so any flag the client
		// leaves at its default overwrites the stored value.
		user.setCreateUser(p.isMemberCreate());
		user.setUpdateUser(p.isMemberUpdate());
		user.setCreateGroup(p.isGroupCreate());
		user.setUpdateGroup(p.isGroupUpdate());
		user.setManageFolder(p.isManageFolder());
		user.setManageJITWorkItems(p.isManageJITWorkItems());
		user.setManagePlugins(p.isManagePlugins());
		user.setManageTemplateProjects(p.isManageTemplateProjects());
		user.setManageProcessBlueprint(p.isManageProcessBlueprint());
		user.setCreateTWProject(p.isProjectCreate());
		user.setUpdateTWProject(p.isProjectUpdate());
		user.setDeleteTWProject(p.isProjectDelete());
		user.setAllowAccessLockedContent(p.isAccessLockedContent());
		user.setManageRefProject(p.isManageReferenceProject());
		user.setChangeProjectOptions(p.isChangeProjectOptions());
		user.setConfigProjectStereotype(p.isConfigureProjectStereotypes());
		user.setConfigDefaultTaggedValues(p.isConfigureDefaultTaggedValues());
		user.setConfigRequirements(p.isConfigureRequirements());
		user.setProjectManagementLookups(p.isConfigureProjectManagementLookups());
		user.setConfigViewpoints(p.isConfigureViewpoints());
		user.setBusinessRuleKeywords(p.isConfigureBusinessRuleKeywords());
		user.setConfigDesignPattern(p.isConfigureDesignPattern());
		user.setChangeDocTemplate(p.isConfigureDocComposerElementTemplates());
		user.setManageProjectPublish(p.isManageProjectPublish());
		user.setAutoMirrorModel(p.isConfigureAutoMirrorModelElement());
		user.setConfigUxStatus(p.isConfigureUserStoryStatuses());
		user.setManageTaskPoolStatus(p.isConfigureTaskPoolStatuses());
		user.setManageTaskTag(p.isConfigureTaskTag());
		user.setCustomProcessCanvas(p.isCustomProcessCanvas());
		
		//Global
		user.setTwCreateTag(p.isTagCreate());
		user.setTwCreateBranch(p.isBranchCreate());
		user.setTwMergeBranch(p.isBranchMerge());
		user.setTwDeleteBranch(p.isBranchDelete());
		
		// 2FA requires a mail server, then a license that FkAction.supportsTwoFactor accepts. On
		// instances other than type 1, a restricted license gets a more specific message.
		if(dto.isOtpEnabled() && !MailSender.isMailConfigured()) {
			throw new BadRequestException("Please configure mail server before enabling 2FA.");
		}
		boolean allowTwoFactorAuth = FkAction.supportsTwoFactor(user, false);
		if(dto.isOtpEnabled() && !allowTwoFactorAuth) {
			if(InstanceConfig.getInstance().getType() != 1 && FkAction.isRestrictedLicense(user)) {
				throw new BadRequestException("2FA login only available to member using commercial license of Acme Modeler Standard Edition or above, or having active Acme Modeler Online Deluxe subscription.");
			}
			throw new BadRequestException("This member's license does not support 2FA");
		}
		
		// A non-empty password is applied. The "Admin" account cannot be reset on instance type 2,
		// and complexity is checked. The change time is stored as an organization setting, the
		// imported-password flag is cleared, and the central client is sent the new password.
		if(password != null && password.length() > 0) {
			boolean adminPassword = "Admin".equals(user.getInfo().getEmail());
			if(adminPassword && InstanceConfig.getInstance().getType() == 2){
				throw new BadRequestException("Reset admin password disabled for Local Repository.");
			}
			String message = MemberTaskService.checkPasswordComplexity(password);
			if(message != null) {				
				throw new BadRequestException(message);
			}
			OrganizationSettings.saveSettings(InstanceConfig.getDefaultOrganizationId(), new SettingUpdate[] {new SettingUpdate(PasswordRules.getLastModifiedKey(user), Long.toString(System.currentTimeMillis()))});
			// The same converted text is stored on the user and sent to CloudCentralClient.
			String pwdText = CryptoUtil.toUtf8String(password);
			user.setPassword(pwdText);
			user.setIsVPTSPassword(false);
			CloudCentralClient instance = CloudCentralClient.getInstance();
			instance.changeUserPassword(user.getInfo().getEmail(), pwdText);
		}
		// Passed to MemberProjectAccessSync; nothing later in this method reads it.
		HashMap<String,String> p2uMap = new HashMap<String,String>();
		
		// Filled by the new-member path below and also handed to MemberProjectAccessSync.
		List<VPUser_TWProject> p2uCreateList = new ArrayList<VPUser_TWProject>();
		VPUser_TWProject[] p2us1 = user.vPUser_TWProject.toArray();
		// keep only the memberships that still have a project
		List<VPUser_TWProject> p2lListWithProject = new ArrayList<VPUser_TWProject> (p2us1.length);
		for (int i = 0; i <p2us1.length ; i++) {
			VPUser_TWProject p2u = p2us1[i];
			if(p2u.gettWProject() != null) {
				p2lListWithProject.add(p2u);
			}
		}
		// Memberships whose project is gone are not passed to the reconciliation below.
		p2us1 = p2lListWithProject.toArray(new VPUser_TWProject[p2lListWithProject.size()]);
		
		// twIds the client marked as removed; a null array becomes an empty list.
		List<String> removedList = dto.getRemovedProjectsTwId() != null ? Arrays.asList(dto.getRemovedProjectsTwId()) : new ArrayList<String>(0);
		SyncCallback<VPUser_TWProject, AdAccessProjectDTO> syncUserProjectConf = new MemberProjectAccessSync(this, removedList, p2uMap, user, p2uCreateList);
		// A new member has no memberships, so each requested project gets a fresh membership
		// configured by the sync callback, with no reconciliation.
		if(newUser) {
			if(dto.getProjects().length > 0) {
				String[] twIdList = new String[dto.getProjects().length];
				for (int i = 0; i < dto.getProjects().length; i++) {
					twIdList[i] = dto.getProjects()[i].getTwId();
				}
				// Loads all requested projects in one query, keyed by twId.
				Map<String,TWProject> twIdTwProjectMap = new HashMap<String,TWProject>(); 
				TWProjectCriteria tpc = new TWProjectCriteria();
				tpc.TwId.in(twIdList);
				TWProject[] twProjects = tpc.listTWProject();
				for (TWProject twProject : twProjects) {
					twIdTwProjectMap.put(twProject.getTwId(), twProject);
				}
				for (AdAccessProjectDTO dp: dto.getProjects()) {
					VPUser_TWProject p2uNew = VPUser_TWProjectDAO.createVPUser_TWProject();
					p2uNew.settWProject(twIdTwProjectMap.get(dp.getTwId()));
					syncUserProjectConf.update(p2uNew,dp);
					p2uCreateList.add(p2uNew);
				}
				// Memberships are attached to the user first, then each project's modules are
				// notified according to its flags. In cloud or embedded mode, 512 (normalized) is
				// also added to the project's disk usage.
				for (VPUser_TWProject p2u : p2uCreateList) {
					user.vPUser_TWProject.add(p2u);
					// Projects flagged Ixrevan or query get a task reload for this member, and
					// publisher projects get a refresh notice. UeXceler projects get an
					// added-member notice, and scrum projects a member-change notice. Every
					// project is marked modified in the session registry.
					if(p2u.gettWProject().getIxrevan() || p2u.gettWProject().getQuery()) {
						new MemberTaskService(p2u.getvPUser().getInfo().getUserInfoId(), null).markProjectsReload(new Integer[] {Integer.valueOf(p2u.gettWProject().getProjectId())});
					}
					if(p2u.gettWProject().getPublisher()) {
						SelriTiaRefreshController.getInstance().notifyProjectChanged(p2u.getvPUser().getInfo().getUserInfoId());
					}
					if(p2u.gettWProject().getUeXceler()) {
						com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(p2u.getvPUser().getInfo().getUserInfoId(), true, p2u.gettWProject().getTwId());
					}
					if(p2u.gettWProject().getScrum()) {
						ScClientController.instance().projectMemberChanged(p2u.gettWProject().getProjectId());
					}
					ProjectSessionRegistry.getInstance().notifyProjectModified(p2u.gettWProject().getProjectId());
					if(InstanceConfig.isCloudOrEmbedded()) {
						long size = 512L;
						size = SizeFormatter.normalize(size);
						InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(p2u.gettWProject(), size, 'p', true);
					}
				}
			}			
		} else {
			// An existing member's remaining memberships are reconciled with the requested list
			// through the same callback, which also holds the removed twIds.
			CollectionSync.syncCollections(p2us1, Arrays.asList(dto.getProjects()), syncUserProjectConf);
		}
		List<String> removedGroupList = dto.getRemovedGroupsTwId() != null ? Arrays.asList(dto.getRemovedGroupsTwId()) : new ArrayList<String>(0);
		// Group membership is reconciled the same way; MemberGroupSync records into changes for
		// the final sync.
		CollectionSync.syncCollections(user.groups.toArray(), Arrays.asList(dto.getGroups()), new MemberGroupSync(this, removedGroupList, user, changes));		
		// When the active flag flipped, every project the member belongs to is notified.
		if(activeChanged) {
			List<Integer> projectV1 = new ArrayList<Integer>();
			List<String> projectUexceler = new ArrayList<String>();
			List<Integer> projectScrum = new ArrayList<Integer>();
			// Projection column order: 0 TwId, 1 projectId, 2 Ixrevan, 3 UeXceler, 4 scrum, 5
			// query. The casts below depend on it.
			TWProjectCriteria pc = ProjectAccess.projectCriteriaById(user.getId());
			pc.setProjection(Projections.projectionList()
					.add(Projections.property("TwId"))
					.add(Projections.property("projectId"))
					.add(Projections.property("Ixrevan"))
					.add(Projections.property("UeXceler"))
					.add(Projections.property("scrum"))
					.add(Projections.property("query"))
					);
			for (Object item : pc.list()) {
				Object[] result = (Object[]) item;
				if((Boolean)result[2] || (Boolean)result[5]) {
					projectV1.add(((Number)result[1]).intValue());
				}
				if((Boolean)result[3]) {
					projectUexceler.add((String)result[0]);
				}
				if((Boolean)result[4]) {
					projectScrum.add(((Number)result[1]).intValue());
				}
			}
			// Both branches reload tasks and notify scrum the same way. Only the UeXceler call
			// differs: true for an activated member, false for a deactivated one.
			if(user.getTwActive()) {
				if(!projectV1.isEmpty()) {
					new MemberTaskService(user.getInfo().getUserInfoId(), null).markProjectsReload(projectV1.toArray(new Integer[projectV1.size()]));
				}
				if(!projectUexceler.isEmpty()) {
					com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), true, projectUexceler.toArray(new String[projectUexceler.size()]));
				}
				if(!projectScrum.isEmpty()) {
					for (Integer projectId : projectScrum) {
						ScClientController.instance().projectMemberChanged(projectId);
					}
				}
			}else {
				if(!projectV1.isEmpty()) {
					new MemberTaskService(user.getInfo().getUserInfoId(), null).markProjectsReload(projectV1.toArray(new Integer[projectV1.size()]));
				}
				if(!projectUexceler.isEmpty()) {
					com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), false, projectUexceler.toArray(new String[projectUexceler.size()]));
				}
				if(!projectScrum.isEmpty()) {
					for (Integer projectId : projectScrum) {
						ScClientController.instance().projectMemberChanged(projectId);
					}
				}
			}
		}
		
		// The session's license state is reapplied only when the edited member is the logged-in
		// one and an online, forms or tabular edition changed.
		if(updateOnlineLicense || updateFormsLicense || updateTabularLicense) {
			int userInfoId = LoginSession.getUserInfoId(request.getSession());
			if(user.getInfo().getUserInfoId() == userInfoId) {
				LoginServlet.applyLicenseToSession(user, request, false);//update authorization...
			}
		}		
		// The central client receives the old email and the DTO email as given, not lowercased.
		if(!dto.getEmail().toLowerCase().equals(originalEmail)) {
			CloudCentralClient instance = CloudCentralClient.getInstance();
			instance.changeUserEmail(originalEmail, dto.getEmail());
		}		
		// Only createMember passes a non-zero folder size, so only new members add to organization
		// disk usage.
		if(userFolderSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
			InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(userFolderSize, true);
		}
		// Flushes group changes last, after every check that could still throw.
		changes.sync();
	}	
		
	/**
	 * Sends invitations to a list of addresses, each held in the DTO's id field. All addresses are
	 * checked against the allowed domains before any mail goes out, so one bad address aborts the
	 * whole batch. The rate limit is checked for the full count. The invite task gets 30000 ms per
	 * address, e.g. 90000 ms for three.
	 */
	@PUT
	@Path("/invite")
	@Consumes("application/json")
	public void inviteUsers(AdKeyStringValueDTO[] dto) {
		checkLogin(request, AdResource.RoleType.User);
		if(!MailSender.isMailConfigured()) {
			throw new BadRequestException("Please configure mail server");
		}
		for (AdKeyStringValueDTO d : dto) {
			if(!InstanceConfig.isAllowedEmailDomain(d.getId())) {
				throw new BadRequestException("Invalid email domain for one or more email addresses, invitation aborted. Please make sure the emails are within: " + InstanceConfig.getOrganization().getRestrictedEmailDomains());
			}
		}
		RateLimits.checkInvitationLimit(dto.length, LicenseLimits.defaultLimits());
		try {			
			final VPUser currentUser =  VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(request.getSession()));
			TaskResult r = new MemberInviteTask(this, 30000 * dto.length, currentUser, dto).start();
			
			if(r.getError() != null) {
				throw r.getError();
			}
			if(!r.isFinished()) {
				throw new InternalServerErrorException("Sending email timeout");
			}		
			// Closes the ORM session after a successful invite run.
			VPServerDesignPersistentManager.instance().getSession().close();
		}catch(Throwable e) {
			ErrorLogger.logException(e);
			// Every failure becomes a 400, carrying the exception's message when non-blank and a
			// generic text otherwise.
			String m = e.getMessage();			
			if(m == null || m.trim().length() == 0) {
				throw new BadRequestException("Failed to invite user(s).");
			}			
			throw new BadRequestException(m);
		}
	}
	
	/**
	 * Returns every active member in one array without paging. With showGroup it also adds groups
	 * converted by groupToBasicDto and marked by the group flag.
	 */
	@GET
	@Path("/active")
	@Produces("application/json")
	public AdMemberBasicDTO[] listActiveMembers(@QueryParam("showGroup")boolean showGroup) throws PersistentException {		
		checkLogin(request, false);
		Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
		boolean ldapEnabled = (ldapAuthentication !=null && ldapAuthentication) || DirectoryLoginService.isDirectoryConfigured();
		List<AdMemberBasicDTO> list = new ArrayList<AdMemberBasicDTO>();
		VPUser[] users = createListUserCriteria(true,ldapEnabled,null,null,null).listVPUser();
		for (VPUser user : users) {
			list.add(toBasicDto(user));
		}
		if(showGroup) {
			// from is null here, with defaultPageSize passed as the size.
			VPUserGroup[] userGroups = AdGroupResource.createListGroupCriteria(true, ldapEnabled, null,defaultPageSize,null).listVPUserGroup();
			for (VPUserGroup vpUserGroup : userGroups) {
				list.add(groupToBasicDto(vpUserGroup));
			}
		}
		return list.toArray(new AdMemberBasicDTO[list.size()]);
	}	
	
	/**
	 * Streams the member's photo as PNG straight into the servlet output and closes it; the JAX-RS
	 * response carries no entity. width defaults to 48.
	 */
	@GET
	@Path("/{memberId}/photo")
	@Produces("image/png")
	public Response downloadMemberPhoto(
			@Context HttpServletResponse response, 
			@PathParam("memberId") int memberId,
			@QueryParam("width") @DefaultValue("48") int width) throws IOException, PersistentException {
		checkLogin(request, false);
		BufferedImage image = UeXcelerClient.getMemberPhoto(memberId, width);
		OutputStream out = response.getOutputStream();
		ImageIO.write(image, "png", out);
		out.close();
		return Response.ok().build();
	}
	
	/**
	 * Lets the logged-in member change their own name, password or upload id.
	 * LoginServlet.updateProfile returns an error message or null. Login is checked on the
	 * injected field, while the shadowing parameters are passed through.
	 */
	@PUT
	@Path("/profile")
	@Consumes("application/x-www-form-urlencoded")
	@Produces("application/json")
	public boolean updateProfile(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@FormParam("name") String name,
			@FormParam("existingPassword") String existingPassword,
			@FormParam("newPassword") String newPassword,
			@FormParam("uploadFileId") String uploadFileId) {
		checkLogin(this.request, false);
		String message = LoginServlet.updateProfile(request,response, LoginSession.getUserInfoId(this.request.getSession()),name, null,existingPassword, newPassword, uploadFileId, null);
		if (message != null) {
			throw new BadRequestException(message);
		}
		// Always true when reached, because a non-null message has already thrown.
		return message == null;
	}	
	
	/**
	 * Deletes files from the caller's upload folder. Every name is attempted, and the result is
	 * false if any name was rejected, missing or not deleted.
	 */
	@DELETE
	@Path("/attachment")
	@Consumes("application/json")
	@Produces("application/json")
	public boolean removeUploadedFile(String[] fileNames){		
		checkLogin(request, false);
		boolean success = true;
		for (String fileName : fileNames) {
			if(!deleteUploadedFile(fileName)){
				success = false;
			}
		}
		return success;
	}		
	
	/**
	 * Builds the encrypted request for the license service: a JSON array with one or more entries
	 * per user. Users are the given VPUser ids or, with null, every active user. Each entry is
	 * also recorded in the matching map from license object to user when that map is given, so
	 * applyLicenseResponse can match reply entries back. Every user gets an explainer entry, so
	 * null is returned only when no user matched.
	 */
	public static String getUpdateLicenseRequestStringImpl(
			Key key,
			int[] userInfoIdList,
			Map<LicenseData,VPUser> vpLicenseUserMap, 
			Map<License,VPUser> onlineLicenseUserMap, 
			Map<LicenseHolder,VPUser> animatedExplainerLicenseUserMap) 
					throws PersistentException {
		LicenseGenerator generator = new LicenseGenerator();
		JsonArray array = new JsonArray();
		VPUserCriteria c = new VPUserCriteria();
		if(userInfoIdList != null) {
			c.Id.in(userInfoIdList);
		}else {
			c.TwActive.eq(true);
		}
		VPUser[] users = c.listVPUser();
		for (VPUser user : users) {
			if(user.getLicense() != null) {
				LicenseData vpLicense = generator.decodeLicense(user.getInfo().getEmail(), user.getLicense());
				// Desktop licenses are sent only when they decode and their edition code is above
				// 2. Each supported type produces its own entry; other types produce none.
				if(vpLicense != null && vpLicense.getEdition() > 2) {
					switch(vpLicense.getType()) {
					// Type 2 is sent as "academic" only when the license carries a non-empty
					// email.
					case 2:{
						String email = vpLicense.getEmail();
						if(email != null && email.length() > 0) {
							JsonObject object = new JsonObject();
							object.addProperty("type", "academic");
							object.addProperty("activationcode", vpLicense.getActivationCode());
							object.addProperty("email", vpLicense.getEmail());
							array.add(object);	
							if(vpLicenseUserMap != null) {
								vpLicenseUserMap.put(vpLicense, user);	
							}
						}
						break;}
					case 3:{
						JsonObject object = new JsonObject();
						object.addProperty("type", "singleseat");
						object.addProperty("activationcode", vpLicense.getActivationCode());
						object.addProperty("email", vpLicense.getEmail());
						array.add(object);
						if(vpLicenseUserMap != null) {
							vpLicenseUserMap.put(vpLicense, user);
						}
						break;}
					// Type 4 is identified by serial number rather than email, and the reply
					// matcher uses the same key.
					case 4:{
						JsonObject object = new JsonObject();
						object.addProperty("type", "floating");
						object.addProperty("serialNumber",vpLicense.getSerialNumber());
						array.add(object);
						if(vpLicenseUserMap != null) {
							vpLicenseUserMap.put(vpLicense, user);
						}
						break;}
					case 5:{
						JsonObject object = new JsonObject();
						object.addProperty("type", "subscription");
						object.addProperty("email",vpLicense.getEmail());
						array.add(object);
						if(vpLicenseUserMap != null) {
							vpLicenseUserMap.put(vpLicense, user);
						}
						break;}
					default:
						break;
					}
				}
			}
			// A user with neither an online nor a desktop license gets an in-memory edition-0
			// online license expiring now. It is sent only if isLicensed() accepts it.
			License onlineLicense = License.loadLicense(user.getInfo().getEmail(), user.getOnlineLicense());
			if(onlineLicense == null && user.getLicense() == null) {
				onlineLicense = new License();
				onlineLicense.setEdition(0);
				onlineLicense.setEmail(user.getInfo().getEmail());
				onlineLicense.setEvaluation(false);
				onlineLicense.setExpiryDate(Long.valueOf(System.currentTimeMillis()));
			}
			if(onlineLicense != null && onlineLicense.isLicensed()) {
				// Cloud organizations send "app_online" with the user's own email and name; others
				// send "online" with the email held in the license.
				if(InstanceConfig.isCurrentOrganizationCloud()) {
					JsonObject object = new JsonObject();
					object.addProperty("domain", InstanceConfig.getOrganization().getDomain());
					object.addProperty("type", "app_online");
					object.addProperty("email", user.getInfo().getEmail());
					object.addProperty("name", user.getInfo().getName());
					array.add(object);
					if(onlineLicenseUserMap != null) {
						onlineLicenseUserMap.put(onlineLicense, user);	
					}
				}else{
					JsonObject object = new JsonObject();
					object.addProperty("type", "online");
					object.addProperty("email", onlineLicense.getEmail());		
					object.addProperty("domain", InstanceConfig.getOrganization().getDomain());
					array.add(object);
					if(onlineLicenseUserMap != null) {
						onlineLicenseUserMap.put(onlineLicense, user);
					}
				}
			}
			
			// The explainer entry uses the license's email, or the user's email when that is null.
			LicenseHolder explainerHolder = LicenseLoader.forUser(user);
			app.license2.License explainerLicense = explainerHolder.getLicense();
			String explainerEmail = explainerLicense.getEmail() != null ? explainerLicense.getEmail() : user.getInfo().getEmail();
			JsonObject object = new JsonObject();
			object.addProperty("type", "animatedExplainer");
			object.addProperty("email", explainerEmail);
			object.addProperty("domain", InstanceConfig.getOrganization().getDomain());
			array.add(object);
			if(animatedExplainerLicenseUserMap != null) {
				animatedExplainerLicenseUserMap.put(explainerHolder, user);		
			}
		}
		if(array.size() == 0) {
			return null;
		}
		CryptoHelper crypto = new CryptoHelper();
		return crypto.encrypt(array.toString(),key);
	}
	
	/**
	 * Applies a license reply pasted by the administrator. The request builder runs again only to
	 * rebuild the maps for all active users, and its encrypted string is discarded.
	 */
	@PUT
	@Path("/update-license/offline")
	@Consumes("application/json")
	public void updateLicenseByOffline(String result) throws PersistentException {
		checkLogin(request, AdResource.RoleType.Manager);
		if(result == null || result.length() == 0) {
			throw new BadRequestException("Please input response.");
		}
		Map<LicenseData,VPUser> vpLicenseUserMap = new HashMap<LicenseData,VPUser>();
		Map<License,VPUser> onlineLicenseUserMap = new HashMap<License,VPUser>();
		Map<LicenseHolder,VPUser> animatedExplainerLicenseUserMap = new HashMap<LicenseHolder,VPUser>();
		getUpdateLicenseRequestStringImpl(CryptoKeys.encryptionKeyB, null, vpLicenseUserMap,onlineLicenseUserMap,animatedExplainerLicenseUserMap);
		applyLicenseResponse(CryptoKeys.encryptionKeyB,result,vpLicenseUserMap,onlineLicenseUserMap,animatedExplainerLicenseUserMap);
	}
	
	/**
	 * Decrypts the service reply and applies each entry to the users recorded in the maps. Every
	 * mapped user starts in an unmatched set and is removed from it when an entry matches.
	 * Afterwards, unmatched users lose their desktop license, or have their online or explainer
	 * license reset to edition 0. The latest end date seen extends the instance expiry, and
	 * UpdateLicenseSession brackets all changes.
	 */
	private static void applyLicenseResponse(
			Key key,
			String result, 
			Map<LicenseData,VPUser> vpLicenseUserMap, 
			Map<License,VPUser> onlineLicenseUserMap, 
			Map<LicenseHolder,VPUser> animatedExplainerLicenseUserMap)
			throws PersistentException {
		CryptoHelper crypto = new CryptoHelper();
		// Empty or undecryptable data is rejected before any user is touched.
		String response = crypto.decrypt(result, key);
		if(response == null || response.length() == 0) {
			throw new BadRequestException("Invalid Data.");
		}
		UpdateLicenseSession session = new UpdateLicenseSession();
		LicenseGenerator generator = new LicenseGenerator();
		// Each set starts as all users of one map; users still in it after the loop are treated as
		// not licensed by the service.
		Set<VPUser> vpUserSet = new HashSet<VPUser>(vpLicenseUserMap.values());
		Set<VPUser> onlineUserSet = new HashSet<VPUser>(onlineLicenseUserMap.values());
		Set<VPUser> animatedExplainerUserSet = new HashSet<VPUser>(animatedExplainerLicenseUserMap.values());
		JsonParser parser = new JsonParser();
		JsonArray array = parser.parse(response).getAsJsonArray();
		// Latest end date across desktop and explainer entries; online entries do not contribute.
		Long latestExpiryDate = null;
		for (JsonElement arrayElement : array) {
			JsonObject object = arrayElement.getAsJsonObject();
			String type = object.get("type").getAsString();
			if("online".equals(type)||"app_online".equals(type)) {
				// Loops over every online license without stopping at the first match, so all
				// licenses with that email are updated, and each matched user is reactivated.
				for (Map.Entry<License, VPUser> e : onlineLicenseUserMap.entrySet()) {
					License onlineLicense = e.getKey();
					if(object.get("email").getAsString().equalsIgnoreCase(onlineLicense.getEmail())) {
						VPUser user = e.getValue();
						// beforeUpdate is called for each matched user before its license changes.
						session.beforeUpdate(user,License.class,onlineLicense);
						onlineUserSet.remove(user);
						UpdateUserLicenseService.updateOnlineLicense(user,object.get("endDate").getAsString(),object.get("edition").getAsString(),null);
						if(!user.getInfo().getActive()){
							user.getInfo().setActive(true);
						}
						if(!user.getTwActive()){
							user.setTwActive(true);
						}
						VPUserDAO.save(user);
					}
				}
			}
			else if("animatedExplainer".equals(type)) {
				for (Map.Entry<LicenseHolder, VPUser> e : animatedExplainerLicenseUserMap.entrySet()) {
					LicenseHolder animatedExplainerHolder = e.getKey();					
					app.license2.License animatedExplainerLicense = animatedExplainerHolder.getLicense();
					if(object.get("email").getAsString().equalsIgnoreCase(animatedExplainerLicense.getEmail())) {
						VPUser user = e.getValue();
						session.beforeUpdate(user,app.license2.License.class,animatedExplainerLicense);
						animatedExplainerUserSet.remove(user);						
						// A ParseException only skips the expiry and latestExpiryDate update; the
						// edition and evaluation flag are still set and saved.
						String endDate = object.get("endDate").getAsString();
						String edition = object.get("edition").getAsString();
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						try {
							// the end date is inclusive, so expire at the end of that day
							long endTimeStamp = dateFormat.parse(endDate).getTime() + 86400000L;
							if(latestExpiryDate == null){
								latestExpiryDate = endTimeStamp;
							}else{
								latestExpiryDate = Math.max(latestExpiryDate, endTimeStamp);
							}
							animatedExplainerLicense.setExpiryDate(Long.valueOf(endTimeStamp));
						}catch (ParseException e1) {
							ErrorLogger.logException(e1);
						}						
						animatedExplainerLicense.setEditionName(edition);
						animatedExplainerLicense.setEvaluation(false);
						if(!user.getInfo().getActive()){
							user.getInfo().setActive(true);
						}
						if(!user.getTwActive()){
							user.setTwActive(true);
						}
						VPUserDAO.save(user);
						animatedExplainerHolder.save();
					}
				}				
			}
			else {						
				// Any other type is matched against desktop licenses: "floating" by exact serial
				// number, everything else by case-insensitive email.
				for (Map.Entry<LicenseData, VPUser> e : vpLicenseUserMap.entrySet()) {
					LicenseData vpLicense = e.getKey();
					boolean handleCompleteStatus = false;
					if("floating".equals(type)) {
						if(object.get("serialNumber").getAsString().equals(vpLicense.getSerialNumber())) {
							handleCompleteStatus = true;
						}
					}else {
						if(object.get("email").getAsString().equalsIgnoreCase(vpLicense.getEmail())) {
							handleCompleteStatus = true;
						}
					}
					if(handleCompleteStatus) {
						VPUser user = e.getValue();
						session.beforeUpdate(user,LicenseData.class,vpLicense);
						vpUserSet.remove(user);
						String expiryDate = object.get("endDate").getAsString();
						String edition = object.get("edition").getAsString();						
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						try {
							// Desktop expiry is the start of the end date in the server's default
							// time zone, without the extra day explainer licenses get.
							long time = dateFormat.parse(expiryDate).getTime();
							if(latestExpiryDate == null){
								latestExpiryDate = time;
							}else{
								latestExpiryDate = Math.max(latestExpiryDate, time);
							}
							vpLicense.setExpiryDate(time);
						}catch (ParseException e1) {
							ErrorLogger.logException(e1);
						}
						// Edition names with the " Edition" suffix map to 14, 12, 7, 5 and 2; any
						// other name keeps the license's current edition.
						if("Enterprise Edition".equals(edition)) {
							vpLicense.setEdition(14);
						}else if("Professional Edition".equals(edition)) {
							vpLicense.setEdition(12);
						}else if("Standard Edition".equals(edition)) {
							vpLicense.setEdition(7);
						}else if("Modeler Edition".equals(edition)) {
							vpLicense.setEdition(5);
						}else if("Community Edition".equals(edition)) {
							vpLicense.setEdition(2);
						}
						// The license is re-encoded with the user's current email, and its expiry
						// is copied to the user row.
						user.setLicense(generator.encodeLicense(user.getInfo().getEmail(), vpLicense));
						user.setLicenseExpiryDate(vpLicense.getExpiryDate());
						if (!user.getInfo().getActive()){
							user.getInfo().setActive(true);
						}
						if(!user.getTwActive()){
							user.setTwActive(true);
						}
						VPUserDAO.save(user);
					}
				}				
			}						
		}
		if(vpUserSet != null) {
			// Desktop users the reply never matched lose their license and its expiry date.
			for (VPUser user : vpUserSet) {
				ErrorLogger.logInfo("Invalid license for user: " + user.getInfo().getEmail() + " (" + user.getId()+")");
				user.setLicense(null);
				VPUserUtils.setLicenseExpiryDate(user, null);
				VPUserDAO.save(user);
			}
		}
		if(onlineUserSet != null) {
			for (VPUser user : onlineUserSet) {
				// Unmatched online users already at edition 0 are left alone. Those without a
				// stored license get a new one started now, and the rest are logged. Both of those
				// end with edition 0, not evaluation, and no expiry.
				License license = License.loadLicense(user.getInfo().getEmail(), user.getOnlineLicense());
				if(license != null && license.getEdition() == 0) {
					continue;
				}
				if(license == null) {
					license = new License();
					license.setStartDate(Long.valueOf(System.currentTimeMillis()));
				}else{
					ErrorLogger.logInfo("Invalid online license for user: " + user.getInfo().getEmail() + " (" + user.getId()+"), Original edition: " + license.getEdition());
				}
				license.setEdition(0);
				license.setEmail(user.getInfo().getEmail());
				license.setEvaluation(false);
				license.setExpiryDate((Long) null);
				user.setOnlineLicense(license.toEncryptedJson(user.getInfo().getEmail()));
				VPUserUtils.setOnlineLicenseExpiryDate(user, license.getExpiryDate());
				VPUserDAO.save(user);
			}
		}
		
		if(animatedExplainerUserSet != null) {
			for (VPUser user : animatedExplainerUserSet) {
				
				// Unmatched explainer users above edition 0 are reset to edition 0 with expiry 0.
				LicenseHolder holder = LicenseLoader.forUser(user);
				app.license2.License animatedExplainerLicense = holder.getLicense();
				if(animatedExplainerLicense.getEdition() == 0) {
					continue;
				}
				ErrorLogger.logInfo("Invalid AE license for user: " + user.getInfo().getEmail() + " (" + user.getId()+"), Original edition: " + animatedExplainerLicense.getEdition());
				animatedExplainerLicense.setEdition(0);
				animatedExplainerLicense.setEmail(user.getInfo().getEmail());
				animatedExplainerLicense.setEvaluation(false);
				animatedExplainerLicense.setExpiryDate(Long.valueOf(0L));
				holder.save();
			}
		}
		if(latestExpiryDate != null) {
			// 90 days after the latest license end date
			InstanceConfig.extendExpiryDate(latestExpiryDate + 7776000000L);
		}
		// Called once after all updates.
		session.updated();
	}	
	
	/**
	 * Manager-only refresh for every active member.
	 */
	@PUT
	@Path("/update-license")
	@Consumes("application/json")
	public void updateLicense() throws PersistentException {		
		checkLogin(request, AdResource.RoleType.Manager);		
		updateLicenseImpl(null);		
	}	
	
	/**
	 * Switches a member's license to evaluation. member -1 means the logged-in user, which also
	 * skips the update-member permission check. The first true flag picks the UserManager call, in
	 * order vp, form, tabular, infoart, falling back to updateOnlineLicense. For self, the
	 * session's license state is reapplied before commit. Only PersistentException triggers
	 * rollback, and only a local redirect target is followed.
	 */
	@GET
	@Path("/eval-edition")
	@Consumes("application/json")
	@Produces("text/plain")
	public String updateLicense(
			@Context HttpServletResponse response, 
			@QueryParam("member") int memberId, 
			@QueryParam("vp") @DefaultValue("false") boolean vp, 
			@QueryParam("form") @DefaultValue("false") boolean form, 
			@QueryParam("tabular") @DefaultValue("false") boolean tabular,
			@QueryParam("infoart") @DefaultValue("false") boolean infoart,
			@QueryParam("r") String redirect) 
			throws PersistentException, IOException {		
		// Shared-link sessions without a member id are redirected to their base URL before any
		// login check.
		if(redirectSharedUser(this.request, response)){
			return null;
		}		
		checkLogin(request, false);
		boolean self = memberId == -1;
		if(!self) {
			checkTeamworkUpdateUser(request);
		}
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			if(self) {
				memberId = LoginSession.getUserInfoId(this.request.getSession());
			}
			VPUser user = findUserById(memberId);
			if (user == null) {
				throw new NotFoundException("VPUser #" + memberId);
			}			
			if(vp) {
				UserManager.assignLicense(user);
			}else if(form) {
				UserManager.renewOnlineLicense(user);
			}else if(tabular) {
				UserManager.extendOnlineLicense(user);
			}else if(infoart) {
				UserManager.resetOnlineLicense(user);
			}else {//online
				UserManager.updateOnlineLicense(user);
			}			
			VPUserDAO.save(user);
			if(self) {
				LoginServlet.applyLicenseToSession(user, this.request,false);//update authorization...
			}
			t.commit();
		}catch(PersistentException e) {
			if(t != null) {
				t.rollback();
			}
			throw e;
		}
		if(redirect != null && isLocalRedirect(redirect)) {
			response.sendRedirect(redirect);
		}
		return "Switched to evaluation. You can close this window.";
	}
	
	/**
	 * Returns true after redirecting a request that has no logged-in member (userInfoId -1) but a
	 * shared session with a base URL. The target is the base URL, then the request URI without its
	 * leading slash, then the query string. Base "B/", URI "/members/x" and query "a=1" give
	 * "B/members/x?a=1".
	 */
	public static boolean redirectSharedUser(HttpServletRequest request, HttpServletResponse response) throws IOException{
		if(LoginSession.getUserInfoId(request.getSession()) == -1){
			SharedUserSession usession = new SharedUserSession(request.getSession());
			String baseUrl = usession.getBaseUrl();
			if(baseUrl != null){
				String queryString = request.getQueryString();
				queryString = queryString == null ? "" : "?" + queryString;
				response.sendRedirect(baseUrl + request.getRequestURI().substring(1) + queryString);
				return true;
			}
		}		
		return false;
	}

	/**
	 * Accepts a redirect target only if it stays on this server. A relative reference passes only
	 * without a scheme, so "/admin/x" passes while "mailto:a" and "javascript:x" fail; "//other/x"
	 * fails because it has an authority but no scheme. An absolute target needs http or https and
	 * a host equal, ignoring case, to the request's server name; ports are not compared.
	 * Unparseable targets fail.
	 */
	private boolean isLocalRedirect(String target) {
		try {
			URI uri = new URI(target);
			if(uri.getRawAuthority() == null) {
				return uri.getScheme() == null;
			}
			String scheme = uri.getScheme();
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& request.getServerName().equalsIgnoreCase(uri.getHost());
		}catch(URISyntaxException e) {
			return false;
		}
	}

	
	/**
	 * Ends the logged-in member's online evaluation by turning evaluation off. If the paid edition
	 * is 0 or less, or its expiry has passed, the license drops to edition 0 with no expiry;
	 * otherwise the paid edition and expiry stay. The session's license state is reapplied before
	 * commit.
	 */
	@GET
	@Path("/downgrade-express")
	@Consumes("application/json")
	@Produces("text/plain")
	public String downgradeExpress(
			@Context HttpServletResponse response,
			@QueryParam("r") String redirect) throws PersistentException, IOException {
		if(redirectSharedUser(this.request, response)){
			return null;
		}		
		checkLogin(request, false);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			int memberId = LoginSession.getUserInfoId(this.request.getSession());
			VPUser user = findUserById(memberId);
			if (user == null) {
				throw new NotFoundException("VPUser #" + memberId);
			}
			License onlineLicense = License.loadLicense(user.getInfo().getEmail(), user.getOnlineLicense());
			if(onlineLicense == null) {
				throw new BadRequestException("No license.");
			}
			
			onlineLicense.setEvaluation(false);
			if(onlineLicense.getEdition() <= 0 || (onlineLicense.getExpiryDate() != null && onlineLicense.getExpiryDate() < System.currentTimeMillis())) {
				onlineLicense.setEdition(0);
				onlineLicense.setExpiryDate((Long)null);
			}			
			user.setOnlineLicense(onlineLicense.toEncryptedJson(user.getInfo().getEmail()));
			VPUserUtils.setOnlineLicenseExpiryDate(user, onlineLicense.getExpiryDate());
			VPUserDAO.save(user);
			LoginServlet.applyLicenseToSession(user, this.request,false);//update authorization...
			t.commit();
		}catch(PersistentException e) {
			if(t != null) {
				t.rollback();
			}
			throw e;
		}
		if(redirect != null && isLocalRedirect(redirect)) {
			response.sendRedirect(redirect);
		}		
		return "Switched to express";
	}	
	
	/**
	 * Redirects to a purchase or pricing page carrying the chosen members' license data.
	 * Organizations of type 2 go straight to a shop URL. Otherwise the product code picks a
	 * ProductType, and the member list is chosen: for action "add", every active member without a
	 * valid license of that product; otherwise the listed userInfoIds. A JSON payload with domain,
	 * customer, target edition, month and one licensee per member is encrypted for the cart, or a
	 * pricing URL is built instead.
	 */
	@GET
	@Path("/license/{action}")
	public String subscribe(@Context HttpServletResponse response, @PathParam("action") String action,
			@QueryParam("members") String memberList, @QueryParam("edition") String edition,
			@QueryParam("product") String product, @QueryParam("month") String month) throws PersistentException, IOException {
        // The product and edition are appended as one concatenated value.
        if(InstanceConfig.getOrganization().getType() != null && InstanceConfig.getOrganization().getType().shortValue() == 2){
            response.sendRedirect("https://www.vendor.example/shop/addtocart.jsp?product=" + product + edition + "&plan=1y"+ (month==null?"":"&month="+month));
            return "";
        }
		// Codes: fm Forms, tab Tabular, vpo Online, ia Infoart, ae Explainer, vp Vp. An unknown or
		// missing code means Vp, or Online on instance type 1 when InstanceManager reports online.
		ProductType p = ProductType.Vp;
		if("fm".equals(product)){
			p = ProductType.Forms;
		}else if("tab".equals(product)) {
			p = ProductType.Tabular;
		}else if("vpo".equals(product)) {
			p = ProductType.Online;
		}else if("ia".equals(product)) {
			p = ProductType.Infoart;
		}else if("ae".equals(product)) {
			p = ProductType.Explainer;
		}else if("vp".equals(product)) {
			p = ProductType.Vp;
		}else {//default product
			if(InstanceConfig.getInstance().getType() == 1) {
				InstanceManager.getInstance();
				if(InstanceManager.isOnline()) {
					p = ProductType.Online;
				}
			}
		}
		List<VPUser> list = new ArrayList<VPUser>();
		// For "add", a member needs the product when the license is missing, fails to load, is
		// invalid, is an evaluation, has expired, or has edition 0 or less. Explainer uses the
		// effective edition instead.
		if("add".equals(action)) {
			VPUserCriteria c = new VPUserCriteria();
			c.TwActive.eq(true);
			c.createInfoCriteria().active.eq(true);
			VPUser[] users = c.listVPUser();
			LicenseGenerator generator = new LicenseGenerator();
			switch(p) {
			case Forms:
				for (VPUser vpUser : users) {
					String formsLicense = vpUser.getFormsLicense();
					if(formsLicense == null) {
						list.add(vpUser);
					}else {
						BasicLicense l = BasicLicense.load(vpUser.getInfo().getEmail(), formsLicense);
						if(l == null || !l.isValid() || l.isEvaluation() || l.isExpired() || l.getEdition() <= 0) {
							list.add(vpUser);
						}
					}
				}				
				break;
			case Tabular:
				for (VPUser vpUser : users) {
					String tabutarLicense = vpUser.getTabularLicense();
					if(tabutarLicense == null) {
						list.add(vpUser);
					}else {
						PersistedLicense l = PersistedLicense.loadOrCreate(vpUser.getInfo().getEmail(), tabutarLicense);
						if(l == null || !l.isValid() || l.isEvaluation() || l.isExpired() || l.getEdition() <= 0) {
							list.add(vpUser);
						}
					}
				}
				break;
			case Infoart:
				for (VPUser vpUser : users) {
					String infoLicense = vpUser.getInfoartLicense();
					if(infoLicense == null) {
						list.add(vpUser);
					}else {
						StandardLicense l = StandardLicense.load(vpUser.getInfo().getEmail(), infoLicense);
						if(l == null || !l.isValid() || l.isEvaluation() || l.isExpired() || l.getEdition() <= 0) {
							list.add(vpUser);
						}
					}
				}
				break;
			case Explainer:
				for (VPUser vpUser : users) {
					app.license2.License animatedExplainerLicense = LicenseLoader.forUser(vpUser).getLicense();
					if(animatedExplainerLicense == null) {
						list.add(vpUser);
					}else {
						int effectiveEdition = animatedExplainerLicense.getEffectiveEdition(false);
						if(effectiveEdition <= 0) {
							list.add(vpUser);
						}
					}					
				}
				break;
			case Online:
				for (VPUser vpUser : users) {
					String onlineLicense = vpUser.getOnlineLicense();
					if(onlineLicense == null) {
						list.add(vpUser);
					}else {
						License l = License.loadLicense(vpUser.getInfo().getEmail(), onlineLicense);
						if(l == null || !l.isLicensed() || l.isEvaluation() || l.isExpired() || l.getEdition() <= 0) {
							list.add(vpUser);
						}
					}
				}				
				break;
			// The desktop case needs a license when it is missing or undecodable, is type 1
			// (listed as "evaluation" in getLicenses), has expired, or is older than the current
			// version per VersionUtil.compare.
			default:
				for (VPUser vpUser : users) {
					String vpLicense = vpUser.getLicense();
					LicenseData l = generator.decodeLicense(vpUser.getInfo().getEmail(), vpLicense);
					if(l == null) {
						list.add(vpUser);
					}else if(l.getType() == 1) {
						list.add(vpUser);
					}else if(l.getExpiryDate() < System.currentTimeMillis() || VersionUtil.compare(l.getVersion(),AppInfo.CURRENT_VERSION) < 0) {
						list.add(vpUser);
					}
				}				
			}			
		}else {
			int[] memberIdList;
			// "-1" means the logged-in member. Otherwise it is a comma-separated list of
			// userInfoIds, and a non-numeric item makes Integer.parseInt throw.
			if("-1".equals(memberList)) {
				memberIdList = new int[] {LoginSession.getUserInfoId(request.getSession())};
			}else {
				String[] idList = memberList.split(",");
				memberIdList = new int[idList.length];
				for(int i = 0; i < memberIdList.length; i++) {
					memberIdList[i] = Integer.parseInt(idList[i]);
				}
			}
			VPUserCriteria c = new VPUserCriteria();
			c.createInfoCriteria().userInfoId.in(memberIdList);
			VPUser[] users = c.listVPUser();
			for (VPUser vpUser : users) {
				list.add(vpUser);
			}
		}
		
		String domain = InstanceConfig.getOrganization().getDomain();
		JsonObject object = new JsonObject();
		object.addProperty("vposDomain", domain);
		// The customer name comes from the first user found with the manager role, if any.
		VPUserCriteria ckCriteria = new VPUserCriteria();
		ckCriteria.managerRole.eq(true);
		ckCriteria.setMaxResults(1);
		VPUser ckUser = ckCriteria.uniqueVPUser();
		if(ckUser!= null) {
			object.addProperty("customerName", ckUser.getInfo().getName());
		}
		String email = InstanceConfig.getManagerEmail();
		if(email != null) {
			object.addProperty("customerEmail", email);
		}
		if(edition != null) {
			object.addProperty("targetEdition", edition);
		}
		if(month !=null) {
			object.addProperty("month", month);
		}
		JsonArray licensees = new JsonArray();
		object.add("licensee", licensees);
		// Highest edition among unexpired online licenses, used in the pricing URL.
		int onlineEdition = 0;
		for (VPUser vpUser : list) {
			JsonObject licensee = new JsonObject();
			licensee.addProperty("name", vpUser.getInfo().getName());
			// Starts as the member's email and is replaced by the license's email when a license
			// loads, so the licensee entry carries the licensed address.
			email = vpUser.getInfo().getEmail();
			switch(p){
				case Forms:{
					BasicLicense license = BasicLicense.load(email, vpUser.getFormsLicense());
					if(license != null) {
						email = license.getEmail();
						// An edition code is added only for a license not yet expired; each
						// product uses its own CryptoUtil code function.
						if(license.getExpiryDate() != null && license.getExpiryDate() > System.currentTimeMillis()) {						
							int edition2 = license.getEdition();
							licensee.addProperty("edition", CryptoUtil.getBeFlagCode(edition2));
						}
					}
					break;}
				case Tabular:{
					PersistedLicense license = PersistedLicense.loadOrCreate(email, vpUser.getTabularLicense());
					if(license != null) {
						email = license.getEmail();
						if(license.getExpiryDate() != null && license.getExpiryDate() > System.currentTimeMillis()) {
							int edition2 = license.getEdition();
							licensee.addProperty("edition", CryptoUtil.getFlagCode(edition2));
						}
					}
					break;}
				case Infoart:{
					StandardLicense license = StandardLicense.load(email, vpUser.getInfoartLicense());
					if(license != null) {
						email = license.getEmail();
						if(license.getExpiryDate() != null && license.getExpiryDate() > System.currentTimeMillis()) {
							int edition2 = license.getEdition();
							licensee.addProperty("edition", CryptoUtil.getSeFlagCode(edition2));
						}
					}
					break;}
				case Explainer:{
					app.license2.License license = LicenseLoader.forUser(vpUser).getLicense();
					if(license != null) {
						email = license.getEmail();
						if(!license.isExpired()) {
							int edition2 = license.getEdition();
							licensee.addProperty("edition", CryptoUtil.getPeFlagCode(edition2));
						}
					}
					break;}
				case Online:{
					License license = License.loadLicense(email, vpUser.getOnlineLicense());
					if(license != null) {
						email = license.getEmail();
						if(license.getExpiryDate() != null && license.getExpiryDate() > System.currentTimeMillis()) {
							int edition2 = license.getEdition();
							licensee.addProperty("edition", CryptoUtil.getTypeCode(edition2));	
							if(license.getEdition() > onlineEdition) {
								onlineEdition = license.getEdition();
							}						
						}
					}
					break;}
				default:{					
					LicenseGenerator generator = new LicenseGenerator();					
					LicenseData license = vpUser.getLicense() == null ? null : generator.decodeLicense(email, vpUser.getLicense());
					if(license != null) {
						email = license.getEmail();
						if(license.getExpiryDate() > System.currentTimeMillis()) {
							int edition2 = license.getEdition();
							licensee.addProperty("edition", CryptoUtil.getRoleCode(edition2));
						}
					}
					break;}
			}
			licensee.addProperty("email", email);
			licensees.add(licensee);
		}
		String json = object.toString();
		CryptoHelper crypto = new CryptoHelper();
		// Encrypted with encryptionKeyA, while the license-service calls use encryptionKeyB.
		String ejson = crypto.encrypt(json, CryptoKeys.encryptionKeyA);
		// The operation differs for "add" only for Online, Explainer and Vp; Forms, Infoart and
		// Tabular always use their change operation.
		String operation;
		switch(p) {
		case Online:{
			operation = "add".equals(action)?"newvponlinesubscription":"changevponlinesubscription";
			break;}
		case Forms:{
			operation = "changevpformssubscription";
			break;}
		case Infoart:{
			operation = "changeinfoartsubscription";
			break;}
		case Explainer:{
			operation = "add".equals(action)?"newexplainersubscription":"changeexplainersubscription";
			break;
		}
		case Tabular:{
			operation = "changevptabularsubscription";
			break;
		}
		case Vp:
		default:{
			operation = "add".equals(action)?"newsubscription":"changevpsubscription";
			break;}
		}
		String location;
		// The encrypted cart link is used for Vp or when an edition is given. Otherwise a pricing
		// link carries the action, the raw member list and the highest online edition, without the
		// encrypted payload.
		if(p == ProductType.Vp || edition != null) {
			location = "https://www.vendor.example/servlet/cart?action=" + operation + "&ejson=" + URLEncoder.encode(ejson, "UTF-8");
		}else {
			location = "https://online.vendor.example/pricing/?action=" + action;
			if(memberList != null) {
				location +="&members="+memberList;
			}
			if(onlineEdition > 0) {
				location += "&online-edition="+CryptoUtil.getTypeCode(onlineEdition) + "&source=vpository";
			}
		}		
		response.sendRedirect(location);
		return "";
	}
	
	/**
	 * Links a member to an online subscription account, on instance type 1 only. The account email
	 * and a hash of the password go encrypted to the license service. On "success", every product
	 * key present in the reply updates that member's license, and the response lists editions and
	 * end dates. Omitting userInfoId targets the caller; naming another member requires
	 * update-member permission.
	 */
	@POST
	@Path("/sign-in-subscription")
	@Consumes("application/x-www-form-urlencoded")
	@Produces("text/plain")
	public String signInSubscription(
			@FormParam("userInfoId") Integer userInfoId, 
			@FormParam("email") String saasEmail, 
			@FormParam("password") String saasPassword) throws PersistentException, IOException{
		if(InstanceConfig.getInstance().getType() != 1) {
			throw new ForbiddenException();
		}
		
		checkLogin(request, false);
		int memberId;
		if(userInfoId == null) {
			memberId = LoginSession.getUserInfoId(request.getSession());
		}else {
			checkTeamworkUpdateUser(request);
			memberId = userInfoId;
		}
		String domain = InstanceConfig.getOrganization().getDomain();
		JsonObject o = new JsonObject();
		o.addProperty("vposEntry", domain);
		o.addProperty("email",saasEmail);
		// The password is sent hashed by PasswordHasher, inside the encrypted payload.
		o.addProperty("password", PasswordHasher.hash(saasPassword));
		String json = o.toString();
		CryptoHelper crypto = new CryptoHelper();
		String ejson = crypto.encrypt(json, CryptoKeys.encryptionKeyB);
		String url = "https://";
		// Debug mode switches the license service call to plain http.
		if(ErrorLogger.isDebugMode()) {
			url = "http://";
		}		
		Map<String,String> params = new HashMap<String,String>();
		params.put("action", "signInSubscription");
		params.put("ejson", ejson);
		String r;		
		try {
			r = HttpUtil.postForm(url+"cs.vendor.example/WebLicenseServlet",params);
			if(r == null || r.length() == 0) {
				throw new InternalServerErrorException("Failed to access CS.");
			}
			String json2 = crypto.decrypt(r, CryptoKeys.encryptionKeyB);		
			if(json2 == null || json2.length() == 0) {
				throw new BadRequestException("Invalid Data.");
			}
			JsonParser parser = new JsonParser();
			JsonObject object = parser.parse(json2).getAsJsonObject();
			String result = object.get("result").getAsString();
			// A non-success result becomes a 400 carrying the service's message.
			if(!"success".equals(result)) {
				String message = object.get("message").getAsString();
				throw new BadRequestException(message);
			}else {
				VPUser vpUser = findUserById(memberId);
				// All stored licenses are loaded with the member's email before any update;
				// products absent from the reply keep these objects as loaded.
				License onlineLicense = License.loadLicense(vpUser.getInfo().getEmail(), vpUser.getOnlineLicense());
				BasicLicense formsLicense = BasicLicense.load(vpUser.getInfo().getEmail(), vpUser.getFormsLicense());
				PersistedLicense tabularLicense = PersistedLicense.loadOrCreate(vpUser.getInfo().getEmail(), vpUser.getTabularLicense());
				StandardLicense infoartLicense = StandardLicense.load(vpUser.getInfo().getEmail(), vpUser.getInfoartLicense());
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// The online license is updated through UpdateUserLicenseService, with the account
				// email as the fourth argument.
				if(object.has("edition")) {
					String endDate = object.get("endDate").getAsString();
					String edition = object.get("edition").getAsString();
					UpdateUserLicenseService.updateOnlineLicense(vpUser,endDate,edition,saasEmail);
				}
				// Forms, tabular and infoart licenses are created when absent and bound to the
				// account email. Each gets an expiry 90 days after the end date (1000 * 3600 * 24
				// * 90 ms), and the instance expiry is extended to the same moment.
				if(object.has("forms_edition")) {
					String endDate = object.get("forms_endDate").getAsString();
					String edition = object.get("forms_edition").getAsString();
					if(formsLicense == null) {
						formsLicense = new BasicLicense();
					}
					formsLicense.setEvaluation(false);
					formsLicense.setEmail(saasEmail);
					try {
						long  time = dateFormat.parse(endDate).getTime() + 1000L * 3600 * 24 * 90;
						InstanceConfig.extendExpiryDate(time);
						formsLicense.setExpiryDate(Long.valueOf(time));
					}catch (ParseException e1) {
						ErrorLogger.logException(e1);
					}	
					formsLicense.setEditionName(edition);
					vpUser.setFormsLicense(formsLicense.toEncryptedJson(vpUser.getInfo().getEmail()));
				}
				if(object.has("tabular_edition")) {
					String endDate = object.get("tabular_endDate").getAsString();
					String edition = object.get("tabular_edition").getAsString();
					if(tabularLicense == null) {
						tabularLicense = new PersistedLicense();
					}
					tabularLicense.setEvaluation(false);
					tabularLicense.setEmail(saasEmail);
					try {
						long  time = dateFormat.parse(endDate).getTime() + 1000L * 3600 * 24 * 90;
						InstanceConfig.extendExpiryDate(time);
						tabularLicense.setExpiryDate(Long.valueOf(time));
					}catch (ParseException e1) {
						ErrorLogger.logException(e1);
					}	
					tabularLicense.setEditionName(edition);
					vpUser.setTabularLicense(tabularLicense.toEncryptedJson(vpUser.getInfo().getEmail()));
				}				
				if(object.has("infoart_edition")) {
					String endDate = object.get("infoart_endDate").getAsString();
					String edition = object.get("infoart_edition").getAsString();
					if(infoartLicense == null) {
						infoartLicense = new StandardLicense();
					}
					infoartLicense.setEvaluation(false);
					infoartLicense.setEmail(saasEmail);
					try {
						long  time = dateFormat.parse(endDate).getTime() + 1000L * 3600 * 24 * 90;
						InstanceConfig.extendExpiryDate(time);
						infoartLicense.setExpiryDate(Long.valueOf(time));
					}catch (ParseException e1) {
						ErrorLogger.logException(e1);
					}	
					infoartLicense.setEditionName(edition);
					vpUser.setInfoartLicense(infoartLicense.toEncryptedJson(vpUser.getInfo().getEmail()));
				}				
				// No transaction is begun in this method before this save.
				VPUserDAO.save(vpUser);

				// The explainer license expires on the end date itself, while the instance expiry
				// is still extended to 90 days after it; it is saved through its holder.
				LicenseHolder animatedExplainerHolder = LicenseLoader.forUser(vpUser);
				app.license2.License animatedExplainerLicense = animatedExplainerHolder.getLicense();
				if(object.has("animatedExplainer_edition")) {
					String endDate = object.get("animatedExplainer_endDate").getAsString();
					String edition = object.get("animatedExplainer_edition").getAsString();
					animatedExplainerLicense.setEditionName(edition);
					animatedExplainerLicense.setEmail(saasEmail);
					try {
						long endTimeStamp = dateFormat.parse(endDate).getTime();
						InstanceConfig.extendExpiryDate(endTimeStamp + 1000L * 3600 * 24 * 90);
						animatedExplainerLicense.setExpiryDate(Long.valueOf(endTimeStamp));
					}catch (ParseException e1) {
						ErrorLogger.logException(e1);
					}					
					animatedExplainerLicense.setEvaluation(false);
					animatedExplainerHolder.save();										
				}
				
				//Update session...
				if(userInfoId == null) {
					// Only for the caller's own sign-in does the matching server session get the
					// reloaded user, and only when an online license existed beforehand.
					UserSession lp2Session = ServerCommFacade.getInstance().findSessionById(SessionUtil.getSessionId(request.getSession()));
					if(lp2Session != null && onlineLicense != null) {
						lp2Session.setUser(vpUser);
					}
				}				

				// Builds the reply from the license objects held in this method, each reported
				// only when non-null.
				JsonObject result2 = new JsonObject();
				if(onlineLicense != null) {
					result2.addProperty("edition", onlineLicense.getEditionName(true));
					result2.addProperty("endDate", onlineLicense.getExpiryDate());
				}
				if(formsLicense != null) {
					result2.addProperty("forms_edition", formsLicense.getEditionName());
					result2.addProperty("forms_endDate", formsLicense.getExpiryDate());
				}
				if(tabularLicense != null) {
					result2.addProperty("tabular_edition", tabularLicense.getEditionName());
					result2.addProperty("tabular_endDate", tabularLicense.getExpiryDate());
				}				
				if(infoartLicense != null) {
					result2.addProperty("infoart_edition", infoartLicense.getEditionName());
					result2.addProperty("infoart_endDate", infoartLicense.getExpiryDate());
				}				
				if(animatedExplainerLicense != null) {
					result2.addProperty("animatedExplainer_edition", animatedExplainerLicense.getEditionName(true,true));
					result2.addProperty("animatedExplainer_endDate", animatedExplainerLicense.getExpiryDate());
				}
				return result2.toString();
			}
		}catch(IOException e) {
			ErrorLogger.logException(e);
			throw new InternalServerErrorException(e);
		}		
	}
	
	/**
	 * Refreshes licenses for the given VPUser ids or, with null, all active users. With a site
	 * license, type 3 and type 4 licenses are aligned locally to the site's expiry dates. Without
	 * one, the license service is asked. An IOException then becomes a 400 whose message is
	 * "Offline:" followed by a fresh request string for the offline endpoint.
	 */
	public static void updateLicenseImpl(int[] memberList) throws PersistentException{
		SiteLicense sl = SiteLicense.getInstance();
		if(sl.isLicensed()) {
			LicenseGenerator generator = new LicenseGenerator();
			VPUserCriteria c = new VPUserCriteria();
			if(memberList != null) {
				c.Id.in(memberList);
			}else {
				c.TwActive.eq(true);
			}
			VPUser[] users = c.listVPUser();
			for (VPUser user : users) {
				String vpLicense = user.getLicense();
				if(vpLicense == null) {
					continue;
				}
				LicenseData license = generator.decodeLicense(user.getInfo().getEmail(), vpLicense);
				if(license == null) {
					continue;
				}
				switch(license.getType()) {
				case 3:{
					String licensee = license.getActivationCode();
					// A type 3 license follows the site's main expiry only when the site license
					// allows its email domain and its activation code equals the site licensee. It
					// is saved only when the expiry actually differs.
					if(sl.isDomainAllowed(license.getEmail()) && licensee != null && licensee.equals(sl.getLicensee()) && license.getExpiryDate() != sl.getMainExpiry()) {
						license.setExpiryDate(sl.getMainExpiry());
						vpLicense = generator.encodeLicense(user.getInfo().getEmail(), license);
						user.setLicense(vpLicense);
						user.setLicenseExpiryDate(license.getExpiryDate());
						VPUserDAO.save(user);
					}
					break;}
				case 4:{
					String serialNumber = license.getSerialNumber();
					Long expiryDate = sl.getFloatingExpiry(serialNumber);
					// A type 4 license takes the expiry the site reports for its serial number;
					// null means that serial is not covered, and nothing changes.
					if(expiryDate != null && license.getExpiryDate() != expiryDate.longValue()) {
						license.setExpiryDate(expiryDate.longValue());
						vpLicense = generator.encodeLicense(user.getInfo().getEmail(), license);
						user.setLicense(vpLicense);
						user.setLicenseExpiryDate(license.getExpiryDate());
						VPUserDAO.save(user);
					}
					break;}
				default:
					break;
				}
			}
		}else {// Update from main site.
			Map<LicenseData,VPUser> vpLicenseUserMap = new HashMap<LicenseData,VPUser>();
			Map<License,VPUser> onlineLicenseUserMap = new HashMap<License,VPUser>();
			Map<LicenseHolder,VPUser> animatedExplainerLicenseUserMap = new HashMap<LicenseHolder,VPUser>();
			String data = getUpdateLicenseRequestStringImpl(CryptoKeys.encryptionKeyB,memberList,vpLicenseUserMap, onlineLicenseUserMap, animatedExplainerLicenseUserMap);
			// Null means no user matched the filter.
			if(data == null) {
				throw new BadRequestException("No user found.");
			}

			Map<String,String> params = new HashMap<String,String>();
			params.put("action", "getInfo");
			params.put("ejson", data);
			String url = "https://";
			if(ErrorLogger.isDebugMode()) {
				url = "http://";
			}
			String result;
			try {
				// An empty reply throws InternalServerErrorException, which is not an IOException
				// and so is not turned into the offline message.
				result = HttpUtil.postForm(url+"cs.vendor.example/WebLicenseServlet",params);
				if(result == null || result.length() == 0) {
					throw new InternalServerErrorException("Failed to access CS.");
				}
				// Returns on success, so the offline fallback below runs only after an
				// IOException.
				applyLicenseResponse(CryptoKeys.encryptionKeyB,result,vpLicenseUserMap,onlineLicenseUserMap,animatedExplainerLicenseUserMap);	
				return;
			}catch (IOException e) {
				ErrorLogger.logException(e);
			}
			// When the license server cannot be reached, return the request for an offline update
			throw new BadRequestException("Offline:" + getUpdateLicenseRequestStringImpl(CryptoKeys.encryptionKeyB,memberList,null,null,null));
		}
	}
	
	/**
	 * Fetches licenses from the license service for one newly created member and stores them.
	 * Cloud organizations ask only for "app_online"; others ask for subscription, online and
	 * explainer licenses by email. Reply entries for other emails are ignored. Online entries go
	 * through UpdateUserLicenseService, and explainer entries expire one day after the end date.
	 * Any other entry builds a fresh type 5 desktop license. An empty reply and an IOException are
	 * only logged.
	 */
	public static void updateNewUserLicense(int userInfoId) throws PersistentException {
		VPUserCriteria c = new VPUserCriteria();
		c.createInfoCriteria().userInfoId.eq(userInfoId);
		VPUser user = c.uniqueVPUser();
		JsonArray array = new JsonArray();
		if(InstanceConfig.isCurrentOrganizationCloud()) {
			JsonObject object = new JsonObject();
			object.addProperty("domain", InstanceConfig.getOrganization().getDomain());
			object.addProperty("type", "app_online");
			object.addProperty("email", user.getInfo().getEmail());
			object.addProperty("name", user.getInfo().getName());
			array.add(object);
		}else {
			JsonObject object = new JsonObject();
			object.addProperty("type", "subscription");
			object.addProperty("email", user.getInfo().getEmail());
			array.add(object);		
			
			JsonObject object2 = new JsonObject();
			object2.addProperty("type", "online");
			object2.addProperty("email", user.getInfo().getEmail());
			array.add(object2);
			
			JsonObject ae = new JsonObject();
			ae.addProperty("type", "animatedExplainer");
			ae.addProperty("email", user.getInfo().getEmail());
			array.add(ae);			
		}
		
		CryptoHelper crypto = new CryptoHelper();
		String ejson = crypto.encrypt(array.toString(), CryptoKeys.encryptionKeyB);
		Map<String,String> params = new HashMap<String,String>();
		params.put("action", "getInfo");
		params.put("ejson", ejson);
		String url = "https://";
		if(ErrorLogger.isDebugMode()) {
			url = "http://";
		}
		try {
			String result = HttpUtil.postForm(url+"cs.vendor.example/WebLicenseServlet",params);
			if(result == null || result.length() == 0) {
				ErrorLogger.logMessage("No license for new user " + user.getInfo().getEmail());
				return;
			}
			String response = crypto.decrypt(result, CryptoKeys.encryptionKeyB);		
			if(response == null || response.length() == 0) {
				throw new BadRequestException("Invalid Data.");
			}
			PersistentTransaction t = null;
			// A transaction is begun only when getTransaction() returns null, and only that
			// transaction is committed here; otherwise the caller's transaction stays in charge.
			if(VPServerDesignPersistentManager.instance().getSession().getTransaction() == null){
				t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			}
			try{
				JsonParser parser = new JsonParser();
				array = parser.parse(response).getAsJsonArray();			
				for (JsonElement arrayElement : array) {
					JsonObject object = arrayElement.getAsJsonObject();
					String email = object.get("email").getAsString();
					if(!email.equalsIgnoreCase(user.getInfo().getEmail())) {
						continue;
					}
					String type = object.get("type").getAsString();
					String endDate = object.get("endDate").getAsString();
					String edition = object.get("edition").getAsString();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					if("online".equals(type)||"app_online".equals(type)) {
						UpdateUserLicenseService.updateOnlineLicense(user,endDate,edition,null);
					}else if("animatedExplainer".equals(type)) {
						LicenseHolder animatedExplainerHolder = LicenseLoader.forUser(user);
						app.license2.License animatedExplainerLicense = animatedExplainerHolder.getLicense();
						animatedExplainerLicense.setEmail(email);
						try {
							long endTimeStamp = dateFormat.parse(endDate).getTime() + 86400000L;
							animatedExplainerLicense.setExpiryDate(Long.valueOf(endTimeStamp));
						}catch (ParseException e1) {
							ErrorLogger.logException(e1);
						}
						animatedExplainerLicense.setEditionName(edition);
						animatedExplainerLicense.setEvaluation(false);
						animatedExplainerHolder.save();						
					}else {
						// A new type 5 license is built rather than the old one being updated. Its
						// edition follows the same name-to-code table as applyLicenseResponse, and
						// an unknown name leaves the new object's default.
						LicenseData vpLicense = new LicenseData();
						vpLicense.setEmail(user.getInfo().getEmail());
						vpLicense.setType(5);
						vpLicense.setSeries(AppInfo.CURRENT_VERSION);
						try {
							vpLicense.setExpiryDate(dateFormat.parse(endDate).getTime());
						}catch (ParseException e1) {
							ErrorLogger.logException(e1);
						}
						if("Enterprise Edition".equals(edition)) {
							vpLicense.setEdition(14);
						}else if("Professional Edition".equals(edition)) {
							vpLicense.setEdition(12);
						}else if("Standard Edition".equals(edition)) {
							vpLicense.setEdition(7);
						}else if("Modeler Edition".equals(edition)) {
							vpLicense.setEdition(5);
						}else if("Community Edition".equals(edition)) {
							vpLicense.setEdition(2);
						}
						user.setLicense(new LicenseGenerator().encodeLicense(user.getInfo().getEmail(), vpLicense));
						user.setLicenseExpiryDate(vpLicense.getExpiryDate());
					}
				}
				// t is cleared after commit, so the finally block rolls back only when something
				// failed before it.
				VPUserDAO.save(user);
				if(t != null) {
					t.commit();
					t = null;
				}
			}finally{
				if(t != null){
					t.rollback();
				}
			}
		}catch (IOException e) {
			ErrorLogger.logException(e);
		}		
	}
	
	/**
	 * Deletes one file in the logged-in member's upload folder. Returns false when the name is
	 * rejected, the file does not exist, or deletion fails.
	 */
	private boolean deleteUploadedFile(String fileName){
		boolean success = false;
		File f = getUploadRealPath(LoginSession.getUserInfoId(request.getSession()),fileName);	
		if(f!=null&&f.exists()){
			success = f.delete();
		}
		return success;
	}
	
	
	/**
	 * Resolves an upload under the organization's repository folder as Upload/<userId>/<fileName>,
	 * e.g. userId 42 and "a.png" give Upload/42/a.png. Names that FileUtils2.isUnsafePath rejects
	 * give null, which callers must check.
	 */
	public static File getUploadRealPath(int userId, String fileName){
		if (FileUtils2.isUnsafePath(fileName)) {
			return null;
		}
		return new File(InstanceConfig.getOrganization().getRepositoryFolder(),"Upload/" + userId + "/" + fileName);		
	}	
	
	static AdMemberBasicDTO toBasicDto(VPUser user) {
		AdMemberBasicDTO dto = new AdMemberBasicDTO();
		toDto(user, dto);
		return dto;
	}
		
	/**
	 * Fills the summary DTO used in every member list. id is the userInfoId, not the VPUser id,
	 * and active requires both TwActive and the info row's flag. Each license section falls back
	 * to empty edition, not expired, not evaluation and end date 0 when no license loads; an
	 * undecodable desktop license instead shows as expired. Forms, tabular and infoart licenses
	 * are not read for pending invitees.
	 */
	public static void toDto(VPUser user, AdMemberBasicDTO dto) {
		VPUserInfo info = user.getInfo();
		dto.setId(info.getUserInfoId());
		dto.setName(info.getName());
		dto.setEmail(info.getEmail());
		dto.setSaml(user.getSaml2IdPId() != null);
		dto.setOtpEnabled(user.getEnableOTP());
		dto.setGroup(false);
		dto.setActive(user.getTwActive() && user.getInfo().getActive());
		dto.setLastLogin(user.getLastLoginAt());
		dto.setLdap(user.getLdapSetting() != null);
		if (user.getLicense() == null) {
			dto.setProduct("");
			dto.setEdition("");
			dto.setExpired(false);
			dto.setEval(false);
			dto.setLicenseEndDate(0L);
		} else {
			LicenseData license = null;
			license = new LicenseGenerator().decodeLicense(info.getEmail(), user.getLicense());
			if(license == null) {
				dto.setProduct("");
				dto.setEdition("");
				dto.setExpired(true);
				dto.setEval(false);
				dto.setLicenseEndDate(0L);
			}else {
				// Series "m" reports product "MBSE" with only edition 3 named. Other series report
				// "VP" with editions 2, 5, 7, 12 and 14 named. Unlisted codes leave the edition
				// unset.
				if("m".equals(license.getSeries())) {
					dto.setProduct("MBSE");
					switch(license.getEdition()) {
						case 3: 					dto.setEdition("Architect"); break;
						default: break;
					}
				}else {
					dto.setProduct("VP");
					switch(license.getEdition()) {
						case 2: 					dto.setEdition("Community"); break;
						case 5: 					dto.setEdition("Modeler"); break;
						case 7: 					dto.setEdition("Standard"); break;
						case 12: 				dto.setEdition("Professional"); break;
						case 14: 					dto.setEdition("Enterprise"); break;						
						default: break;
					}					
				}
				// Evaluation means desktop type 1, and the end date is the raw expiry.
				dto.setExpired(license.getExpiryDate() < System.currentTimeMillis());
				dto.setEval(license.getType() == 1);
				dto.setLicenseEndDate(license.getExpiryDate());
			}
		}
		License onlineLicense = License.loadLicense(info.getEmail(), user.getOnlineLicense());
		if(onlineLicense == null) {
			dto.setOnlineEdition("");
			dto.setOnlineExpired(false);
			dto.setOnlineEval(false);
			dto.setOnlineLicenseEndDate(0L);
		}else {
			dto.setOnlineEdition(onlineLicense.getEditionName(true));
			dto.setOnlineExpired(onlineLicense.isExpired());
			dto.setOnlineEval(onlineLicense.isEvaluationActive());
			Long endDate;
			// The end date shown is the evaluation end while an evaluation is active, otherwise
			// the paid expiry; null shows as 0. The sections below follow the same rule.
			if(dto.isOnlineEval()) {
				endDate = onlineLicense.getEvaluationEndDate();
			}else {
				endDate = onlineLicense.getExpiryDate();
			}
			dto.setOnlineLicenseEndDate(endDate == null ? 0L : endDate.longValue());
		}

		// A PersistentException while loading the explainer license is logged, and the section
		// then shows as no license.
		app.license2.License animatedExplainerLicense = null;
		try {
			animatedExplainerLicense = LicenseLoader.forUser(user).getLicense();
		}catch(PersistentException e) {
			ErrorLogger.logException(e);
		}
		if(animatedExplainerLicense == null) {
			dto.setAeEdition("");
			dto.setAeExpired(false);
			dto.setAeEval(false);
			dto.setAeLicenseEndDate(0L);
		}else {
			dto.setAeEdition(animatedExplainerLicense.getEditionName(true,false));
			dto.setAeExpired(animatedExplainerLicense.isExpired());
			dto.setAeEval(animatedExplainerLicense.isEvaluationActive());
			Long endDate;
			if(dto.isAeEval()) {
				endDate = animatedExplainerLicense.getEvaluationEndDate();
			}else {
				endDate = animatedExplainerLicense.getExpiryDate();
			}
			dto.setAeLicenseEndDate(endDate == null ? 0L : endDate.longValue());
		}		
		
		// Forms, tabular and infoart licenses are not shown for pending invitees
		BasicLicense formsLicense = null;
		if(user.getInviteCode() == null || user.getAcceptInviteAt() != null) {
			formsLicense = BasicLicense.load(info.getEmail(), user.getFormsLicense());
		}
		if(formsLicense == null) {
			dto.setFormsEdition("");
			dto.setFormsExpired(false);
			dto.setFormsEval(false);
			dto.setFormsLicenseEndDate(0L);
		}else {
			dto.setFormsEdition(formsLicense.getEditionName());
			dto.setFormsExpired(formsLicense.isExpired());
			dto.setFormsEval(formsLicense.isEvaluationActive());
			Long endDate;
			if(dto.isFormsEval()) {
				endDate = formsLicense.getEvaluationEndDate();
			}else {
				endDate = formsLicense.getExpiryDate();
			}
			dto.setFormsLicenseEndDate(endDate == null ? 0L : endDate.longValue());
		}
		PersistedLicense tabularLicense = null;
		if(user.getInviteCode() == null || user.getAcceptInviteAt() != null) {
			tabularLicense = PersistedLicense.loadOrCreate(info.getEmail(), user.getTabularLicense());
		}
		
		if(tabularLicense == null) {
			dto.setTabularEdition("");
			dto.setTabularExpired(false);
			dto.setTabularEval(false);
			dto.setTabularLicenseEndDate(0L);
		}else {
			dto.setTabularEdition(tabularLicense.getEditionName());
			dto.setTabularExpired(tabularLicense.isExpired());
			dto.setTabularEval(tabularLicense.isEvaluationActive());
			Long endDate;
			if(dto.isTabularEval()) {
				endDate = tabularLicense.getEvaluationEndDate();
			}else {
				endDate = tabularLicense.getExpiryDate();
			}
			dto.setTabularLicenseEndDate(endDate == null ? 0L : endDate.longValue());
		}
		StandardLicense infoartLicense = null;
		if(user.getInviteCode() == null || user.getAcceptInviteAt() != null) {
			infoartLicense = StandardLicense.load(info.getEmail(), user.getInfoartLicense());
		}

		if(infoartLicense == null) {
			dto.setInfoartEdition("");
			dto.setInfoartExpired(false);
			dto.setInfoartEval(false);
			dto.setInfoartLicenseEndDate(0L);
		}else {
			dto.setInfoartEdition(infoartLicense.getEditionName());
			dto.setInfoartExpired(infoartLicense.isExpired());
			dto.setInfoartEval(infoartLicense.isEvaluationActive());
			Long endDate;
			if(dto.isInfoartEval()) {
				endDate = infoartLicense.getEvaluationEndDate();
			}else {
				endDate = infoartLicense.getExpiryDate();
			}
			dto.setInfoartLicenseEndDate(endDate == null ? 0L : endDate.longValue());
		}				
	}
	

	/**
	 * Converts a group into the same summary DTO members use, so one list can hold both. id is the
	 * group's own id, and email and last login are null. The member count is the size of users,
	 * and a null LDAP flag counts as false.
	 */
	static AdMemberBasicDTO groupToBasicDto(VPUserGroup group) {
		AdMemberBasicDTO dto = new AdMemberBasicDTO();
		dto.setId(group.getId());
		dto.setName(group.getName());
		dto.setEmail(null);
		dto.setGroup(true);
		dto.setActive(group.getActive());
		dto.setLastLogin(null);
		dto.setMemberCount(group.users.size());
		dto.setLdap((group.getLdap()!=null && group.getLdap()));
		return dto;
	}
	
	/**
	 * Adds nothing to the summary except an explicit null member count.
	 */
	static AdMemberDTO toMemberDto(VPUser u) {
		AdMemberDTO vo = new AdMemberDTO();
		toDto(u, vo);
		vo.setMemberCount(null);
		return vo;
	}
	
	/**
	 * Lists one membership with the project's display name, folder id or null, and twId. It also
	 * sets the commit flag from the membership's UpdateProject and a fresh client permission
	 * filled by applyProjectPermissions.
	 */
	private AdAccessProjectDTO toAccessProjectDto(VPUser_TWProject u2p) {
		AdAccessProjectDTO dto = new AdAccessProjectDTO();
		TWProject p = u2p.gettWProject();	
		dto.setName(p.getDisplayName());
		dto.setFolderId(p.getProjectFolder()!=null?Integer.valueOf(p.getProjectFolder().getId()):null);
		dto.setTwId(p.getTwId());
		dto.setCommit(u2p.getUpdateProject());
		dto.setProjectUserClientPermission(new AdClientPermission());
		applyProjectPermissions(u2p, dto.getProjectUserClientPermission());
		return dto;
	}

	/**
	 * Looks a user up by the info row's userInfoId, the id clients see, not by the VPUser id.
	 * Callers such as deleteMember treat null as not found.
	 */
	static VPUser findUserById(int userInfoId) throws PersistentException {
		VPUserCriteria c = new VPUserCriteria();
		c.createInfoCriteria().userInfoId.eq(userInfoId);
		return c.uniqueVPUser();
	}
	
	/**
	 * Redirects the logged-in member to a pricing page for app. The desktop license's edition,
	 * type and version are added whenever it decodes. For "explainer" the explainer edition code
	 * is added. Otherwise the online license's parameters are added, along with a source parameter
	 * based on the desktop edition (-1 when there is none). Without a user, nothing is redirected
	 * and an empty string is returned.
	 */
	@GET
	@Path("/license/change-plan")
	public String changePlan(
			@Context HttpServletResponse response,
			@QueryParam("app") String app,
			@QueryParam("edition") String edition,
			@QueryParam("suggestedEdition") String suggestedEdition,
			@QueryParam("canEvaluate") @DefaultValue("true") boolean canEvaluate
			) throws PersistentException, IOException {		
		if(redirectSharedUser(this.request, response)){
			return null;
		}
		int userInfoId = LoginSession.getUserInfoId(this.request.getSession());
		VPUserCriteria c = new VPUserCriteria();
		c.createInfoCriteria().userInfoId.eq(userInfoId);
		VPUser user = c.uniqueVPUser();
		if(user != null){
			
			EmbeddedUrlBuilder urlBuilder = new PricingLink(app);
			int vpEdition = -1;
			if(user.getLicense() != null) {
				LicenseData vpLicense = new LicenseGenerator().decodeLicense(user.getInfo().getEmail(), user.getLicense());
				if(vpLicense != null){
					vpEdition = vpLicense.getEdition();
					urlBuilder.addEditionParameters(vpLicense.getEdition(), vpLicense.getType(), vpLicense.getVersion(), null);
				}
			}
	
			if("explainer".equals(app)){
				try{
					app.license2.License license = LicenseLoader.forUser(user).getLicense();
					if(license != null){
						urlBuilder.addStringParameter("ae-edition", license.getEditionCode(false));
						urlBuilder.addStringParameter("source", "vpository");
					}
				}catch(PersistentException e){
					ErrorLogger.logException(e);
				}
			}else{
				License onlineLicense = License.loadLicense(user.getInfo().getEmail(), user.getOnlineLicense());
				if(onlineLicense != null){
					urlBuilder.addLicenseParameters(onlineLicense, edition, canEvaluate);
				}
				urlBuilder.addSourceParameter(vpEdition, onlineLicense);
			}
			urlBuilder.addSuggestedParameter(suggestedEdition);
			urlBuilder.addMembersParameter(String.valueOf(LoginSession.getUserInfoId(this.request.getSession())));
			
			response.sendRedirect(urlBuilder.toUrl());
		}
		return "";
	}
	
	/**
	 * Redirects the logged-in member to the shop to change the desktop plan. license is
	 * "subscription" when the desktop license is type 5, otherwise "perpetual", including when
	 * there is none. The domain is URL-encoded before it is added.
	 */
	@GET
	@Path("/license/change-desktop-plan")
	public String changeDesktopPlan(@Context HttpServletResponse response) throws PersistentException, IOException {
		if(redirectSharedUser(this.request, response)){
			return null;
		}
		int userInfoId = LoginSession.getUserInfoId(this.request.getSession());
		VPUserCriteria c = new VPUserCriteria();
		c.createInfoCriteria().userInfoId.eq(userInfoId);
		VPUser user = c.uniqueVPUser();
		if(user != null){
			EmbeddedUrlBuilder urlBuilder = new ShopLink();
			boolean isSubscription = false;
			if(user.getLicense() != null) {
				LicenseData vpLicense = new LicenseGenerator().decodeLicense(user.getInfo().getEmail(), user.getLicense());
				if(vpLicense != null){
					isSubscription = vpLicense.getType() == 5;
				}
			}
			urlBuilder.addStringParameter("license", isSubscription?"subscription":"perpetual");
			urlBuilder.addMembersParameter(String.valueOf(LoginSession.getUserInfoId(this.request.getSession())));
			urlBuilder.addStringParameter("product","vp");
			urlBuilder.addStringParameter("action", "change");
			urlBuilder.addStringParameter("domain", URLEncoder.encode(InstanceConfig.getOrganization().getDomain(), "UTF-8"));
			response.sendRedirect(urlBuilder.toUrl());
		}
		return "";
	}
	
	/**
	 * Manager-only refresh for the listed emails, matched exactly as sent. The matching VPUser ids
	 * are collected, and no match gives a 400 before updateLicenseImpl runs.
	 */
	@PUT
	@Path("/renew-license")
	@Consumes("application/json")
	public void renewLicense(String[] emailList) throws PersistentException {
		checkLogin(request, AdResource.RoleType.Manager);
		VPUserCriteria c = new VPUserCriteria();
		c.createInfoCriteria().email.in(emailList);
		c.setProjection(Projections.property("Id"));
		List l = c.list();
		if(l.isEmpty()) {
			throw new BadRequestException("No users found.");
		}
		int[] memberList = new int[l.size()];
		for(int i = 0; i < memberList.length; i++) {
			memberList[i] = ((Number)(l.get(i))).intValue();
		}
		updateLicenseImpl(memberList);
	}
		
	/**
	 * Manager-only activation through LicenseManager2. Its exception becomes a 400 with its
	 * message, and a false result becomes a 400 "No valid license".
	 */
	@PUT
	@Path("/activate-publication-online")
	@Consumes("application/x-www-form-urlencoded")
	@Produces("text/plain")
	public String activatePublicationOnline(@FormParam("email")String email, @FormParam("password")String password) {
		checkLogin(request, AdResource.RoleType.Manager);
		boolean ml = false;
		try {
			ml = LicenseManager2.getInstance().activateOnline(email, password, request.getSession().getServletContext(), request);
		}catch(LicenseManagerException ex){
			throw new BadRequestException(ex.getMessage());
		}
		if(ml) {
			JsonObject object = new JsonObject();
			object.addProperty("TODO", "Online:");
			return object.toString();
		}
		throw new BadRequestException("No valid license");
	}
	
	/**
	 * Plain-text license report for managers. tryTokenLogin runs first, so a token can establish
	 * the session that checkLogin then reads. Every listed user, active or not, gets name, email,
	 * and desktop and online licenses as pretty JSON with codes replaced by names. The report ends
	 * with the highest version the workspace can upgrade to.
	 */
	@GET
	@Path("/licenses")
	@Produces("text/plain")
	public String getLicenses() throws PersistentException {
		LoginServlet.tryTokenLogin(request, response);
		checkLogin(request, AdResource.RoleType.Manager);
		StringBuffer r = new StringBuffer();
		Boolean ldapAuthentication = TeamworkServerConfig.getModule().getLdapAuthentication();
  	    boolean ldapEnabled = (ldapAuthentication != null && ldapAuthentication) || DirectoryLoginService.isDirectoryConfigured();
		VPUser[] users = createListUserCriteria(false,ldapEnabled,null,null,null).listVPUser();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		// Indexed by edition code, e.g. 12 gives "professional" and 14 "enterprise"; blank slots
		// are codes without a name.
		String[] vp = new String[] {
				"",
				"viewer",
				"community",
				"personal",
				"",
				"modeler",
				"",
				"standard",
				"",
				"",
				"",
				"",
				"professional",
				"",
				"enterprise"
		};
		String[] vpType = new String[] {
				"",
				"evaluation",
				"academic",
				"purchased",
				"floating",
				"subscription"
		};
		// Indexed by online edition code, from 0 "express" through 8 "business".
		String[] onlineEdition = new String[] {
			"express",
			"starter",
			"essential",
			"premium",
			"advanced",
			"combo",
			"deluxe",
			"team",
			"business"
		};		
		for (VPUser user : users) {
			r.append(user.getInfo().getName()+", " + user.getInfo().getEmail()+"\n");
			if(user.getLicense() != null) {
				LicenseData vpLicense = new LicenseGenerator().decodeLicense(user.getInfo().getEmail(), user.getLicense());
				if(vpLicense != null) {
					r.append("VP License:\n");
					JsonObject o = gson.toJsonTree(vpLicense).getAsJsonObject();
					if(o.has("edition")) {
						o.addProperty("edition", vp[o.get("edition").getAsInt()]);
					}
					if(o.has("type")) {
						int i = o.get("type").getAsInt();
						// Type codes beyond the table stay as numbers.
						if(i < vpType.length) {
							o.addProperty("type", vpType[i]);
						}
					}
					if(o.has("expiryDate")) {
						// Dates print through Date.toString, in the server's default time zone.
						o.addProperty("expiryDate", new Date(o.get("expiryDate").getAsLong()).toString());
					}
					r.append(gson.toJson(o) +"\n");
				}
			}
			
			if(user.getOnlineLicense() != null) {
				License license = License.loadLicense(user.getInfo().getEmail(), user.getOnlineLicense());
				if(license != null) {
					r.append("Online License:\n");
					JsonObject o = gson.toJsonTree(license).getAsJsonObject();
					if(o.has("edition")) {
						o.addProperty("edition", onlineEdition[o.get("edition").getAsInt()]);
					}
					if(o.has("evaluationEdition")) {
						o.addProperty("evaluationEdition", onlineEdition[o.get("evaluationEdition").getAsInt()]);
					}					
					if(o.has("expiryDate")) {
						o.addProperty("expiryDate", new Date(o.get("expiryDate").getAsLong()).toString());
					}
					if(o.has("evaluationEndDate")) {
						o.addProperty("evaluationEndDate", new Date(o.get("evaluationEndDate").getAsLong()).toString());
					}					
					r.append(gson.toJson(o) +"\n");
				}				
			}
			r.append("\n");
		}
		// Any unexpired type 5 license makes the answer "LATEST" and stops the scan. Edition 2
		// only marks hasFree. Other licenses raise the answer to the highest version per
		// VersionUtil.compare. With no such version but a free license, the answer is also
		// "LATEST".
		String platformUpgrade = null;
		boolean hasFree = false;
		for (VPUser user : users) {
			if(user.getLicense() != null) {
				LicenseData vpLicense = new LicenseGenerator().decodeLicense(user.getInfo().getEmail(), user.getLicense());
				if(vpLicense != null) {
					if(vpLicense.getEdition() == 2) {
						hasFree = true;
					}else if(vpLicense.getType() == 5){
						if(vpLicense.getExpiryDate() > System.currentTimeMillis()) {
							platformUpgrade = "LATEST";
							break;
						}		
					}else {
						if(platformUpgrade == null || VersionUtil.compare(vpLicense.getVersion(),platformUpgrade) > 0) {
							platformUpgrade = vpLicense.getVersion();
						}
					}
				}
			}			
		}
		if(platformUpgrade == null && hasFree) {
			platformUpgrade = "LATEST";
		}
		
		r.append("\n");
		if(platformUpgrade == null) {
			r.append("No VP license\n");
		}else {
			r.append("Workspace can upgrade to version: " + platformUpgrade+"\n");
		}
		return r.toString();
	}	

	/**
	 * Product chosen by subscribe from the product code. It selects which license to inspect,
	 * which edition code function to use, and which cart operation to request.
	 */
	enum ProductType {
		Vp, Forms, Tabular, Online, Infoart, Explainer
	}
}
