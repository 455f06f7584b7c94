/*
 * Handles JSON POSTs from a directory connector. doPost parses one DSConnectorRequest, picks a
 * single branch (configure, update redirect, sync, process login or login done) and writes back a
 * DSConnectorResponse. The configure, sync, process-login and login-done branches compare the
 * connector's communication key with the token stored on the one DirectoryConnector row; configure
 * also enforces a 30-minute token age and rotates the token. syncDirectory applies a SyncContext
 * of user and group changes to the persisted users and groups inside a transaction owned by its
 * caller, then charges the accumulated byte delta against the disk-usage quota. Results are short
 * codes where 0 is fail and 1 is succeed; configure also uses 2 (expired), 3 (unauthorized) and 4
 * (outdated).
 */
package app.org;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.dsconnector.request.ConfigureRequest;
import com.vp.vpserver.dsconnector.request.DSConnectorRequest;
import com.vp.vpserver.dsconnector.request.LoginDoneRequest;
import com.vp.vpserver.dsconnector.request.LoginSuccess;
import com.vp.vpserver.dsconnector.request.ProcessLoginRequest;
import com.vp.vpserver.dsconnector.request.SyncContext;
import com.vp.vpserver.dsconnector.request.SyncGroup;
import com.vp.vpserver.dsconnector.request.SyncRequest;
import com.vp.vpserver.dsconnector.request.SyncUser;
import com.vp.vpserver.dsconnector.response.ConfigureResponse;
import com.vp.vpserver.dsconnector.response.DSConnectorResponse;
import com.vp.vpserver.dsconnector.response.LoginDoneResponse;
import com.vp.vpserver.dsconnector.response.ProcessLoginResponse;
import com.vp.vpserver.dsconnector.response.SyncResponse;
import com.vp.vpserver.server.diagram.rest.VPUserUtils;
import com.vp.vpserver.server.model.DirectoryConnector;
import com.vp.vpserver.server.model.DirectoryConnectorDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import app.bootstrap.VPServerManager;
import app.checkin.BasicLicense;
import app.checkin.DirectoryLoginService;
import app.checkin.License;
import app.checkin.LicenseData;
import app.checkin.LicenseGenerator;
import app.checkin.PersistedLicense;
import app.checkin.SignedTokens;
import app.checkin.StandardLicense;
import app.checkin.UserManager;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import app.ldap.sync.LdapLog;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.SelriTiaService;
import app.task.MemberTaskService;
import app.teamwork.TeamworkServerImpl;
import app.big.ChangeCollector;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

public class DSConnectorServlet extends HttpServlet {
	/**
	 * Relative path sent back as jarUrl when the connector's version or build differs from this
	 * server's and updates are not suppressed.
	 */
	public static final String UPDATE_JAR_PATH = "/dscupdate/dscupdate.zip";

