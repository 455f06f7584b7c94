/*
 * Handles the user-manager calls for listing and saving users, viewers and roles, and for
 * reporting the users active on the server. Each public method first passes the current request to
 * AccessChecker. It then reads or writes VPUser and VPRole records through their criteria and DAO
 * classes, copying fields between those records and the UM transfer objects. The save methods open
 * a transaction on the shared persistent session and commit only when the DAO save returns true;
 * otherwise they roll back. The user, viewer and role list methods log a PersistentException and
 * return null rather than throwing it.
 */
package app.usermanager;

import com.vp.vpserver.client.model.usermanager.UMActiveUser;
import com.vp.vpserver.client.model.usermanager.UMRole;
import com.vp.vpserver.client.model.usermanager.UMRoleUser;
import com.vp.vpserver.client.model.usermanager.UMUser;
import com.vp.vpserver.client.model.usermanager.UMViewer;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.usermanager.UserManagerControllerException;
import com.vp.vpserver.server.jsp.JSPController;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPRoleDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.LoginSession;
import app.org.CryptoUtil;
import app.org.CollectionSync;
import app.org.InstanceConfig;
import app.org.AccessChecker;
import app.security.OrganizationSettings;
import app.security.SettingUpdate;
import app.security.PasswordRules;
import app.diskusage.OrganizationIdSequencer;
import app.pelviria.SelriTiaService;
import app.cyvivel.SelriTia;
import app.task.MemberTaskService;
import app.teamwork.SamlLoginHandler;
import app.servercomm.ServerCommFacade;
import app.activity.ActiveUser;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import app.checkin.DirectoryLoginService;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.VPServerManager;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

public class UserManagerServiceImpl extends UserManagerBase {
	@Override
	public UMUser[] getUsers() throws UserManagerControllerException, AuthorizationException {
		// The access check runs before any query, so a call it rejects never reaches the database.
		AccessChecker.checkAccess(getThreadLocalRequest());

		try {
			VPUserCriteria vpUserCriteria = new VPUserCriteria();
			// Only non-viewer accounts are listed here; viewers come from getViewers. The account
			// with the email "VPServant" is excluded, and restrictToIdP narrows the results
			// further.
			vpUserCriteria.PmViewer.eq(false);
			vpUserCriteria.createInfoCriteria().email.ne("VPServant");
			SamlLoginHandler.restrictToIdP(vpUserCriteria);
			
			// The flag becomes true only when a module exists and either its LDAP flag is true or
			// a directory is configured; a null module leaves it false.
			boolean populateLdapSettings = false;
			TWModule twModule = TeamworkServerConfig.getModule();
			if (twModule != null) {
				if (twModule.getLdapAuthentication() != null && twModule.getLdapAuthentication()) {
					populateLdapSettings = true;
				} else if (DirectoryLoginService.isDirectoryConfigured()) {
					populateLdapSettings = true;
				}
			}
			
			// A user is kept when its LdapAuthentication equals the flag, or it is a system admin,
			// or it has managerRole. With the flag false, an LDAP user who is neither admin nor
			// manager is dropped; with the flag true, default-auth users are dropped unless they
			// are admin or manager.
			Disjunction disjunction = Restrictions.disjunction();
			disjunction.add(Restrictions.eq("LdapAuthentication",  populateLdapSettings));
			disjunction.add(Restrictions.eq("AdminSystem", true));
			disjunction.add(Restrictions.eq("managerRole", true));
			vpUserCriteria.add(disjunction);

			VPUser[] vpUsers = vpUserCriteria.listVPUser();
			// One UMUser is built per row, in the order the query returned them.
			UMUser[] dbUsers = new UMUser[vpUsers.length];
			for (int idx = 0; idx < vpUsers.length; ++idx) {
				dbUsers[idx] = new UMUser();
				dbUsers[idx].setId(vpUsers[idx].getId());
				dbUsers[idx].setRoleId(vpUsers[idx].getvPRole().getId());
				dbUsers[idx].setAdminSystem(vpUsers[idx].getAdminSystem());
				dbUsers[idx].setAdminRole(vpUsers[idx].getAdminRole());
				dbUsers[idx].setName(vpUsers[idx].getInfo().getName());
				dbUsers[idx].setEmail(vpUsers[idx].getInfo().getEmail());
				dbUsers[idx].setActive(vpUsers[idx].getInfo().getActive());
				dbUsers[idx].setAccessTeamwork(vpUsers[idx].getAccessTeamwork());
				dbUsers[idx].setAccessElaborView(vpUsers[idx].getAccessElaborview());
				dbUsers[idx].setUserCreate(vpUsers[idx].getCreateUser());
				dbUsers[idx].setUserUpdate(vpUsers[idx].getUpdateUser());
				dbUsers[idx].setGroupCreate(vpUsers[idx].getCreateGroup());
				dbUsers[idx].setGroupUpdate(vpUsers[idx].getUpdateGroup());
				dbUsers[idx].setProjectCreate(vpUsers[idx].getCreateTWProject());
				dbUsers[idx].setProjectUpdate(vpUsers[idx].getUpdateTWProject());
				dbUsers[idx].setProjectDelete(vpUsers[idx].getDeleteTWProject());
				dbUsers[idx].setProjectOwner(vpUsers[idx].getEvProjectOwner());
				dbUsers[idx].setReviewer(vpUsers[idx].getEvReviewer());
				dbUsers[idx].setSystemUser(vpUsers[idx].getSystemUser());
				// The ldap flag reflects whether an LDAP setting record is attached, not the
				// LdapAuthentication column.
				dbUsers[idx].setLdap(vpUsers[idx].getLdapSetting() != null);
			}
			return dbUsers;
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
		}
		// This is reached only after a logged PersistentException, so callers get null rather than
		// an empty array.
		return null;
	}

