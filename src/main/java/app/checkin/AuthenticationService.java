/*
 * Authenticates users for remote clients and keeps their sessions. Session storage is delegated to
 * a SessionManager, and user lookup and credential checks to a UserManager; the constructor
 * creates both. login passes everything to loginInternal, which first rejects on license or
 * client-version problems. It then checks credentials by one of three paths (license-edition LDAP,
 * a configured directory service, or the local user store), applies OTP, stored-license,
 * evaluation and subscription checks, and finally creates a session. Most session-scoped
 * operations first pass isSessionValid. License settings come from the optional LicenseProvider
 * given to setContext; without one, the operations that depend on it do nothing or return empty
 * values.
 */
package app.checkin;

import com.vp.vpserver.server.diagram.rest.VPUserUtils;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.shared.LoginError;
import com.vp.vpserver.shared.LoginError.ErrorType;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.List;

import javax.mail.MessagingException;
import javax.naming.directory.DirContext;
import javax.servlet.http.HttpServletRequest;

import org.orm.PersistentException;

import app.org.SiteLicense;
import app.org.InstanceConfig;
import app.org.InstanceType;
import app.org.LicenseCheckToggle;
import app.org.LoginServlet;
import app.org.FkAction;
import app.org.PropVerifyResult;
import app.diskusage.OrganizationManager;
import app.bootstrap.VPServerManager;
import app.teamwork.AppLifecycleListener;
import app.teamwork.SamlLoginHandler;
import app.servercomm.AuthProvider;
import app.ldap.sync.LdapSyncService;
import app.ldap.sync.NamedPermissionGroup;
import app.project.ProjectLookup;
import app.license.LicenseManager2;
import app.config.ServerSettings;
import app.ldap.LdapConfigs;
import app.task.ProjectAccess;
import app.task.ProjectPermission;

import core.repository.FileCommitResult;
import core.repository.UserGroupInfo;
import shared.data.UserInfo;
import lib.ldap.LdapServer;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import common.util.VersionUtil;
import v.cgu.RemoteCall;
import v.chb.LicenseFormType;
import v.chb.RequestType;
import common.info.AppInfo;

public class AuthenticationService implements AuthProvider {
	
	private SessionManager sessionManager;
	private UserManager userManager;
	/**
	 * Source of the license settings and the server key, and the target of persistence. It stays
	 * null until setContext is called, and each helper below checks for that.
	 */
	private LicenseProvider serverContext = null;

	public AuthenticationService() {
		this.sessionManager = new SessionManager();
		this.userManager = new UserManager();
	}
	
	/**
	 * Package-private fluent setter that returns this so wiring can be chained; calling it again
	 * replaces the provider.
	 */
	final AuthenticationService setContext(LicenseProvider serverContext) {
		this.serverContext = serverContext;
		return this;
	}
	
	
	/**
	 * Returns the provider's settings handle, or null with no provider. The LDAP branch of
	 * loginInternal, the edition accessors and the LDAP config methods all treat null as having no
	 * license settings.
	 */
	private final ServerSettings getLicense() {
		if (serverContext != null) {
			return serverContext.getHandle();
		}
		
		return null;
	}

	/**
	 * Pushes in-place changes to the settings handle back through the provider, as
	 * setSessionEdition and setLdapConfig need after they mutate it; does nothing without a
	 * provider.
	 */
	private final void persistContext() {
		if (serverContext != null) {
			serverContext.refresh();
		}
	}

	private final String getServerId() {
		if (serverContext != null) {
			return serverContext.getKey();
		}
		
		return null;
	}
	
	final SessionManager getSessionManager() {
		return sessionManager;
	}
	
	final UserManager getUserManager() {
		return userManager;
	}
	
	/**
	 * Public entry point. Returns the created session, or null with the reason written into
	 * psError by loginInternal.
	 */
	@Override
	public app.servercomm.UserSession login(String psUserName, String psPassword, String psPasswordU, String psPasswordMD5,
			boolean byEmail, String otpCode, String otpToken, String ipAddr, LoginError psError, String psVPTW_BUILD,
			String psREQUIRED_BUILD, String psVPTW_VERSION, String psSamAccountName, String clientType,
			Boolean evalLicenseRequest, Integer loginFlag, LicenseData licenseData,
			boolean checkLicense, HttpServletRequest request) {
		return loginInternal(psUserName, psPassword, psPasswordU, psPasswordMD5, byEmail, otpCode, otpToken, ipAddr,
				psError, psVPTW_BUILD, psREQUIRED_BUILD, psVPTW_VERSION, psSamAccountName, true, clientType,
				evalLicenseRequest, loginFlag, licenseData, checkLicense, request);
	}