	/**
	 * Replies 503 until the server is ready. Branch priority matters: a configure request is
	 * served first, and only the version is checked for it. Otherwise a version or build mismatch
	 * produces only a jarUrl, and any sync or login part of the request is ignored. For example, a
	 * connector on version 18.1 with an older build that sends a sync request gets the update URL
	 * and no sync runs. A request with none of its parts set gets an empty response object.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		if (!VPServerManager.isReady()) {
			resp.sendError(503);
		} else {
			InputStreamReader reader = new InputStreamReader(req.getInputStream(), "UTF-8");
			Gson gson = new GsonBuilder().create();
			DSConnectorRequest requestObject = gson.fromJson(reader, DSConnectorRequest.class);
			reader.close();

			DSConnectorResponse responseObject = new DSConnectorResponse();
			String version = "18.1";
			String build = "20260628";
			// Updates are suppressed either by the request flag or by the system property
			// dsconnector.noupdate set to "true" (case-insensitive). Suppression disables both the
			// outdated configure result and the jarUrl redirect.
			boolean noUpdate = requestObject.getNoUpdate() || ("true".equalsIgnoreCase(System.getProperty("dsconnector.noupdate")));
			if (requestObject.getConfigureRequest() != null) {
				// Only the version is compared here, so a connector with the matching version but
				// a different build can still configure.
				if (!version.equals(requestObject.getVersion()) && !noUpdate) {
					ConfigureResponse configure = new ConfigureResponse();
					configure.setResult((short) 4); //OutDate
					responseObject.setConfigureResponse(configure);
				} else {
					responseObject.setConfigureResponse(configure(requestObject.getIp(), requestObject.getCommunicationKey(), requestObject.getConfigureRequest(), req));
				}
			} else if (!noUpdate && (!version.equals(requestObject.getVersion()) || !build.equals(requestObject.getBuild()))) {
				ErrorLogger.log("update ds connector");
				responseObject.setJarUrl(UPDATE_JAR_PATH);
			} else if (requestObject.getSyncRequest() != null) {
				ErrorLogger.log("sync with ds connector");
				responseObject.setSyncResponse(sync(requestObject.getIp(), requestObject.getCommunicationKey(), requestObject.getSyncRequest()));
			} else if (requestObject.getProcessLoginRequest() != null) {
				ErrorLogger.log("process login with ds connector");
				responseObject.setProcessLoginResponse(processLogin(requestObject.getIp(), requestObject.getCommunicationKey(), requestObject.getProcessLoginRequest()));
			} else if (requestObject.getLoginDoneRequest() != null) {
				responseObject.setLoginDoneResponse(loginDone(requestObject.getIp(), requestObject.getCommunicationKey(), requestObject.getLoginDoneRequest()));
			}

			// The response is serialised with the same Gson instance and written as UTF-8 bytes in
			// a single write before the stream is closed.
			ServletOutputStream stream = resp.getOutputStream();
			stream.write(gson.toJson(responseObject).getBytes("UTF-8"));
			stream.close();
		}
	}
	
	/**
	 * Loads the single DirectoryConnector with an unconditioned query. The result stays 0 when no
	 * connector or stored token exists, or when anything throws; the exception is only logged. The
	 * key must equal the stored token exactly, and the token counts as expired 30 minutes
	 * (1,800,000 ms) after getGeneratedAt. On success the token is rotated, and lastAccess, the
	 * configure flag, the computer name, the IP and the OS are recorded.
	 */
	protected ConfigureResponse configure(String ip, String communicationKey, ConfigureRequest configureRequest, HttpServletRequest req) {
		ConfigureResponse configure = new ConfigureResponse();
		int result = 0; //Fail
		try {
			DirectoryConnector directory = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);

			if (directory != null && directory.getCommunicationToken() != null) {
				String token = directory.getCommunicationToken();
				long currentTime = System.currentTimeMillis();
				if (!token.equals(communicationKey)) {
					result = 3; //Unauthorized
				} else if (currentTime > directory.getGeneratedAt() + 1000 * 60 * 30) {
					result = 2; //Expired
				} else {
					PersistentTransaction t = null;
					try {
						t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
							
						// The new key is put on the response before the commit, so if the commit
						// throws, the response carries a new key together with result 0. Callers
						// must read the result before trusting the key.
						String newToken = TeamworkServerImpl.generateCommunicationToken(50);
						configure.setNewCommunicationKey(newToken);

						directory.setCommunicationToken(newToken);
						directory.setLastAccess(currentTime);
						
						directory.setConfigure(true);
						directory.setConnectorComputerName(configureRequest.getComputerName());
						directory.setConnectorIP(ip);
						directory.setConnectorOs(configureRequest.getOs());
						DirectoryConnectorDAO.save(directory);

						t.commit();

						result = 1; //Succeed
					} catch (Throwable ex) {
						if (t != null) {
							t.rollback();
						}
						throw ex;
					}
				}
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
		configure.setResult((short) result);
		return configure;
	}

	/**
	 * Compares the key with the stored token using exact equality and applies no age check, unlike
	 * configure. A null key is rejected because equals(null) is false. The log flag only controls
	 * the accept or reject line in LdapLog; processLogin passes false, presumably because it is
	 * called often. A PersistentException from the load propagates, and each caller treats it as
	 * result 0.
	 */
	private boolean checkAuthorized(String ip, String communicationKey, String action, boolean log) throws PersistentException {
		DirectoryConnector directory = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);
		boolean accepted = directory != null && directory.getCommunicationToken() != null && directory.getCommunicationToken().equals(communicationKey);
		if (accepted) {
			if (log) {
				LdapLog.log("Accept sync request from " + ip + " (Action:" + action + ")");
			}
		} else {
			if (log) {
				LdapLog.log("Reject sync request from " + ip + " (Action:" + action + ")");
			}
		}
		return accepted;
	}