	@Override
	public UMViewer[] getViewers() throws UserManagerControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest());

		try {
			VPUserCriteria vpUserCriteria = new VPUserCriteria();
			// Unlike getUsers, no IdP or email filter is applied to viewers.
			vpUserCriteria.PmViewer.eq(true);
			VPUser[] vpUsers = vpUserCriteria.listVPUser();
			UMViewer[] dbUsers = new UMViewer[vpUsers.length];
			for (int idx = 0; idx < vpUsers.length; ++idx) {
				dbUsers[idx] = new UMViewer();
				dbUsers[idx].setId(vpUsers[idx].getId());
				dbUsers[idx].setName(vpUsers[idx].getInfo().getName());
				dbUsers[idx].setEmail(vpUsers[idx].getInfo().getEmail());
				dbUsers[idx].setActive(vpUsers[idx].getInfo().getActive());
				// This becomes true as soon as any publisher-viewer link has an acceptance time; a
				// viewer with no links stays false.
				boolean accepted = false;
				for (TWPublisherViewer twPublisherViewer : vpUsers[idx].publisherViewers.toArray()) {
					if (twPublisherViewer.getAcceptInviteAt() != null) {
						accepted = true;
						break;
					}
				}
				dbUsers[idx].setAccepted(accepted);
			}
			return dbUsers;
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
		}
		return null;
	}

	@Override
	public int saveUser(UMUser user, String password) throws UserManagerControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest());
		
		// The transaction is declared outside the try so the catch can roll it back; it is still
		// null if name validation throws, which rollbackQuietly tolerates.
		PersistentTransaction t = null;
		try {
			UserManager.validateNameForUserManager(user.getName());
			boolean addNew = false;
			// This records whether an existing user already had Teamwork access and was both
			// TW-active and active before this edit; the Teamwork branch below uses it.
			boolean userAllowedOnServer = false;
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			VPUser vpUser = null;
			// An id of zero or less means a new user is created.
			if (user.getId() <= 0) { // New user
				VPUserCriteria vpUserCriteria = new VPUserCriteria();
				SamlLoginHandler.restrictToIdP(vpUserCriteria);
				vpUserCriteria.createInfoCriteria().add(Restrictions.eq("email", user.getEmail()).ignoreCase());
				vpUserCriteria.setProjection(Projections.rowCount());
				Number cnt = (Number) vpUserCriteria.uniqueResult();
				if (cnt.longValue() > 0) {
					throw new UserManagerControllerException("Email already exists");
				}
				addNew = true;
				// The email is stored in lowercase, here and again below.
				vpUser = UserManager.createUser(user.getEmail().toLowerCase());
				vpUser.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
				vpUser.setSystemUser(false);
				// The returned module is not used.
				TeamworkServerConfig.getModule();
				vpUser.setDefaultAuthentication(true);
				vpUser.setLdapAuthentication(false);
			} else {
				vpUser = VPUserDAO.loadVPUserByORMID(user.getId());
				// If an existing user's email changes and the stored password carries the
				// isVPTSPassword mark, a new password must come in the same call.
				if (!user.getEmail().equalsIgnoreCase(vpUser.getInfo().getEmail())
						&& vpUser.getIsVPTSPassword()
						&& (password == null || password.length() == 0)) {
					throw new UserManagerControllerException("This user was imported from Teamwork Server, you must change password once after change email.");
				}
				if (!user.getEmail().equalsIgnoreCase(vpUser.getInfo().getEmail())
						&& UserManager.getUserByEmail(user.getEmail()) != null) {
					throw new UserManagerControllerException("Email already exists");
				}
				// This snapshot is taken before any field is overwritten, so it reflects the
				// stored state.
				userAllowedOnServer = vpUser.getAccessTeamwork() && vpUser.getTwActive() && vpUser.getInfo().getActive();
			}
			vpUser.getInfo().setName(user.getName());
			vpUser.getInfo().setEmail(user.getEmail().toLowerCase());
			// The modified time is stamped on every save, even when no field changed.
			vpUser.getInfo().setModifiedAt(System.currentTimeMillis());
			// A null or empty password keeps the current one.
			if (password != null && password.length() > 0) {
				// Resetting the "Admin" account's password is refused when the instance type is 2.
				if ("Admin".equalsIgnoreCase(vpUser.getInfo().getEmail())
						&& InstanceConfig.getInstance().getType() == 2) {
					throw new UserManagerControllerException("Reset admin password disabled for Local Repository.");
				}
				// Check password complexity
		        String error = MemberTaskService.checkPasswordComplexity(password);
		        if (error != null) {
		        	throw new UserManagerControllerException(error);
		        }
		        // The password-change time is written to the organization settings under the key
		        // from PasswordRules before the new password is set.
		        OrganizationSettings.saveSettings(
		                InstanceConfig.getDefaultOrganizationId(),
		                new SettingUpdate[] {
		                    new SettingUpdate(PasswordRules.getLastModifiedKey(vpUser), Long.toString(System.currentTimeMillis())),
		                });

				vpUser.setPassword(CryptoUtil.toUtf8String(password));
				// Clearing this mark means the email-change password rule above no longer applies
				// to this user.
				vpUser.setIsVPTSPassword(false);
			}
			vpUser.getInfo().setActive(user.getActive());
			VPRole vpRole = VPRoleDAO.loadVPRoleByORMID(user.getRoleId());
			vpUser.setvPRole(vpRole);
			vpUser.setAdminSystem(user.getAdminSystem());
			vpUser.setAdminRole(user.getAdminRole());
			
			vpUser.setAccessTeamwork(user.getAccessTeamwork());
			// The twId and its token are assigned only on the first save that finds no twId; later
			// saves keep both.
			if (vpUser.getTwId() == null) {
				vpUser.setTwId(IdGenerator.generateId());
				vpUser.setClientEvalExpiryDate(SignedTokens.createToken(vpUser.getTwId(), 17164671205000l));
			}
			// The permission flags are copied only when Teamwork access is requested; otherwise
			// their stored values stay as they were.
			if (user.getAccessTeamwork()) {
				// twActive is only ever switched on here. For example, an existing user who
				// previously lacked Teamwork access gets userAllowedOnServer false, so twActive
				// becomes true.
				if (addNew || !userAllowedOnServer) {
					// new user or just turn access from elabview to teamwork 
					vpUser.setTwActive(true);
				}
				
				vpUser.setCreateUser(user.getUserCreate());
				vpUser.setUpdateUser(user.getUserUpdate());
				vpUser.setCreateGroup(user.getGroupCreate());
				vpUser.setUpdateGroup(user.getGroupUpdate());
				vpUser.setCreateTWProject(user.getProjectCreate());
				vpUser.setUpdateTWProject(user.getProjectUpdate());
				vpUser.setDeleteTWProject(user.getProjectDelete());
			}
			vpUser.setAccessElaborview(user.getAccessElaborView());
			// evActive is set only to true here, and each email-notify flag copies the matching
			// owner or reviewer value.
			if (user.getAccessElaborView()) {
				vpUser.setEvActive(true);
				vpUser.setEvProjectOwner(user.getProjectOwner());
				vpUser.setEvProjectOwnerEmailNotify(user.getProjectOwner());
				vpUser.setEvReviewer(user.getReviewer());
				vpUser.setEvReviewerEmailNotify(user.getReviewer());
			}
			// After a commit, members are marked for reload and the stored id is returned; a new
			// user gets the id assigned on save.
			if (VPUserDAO.save(vpUser)) {
				t.commit();
				SelriTiaService.markAllMembersReload();
				return vpUser.getId();
			}
			// When the DAO save returns false, the transaction is rolled back and the method
			// returns -1.
			t.rollback();
		} catch (UserManagerControllerException e) {
			rollbackQuietly(t);
			throw e;
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
		}
		return -1;
	}

	@Override
	public void saveViewer(UMViewer user, String password)
			throws UserManagerControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest());

		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// Only existing viewers can be saved. This exception is caught by the Throwable
			// handler below, which rolls back and rethrows it as a new exception carrying the same
			// message.
			if (user.getId() <= 0) {
				throw new UserManagerControllerException("Not allow new viewer in admin");
			} 
			VPUser vpUser = VPUserDAO.loadVPUserByORMID(user.getId());
			// The duplicate check runs only when the email actually changes, ignoring case.
			if (!vpUser.getInfo().getEmail().equalsIgnoreCase(user.getEmail())) {
				VPUserCriteria vpUserCriteria = new VPUserCriteria();
				SamlLoginHandler.restrictToIdP(vpUserCriteria);
				vpUserCriteria.createInfoCriteria().add(Restrictions.eq("email", user.getEmail()).ignoreCase());
				vpUserCriteria.setProjection(Projections.rowCount());
				Number cnt = (Number) vpUserCriteria.uniqueResult();
				if (cnt.intValue() > 0) {
					throw new UserManagerControllerException("Email \"" + user.getEmail() + "\" is already in use");
				}
			}
			UserManager.validateNameForUserManager(user.getName());
			vpUser.getInfo().setName(user.getName());
			vpUser.getInfo().setEmail(user.getEmail().toLowerCase());
			vpUser.getInfo().setModifiedAt(System.currentTimeMillis());
			// Both the password and the active flag are applied only when the client marks the
			// viewer as accepted.
			if (user.getAccepted()) {
				if (password != null && password.length() > 0) {
					// Check password complexity
			        String error = MemberTaskService.checkPasswordComplexity(password);
			        if (error != null) {
			        	throw new UserManagerControllerException(error);
			        }
			        OrganizationSettings.saveSettings(
			                InstanceConfig.getDefaultOrganizationId(),
			                new SettingUpdate[] {
			                    new SettingUpdate(PasswordRules.getLastModifiedKey(vpUser), Long.toString(System.currentTimeMillis())),
			                });

					vpUser.setPassword(CryptoUtil.toUtf8String(password));
					vpUser.setIsVPTSPassword(false);
				}
				vpUser.getInfo().setActive(user.getActive());
			}
			if (VPUserDAO.save(vpUser)) {
				// Re-send request to accept
				String publisherUrl = JSPController.get(getThreadLocalRequest(), null).getFullUrl("");
				VPUser sender = VPUserDAO.loadVPUserByORMID(LoginSession.getUserId(getThreadLocalRequest().getSession()));
				// This is the inverse of the getViewers flag: it stays true only when no link has
				// an acceptance time, and it is passed to every invite email.
				boolean accepted = true;
				for (TWPublisherViewer twPublisherViewer : vpUser.publisherViewers.toArray()) {
					if (twPublisherViewer.getAcceptInviteAt() != null) {
						accepted = false;
						break;
					}
				}
				// The commit happens before the invite emails, so emails go out only for changes
				// already stored.
				t.commit();
				for (TWPublisherViewer twPublisherViewer : vpUser.publisherViewers.toArray()) {
					SelriTia.getInstance().sendInviteEmail(twPublisherViewer, accepted, getThreadLocalRequest(), publisherUrl, sender);
				}
			} else {
				t.rollback();
			}
		} catch (Throwable e) {
			rollbackQuietly(t);
			ErrorLogger.logError(e);
			throw new UserManagerControllerException(e.getMessage());
		}
	}

	@Override
	public UMRole[] getRoles() throws UserManagerControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest());

		try {
			VPRoleCriteria vpRoleCriteria = new VPRoleCriteria();
			VPRole[] vpRoles = vpRoleCriteria.listVPRole();
			UMRole[] dbRoles = new UMRole[vpRoles.length];
			for (int idx = 0; idx < vpRoles.length; ++idx) {
				dbRoles[idx] = new UMRole();
				dbRoles[idx].setId(vpRoles[idx].getId());
				dbRoles[idx].setSystemRole(vpRoles[idx].getSystemRole());
				dbRoles[idx].setName(vpRoles[idx].getName());
				dbRoles[idx].setDescription(vpRoles[idx].getDescription());
				dbRoles[idx].setActive(vpRoles[idx].getActive());
				dbRoles[idx].setAdminSystem(vpRoles[idx].getAdminSystem());
				dbRoles[idx].setAdminRole(vpRoles[idx].getAdminRole());
				dbRoles[idx].setAccessTeamwork(vpRoles[idx].getAccessTeamwork());
				dbRoles[idx].setAccessElaborView(vpRoles[idx].getAccessElaborview());
				dbRoles[idx].setUserCreate(vpRoles[idx].getCreateUser());
				dbRoles[idx].setUserUpdate(vpRoles[idx].getUpdateUser());
				dbRoles[idx].setGroupCreate(vpRoles[idx].getCreateGroup());
				dbRoles[idx].setGroupUpdate(vpRoles[idx].getUpdateGroup());
				dbRoles[idx].setProjectCreate(vpRoles[idx].getCreateTWProject());
				dbRoles[idx].setProjectUpdate(vpRoles[idx].getUpdateTWProject());
				dbRoles[idx].setProjectDelete(vpRoles[idx].getDeleteTWProject());
				dbRoles[idx].setProjectOwner(vpRoles[idx].getEvProjectOwner());
				dbRoles[idx].setReviewer(vpRoles[idx].getEvReviewer());
				// Each role runs one extra query for its users, ordered by name, so N roles cost
				// N+1 queries.
				VPUserCriteria vpUserCriteria = new VPUserCriteria();
				vpUserCriteria.createVPRoleCriteria().Id.eq(vpRoles[idx].getId());
				vpUserCriteria.createInfoCriteria().name.order(true);
				VPUser[] vpUsers = vpUserCriteria.listVPUser();
				for (int user = 0; user < vpUsers.length; ++user) {
					UMRoleUser dbUser = new UMRoleUser();
					dbUser.setId(vpUsers[user].getId());
					dbUser.setActive(vpUsers[user].getInfo().getActive());
					dbUser.setName(vpUsers[user].getInfo().getName());
					dbUser.setAccessTeamwork(vpUsers[user].getAccessTeamwork());
					dbUser.setAccessElaborView(vpUsers[user].getAccessElaborview());
					dbRoles[idx].addUsers(dbUser);
				}
			}
			return dbRoles;
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
		}
		return null;
	}

	@Override
	public int saveRole(UMRole role) throws UserManagerControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest());
		// Saving a role requires the admin check in addition to the access check.
		AccessChecker.checkAdmin(getThreadLocalRequest());

		// The outer catch covers a PersistentException from opening the transaction; the inner one
		// handles failures in the body.
		try {
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			try {
				boolean addNew = false;
				VPRole vpRole = null;
				// A new role is refused if any existing role already has exactly this name.
				if (role.getId() <= 0) {
					VPRoleCriteria vpRoleCriteria = new VPRoleCriteria();
					vpRoleCriteria.Name.eq(role.getName());
					vpRoleCriteria.setProjection(Projections.rowCount());
					
					Number cnt = (Number)vpRoleCriteria.uniqueResult();
					if (cnt.longValue() > 0) {
						throw new UserManagerControllerException("Role name already exists");
					}
					addNew = true;
					vpRole = VPRoleDAO.createVPRole();
					vpRole.setSystemRole(false);
					TeamworkServerConfig.getModule();
				} else {
					vpRole = VPRoleDAO.loadVPRoleByORMID(role.getId());
				}
				// A system role keeps its stored attributes, but its user membership is still
				// synchronized below.
				if (!vpRole.getSystemRole()) {
					vpRole.setName(role.getName());
					vpRole.setDescription(role.getDescription());
					vpRole.setActive(role.getActive());
					vpRole.setAdminSystem(role.getAdminSystem());
					vpRole.setAdminRole(role.getAdminRole());
					vpRole.setAccessTeamwork(role.getAccessTeamwork());
					if (role.getAccessTeamwork()) {
						vpRole.setCreateUser(role.getUserCreate());
						vpRole.setUpdateUser(role.getUserUpdate());
						vpRole.setCreateGroup(role.getGroupCreate());
						vpRole.setUpdateGroup(role.getGroupUpdate());
						vpRole.setCreateTWProject(role.getProjectCreate());
						vpRole.setUpdateTWProject(role.getProjectUpdate());
						vpRole.setDeleteTWProject(role.getProjectDelete());
					}
					vpRole.setAccessElaborview(role.getAccessElaborView());
					if (role.getAccessElaborView()) {
						vpRole.setEvProjectOwner(role.getProjectOwner());
						vpRole.setEvReviewer(role.getReviewer());
					}
				}
				// CollectionSync reconciles the role's stored users with role.users through a
				// RoleUserSync given this service, the role entity and the transfer object.
				CollectionSync.syncCollections(
						vpRole.vPUser.toArray(), 
						role.users, 
						new RoleUserSync(this, vpRole, role));
				if (VPRoleDAO.save(vpRole)) {
					t.commit();
					return vpRole.getId();
				}
				t.rollback();
			} catch (UserManagerControllerException e) {
				rollbackQuietly(t);
				throw e;
			} catch (PersistentException e) {
				t.rollback();
				ErrorLogger.logError(e);
			}
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
		}
		return -1;
	}

	@Override
	public UMActiveUser[] shutdownServer() throws UserManagerControllerException, AuthorizationException {
		AccessChecker.checkAccess(getThreadLocalRequest());
		// The migration mark is set before Teamwork is re-enabled on a configured module.
		VPServerManager.markMigrated();
		
		TWModule module = TeamworkServerConfig.getModule();
		if (module.getConfigured()) {
			ServerCommFacade.getInstance().setServerEnabled(true);
		}
    	// getActiveUsers repeats the access check and returns the current server events.
    	return getActiveUsers();
	}
	
	@Override
	public UMActiveUser[] getActiveUsers() throws UserManagerControllerException, AuthorizationException {
	    AccessChecker.checkAccess(getThreadLocalRequest());

		List<UMActiveUser> dbUsers = new ArrayList<UMActiveUser>();
		TWModule module = TeamworkServerConfig.getModule();
		// An unconfigured module, or a null event list, yields an empty array rather than null.
		if (module.getConfigured()) {
			ActiveUser[] twUsers = ServerCommFacade.getInstance().getServerEvents();
			if (twUsers != null) {
				for (ActiveUser user : twUsers) {
					UMActiveUser dbUser = new UMActiveUser();
					// Every entry is labelled with the module "Teamwork".
					dbUser.setModule("Teamwork");
					dbUser.setEmail(user.getEmail());
					dbUser.setProject(user.getProject());
					dbUsers.add(dbUser);
				}
			}
		}
		return dbUsers.toArray(new UMActiveUser[dbUsers.size()]);
	}

	/**
	 * A null transaction is skipped. A rollback failure is logged and swallowed, so the exception
	 * that triggered the rollback is the one that propagates.
	 */
	private static void rollbackQuietly(PersistentTransaction t) {
		if (t == null) {
			return;
		}
		try {
			t.rollback();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
}