	private app.servercomm.UserSession loginInternal(String psUserName, String psPassword, String psPasswordU, String psPasswordMD5,
			boolean byEmail, String otpCode, String otpToken, String ipAddr,
			LoginError psError, String psVPTW_BUILD, String psREQUIRED_BUILD, String psVPTW_VERSION,
			String psSamAccountName, boolean checkLicense, String clientType, Boolean evalLicenseRequest,
			Integer loginFlag, LicenseData licenseData, boolean checkDirectory, HttpServletRequest request) {

		// DebugMode
		boolean b_DEBUG = ErrorLogger.isDebugEnabled();
		// Stays null unless every check passes and createLoginSession succeeds, so null is the
		// failure signal and psError holds the reason.
		UserSession tempSession = null;
		// Debug output masks both passwords, and it is wrapped so that a logging failure cannot
		// abort the login.
		try {
			if (b_DEBUG) {
				ErrorLogger.debug(" --- START debug --- ");
				ErrorLogger.debug(" -- TWSC login -- ");
				ErrorLogger.debug("UserName : " + psUserName);
				ErrorLogger.debug("Password : " + (psPassword != null ? "******" : null));
				ErrorLogger.debug("PasswordU : " + (psPasswordU != null ? "******" : null));
				ErrorLogger.debug(" -- ");
				ErrorLogger.debug(" --- END debug --- ");

			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		// For instance type 2, the client-supplied license data first updates the license
		// manager's expiry, so the validity check just below already sees the new expiry.
		if (InstanceConfig.getInstance().getType() == 2 && licenseData != null) {
			LicenseManager2.getInstance().setExpiry(licenseData.getExpiryDate());
		}
		// The checks form an else-if chain, so only the first failing stage writes psError.
		// Credentials are checked only when: the license is valid or not checked; the client is
		// web or android, or sends the exact server version string; and a user name is given.
		if (checkLicense && !LicenseManager2.getInstance().isLicenseValid()) {
			if (InstanceConfig.instanceType == InstanceType.Publication)
				psError.setError("Invalid Publication Server License (not found/expired).");
			else
				psError.setError("Invalid Teamwork Server License (not found/expired).");

		} else if (!"web".equals(clientType) && !"android".equals(clientType) && !"20260622".equals(psVPTW_VERSION)) {// Version mismatch alert
			// check whether the client version is outdated.
			if (VersionUtil.compareVersion("20260622", psVPTW_VERSION) > 0) {
				// Here compareVersion ranked the server's version string above the client's. The
				// message then depends on whether the client reports the teamwork build type.
				if (AppInfo.TEAMWORK_TYPE.equals(psVPTW_BUILD)) {
					// The product name put into the message depends only on whether the instance
					// type is 1.
					String command = InstanceConfig.getInstance().getType() == 1 ? "Acme Modeler Online" : "AM Teamwork Server";
					psError.setError("The build of " + command + " you are using is newer than your client application. Please update your client application to build " + AppInfo.BUILD_VERSION + " to continue using " + command + ". Please contact Support Team if you have any questions about update your software to required build.");
				} else {
					String message;
					message  = "The version of Acme Modeler Online you are using is newer than your client application. "
						+ "Please upgrade your client application to version %vpository_version% to continue using Acme Modeler Online. "
						+ "Please contact Support Team if you have any questions about upgrade your software to newer version.";
					message = message.replaceAll("%vpository_version%", AppInfo.VERSION);
					// For instances other than type 1, each of the product names that may appear
					// in the template is rewritten to the teamwork server name.
					if (InstanceConfig.getInstance().getType() != 1) {
						message = message.replaceAll("AcmeRepo", "AM Teamwork Server").replaceAll("AM Online", "AM Teamwork Server")
								.replaceAll("Acme Modeler Online", "AM Teamwork Server");
					}
					psError.setError(message);
				}
			} else {
				// Reached when compareVersion returned zero or less for a non-identical version
				// string; the message depends on instance type and then on the client's build
				// type.
				if (InstanceConfig.getInstance().getType() == 1) {
					psError.setError("The version of Acme Modeler Online you are using is older than your client application. Please login to Admin Repository to upgrade the Acme Modeler Online.");
				} else if (AppInfo.TEAMWORK_TYPE.equals(psVPTW_BUILD)) {
					psError.setError("The build of AM Teamwork Server is not compatible with your client application. Please contact your server administrator to update the server to build " + psREQUIRED_BUILD + " to continue using AM Teamwork Server. Please contact Support Team if you have any questions about update your software to required build.");
				} else {
					psError.setError("The version of Teamwork Server is different from the client application. Please contact the server administrator for assistance.");
				}
			}
			// Logged for every version mismatch, whichever message was chosen above.
			ErrorLogger.log("Client application is outdated: 20260622, " + psVPTW_VERSION);
		} else if (psUserName == null || checkDirectory && (psPassword == null && psPasswordU == null)) {
			// With checkDirectory set, at least one of the two plain password forms must be
			// present; without it, only the user name is required here.
			psError.setError("User name or Password is not provided.");
		} else {
			try {
				// Validate username & password
				boolean lCanLogin = false;
				boolean otpRequired = false;
				VPUser user = null;
				// The literal name Admin skips the LDAP branch and the OTP checks, and on the
				// local path isLoginAllowed refuses it.
				boolean isAdminLogin = "Admin".equals(psUserName);
				ServerSettings license = getLicense();
				// Edition 1 of the license settings selects LDAP authentication. It needs a
				// provider to be set and never applies to Admin.
				if (license != null && !isAdminLogin && 1 == license.getEdition()) {
					// LDAP Login
					String password = psPasswordMD5;
					LdapSyncService lssSync = new LdapSyncService();
					String userName = psUserName;
					
					// The RDN value taken from the login name serves as the e-mail key for the
					// local user lookup, both here and after an LDAP sync.
					String rdn = lssSync.extractRdnValue(userName);
					VPUserCriteria criteria = new VPUserCriteria();
					// The SAML handler narrows the criteria before the e-mail condition is added;
					// uniqueVPUser expects at most one match.
					SamlLoginHandler.restrictToIdP(criteria);
					
					criteria.createInfoCriteria().email.eq(rdn);
					VPUser user2fetch = criteria.uniqueVPUser();
					// User unknown locally: each configured server is tried in list order. The
					// loop stops at the first successful bind, syncs that server and re-reads the
					// user. If the sync did not produce the user, lCanLogin stays false and no
					// further server is tried.
					if (user2fetch == null) {
						// User not exists
						for (LdapServer server : license.getLdapServerList()) {
							DirContext dc = null;
							try {
								// A sAMAccountName bind is tried first when one is supplied. An
								// exception there is only logged, so the fallback bind below still
								// runs.
								ErrorLogger.log("Login by sAMAccountName: " + psSamAccountName);
								if (psSamAccountName != null && !psSamAccountName.equals("")) {
									dc = lssSync.login(server, psSamAccountName, password);
								}
							} catch (Exception ex) {
								ErrorLogger.log(ex);
							}
							// Fallback bind uses the name exactly as the user typed it.
							if (dc == null) {
								dc = lssSync.login(server, userName, password);
							}
							if (dc != null) {
								// Group-to-permission mappings are loaded from the web-info path
								// and passed to the sync of this one server before the user is
								// looked up again.
								NamedPermissionGroup[] servers = LdapConfigs.loadGroupPermissions(AppLifecycleListener._instance.getWebInfoPath());
								lssSync.syncServer(server, servers);
								user = getUserManager().getUserByEmail(rdn);
								if (user != null) {
									lCanLogin = true;
								}
								break;
							}
						}
					} else if (user2fetch.getInfo().getActive() && user2fetch.getAccessTeamwork() && user2fetch.getLdapSetting() != null) {
						// Only an active user with teamwork access and a stored LDAP setting gets
						// here. That setting alone picks the server, so no other server is tried,
						// and inactive users fail without a bind.
						LdapServer server = LdapConfigs.toLdapConfig(user2fetch.getLdapSetting());
						DirContext dc = null;
						try {
							ErrorLogger.log("Login by sAMAccountName: " + psSamAccountName);
							if (psSamAccountName != null && !psSamAccountName.equals("")) {
								dc = lssSync.login(server, psSamAccountName, password);
							}
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
						if (dc == null) {
							// Fallback bind uses the stored DN when present, otherwise the stored
							// user name.
							if (user2fetch.getLdapDN() == null) {
								dc = lssSync.login(server, user2fetch.getInfo().getName(), password);
							} else {
								dc = lssSync.login(server, user2fetch.getLdapDN(), password);
							}
						}
						if (dc != null) {
							user = user2fetch;
							lCanLogin = true;
						}
					}
				} else if (DirectoryLoginService.isDirectoryConfigured()) {
					// A configured directory service checks the credentials itself and returns the
					// user, or null on failure.
					user = DirectoryLoginService.getInstance().loginUser(getUserManager(), psUserName, psPassword, psPasswordU, psPasswordMD5, clientType);
					lCanLogin = user != null;
				} else {
					// isLoginAllowed only rejects a missing name or Admin; the password is checked
					// by authenticateUser only when that gate passes.
					lCanLogin = isLoginAllowed(psUserName, ipAddr, psError, "web".equals(clientType) || "android".equals(clientType));
					if (lCanLogin) {
						user = getUserManager().authenticateUser(psUserName, psPassword, psPasswordU, psPasswordMD5, clientType, checkDirectory);
					}
				}

				// otpRequired is computed for any non-Admin user with OTP enabled, but the block
				// below acts on it only after a successful credential check.
				if (user != null && !isAdminLogin && user.getEnableOTP()) {
					otpRequired = FkAction.isOtpRequired(user, false, licenseData);
				}
				if (lCanLogin && user != null && !isAdminLogin && user.getEnableOTP() && otpRequired) {
					boolean isCloud = InstanceConfig.getInstance().getType() == 1;
					// Read before the verify call. When this reports no OTP record, the retry
					// countdown given to the client is forced to 60 seconds instead of the stored
					// value.
					boolean firstTimeVisited = LoginServlet.isOtpAbsent(user.getInfo().getEmail());
					PropVerifyResult otpResponse = null;
					// byEmail chooses e-mail OTP verification; otherwise the code is verified with
					// the key-based check. Both take the same code, token and request.
					if (byEmail) {
						otpResponse = LoginServlet.verifyOtpByEmail(user, user.getInfo().getEmail(), otpCode, otpToken, isCloud, request);
					} else {
						otpResponse = LoginServlet.verifyOtpByKey(user, user.getInfo().getEmail(), otpCode, otpToken, isCloud, request);
					}
					
					int availableSec = LoginServlet.getOtpRetrySeconds(user.getInfo().getEmail());
					if (firstTimeVisited) {
						availableSec = 60;
					}
					// Each listed outcome denies the login and writes its own error; any outcome
					// not listed leaves lCanLogin true. The counter variants also pass
					// availableSec so the client can show when a retry is allowed.
					switch (otpResponse) {
						case PROP_TRUSTED_DEVICE_EXPIRATION:
							lCanLogin = false;
							psError.setError(ErrorType.otpError, "Trusted device expired (AK011)");
							break;
						case PROP_VERIFY_EXPIRED:
							lCanLogin = false;
							psError.setError(ErrorType.otpError, "OTP Expired (AK010)");
							break;
						case PROP_VERIFY_ERROR:
							lCanLogin = false;
							psError.setError("Invalid Request (AK002)");
							break;
						case PROP_VERIFY_EMPTY:
							lCanLogin = false;
							psError.setErrorWithCounter(ErrorType.otpRequired, "Please enter your OTP to login.", availableSec);
							break;
						case PROP_VERIFY_INCORRECT:
							lCanLogin = false;
							psError.setErrorWithCounter(ErrorType.otpError, "Invalid OTP (AK009)", availableSec);
							break;
						case PROP_NOT_VERIFIED:
							lCanLogin = false;
							psError.setErrorWithCounter(ErrorType.otpRequired, "One Time Password (OTP) had been sent to your email address. Please enter your OTP to login.", availableSec);
							break;
						case PROP_SEND_OTP_MAIL_FAILED:
							lCanLogin = false;
							psError.setError(ErrorType.alertError, "2FA enabled but mail server setting not configured. Please contact your administrator.");
							break;
					}
				}

				// The license and evaluation checks are skipped when loginFlag equals 1; a null
				// flag counts as not 1.
				if (lCanLogin && user != null && (loginFlag == null || loginFlag != 1)) {
					// Check if license is changed
					if (licenseData != null) {
						String licenseString = user.getLicense();
						LicenseGenerator licenseGenerator = new LicenseGenerator();
						
						boolean license_changed;
						// The new data is encoded for this user's e-mail. The stored license is
						// decoded, given the new expiry and re-encoded, so a difference in expiry
						// alone never counts as a change. A missing or undecodable stored license
						// always counts as changed.
						String encodeLicense = licenseGenerator.encodeLicense(user.getInfo().getEmail(), licenseData);
						if (licenseString == null) {
							license_changed = true;
						} else {
							LicenseData decodedData = licenseGenerator.decodeLicense(user.getInfo().getEmail(), licenseString);
							if (decodedData == null) {
								license_changed = true;
							} else {
								decodedData.setExpiryDate(licenseData.getExpiryDate());
								String latestLicense = licenseGenerator.encodeLicense(user.getInfo().getEmail(), decodedData);
								license_changed = !encodeLicense.equals(latestLicense);
							}
						}
						
						// On a change, other users holding the same license are cleared first;
						// then this user's encoded license and expiry are saved.
						if (license_changed) {
							clearTakenOverLicenses(licenseData, user.getInfo().getEmail());

							user.setLicense(encodeLicense);
							user.setLicenseExpiryDate(licenseData.getExpiryDate());
							VPUserDAO.save(user);

							// For a type-1 instance with organisation type 1 that is not the cloud
							// organisation, the organisation expiry moves to the license expiry
							// plus 7776000000 ms (90 days) when that is later. Example: expiry
							// T+30 days becomes T+90 days; T+100 days stays.
							if (InstanceConfig.getInstance().getType() == 1
									&& OrganizationManager.getType() == 1
									&& !InstanceConfig.isCurrentOrganizationCloud()) {
								VPOrganization organization = InstanceConfig.getOrganization();
								Timestamp expiryDate = organization.getExpiryDate();
								Timestamp newExpiryDate = new Timestamp(licenseData.getExpiryDate() + 7776000000L);
								if (newExpiryDate.after(expiryDate)) {
									organization.setExpiryDate(newExpiryDate);
									VPOrganizationDAO.save(organization);
								}
								// A manager logging in with license type 3, 4 or 5 confirms a
								// pending organisation: the token is cleared and the activation
								// time set to now, in a separate save.
								if (organization.getConfirmationToken() != null && user.getManagerRole() && (licenseData.getType() == 4 || licenseData.getType() == 3 || licenseData.getType() == 5)) {
									organization.setConfirmationToken(null);
									organization.setActivateDate(new Timestamp(System.currentTimeMillis()));
									VPOrganizationDAO.save(organization);
								}
							}

							// Background validation is scheduled only after a change, so an
							// unchanged license triggers no remote check on each login.
							scheduleLicenseCheck(user.getORMID(), licenseData, ipAddr, user.getInfo().getEmail());
						}
					}
					
					long dayMillis = 86400000L;
					// Signed token of a fixed value for this user. A stored value equal to it
					// marks a user whose evaluation period has not been started.
					String new_client_eval_expiry = SignedTokens.createToken(user.getTwId(), 17164671205000L);
					// Evaluation path: applies when evaluation is requested or the flag is null,
					// and the client sent no activation code (null or empty).
					if ((evalLicenseRequest == null || evalLicenseRequest) && (licenseData == null || licenseData.getActivationCode() == null || licenseData.getActivationCode().length() == 0)) {
						// The evaluation end is now plus 64 days, rounded down to a whole day in
						// epoch milliseconds. Example: extend = 5,620,000,000 gives 5,620,000,000
						// - 4,000,000 = 5,616,000,000.
						long extend = System.currentTimeMillis() + 64L * dayMillis;
						long _horizon = extend - (extend % dayMillis);
						// A user still holding the unstarted token starts an evaluation only when
						// the flag is given explicitly; with a null flag nothing is written and
						// the login goes on.
						if (new_client_eval_expiry.equals(user.getClientEvalExpiryDate())) {
							if (evalLicenseRequest != null) {
								user.setClientEvalExpiryDate(SignedTokens.createToken(user.getTwId(), _horizon));
								VPUserDAO.save(user);
							}
						} else {
							// Otherwise the stored token is verified. The login is refused when
							// the token is invalid (null), already past, or later than the current
							// horizon, except for managers on web or android clients.
							Long t_gs_horizon = SignedTokens.verifyToken(user.getTwId(), user.getClientEvalExpiryDate());
							if ((t_gs_horizon == null || t_gs_horizon < System.currentTimeMillis() || t_gs_horizon > _horizon) && !(("web".equals(clientType) || "android".equals(clientType)) && user.getManagerRole())) {
								lCanLogin = false;
								psError.setError(("web".equals(clientType) || "android".equals(clientType)) ? "Your evaluation of Acme Modeler is expired." : "Your evaluation of Acme Modeler is expired. Please consider purchasing a license from our online shop.");
							}
						}
					} else {
						// Licensed path: the user's evaluation token is reset to the unstarted
						// value, and saved only when it differs, so no write happens on each
						// login.
						if (!new_client_eval_expiry.equals(user.getClientEvalExpiryDate())) {
							user.setClientEvalExpiryDate(new_client_eval_expiry);
							VPUserDAO.save(user);
						}
					}
				}
				
				// request must be non-null here. For URIs containing VPTeamworkServer the pending
				// OTP record is removed before the last-login time is saved.
				if (lCanLogin && user != null) {
					String uri = request.getRequestURI();
					if (uri != null && !uri.isEmpty() && uri.contains("VPTeamworkServer")) {
						LoginServlet.removeOtpObject(user.getInfo().getEmail());
					}
					user.setLastLoginAt(System.currentTimeMillis());
					VPUserDAO.save(user);
				}
				
				// Type-1 instances whose default organisation id exceeds 1 also require the
				// organisation's subscription to be unexpired.
				if (lCanLogin && InstanceConfig.getInstance().getType() == 1 && (InstanceConfig.getDefaultOrganizationId() > 1) && user != null){
					VPOrganization org = InstanceConfig.getOrganization();
					// once the subscription has ended, only managers using a web client may log in
					if (org.getExpiryDate().getTime() < System.currentTimeMillis() && !(("web".equals(clientType) || "android".equals(clientType)) && user.getManagerRole())) {
						lCanLogin = false;
						psError.setError("Subscription is ended.");
					}
				}
				
				ErrorLogger.log("lCanLogin " + lCanLogin);
				if (lCanLogin) { /* Can login ? */
					// createLoginSession reports its own failures through psError. A trusted
					// device is recorded only for a created session, keyed by its session id, the
					// user and the login time.
					tempSession = createLoginSession(user, ipAddr, psError, "web".equals(clientType) || "android".equals(clientType));
					if (tempSession != null) {
						long loginTime = System.currentTimeMillis();
						LoginServlet.saveTrustedDevice(tempSession.getSessionId(), user.getInfo().getEmail(), user.getInfo().getId(), loginTime, request);
					}
				}
			} catch (PersistentException ex) {
				// Persistence, mail and I/O failures are logged, the exception text becomes the
				// error, and the session stays null.
				ErrorLogger.log(ex);
				psError.setError("" + ex);
			} catch (MessagingException e) {
				ErrorLogger.log(e);
				psError.setError("" + e);
			} catch (IOException e) {
				ErrorLogger.log(e);
				psError.setError("" + e);
			} catch (LicenseException e) {
				// A LicenseException is reported to the client as an expired password and is not
				// logged.
				psError.setError(ErrorType.passwordExpired, "Password expired");
			}
		}
		
		// In debug mode the final error text is logged whether or not the login succeeded.
		if (b_DEBUG) {
			ErrorLogger.debug("debug: errorPtr " + psError.toDisplayMessage());
		}
		return tempSession;
	}

	/**
	 * Gate for the local credential path. It writes psError and returns false for a null name or
	 * the name Admin, and returns true otherwise.
	 */
	private boolean isLoginAllowed(String psUserName, String ipAddr, LoginError psError, boolean webAdminServer) {
		boolean allowed = false;
		if (psUserName != null) {
			// Admin is not allowed to log in here
			boolean isAdminLogin = "Admin".equals(psUserName);
			if (isAdminLogin) {
				psError.setError("Login as Admin is not allowed.");
			} else {
				allowed = true;
			}
		} else {
			psError.setError("User name is not provided.");
		}
		return allowed;
	}

	/**
	 * Runs only for editions above 2 with license type 3 or 5. It loads every user whose license
	 * column is non-null and decodes each license with that user's own e-mail.
	 */
	private void clearTakenOverLicenses(LicenseData licenseData, String myEmail) throws PersistentException {
		SiteLicense siteLicense = SiteLicense.getInstance();
		if (licenseData.getEdition() > 2 && (licenseData.getType() == 3 || licenseData.getType() == 5)) {
			@SuppressWarnings("unchecked")
			List<VPUser> users = VPServerDesignPersistentManager.instance().getSession().createQuery("from " + VPUser.class.getName() + " where " + "license" + " is not null").list();
			LicenseGenerator generator = new LicenseGenerator();
			for (VPUser user : users) {
				String email = user.getInfo().getEmail();
				// The user who is logging in is skipped, so only other holders can lose their
				// license.
				if (!email.equals(myEmail)) {
					LicenseData otherLicenseData = generator.decodeLicense(email, user.getLicense());
					// Only decodable licenses of the same type with an edition above 2 are
					// compared; undecodable ones are left alone.
					if (otherLicenseData != null && otherLicenseData.getType() == licenseData.getType() && otherLicenseData.getEdition() > 2) {
						if (otherLicenseData.getType() == 3) {
							// These warnings record missing e-mail or activation-code fields for
							// diagnosis and do not change the decision below.
							if (licenseData.getEmail() == null) {
								ErrorLogger.warn("takeOverLicense: OrgId: " + InstanceConfig.getDefaultOrganizationId() + ", login email: " + email + ", act. code: " + licenseData.getActivationCode() + ", edition: " + licenseData.getEdition());
							}
							if (otherLicenseData.getEmail() == null) {
								ErrorLogger.warn("takeOverLicense2: OrgId: " + user.getOrgId() + ", login email: " + email + ", act. code: " + otherLicenseData.getActivationCode() + ", edition: " + otherLicenseData.getEdition());
							}
							if (licenseData.getActivationCode() == null) {
								ErrorLogger.warn("takeOverLicense3: OrgId: " + user.getOrgId() + ", login email: " + email + ", act. code: " + otherLicenseData.getActivationCode() + ", edition: " + otherLicenseData.getEdition());
							}
							// Type 3: another user's license is cleared when both e-mail and
							// activation code match the new license. It is kept when the site
							// license is active, allows that e-mail's domain and is licensed to
							// that activation code.
							if (licenseData.getEmail() != null && licenseData.getEmail().equals(otherLicenseData.getEmail()) && licenseData.getActivationCode().equals(otherLicenseData.getActivationCode())
									&& !(siteLicense.isLicensed() && siteLicense.isDomainAllowed(otherLicenseData.getEmail()) && siteLicense.getLicensee().equals(otherLicenseData.getActivationCode()))) {
								user.setLicense(null);
								VPUserUtils.setLicenseExpiryDate(user, null);
								VPUserDAO.save(user);
								ErrorLogger.debug("[takeOverLicense] Clear license for user " + user.getInfo().getEmail());
							}
						} else if (otherLicenseData.getType() == 5 && licenseData.getEmail() != null && licenseData.getEmail().equals(otherLicenseData.getEmail())) {
							// Type 5: a matching license e-mail alone is enough to clear the other
							// user's license.
							user.setLicense(null);
							VPUserUtils.setLicenseExpiryDate(user, null);
							VPUserDAO.save(user);
							ErrorLogger.debug("[takeOverLicense] Clear license for user " + user.getInfo().getEmail());
						}
					}
				}
			}
		}
	}

	/**
	 * Decides on background validation. Type 1 licenses never schedule it. Otherwise it is skipped
	 * for type 4 on the hosted floating server, for editions of 2 or below, or when the global
	 * toggle disables checking. Example: a type 4 edition 3 license on another host is checked
	 * unless the toggle is set.
	 */
	private void scheduleLicenseCheck(int userId, LicenseData licenseData, String ipAddr, String loginEmail) {
		boolean scheduleCheck = licenseData.getType() != 1;
		// The floating host is compared with one fixed host string.
		if (scheduleCheck && licenseData.getType() == 4 && "https://floating.example:443".equals(licenseData.getFloatingHost())) {
			// Skip the check for the hosted floating license server
			scheduleCheck = false;
		} else if (scheduleCheck && licenseData.getEdition() <= 2) {
			scheduleCheck = false;
		} else if (LicenseCheckToggle.getInstance().isLicenseCheckingDisabled()) {
			ErrorLogger.log("Disable license checking");
			scheduleCheck = false;
		}

		if (scheduleCheck) {
			// Type-1 instances schedule a clear task only for organisations whose domain ends in
			// one of three fixed suffixes. Type-0 instances always schedule an update task, and
			// other types schedule nothing. Both tasks go to the shared executor, so the login
			// does not wait for them.
			if (InstanceConfig.getInstance().getType() == 1) {
				VPOrganization organization = InstanceConfig.getOrganization();
				if (organization.getDomain().endsWith(".cloud-one.example") || organization.getDomain().endsWith(".cloud-two.example") || organization.getDomain().endsWith(".cloud-three.example")) {
					ProjectServiceImpl.executor.execute(new UserLicenseClearTask(this, organization, licenseData, ipAddr, loginEmail, userId));
				}
			} else if (InstanceConfig.getInstance().getType() == 0) {
				VPOrganization organization = InstanceConfig.getOrganization();
				ProjectServiceImpl.executor.execute(new LicenseUpdateTask(this, organization, userId));
			}
		}
	}

	/**
	 * Validates a license remotely. The license type picks the form type and the parallel key and
	 * value arrays, where keys[i] names params[i]. Returns true when the remote call reports no
	 * error; any Throwable is logged and yields false.
	 */
	static boolean validateLicenseOnline(LicenseData licenseData, String vpos_entry, String ip, String vpos_email) {

		try {
			LicenseFormType type = null;
			String[] keys = null;
			String[] params = null;
			switch (licenseData.getType()) {
				case 2:
					// Type 2 is validated only when it carries a non-empty e-mail; without one it
					// passes with no remote call.
					if (licenseData.getEmail() != null && licenseData.getEmail().length() > 0) {
						type = LicenseFormType.DEVELOPER;
						keys = new String[] { "activationCode", "email", "version", "vpos_entry", "vpos_email" };
						params = new String[] { 
								licenseData.getActivationCode(), 
								licenseData.getEmail(),
								licenseData.getVersion(),
								vpos_entry,
								vpos_email };
					} else {
						return true;
					}
					break;
				case 3:
					type = LicenseFormType.SITE;
					keys = new String[] { "activationCode", "name", "email", "version", "vpos_entry", "vpos_email" };
					params = new String[] { 
							licenseData.getActivationCode(), 
							licenseData.getUserName(),
							licenseData.getEmail(),
							licenseData.getVersion(),
							vpos_entry, 
							vpos_email };
					break;
				case 4:
					keys = new String[] { "serialNumber", "version", "vpos_entry" };
					type = LicenseFormType.FLOATING;
					params = new String[] { 
							licenseData.getSerialNumber(), 
							licenseData.getVersion(),
							vpos_entry };
					break;
				case 5:
					type = LicenseFormType.BUSINESS;
					keys = new String[] { "name", "email", "version", "vpos_entry", "vpos_email", "ip" };
					params = new String[] { 
							licenseData.getUserName(), 
							licenseData.getEmail(),
							licenseData.getVersion(),
							vpos_entry, 
							vpos_email,
							ip};
					break;
			}
			// Types other than 2 to 5 leave the form type null and fail validation.
			if (type == null) {
				return false;
			}

			return !RemoteCall.execute(new NullComponentSupplier(), RequestType.VALIDATE_LICENSE, keys, params,
					type).hasError();
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		return false;
	}

	/**
	 * Creates the session through the session manager. A null user, or a null session from the
	 * manager, writes an error to psError and returns null.
	 */
	private UserSession createLoginSession(VPUser user, String ipAddr, LoginError psError, boolean web_browser) {
		ErrorLogger.log("p_setUserLogin START user  " + user + " ip " + ipAddr);
		UserSession session = null;
		if (user != null) {
			session = this.getSessionManager().createSession(user, ipAddr, web_browser);
			if (session == null)
				psError.setError("InternalError : #loginE01");
		} else {
			psError.setError("Invalid User name or Password.");
		}

		ErrorLogger.log("p_setUserLogin END " + session);
		return session;
	}

	@Override
	public app.servercomm.UserSession loginByUsername(String psUserName, String ipAddr, LoginError psError, boolean web_browser) {
		try {
			VPUser user = getUserManager().getUserByEmail(psUserName);
			if (user == null) {
				if (psError != null) {
					String message = "User " + psUserName + " does not found.";
					ErrorLogger.warn(message);
					psError.setError(message);
				}
				return null;
			}
			UserSession session = createLoginSession(user, ipAddr, psError, web_browser);
			if (session == null) {
				return null;
			}
			return session;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			if (psError != null) {
				psError.setError("" + ex);
			}
		}
		return null;
	}

	@Override
	public boolean isSessionValid(app.servercomm.UserSession session) {
		if (session == null || !(session instanceof UserSession))
			return false;
		return sessionManager.touchSession(session);
	}

	@Override
	public boolean isUserSession(app.servercomm.UserSession session) {
		if (session == null || !(session instanceof UserSession))
			return false;

		UserSession userSession = (UserSession) session;
		return userSession.isStale();
	}

	@Override
	public app.servercomm.UserSession[] getAllSessions() {
		return sessionManager.getActiveSessions();
	}

	@Override
	public boolean logout(app.servercomm.UserSession session) {
		boolean result = false;
		if (isSessionValid(session)) {
			result = sessionManager.removeSession((UserSession) session);
			FloatingLicenseManager.getInstance().releaseLicense(session);
		}
		return result;
	}
	
	@Override
	public boolean logoutSession(app.servercomm.UserSession session, boolean delete) {
		boolean result = logout(session);
		if (delete) {
			// delete others
			UserSession[] sessions = sessionManager.findSessionsByEmail(session.getUserName());
			for (app.servercomm.UserSession existing : sessions) {
				logout(existing);
			}
		}
		return result;
	}

	/***
	 * Returns all users, but only if the session's role may manage users,
	 * groups or projects.
	 */
	@Override
	public UserInfo[] getAccessibleFeatures(app.servercomm.UserSession session) {
		// Permissions come from the session role. An empty array, never null, is returned when the
		// session is invalid, permission is lacking or the query fails.
		UserInfo[] result = null;
		if (isSessionValid(session)) {
			try {
				UserSession user_session = (UserSession) session;
				String role = user_session.getRole();
				ProjectPermissions uPerm = new ProjectPermissions(role, false);
				if (uPerm.isCreateUser() || uPerm.isUpdateUser() || uPerm.isCreateGroup() || uPerm.isUpdateGroup() || uPerm.isCreateTwProject() || uPerm.isUpdateTwProject() || uPerm.isProjectIdsPresent()) {

					ServerSettings license = getLicense();
					// Java precedence groups this as (license present and edition 1) or directory
					// configured.
					boolean isActiveDirectory = license != null && license.getEdition() == 1 || DirectoryLoginService.isDirectoryConfigured();
					result = getUserManager().listUsers(isActiveDirectory, false, false);
				}
			} catch (PersistentException ex) {
				ErrorLogger.log(ex);
			}
		}

		return result == null ? new UserInfo[0] : result;
	}

	/***
	 * Returns all user groups, but only if the session's role may manage
	 * users, groups or projects.
	 */
	@Override
	public UserGroupInfo[] getProjectPermissions(app.servercomm.UserSession session) {
		// Access is granted by any of the listed permissions for the role, or by any project
		// permission. The result is an empty array rather than null on denial or failure.
		UserGroupInfo[] result = null;
		if (isSessionValid(session)) {
			try {
				UserSession user_session = (UserSession) session;
				String role = user_session.getRole();
				ProjectPermission[] perms = ProjectAccess.scopesOf(
						ProjectPermission.createUser,
						ProjectPermission.updateUser,
						ProjectPermission.createGroup,
						ProjectPermission.updateGroup,
						ProjectPermission.createTwProject,
						ProjectPermission.updateTwProject);
				boolean access = ProjectAccess.getAccessForTwIdOnly(perms, role).isAnyAllowed(perms) || ProjectAccess.hasProjectPermissionTw(role);
				if (access) {
					result = getUserManager().listUserGroups();
				}
			} catch (PersistentException ex) {
				ErrorLogger.log(ex);
			}
		}

		return result == null ? new UserGroupInfo[0] : result;
	}

	@Override
	public FileCommitResult updateUserProfile(app.servercomm.UserSession session, String psEmail, String psPassword, String psNewPassword) {
		// Returns null when the session is invalid or the e-mail or current password is missing. A
		// user may change their own profile when the role equals the target e-mail; otherwise
		// updateUser permission is needed, and a failed lookup denies access.
		if (isSessionValid(session) && psEmail != null && psPassword != null) {
			UserSession user_session = (UserSession) session;
			String role = user_session.getRole();
			boolean access;
			try {
				if (role != null && role.equals(psEmail)) {
					access = true;
				} else {
					access = ProjectAccess.isAllowedForTwProject(ProjectPermission.updateUser, role);
				}
			} catch (PersistentException e) {
				access = false;
			}
			if (!access) {
				return new FileCommitResult().setSuccess(false).setMessage("You do not have update user permission.");
			}
			// The acting user is resolved from the role, and must exist and be active before the
			// password change is delegated.
			VPUser user = null;
			try {
				user = ProjectLookup.findUserByTwId(role);
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
			if (user == null) {
				return new FileCommitResult().setSuccess(false).setMessage("You do not have update user permission.");
			} else if (!user.getInfo().getActive()) {
				return new FileCommitResult().setSuccess(false).setMessage("Your account has been disabled.");
			}
			return getUserManager().changePasswordByEmail(session, psEmail, psPassword, psNewPassword);
		}
		return null;
	}

	@Override
	public boolean hasSession(app.servercomm.UserSession session) {
		// Unlike isSessionValid, accepts any session type and only checks membership.
		if (session != null) {
			return sessionManager.containsSession(session);
		}
		return false;
	}

	@Override
	public boolean isUserLoggedIn(String psUserName) {
		// Linear scan over all active sessions with exact, case-sensitive name comparison; false
		// for a null name.
		if (psUserName != null) {
			for (app.servercomm.UserSession session : getAllSessions()) {
				if (psUserName.equals(session.getUserName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setSessionEdition(app.servercomm.UserSession session, int newEdition) {
		// Changes the edition on the shared license settings rather than on the session, then
		// persists it. This decides whether later logins take the LDAP branch.
		if (isSessionValid(session)) {
			ServerSettings license = getLicense();
			if (license != null) {
				license.setEdition(newEdition);
				persistContext();
			}
		}
	}

	@Override
	public int getSessionEdition(app.servercomm.UserSession session) {
		// Returns 0 for an invalid session or when no provider is set.
		if (isSessionValid(session)) {
			ServerSettings license = getLicense();
			if (license != null) {
				return license.getEdition();
			}
		}
		return 0;
	}

	@Override
	public LdapServer[] getLdapServers(app.servercomm.UserSession session) {
		// Returns the servers produced by cloneServers from the settings, or null when the session
		// is invalid or no provider is set.
		if (isSessionValid(session)) {
			ServerSettings license = getLicense();
			if (license != null) {
				return new LdapSyncService().cloneServers(license);
			}
		}
		return null;
	}

	@Override
	public void setLdapConfig(app.servercomm.UserSession session, LdapServer[] servers, NamedPermissionGroup[] configs) {
		// Guarded variant of saveLdapConfig that also persists the provider afterwards.
		if (isSessionValid(session)) {
			saveLdapConfig(servers, configs);
			persistContext();
		}
	}

	@Override
	public void saveLdapConfig(LdapServer[] servers, NamedPermissionGroup[] configs) {
		// Unguarded: replaces the server list, then refreshes all servers with the given
		// permission groups. Does nothing without a provider and does not persist by itself.
		ServerSettings license = getLicense();
		if (license != null) {
			LdapSyncService lssSync = new LdapSyncService();
			lssSync.setServers(license, servers);
			lssSync.refreshAllServers(license, configs);
		}
	}

	@Override
	public FileCommitResult checkUserExists(String psUserName) {
		// Success only when a user with that e-mail exists; otherwise the message names the user,
		// or carries the exception text.
		FileCommitResult result = new FileCommitResult();
		try {
			UserManager userManager = getUserManager();
			VPUser user = userManager.getUserByEmail(psUserName);
			if (user == null) {
				result.setMessage("User \"" + psUserName + "\" does not exist.");
			} else {
				result.setSuccess(true);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			result.setMessage("" + ex);
		}
		return result;
	}

	@Override
	public app.servercomm.UserSession registerUser(String psUserName, String psEmail, String psLicense, String psOnlineLicense, String ipAddr, LoginError psError, boolean web_browser) {
		// Dummy login
		VPUser user = VPUserDAO.createVPUser();
		VPUserInfo info = VPUserInfoDAO.createVPUserInfo();
		info.setUserInfoId(-1);
		user.setInfo(info);
		info.setName(psUserName);
		info.setEmail(psEmail);
		user.setLicense(psLicense);
		user.setOnlineLicense(psOnlineLicense);
		UserSession session = createLoginSession(user, ipAddr, psError, web_browser);
		if (session != null) {
			LicenseGenerator licenseGenerator = new LicenseGenerator();
			LicenseData licenseData = licenseGenerator.decodeLicense(psEmail, psLicense);
			if (licenseData != null) {
				boolean expired = licenseData.getExpiryDate() < System.currentTimeMillis();
				session.setEnabled(expired);
				session.setReadOnly(!expired);
				session.setDepartment(licenseData.getVersion());
				session.setSessionTimeout(licenseData.getEdition());
			}
			// The in-memory user is attached to the session even when the license could not be
			// decoded.
			session.setUser(user);
			return session;
		}
		return null;
	}
	
	@Override
	public String getRequestParameter(HttpServletRequest request, String parameterName) {
		try {
			String value = request.getParameter(parameterName);
			if (value != null) {
				String serverId = getServerId();
				if (serverId == null || "".equals(serverId.trim())) {
					serverId = VPServerManager.getServer().getCharacterEncoding();
				}
				if (serverId == null || "".equals(serverId.trim())) {
					serverId = "ISO-8859-1";
				}
				// Characters are encoded back to bytes with the chosen charset and decoded as
				// UTF-8. Example: a two-byte UTF-8 character misread as two ISO-8859-1 characters
				// becomes one character again.
				value = new String(value.getBytes(serverId), "UTF-8");
			}
			return value;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			// On any failure, including an unknown charset name, the parameter is returned as the
			// container decoded it.
			return request.getParameter(parameterName);
		}
	}

	@Override
	public void clearTempFiles() {
		// A throwaway temp file is created only to find the system temp directory. Each entry
		// TeamworkFileFilter accepts there is deleted, then the throwaway file is removed.
		try {
			File temp_filename = File.createTempFile("vpts", "");
			File temp_dir = temp_filename.getParentFile();
			File[] files = temp_dir.listFiles(new TeamworkFileFilter(this));
			// listFiles returns null when the directory cannot be listed; nothing is deleted then.
			if (files != null) {
				for (int i = 0, count = files.length; i < count; i++) {
					File deleteFile = files[i];
					ErrorLogger.log(i + "/" + count + " clear temp file : " + deleteFile);
					FileCopier.deleteFile(deleteFile, (FileFilter) null);
				}
			}
			temp_filename.delete();
		} catch (IOException ex) {
			ErrorLogger.log(ex);
		}
	}
}