	/**
	 * Returns the pending login infos from DirectoryLoginService. The result is 1 even when that
	 * array is null; the request argument is not read.
	 */
	protected ProcessLoginResponse processLogin(String ip, String communicationKey, ProcessLoginRequest request) {
		ProcessLoginResponse loginResponse = new ProcessLoginResponse();

		int result = 0; //Fail
		try {
			if (checkAuthorized(ip, communicationKey, "Process Login", false)) {
				loginResponse.setLoginInfos(DirectoryLoginService.getInstance().getPendingLoginInfos());
				result = 1; //Succeed

				// The count is logged only when infos exist, so the -1 branch of the expression is
				// never taken here.
				if (loginResponse.getLoginInfos() != null) {
					ErrorLogger.log("Handle login " + ip + " (count: " + (loginResponse.getLoginInfos() != null ? loginResponse.getLoginInfos().length : -1) + ")");
				}
			}
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		loginResponse.setResult((short) result);
		return loginResponse;
	}

	/**
	 * Success entries are keyed in a HashMap, so a duplicate key keeps only its last context.
	 * Example: (a,c1), (b,c2), (a,c3) yields the keys a and b, paired with c3 and c2. The failure
	 * keys are passed on unchanged, possibly null.
	 */
	protected LoginDoneResponse loginDone(String ip, String communicationKey, LoginDoneRequest request) {
		LoginDoneResponse loginDoneResponse = new LoginDoneResponse();

		int result = 0; //Fail
		try {
			if (checkAuthorized(ip, communicationKey, "Login Done", true)) {
				Map map = new HashMap();
				if (request.getSuccessList() != null && request.getSuccessList().length > 0) {
					for (LoginSuccess success : request.getSuccessList()) {
						map.put(success.getKey(), success.getContext());
					}
				}

				// HashMap order is arbitrary, but successKeys[j] and contexts[j] stay paired
				// because both arrays are filled from the same map by index.
				String[] successKeys = (String[]) map.keySet().toArray(new String[map.size()]);
				SyncContext[] contexts = new SyncContext[successKeys.length];
				for (int j = 0; j < successKeys.length; j++) {
					contexts[j] = (SyncContext) map.get(successKeys[j]);
				}

				DirectoryLoginService.getInstance().handleLoginDone(request.getFailureKeys(), successKeys, contexts);
				result = 1; //Succeed
			}
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		loginDoneResponse.setResult((short) result);
		return loginDoneResponse;
	}

	/**
	 * Runs syncDirectory and then stamps lastSync inside one transaction. Removal from groups is
	 * always enabled, and leftover deactivation is enabled only for a full sync. Any throw,
	 * including the DiskUsageException from the quota check, rolls back every user, group and
	 * lastSync change and yields result 0.
	 */
	protected SyncResponse sync(String ip, String communicationKey, SyncRequest request) {
		SyncResponse syncResponse = new SyncResponse();

		int result = 0; //Fail
		try {
			if (checkAuthorized(ip, communicationKey, "Sync", true)) {
				PersistentTransaction t = null;
				try {
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					
					DSConnectorServlet.syncDirectory(request.getContext(), true, request.getFullSync());
					DirectoryConnector directory = DirectoryConnectorDAO.loadDirectoryConnectorByQuery(null, null);
					directory.setLastSync(System.currentTimeMillis());
					DirectoryConnectorDAO.save(directory);

					t.commit();

					result = 1; //Succeed
				} catch (Throwable ex) {
					if (t != null) {
						t.rollback();
					}
					throw ex;
				}
			}
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		syncResponse.setResult((short) result);
		return syncResponse;
	}

	/**
	 * Does not open a transaction, so the caller must own one and roll it back on failure. The
	 * work runs in phases: users, then groups, then leftovers when enableDeactivateInUser is set,
	 * then the usage quota. The sets loaded up front hold LDAP users and groups as they were
	 * before the sync, and each entity that is processed is removed from them. What remains is
	 * what the directory no longer reports. The returned array holds only users touched by Create
	 * or Update.
	 */
	public static VPUser[] syncDirectory(SyncContext context, boolean enableRemoveInGroup, boolean enableDeactivateInUser) throws PersistentException, DiskUsageException {
		LdapLog.log("Sync... " + enableRemoveInGroup + ", " + enableDeactivateInUser);
		// Estimated bytes: 2048 for each Create user entry and for each user that Update creates,
		// 1024 for each new group, and plus or minus 512 for each membership added or removed.
		long usageDelta = 0;
		List resultUsers = new ArrayList();

		VPRoleCriteria roleCriteria = new VPRoleCriteria();
		roleCriteria.Name.eq("User");
		// The role named "User" is assigned to users created or re-created by this sync; if no
		// such role exists, null is assigned.
		VPRole vPRole = roleCriteria.uniqueVPRole();

		Set existingLdapUsers = new HashSet();
		VPUserCriteria userCriteria = new VPUserCriteria();
		// The snapshot covers only users with Teamwork access and a non-null DN, so users who are
		// already deactivated are never revisited as leftovers.
		userCriteria.AccessTeamwork.eq(true);
		userCriteria.LdapDN.isNotNull();
		existingLdapUsers.addAll(userCriteria.list());

		Set existingLdapGroup = new HashSet();
		VPUserGroupCriteria groupCriteria = new VPUserGroupCriteria();
		groupCriteria.ldap.eq(true);
		existingLdapGroup.addAll(groupCriteria.list());

		for (SyncUser user : context.getUsers()) {
			VPUser vPUser = null;
			String email = user.getEmail();
			// A blank email falls back to the DN, which is later lowercased for lookups and
			// storage. For example, "CN=Ann,DC=x" is stored as the email "cn=ann,dc=x".
			if (email == null || email.trim().length() == 0) {
				email = user.getDn();
			}
			LdapLog.log("Sync user \"" + email + "(" + user.getDn() + ")... " + user.getStatus());

			switch (user.getStatus()) {
			// Create looks up the newest user with this DN, then any non-SAML user with this
			// email, and only then creates one. A matched user is reactivated and gets a fresh
			// twId, LDAP authentication and the User role.
			case 1: //Create
				userCriteria = new VPUserCriteria();
				userCriteria.LdapDN.eq(user.getDn());
				userCriteria.Id.order(false);
				userCriteria.setMaxResults(1);
				vPUser = userCriteria.uniqueVPUser();
				if (vPUser == null) {
					userCriteria = new VPUserCriteria();
					userCriteria.saml2IdPId.isNull();
					userCriteria.createInfoCriteria().email.eq(email.toLowerCase());
					userCriteria.setMaxResults(1);
					vPUser = userCriteria.uniqueVPUser();
				}
				if (vPUser == null) {
					vPUser = UserManager.createUser(email);
					VPUserInfo userInfo = vPUser.getInfo();
					userInfo.setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
				}

				VPUserInfo vPUserInfo = vPUser.getInfo();
				vPUserInfo.setActive(true);
				vPUser.setSystemUser(false);

				vPUser.setAccessTeamwork(true);
				vPUser.setTwActive(true);
				// The twId is replaced even for an existing user, and the client evaluation token
				// below is derived from it, so the token is re-signed as well.
				vPUser.setTwId(IdGenerator.nextId());
				vPUser.setDefaultAuthentication(false);
				vPUser.setLdapAuthentication(true);
				vPUser.setvPRole(vPRole);
				vPUser.setLdapDN(user.getDn());
				vPUser.setPmViewer(false);

				// Counted for every Create entry, including when an existing account is reused.
				usageDelta += 2048;

				if (vPUser.getLdapDN() != null && vPUser.getLdapDN().trim().length() > 0 && !vPUser.getLdapDN().equals(user.getDn())) {
					LdapLog.log("User \"" + email + "(existing: " + vPUser.getLdapDN() + ")\" is different from (" + user.getDn() + "), overwrite!");
				}

				vPUser.getInfo().setName(user.getName());
				vPUser.getInfo().setEmail(email.toLowerCase());

				vPUser.setClientEvalExpiryDate(SignedTokens.createToken(vPUser.getTwId(), 17164671205000L));

				VPUserDAO.save(vPUser);
				break;
			// Delete deactivates rather than removes. Every Teamwork-access account with this DN
			// loses access, its permission flags, its group memberships and its project
			// associations. Manager-role accounts are skipped. vPUser stays null, so these
			// accounts are neither returned nor taken out of existingLdapUsers, and a full sync
			// visits them again as leftovers.
			case 2: //Delete
				userCriteria = new VPUserCriteria();
				userCriteria.AccessTeamwork.eq(true);
				userCriteria.LdapDN.eq(user.getDn());
				VPUser[] vPUsers = userCriteria.listVPUser();
				if (vPUsers == null || vPUsers.length == 0) {
					LdapLog.log("Cannot found user \"" + email + "(" + user.getDn() + ")\" for delete, ignored.");
				} else {
					for (VPUser deleteUser : vPUsers) {
						if (deleteUser.getManagerRole()) {
							LdapLog.log("Detected deactive for manager \"" + email + "(" + user.getDn() + ")\", ignored.");
						} else {
							LdapLog.log("Deactive user " + email + "(" + user.getDn() + ") #" + deleteUser.getId() + "...");

							deleteUser.setAccessTeamwork(false);

							deleteUser.setCreateTWProject(false);
							deleteUser.setUpdateTWProject(false);
							deleteUser.setDeleteTWProject(false);
							deleteUser.setCreateUser(false);
							deleteUser.setUpdateUser(false);
							deleteUser.setCreateGroup(false);
							deleteUser.setUpdateGroup(false);
							deleteUser.setAllowAccessLockedContent(false);
							deleteUser.setManageRefProject(false);
							deleteUser.setChangeProjectOptions(false);
							deleteUser.setConfigProjectStereotype(false);
							deleteUser.setConfigDefaultTaggedValues(false);
							deleteUser.setConfigRequirements(false);
							deleteUser.setConfigViewpoints(false);
							deleteUser.setProjectManagementLookups(false);
							deleteUser.setBusinessRuleKeywords(false);
							deleteUser.setTwCreateTag(false);
							deleteUser.setTwCreateBranch(false);
							deleteUser.setTwMergeBranch(false);
							deleteUser.setTwDeleteBranch(false);

							// Each group is saved after the user is removed from it and is
							// recorded in the collector; the collector is synced only after the
							// user itself is saved.
							ChangeCollector groupChangeCollector = ChangeCollector.forUser(deleteUser);
							VPUserGroup[] groups = deleteUser.groups.toArray();
							for (VPUserGroup group : groups) {
								group.users.remove(deleteUser);
								groupChangeCollector.addRemoval(group);
								VPUserGroupDAO.save(group);
							}

							VPUser_TWProject[] vPUser_TWProjects = deleteUser.vPUser_TWProject.toArray();
							for (VPUser_TWProject twProject : vPUser_TWProjects) {
								if (twProject != null) {
									TeamworkServerImpl.dissociateUserProject(twProject);
								}
							}

							VPUserDAO.save(deleteUser);
							groupChangeCollector.sync();
						}

					}

				}
				break;
			// Update searches in the opposite order to Create. It tries a non-SAML user by email
			// first, then by DN, preferring accounts ordered first by AccessTeamwork descending
			// and then the newest id. Only a newly created user gets a new twId, LDAP
			// authentication, the role and a token; an existing user keeps its twId and role.
			case 3: //Update
				userCriteria = new VPUserCriteria();
				userCriteria.saml2IdPId.isNull();
				userCriteria.createInfoCriteria().email.eq(email.toLowerCase());
				vPUser = userCriteria.uniqueVPUser();
				if (vPUser == null) {
					LdapLog.log("Find user \"" + email + "(" + user.getDn() + ") to update...");
					userCriteria = new VPUserCriteria();
					userCriteria.LdapDN.eq(user.getDn());
					userCriteria.AccessTeamwork.order(false);
					userCriteria.Id.order(false);
					userCriteria.setMaxResults(1);
					vPUser = userCriteria.uniqueVPUser();
				}
				if (vPUser == null) {
					vPUser = UserManager.createUser(email);
					VPUserInfo userInfo = vPUser.getInfo();
					userInfo.setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());

					vPUser.setTwId(IdGenerator.nextId());
					vPUser.setDefaultAuthentication(false);
					vPUser.setLdapAuthentication(true);
					vPUser.setvPRole(vPRole);

					vPUser.setClientEvalExpiryDate(SignedTokens.createToken(vPUser.getTwId(), 17164671205000L));
					usageDelta += 2048;
				}

				vPUserInfo = vPUser.getInfo();
				vPUserInfo.setActive(true);
				vPUser.setSystemUser(false);
				vPUser.setAccessTeamwork(true);
				vPUser.setTwActive(true);
				if (vPUser.getLdapDN() != null && vPUser.getLdapDN().trim().length() > 0 && !vPUser.getLdapDN().equals(user.getDn())) {
					LdapLog.log("User \"" + email + "(existing: " + vPUser.getLdapDN() + ")\" is different from (" + user.getDn() + "), overwrite!");
				}
				vPUser.setLdapDN(user.getDn());
				vPUser.getInfo().setName(user.getName());
				String oldEmail = vPUser.getInfo().getEmail();
				vPUser.getInfo().setEmail(email.toLowerCase());
				// Licence blobs and the matrix password are bound to the email. When it changes,
				// each is read with the old email and re-encoded with the new one. Example: when
				// the email changes from a@x to b@x, the licence decoded with a@x is re-encoded
				// for b@x; if it fails to decode, the licence becomes null.
				if (!vPUser.getInfo().getEmail().equals(oldEmail)) {
					String license = vPUser.getLicense();
					if (license != null) {
						LicenseGenerator generator = new LicenseGenerator();
						LicenseData licenseData = generator.decodeLicense(oldEmail, license);
						vPUser.setLicense(licenseData == null ? null : generator.encodeLicense(vPUser.getInfo().getEmail(), licenseData));
						VPUserUtils.setLicenseExpiryDate(vPUser, (licenseData == null ? null : Long.valueOf(licenseData.getExpiryDate())));
					}
					License onlineLicenseData = License.loadLicense(oldEmail, vPUser.getOnlineLicense());
					vPUser.setOnlineLicense(onlineLicenseData == null ? null : onlineLicenseData.toEncryptedJson(vPUser.getInfo().getEmail()));
					VPUserUtils.setOnlineLicenseExpiryDate(vPUser, (onlineLicenseData == null ? null : onlineLicenseData.getExpiryDate()));

					BasicLicense formsLicenseData = BasicLicense.load(oldEmail, vPUser.getFormsLicense());
					vPUser.setFormsLicense(formsLicenseData == null ? null : formsLicenseData.toEncryptedJson(vPUser.getInfo().getEmail()));

					PersistedLicense tabularLicenseData = PersistedLicense.loadOrCreate(oldEmail, vPUser.getTabularLicense());
					vPUser.setTabularLicense(tabularLicenseData == null ? null : tabularLicenseData.toEncryptedJson(vPUser.getInfo().getEmail()));

					StandardLicense infoartLicenseData = StandardLicense.load(oldEmail, vPUser.getInfoartLicense());
					vPUser.setInfoartLicense(infoartLicenseData == null ? null : infoartLicenseData.toEncryptedJson(vPUser.getInfo().getEmail()));
					if (vPUser.getMatrixPassword() != null) {
						vPUser.setMatrixPassword(SignedTokens.signText(vPUser.getInfo().getEmail(), SignedTokens.verifyText(oldEmail, vPUser.getMatrixPassword())));
					}
				}
				VPUserDAO.save(vPUser);
				break;
			}
			// Only Create and Update leave vPUser set. A status other than 1, 2 or 3 matches no
			// case and changes nothing.
			if (vPUser != null) {
				resultUsers.add(vPUser);
				existingLdapUsers.remove(vPUser);
			}

		}

		// A group Create falls through into Update so that membership is reconciled in the same
		// pass. Create matches only LDAP groups by name. Update alone matches any group by name,
		// lowest id first.
		for (SyncGroup group : context.getGroups()) {
			VPUserGroup vPUserGroup = null;
			LdapLog.log("Sync group \"" + group.getName() + "...");
			switch (group.getStatus()) {
			case 1: //Create
				groupCriteria = new VPUserGroupCriteria();
				groupCriteria.Name.eq(group.getName());
				groupCriteria.ldap.eq(true);
				vPUserGroup = groupCriteria.uniqueVPUserGroup();

				if (vPUserGroup == null) {
					vPUserGroup = VPUserGroupDAO.createVPUserGroup();
					vPUserGroup.setUserGroupId(OrganizationIdSequencer.getCurrent().nextUserGroupId());
					vPUserGroup.setTwId(IdGenerator.nextId());
					vPUserGroup.setLdap(true);
					vPUserGroup.setName(group.getName());
					usageDelta += 1024;
				}

				vPUserGroup.setDefaultForNewUser(group.isDefaultGroupForUser());
				// A project default of 1 or 2 is copied as is; any other value stores 0.
				switch (group.getDefaultGroupForProject()) {
				case 1:
					vPUserGroup.setDefaultNewProjectPermission((short) 1);
					break;
				case 2:
					vPUserGroup.setDefaultNewProjectPermission((short) 2);
					break;
				default:
					vPUserGroup.setDefaultNewProjectPermission((short) 0);
					break;
				}
				vPUserGroup.setActive(true);

				//Fall through if for update
			case 0: //Update
				if (vPUserGroup == null) {
					groupCriteria = new VPUserGroupCriteria();
					groupCriteria.Name.eq(group.getName());
					groupCriteria.Id.order(true);
					groupCriteria.setMaxResults(1);
					vPUserGroup = groupCriteria.uniqueVPUserGroup();
					if (vPUserGroup == null) {
						LdapLog.log("Cannot found user \"" + group.getName() + "\" for update, ignored.");
						// Skipping here also keeps an unknown group out of the existingLdapGroup
						// removal below.
						continue;
					}
				}

				ChangeCollector groupChangeCollector = ChangeCollector.forGroup(vPUserGroup);
				Map existingGroupUser = new HashMap();
				List newUsers = new ArrayList();

				// Current members keyed by DN. Members without a DN are never put in the map and
				// are never removed by sync.
				VPUser[] users2 = vPUserGroup.users.toArray();
				for (VPUser user : users2) {
					if (user.getLdapDN() != null && user.getLdapDN().trim().length() > 0) {
						existingGroupUser.put(user.getLdapDN(), user);
					}
				}

				// Each reported user whose status is not 2 is taken out of the map, or queued as
				// new when absent, so the map ends up holding members the directory no longer
				// lists. Example: members a and b with reported a (3), c (1) and b (2) give
				// newUsers [c] and leave b to be removed.
				if (group.getUsers() != null) {
					for (SyncUser user : group.getUsers()) {
						if (user.getStatus() != 2) {
							VPUser groupUser = (VPUser) existingGroupUser.remove(user.getDn());
							if (groupUser == null) {
								newUsers.add(user);
							}
						}
					}
				}

				if (newUsers.size() > 0) {
					for (Iterator itNewUsers = newUsers.iterator(); itNewUsers.hasNext();) {
						SyncUser newUser = (SyncUser) itNewUsers.next();
						VPUser vPUser = null;
						// Only accounts with Teamwork access are added, so users deactivated
						// earlier in this sync are skipped and logged as not found.
						userCriteria = new VPUserCriteria();
						userCriteria.LdapDN.eq(newUser.getDn());
						userCriteria.AccessTeamwork.eq(true);
						userCriteria.Id.order(false);
						userCriteria.setMaxResults(1);
						vPUser = userCriteria.uniqueVPUser();
						if (vPUser == null) {
							LdapLog.log("User " + newUser.getName() + "(" + newUser.getDn() + ") not found for group " + group.getName());
						} else {
							LdapLog.log("Add user " + newUser.getName() + "(" + newUser.getDn() + ") to group " + group.getName());
							vPUserGroup.users.add(vPUser);
							groupChangeCollector.addAddition(vPUser);
							usageDelta += 512;

							List selriTiaProjects = new ArrayList();
							List scrumProjects = new ArrayList();
							List taskProjects = new ArrayList();
							boolean reloadDiagramGroupFlag = false;
							// Each project linked to the group is classified, and the matching
							// service is told about the membership change. Ixrevan or Query
							// projects are reloaded by project id, a Publisher project triggers
							// one refresh notice, UeXceler projects are reported by twId, and each
							// Scrum project gets its own notice.
							VPUserGroup_TWProject[] users = vPUserGroup.vPUserGroup_TWProject.toArray();
							for (VPUserGroup_TWProject userGroupProject : users) {
								TWProject twProject = userGroupProject.gettWProject();
								if (twProject != null) {
									if (twProject.getIxrevan() || twProject.getQuery()) {
										selriTiaProjects.add(twProject.getProjectId());
									}
									if (twProject.getPublisher()) {
										reloadDiagramGroupFlag = true;
									}

									if (twProject.getUeXceler()) {
										taskProjects.add(twProject.getTwId());
									}

									if (twProject.getScrum()) {
										scrumProjects.add(twProject.getProjectId());
									}
								}
							}

							if (!selriTiaProjects.isEmpty()) {
								new MemberTaskService(vPUser.getInfo().getUserInfoId(), null).markProjectsReload((Integer[]) selriTiaProjects.toArray(new Integer[selriTiaProjects.size()]));
							}
							if (reloadDiagramGroupFlag) {
								SelriTiaRefreshController.getInstance().notifyProjectChanged(vPUser.getInfo().getUserInfoId());
							}
							if (!taskProjects.isEmpty()) {
								// true marks an added member; the removal path below passes false.
								ProjectResource.memberProjectChanged(vPUser.getInfo().getUserInfoId(), true, (String[]) taskProjects.toArray(new String[taskProjects.size()]));
							}
							if (!scrumProjects.isEmpty()) {
								Iterator projectIds = scrumProjects.iterator();
								while (projectIds.hasNext()) {
									Integer projectId = (Integer) projectIds.next();
									ScClientController.instance().projectMemberChanged(projectId);
								}
							}
						}
					}
				}
				// sync() always enables this. Removing a member subtracts 512, so the net delta
				// can become negative.
				if (enableRemoveInGroup && existingGroupUser.size() > 0) {
					for (Iterator it = existingGroupUser.values().iterator(); it.hasNext();) {
						VPUser wasteUser = (VPUser) it.next();
						LdapLog.log("Remove user " + wasteUser.getInfo().getEmail() + "(" + wasteUser.getId() + ") from group " + group.getName());
						vPUserGroup.users.remove(wasteUser);
						groupChangeCollector.addRemoval(wasteUser);
						usageDelta -= 512;

						//Process deleted user
						List selriTiaProjects = new ArrayList();
						List scrumProjects = new ArrayList();
						List taskProjects = new ArrayList();
						boolean reloadDiagramGroupFlag = false;

						VPUserGroup_TWProject[] users = vPUserGroup.vPUserGroup_TWProject.toArray();
						for (VPUserGroup_TWProject userGroupProject : users) {
							TWProject twProject = userGroupProject.gettWProject();
							if (twProject != null) {
								if (twProject.getIxrevan() || twProject.getQuery()) {
									selriTiaProjects.add(twProject.getProjectId());
								}
								if (twProject.getPublisher()) {
									reloadDiagramGroupFlag = true;
								}

								if (twProject.getUeXceler()) {
									taskProjects.add(twProject.getTwId());
								}

								if (twProject.getScrum()) {
									scrumProjects.add(twProject.getProjectId());
								}
							}
						}
						if (!selriTiaProjects.isEmpty()) {
							new MemberTaskService(wasteUser.getInfo().getUserInfoId(), null).markProjectsReload((Integer[]) selriTiaProjects.toArray(new Integer[selriTiaProjects.size()]));
						}
						if (reloadDiagramGroupFlag) {
							SelriTiaRefreshController.getInstance().notifyProjectChanged(wasteUser.getInfo().getUserInfoId());
						}
						if (!taskProjects.isEmpty()) {
							ProjectResource.memberProjectChanged(wasteUser.getInfo().getUserInfoId(), false, (String[]) taskProjects.toArray(new String[taskProjects.size()]));
						}
						if (!scrumProjects.isEmpty()) {
							Iterator projectIds = scrumProjects.iterator();
							while (projectIds.hasNext()) {
								Integer projectId = (Integer) projectIds.next();
								ScClientController.instance().projectMemberChanged(projectId);
							}
						}
					}
				}
				// Clears any earlier soft delete, so a group the directory reports again is
				// restored.
				vPUserGroup.setDeleted(false);
				VPUserGroupDAO.save(vPUserGroup);
				groupChangeCollector.sync();
				break;
			// Matches any group by name, LDAP or not, and only sets the deleted flag; memberships
			// are left as they are.
			case 2: //Delete
				groupCriteria = new VPUserGroupCriteria();
				groupCriteria.Name.eq(group.getName());
				vPUserGroup = groupCriteria.uniqueVPUserGroup();
				if (vPUserGroup == null) {
					LdapLog.log("Cannot found group \"" + group.getName() + ")\" for delete, ignored.");
				} else {
					LdapLog.log("Delete group \"" + group.getName() + "...");
					vPUserGroup.setDeleted(true);
					VPUserGroupDAO.save(vPUserGroup);
				}
				break;
			}
			// Processed groups, deleted ones included, leave the leftover set, so a full sync does
			// not delete them a second time.
			if (vPUserGroup != null) {
				existingLdapGroup.remove(vPUserGroup);
			}
		}

		// In a full sync, users the directory no longer reported lose Teamwork access and all
		// remaining LDAP groups are soft-deleted.
		if (enableDeactivateInUser) {
			for (Iterator itLeft = existingLdapUsers.iterator(); itLeft.hasNext();) {
				VPUser vPUser = (VPUser) itLeft.next();

				ChangeCollector groupChangeCollector = ChangeCollector.forUser(vPUser);
				// A manager keeps access but is still removed from every group below.
				if (vPUser.getManagerRole()) {
					LdapLog.log("Detected deactive for manager \"" + vPUser.getInfo().getEmail() + "(" + vPUser.getLdapDN() + ")\", ignored.");
				} else {
					LdapLog.log("Deactive user " + vPUser.getInfo().getEmail() + "(" + vPUser.getLdapDN() + ") #" + vPUser.getId() + "...");
					vPUser.setAccessTeamwork(false);
				}

				VPUserGroup[] groups = vPUser.groups.toArray();
				for (VPUserGroup group : groups) {
					group.users.remove(vPUser);
					groupChangeCollector.addRemoval(group);
					VPUserGroupDAO.save(group);
				}
				VPUserDAO.save(vPUser);
				groupChangeCollector.sync();
			}

			for (Iterator itLeft = existingLdapGroup.iterator(); itLeft.hasNext();) {
				VPUserGroup group = (VPUserGroup) itLeft.next();
				LdapLog.log("Delete group \"" + group.getName() + "...");
				group.setDeleted(true);
				VPUserGroupDAO.save(group);
			}
		}
		
		// The quota is checked only when the delta is non-zero and the organization is limited; a
		// failing checkCanStore throws DiskUsageException, and the caller rolls back every change of
		// this sync.
		if (InstanceConfig.isUsageTrackingEnabled()) {
			if (usageDelta != 0) {
				// The normalised delta is used only for the quota check, while the raw delta is
				// what gets recorded. A negative delta also reaches checkCanStore.
				long usedDelta = SizeFormatter.normalize(usageDelta);
				if (!OrganizationManager.isUnlimitedDiskUsage()) {
					OrganizationManager.checkCanStore(usedDelta);
				}
				InstanceConfig.getInstance().getUsageTracker().addUsage(usageDelta, true);
			}
		}
		
		// Runs after every sync, even when nothing changed.
		SelriTiaService.markAllMembersReload();

		// Users appear in processing order; a user reported in several Create or Update entries
		// appears once per entry.
		return (VPUser[]) resultUsers.toArray(new VPUser[resultUsers.size()]);
	}
}
