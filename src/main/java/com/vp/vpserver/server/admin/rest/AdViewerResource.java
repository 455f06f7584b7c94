/*
 * Serves the admin REST endpoints under /viewers for listing and editing users who have Teamwork
 * access, are not system users and are flagged as project viewers. listViewers pages through those
 * users sorted by name. The client echoes back a position-weighted sum of user ids, and
 * listViewers uses it to detect whether rows already loaded have changed. For each user it reports
 * how many distinct projects have trunk diagrams shared with them. buildViewerCriteria supplies
 * the filter, ordering and paging for both the hash check and the page fetch, while saveViewer
 * edits one viewer inside a single session transaction.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerControllerException;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.shared.admin.AdFetchDTO;
import com.vp.vpserver.shared.admin.AdMemberDTO;
import com.vp.vpserver.shared.admin.AdMemberDetailDTO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.CryptoUtil;
import app.org.InstanceConfig;
import app.security.OrganizationSettings;
import app.security.PasswordRules;
import app.security.SettingUpdate;
import app.diskusage.CloudCentralClient;
import app.task.MemberTaskService;
import app.teamwork.SamlLoginHandler;
import app.checkin.UserManager;
import app.error.AppException;

import v.AppLog.ErrorLogger;

@Path("/viewers")
public class AdViewerResource extends AdResource {
	/**
	 * Injected per request and passed to checkLogin and checkTeamworkUpdateUser before any data is
	 * read or changed.
	 */
	@Context HttpServletRequest request;
	/**
	 * Page size for listViewers; after a detected change it also sets how far past the client's
	 * loaded rows the reload reaches.
	 */
	private static final int MAX_PAGE_SIZE = 100;

	/**
	 * Returns the next page after the first from rows, plus a running hash; from and hash describe
	 * what the client already holds, and from 0 or hash 0 skips the check. A non-blank query makes
	 * buildViewerCriteria drop paging, so every match comes back in one list.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public AdFetchDTO<AdMemberDTO> listViewers(@QueryParam("from") int from, @QueryParam("hash") int hash, @QueryParam("query") String query) throws PersistentException{
		checkLogin(request, false);
		int limit = MAX_PAGE_SIZE;
		boolean changed = false;
		if (from > 0 && hash != 0) {
			// Compare the client's hash of the already loaded ids; reload from the start when it no longer matches
			VPUserCriteria criteria = buildViewerCriteria(null, 0, from);
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			// Only ids are projected, in the same name order as the page query, so the hash covers
			// exactly the rows the client loaded.
			criteria.setProjection(Projections.property("Id"));
			List ids = criteria.list();
			int serverHash = 0;
			int size = ids.size();
			for (int i = 0; i < size; i++) {
				// Weights each id by its 1-based position so a reorder changes the hash: ids 5 and
				// 7 give 1*5 + 2*7 = 19. Int overflow wraps the same way here and in the loop
				// below, so the values still compare.
				serverHash += (i + 1) * ((Number)ids.get(i)).intValue();
			}
			if (hash != serverHash) {
				changed = true;
				// Reloads from row 0 far enough to cover the client's rows plus a new page: with
				// from 40 the limit becomes 100 + 40 - 1 = 139.
				limit = MAX_PAGE_SIZE + from - 1;
				from = 0;
			}
		}
		VPUserCriteria criteria = buildViewerCriteria(query, from, limit);
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		criteria.list();
		VPUser[] users = criteria.listVPUser();
		// On reload the hash restarts at 0 with positions from 0; otherwise it continues from the
		// client's hash at position from, so after ids 5 and 7 (hash 19) a next id 9 adds 3*9,
		// giving 46.
		int newHash = changed ? 0 : hash;
		int first = changed ? 0 : from;
		AdMemberDTO[] result = new AdMemberDTO[users.length];
		for (int i = 0; i < users.length; i++) {
			AdMemberDTO dto = MemberResource.toMemberDto(users[i]);
			// Project TW ids gathered across every viewer record and share of this user, each
			// counted once even when several of its diagrams are shared.
			Set projects = new HashSet();
			TWPublisherViewer[] viewers = users[i].publisherViewers.toArray();
			for (TWPublisherViewer viewer : viewers) {
				TWPublishSharedDiagram[] shares = viewer.sharedDiagrams.toArray();
				for (TWPublishSharedDiagram share : shares) {
					TWPublishDiagram diagram = share.getPublishDiagram();
					// Only diagrams without a branch count, so shares of branch diagrams add
					// nothing to the project count.
					if (diagram.getBranch() == null) {
						if (!projects.contains(diagram.getProject().getTwId())) {
							projects.add(diagram.getProject().getTwId());
						}
					}
				}
			}
			dto.setProjectCount(projects.size());
			result[i] = dto;
			newHash += (first + i + 1) * users[i].getId();
		}
		AdFetchDTO fetch = new AdFetchDTO();
		fetch.setReloaded(changed);
		fetch.setHash(newHash);
		fetch.setList(result);
		return fetch;
	}

	/**
	 * Filters to Teamwork access, non-system project viewers, narrowed by
	 * SamlLoginHandler.restrictToIdP and ordered by info name ignoring case. Paging is applied
	 * only without a search term; a null from skips paging and a null limit leaves the row count
	 * open.
	 */
	private VPUserCriteria buildViewerCriteria(String query, Integer from, Integer limit) throws PersistentException{
		VPUserCriteria criteria = new VPUserCriteria();
		criteria.AccessTeamwork.eq(true);
		criteria.SystemUser.eq(false);
		VPUserInfoCriteria iCriteria = criteria.createInfoCriteria();
		iCriteria.addOrder(Order.asc("name").ignoreCase());
		criteria.PmViewer.eq(true);
		SamlLoginHandler.restrictToIdP(criteria);
		if (query != null && query.trim().length() > 0) {
			// Case-insensitive substring match on name or email; the term goes in as typed, so %
			// or _ inside it act as LIKE wildcards.
			iCriteria.add(Restrictions.or(Restrictions.ilike("name", "%" + query + "%"), Restrictions.ilike("email", "%" + query + "%")));
		} else if (from != null) {
			criteria.setFirstResult(from);
			if (limit != null) {
				criteria.setMaxResults(limit);
			}
		}
		return criteria;
	}

	/**
	 * Looks up the user whose info id equals member.getId(), validates the new values, applies
	 * them and commits only when VPUserDAO.save returns true.
	 */
	@PUT
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{viewerId}")
	public void saveViewer(@PathParam("viewerId") int viewerId, AdMemberDetailDTO member) {
		checkLogin(request, false);
		String updatePassword = member.getPassword();
		PersistentTransaction transaction = null;
		try {
			long updatePwCount = 0;
			// The transaction is opened before any check, so every later failure reaches the
			// rollback in the catch.
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			checkTeamworkUpdateUser(request);
			VPUserCriteria criteria = new VPUserCriteria();
			criteria.createInfoCriteria().userInfoId.eq(member.getId());
			VPUser user = criteria.uniqueVPUser();
			if (user == null) {
				throw new NotFoundException("VPUser #" + member.getId());
			}
			// A user still on a password imported from Teamwork Server cannot change email without
			// also sending a new password. A null email fails here with NullPointerException,
			// which the catch turns into a 500.
			if (!member.getEmail().equalsIgnoreCase(user.getInfo().getEmail()) && user.getIsVPTSPassword()) {
				if (updatePassword == null || updatePassword.length() == 0) {
					throw new BadRequestException("This user was imported from Teamwork Server, you must change password once after change email.");
				}
			}
			criteria = new VPUserCriteria();
			SamlLoginHandler.restrictToIdP(criteria);
			VPUserInfoCriteria iCriteria = criteria.createInfoCriteria();
			// Counts other users in the same IdP scope whose email matches ignoring case,
			// excluding this user's own info row, so keeping the current email passes.
			iCriteria.add(Restrictions.eq("email", member.getEmail()).ignoreCase());
			iCriteria.Id.ne(user.getInfo().getId());
			criteria.setProjection(Projections.rowCount());
			Number existed = (Number)criteria.uniqueResult();
			if (existed != null && existed.intValue() > 0) {
				throw new TeamworkServerControllerException("Email already exists");
			}
			try {
				UserManager.validateName(member.getName());
			} catch (AppException ex) {
				// Name validation errors become a 400 carrying the AppException as cause.
				throw new BadRequestException(ex);
			}
			user.getInfo().setName(member.getName());
			// Stored lower-case, consistent with the case-insensitive duplicate check above.
			user.getInfo().setEmail(member.getEmail().toLowerCase());
			user.getInfo().setModifiedAt(System.currentTimeMillis());
			user.setTwActive(member.getActive());
			// Activating also sets the info active flag, but deactivating leaves that flag as it
			// was and only sets the Teamwork flag false.
			if (member.getActive()) {
				user.getInfo().setActive(true);
			}
			if (updatePassword != null && updatePassword.length() > 0) {
				// The same millisecond timestamp is stored as this user's password last-modified
				// setting in the default organization.
				updatePwCount = System.currentTimeMillis();
				String message = MemberTaskService.checkPasswordComplexity(updatePassword);
				if (message != null) {
					throw new TeamworkServerControllerException(message);
				}
				SettingUpdate[] updates = new SettingUpdate[] {
						new SettingUpdate(PasswordRules.getLastModifiedKey(user), Long.toString(updatePwCount))
				};
				OrganizationSettings.saveSettings(InstanceConfig.getDefaultOrganizationId(), updates);
				updatePassword = CryptoUtil.toUtf8String(updatePassword);
				user.setPassword(updatePassword);
				// Clearing the flag lifts the email-change rule above on later saves.
				user.setIsVPTSPassword(Boolean.FALSE);
				
				CloudCentralClient client = CloudCentralClient.getInstance();
				// Uses the email already updated above, so the cloud service receives the new
				// address.
				client.changeUserPassword(user.getInfo().getEmail(), updatePassword);
			}
			if (VPUserDAO.save(user)) {
				transaction.commit();
			}
		} catch (Throwable e) {
			// Catches Throwable so any failure rolls back. WebApplicationException such as
			// NotFound or BadRequest is rethrown unchanged, TeamworkServerControllerException
			// becomes a 500 with the cause, and anything else a 500 with only its message.
			ErrorLogger.debug(e);
			if (transaction != null) {
				try {
					transaction.rollback();
				} catch (PersistentException e2) {
					ErrorLogger.error(e2);
				}
			}
			if (e instanceof WebApplicationException)
				throw (WebApplicationException) e;
			else if (e instanceof TeamworkServerControllerException) {
				throw new InternalServerErrorException(e);
			} else {
				throw new InternalServerErrorException(e.getMessage());
			}
		} 
	}
}
