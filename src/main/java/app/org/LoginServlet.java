package app.org;

import app.checkin.UserManager;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.TaskService;
import app.teamwork.LoginHelper;
import app.teamwork.SamlLoginHandler;
import app.teamwork.SessionUtil;
import com.auth0.jwt.interfaces.Payload;
import com.vp.vpserver.server.jsp.VPServerJSP;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TrustedDevice;
import com.vp.vpserver.server.model.TrustedDeviceCriteria;
import com.vp.vpserver.server.model.TrustedDeviceDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPServerSession;
import com.vp.vpserver.server.model.VPServerSessionDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.scrum.rest.ScMemberResource;
import com.vp.vpserver.shared.LoginError;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;
import org.json.JSONObject;
import org.orm.PersistentException;

import core.repository.FileCommitResult;
import v.AppLog.ErrorLogger;

/**
 * Web sign-in at /LoginServlet: a user name and password (or an e-mail the SAML handler has already
 * verified) become a logged-in session. Subclasses decide where a failed login is reported. The
 * statics serve the JSP helpers and REST resources: one-time passwords and trusted devices, login
 * tokens, the profile form, and what the signed-in user may see.
 */
public class LoginServlet extends HttpServlet {

	/** A one-time password may be used for 10 minutes after it was sent. */
	private static final long OTP_VALID_MILLIS = 10 * 60 * 1000L;
	/** Another one-time password may be requested 60 seconds after the last one. */
	private static final long OTP_RESEND_MILLIS = 60 * 1000L;
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
	private static final String LOGIN_COOKIE = "loginsession";

	/** The one-time password last sent to each e-mail address, until it is used or removed. */
	private static final Map<String, OtpObject> otpObjects = new ConcurrentHashMap<String, OtpObject>();
	private static final SecureRandom random = new SecureRandom();

	private boolean samlLogin;

	static class OtpObject {
		final String otp;
		final long sentAt;
		boolean verified;

		OtpObject(String otp, long sentAt) {
			this.otp = otp;
			this.sentAt = sentAt;
		}
	}

	public void setSamlLogin(boolean samlLogin) {
		this.samlLogin = samlLogin;
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		if (username == null || username.trim().isEmpty() || password == null) {
			sendLoginError(request, response, "Please enter your user name and password.", username, password);
			return;
		}
		username = username.trim();
		LoginError error = LoginHelper.login(request.getSession(), "web", username, password, null, request.getRequestURL().toString(), request);
		if (error != null) {
			sendLoginErrorPage(request, response, error, username, password);
			return;
		}
		try {
			VPUser user = findUser(username);
			if (user == null) {
				sendLoginError(request, response, "Login failed.", username, password);
				return;
			}
			loginSession(user, request, response, "true".equals(request.getParameter("remember")));
			JSONObject json = buildLoginResponse(request.getParameter("r"), "", "", user, request);
			json.put("result", "success");
			response.setContentType("application/json");
			response.getWriter().write(json.toString());
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			sendLoginError(request, response, "Login failed.", username, password);
		}
	}

	/**
	 * Signs in the user with this e-mail, whose identity the caller (SAML) has verified. Reports a
	 * failure through sendLoginError and answers false.
	 */
	public boolean handleLogin(HttpServletRequest request, HttpServletResponse response, String email, boolean remember) throws ServletException, IOException {
		try {
			VPUserCriteria criteria = new VPUserCriteria();
			criteria.createInfoCriteria().email.eq(email);
			if (samlLogin) {
				SamlLoginHandler.restrictToIdP(criteria);
			}
			criteria.setMaxResults(1);
			VPUser[] users = criteria.listVPUser();
			VPUser user = users.length > 0 ? users[0] : null;
			if (user == null || !user.getInfo().getActive()) {
				sendLoginError(request, response, "No matched email is found.", email, null);
				return false;
			}
			if (!VPServerJSP.loginTeamworkServer(user.getId(), request, response)) {
				sendLoginError(request, response, "Login failed.", email, null);
				return false;
			}
			if (remember) {
				rememberLogin(request, response);
			}
			return true;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			sendLoginError(request, response, "Login failed.", email, null);
			return false;
		}
	}

	/**
	 * The answer to a successful login: where the browser goes next. r is a path on this server
	 * (anything else falls back to the start page); q and h are the query and hash to keep.
	 */
	public JSONObject buildLoginResponse(String r, String q, String h, VPUser user, HttpServletRequest request) {
		String target = r;
		if (target == null || !target.startsWith("/") || target.startsWith("//")) {
			target = request.getContextPath() + "/vp.jsp";
		}
		JSONObject json = new JSONObject();
		json.put("url", target + (q == null ? "" : q) + (h == null ? "" : h));
		json.put("name", user.getInfo().getName());
		json.put("email", user.getInfo().getEmail());
		return json;
	}

	protected void sendLoginError(HttpServletRequest request, HttpServletResponse response,
			String loginError, String username, String password) throws ServletException, IOException {
		JSONObject json = new JSONObject();
		json.put("result", "failure");
		json.put("error", loginError);
		response.setContentType("application/json");
		response.getWriter().write(json.toString());
	}

	protected void sendLoginErrorPage(HttpServletRequest request, HttpServletResponse response, LoginError error,
			String username, String password) throws ServletException, IOException {
		JSONObject json = new JSONObject();
		json.put("result", "failure");
		json.put("error", error.getErrorMessage());
		json.put("errorType", error.getErrorType().name());
		json.put("message", error.toDisplayMessage());
		response.setContentType("application/json");
		response.getWriter().write(json.toString());
	}

	private static VPUser findUser(String email) throws PersistentException {
		VPUserCriteria criteria = new VPUserCriteria();
		criteria.createInfoCriteria().email.eq(email);
		criteria.setMaxResults(1);
		VPUser[] users = criteria.listVPUser();
		return users.length > 0 ? users[0] : null;
	}

	private static void loginSession(VPUser user, HttpServletRequest request, HttpServletResponse response, boolean remember) throws PersistentException {
		user.setLastLoginAt(System.currentTimeMillis());
		VPUserDAO.save(user);
		LoginSession.login(user, request.getSession(), response);
		extendTrialExpiry();
		applyLicenseToSession(user, request, true);
		if (remember) {
			rememberLogin(request, response);
		}
	}

	/**
	 * Keeps the server session id in the cookie the filter's auto-login reads, and the session's row
	 * (id, signed-in user) it looks that id up in.
	 */
	private static void rememberLogin(HttpServletRequest request, HttpServletResponse response) throws PersistentException {
		String sessionId = SessionUtil.getSessionId(request.getSession());
		if (sessionId != null) {
			VPServerSession session = VPServerSessionDAO.createVPServerSession();
			session.setSessionId(sessionId);
			session.setUserId(LoginSession.getUserId(request.getSession()));
			session.setLoginTime(new Timestamp(System.currentTimeMillis()));
			VPServerSessionDAO.save(session);
			Cookie cookie = new Cookie(LOGIN_COOKIE, sessionId);
			cookie.setMaxAge(30 * 24 * 60 * 60);
			cookie.setPath("/");
			cookie.setHttpOnly(true);
			response.addCookie(cookie);
		}
	}

	// ---- login tokens ----

	/** A signed single-use login token for this user, valid for three minutes from this IP. */
	public static String createToken(int orgId, String ip, int userId) throws PersistentException {
		VPUser user = VPUserDAO.loadVPUserByORMID(userId);
		return LoginTokenFactory.createToken(orgId, ip, userId, user.getInfo().getUserInfoId()).sign();
	}

	/**
	 * Logs the session in from the request's "token" parameter when it verifies for this
	 * organization and the caller's IP. Answers whether the session is now logged in by it.
	 */
	public static boolean tryTokenLogin(HttpServletRequest request, HttpServletResponse response) {
		String token = request.getParameter("token");
		if (token == null || token.isEmpty()) {
			return false;
		}
		Payload payload = LoginTokenFactory.verifyToken(InstanceConfig.getDefaultOrganizationId(), token, false);
		if (payload == null) {
			return false;
		}
		String ip = payload.getClaim(LoginTokenFactory.IP_CLAIM).asString();
		if (ip != null && !ip.equals(request.getRemoteAddr())) {
			ErrorLogger.warn("Login token used from " + request.getRemoteAddr() + ", issued for " + ip);
			return false;
		}
		Integer userId = payload.getClaim(LoginTokenFactory.USER_ID_CLAIM).asInt();
		if (userId == null) {
			return false;
		}
		try {
			VPUser user = VPUserDAO.getVPUserByORMID(userId);
			if (user == null || !user.getInfo().getActive()) {
				return false;
			}
			loginSession(user, request, response, false);
			return true;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return false;
		}
	}

	// ---- one-time passwords ----

	public static boolean isOtpAbsent(String email) {
		return !otpObjects.containsKey(key(email));
	}

	/** Seconds until another one-time password may be sent to this address; 0 when one may now. */
	public static int getOtpRetrySeconds(String email) {
		OtpObject o = otpObjects.get(key(email));
		if (o == null) {
			return 0;
		}
		long left = o.sentAt + OTP_RESEND_MILLIS - System.currentTimeMillis();
		return left > 0 ? (int) ((left + 999) / 1000) : 0;
	}

	public static void removeOtpObject(String email) {
		otpObjects.remove(key(email));
	}

	/**
	 * Checks the code the user typed against the one-time password mailed to them; mails one when
	 * none is pending (or the pending one has expired and the resend wait is over).
	 */
	public static PropVerifyResult verifyOtpByEmail(VPUser user, String email, String otpCode, String otpToken,
			boolean isCloud, HttpServletRequest request) throws javax.mail.MessagingException, java.io.IOException {
		String k = key(email);
		OtpObject o = otpObjects.get(k);
		long now = System.currentTimeMillis();
		if (o == null) {
			return sendOtp(user, email, isCloud);
		}
		if (otpCode == null || otpCode.trim().isEmpty()) {
			return PropVerifyResult.PROP_VERIFY_EMPTY;
		}
		if (now - o.sentAt > OTP_VALID_MILLIS) {
			otpObjects.remove(k);
			return PropVerifyResult.PROP_VERIFY_EXPIRED;
		}
		if (!o.otp.equals(otpCode.trim())) {
			return PropVerifyResult.PROP_VERIFY_INCORRECT;
		}
		o.verified = true;
		return PropVerifyResult.PROP_VERIFY_CORRECT;
	}

	/**
	 * Checks the trusted-device key the client kept from an earlier login with a one-time password.
	 * Without a key the login needs a mailed one-time password.
	 */
	public static PropVerifyResult verifyOtpByKey(VPUser user, String email, String otpCode, String otpToken,
			boolean isCloud, HttpServletRequest request) throws javax.mail.MessagingException, java.io.IOException {
		if (otpToken == null || otpToken.isEmpty()) {
			return verifyOtpByEmail(user, email, otpCode, otpToken, isCloud, request);
		}
		try {
			TrustedDeviceCriteria criteria = new TrustedDeviceCriteria();
			criteria.trustedToken.eq(otpToken);
			criteria.VPUserInfoID.eq(user.getInfo().getId());
			criteria.setMaxResults(1);
			TrustedDevice[] devices = criteria.listTrustedDevice();
			if (devices.length == 0) {
				return PropVerifyResult.PROP_VERIFY_ERROR;
			}
			TrustedDevice device = devices[0];
			VPOrganization org = InstanceConfig.getOrganization();
			Integer days = org == null ? null : org.getTrustedDeviceExpiration();
			if (days != null && days > 0 && device.getCreatedAt() + days * DAY_MILLIS < System.currentTimeMillis()) {
				TrustedDeviceDAO.delete(device);
				return PropVerifyResult.PROP_TRUSTED_DEVICE_EXPIRATION;
			}
			device.setLastLoginAt(System.currentTimeMillis());
			device.setIP(request.getRemoteAddr());
			TrustedDeviceDAO.save(device);
			return PropVerifyResult.PROP_VERIFY_CORRECT;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return PropVerifyResult.PROP_VERIFY_ERROR;
		}
	}

	/**
	 * After a login that passed a one-time password, records the device as trusted under the new
	 * session id (the key verifyOtpByKey accepts) and drops the used password.
	 */
	public static void saveTrustedDevice(String sessionId, String email, int userInfoId, long loginTime, HttpServletRequest request) {
		OtpObject o = otpObjects.get(key(email));
		if (o == null || !o.verified) {
			return;
		}
		try {
			TrustedDevice device = TrustedDeviceDAO.createTrustedDevice();
			device.setOrgId(InstanceConfig.getDefaultOrganizationId());
			device.setOTP(o.otp);
			device.setCreatedAt(loginTime);
			device.setLastLoginAt(loginTime);
			device.setTrustedToken(sessionId);
			device.setIP(request.getRemoteAddr());
			device.setDeviceInfo(request.getHeader("User-Agent"));
			device.setVPUserInfoID(userInfoId);
			TrustedDeviceDAO.save(device);
			otpObjects.remove(key(email));
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
		}
	}

	private static PropVerifyResult sendOtp(VPUser user, String email, boolean isCloud) {
		if (!MailSender.isMailConfigured()) {
			return PropVerifyResult.PROP_SEND_OTP_MAIL_FAILED;
		}
		String otp = String.format("%06d", random.nextInt(1000000));
		otpObjects.put(key(email), new OtpObject(otp, System.currentTimeMillis()));
		VPOrganization org = InstanceConfig.getOrganization();
		String workspaceId = org == null ? null : org.getWorkspaceId();
		new Thread(new OtpEmailSender(otp, email, user.getInfo().getName(), workspaceId, isCloud), "otp-mail").start();
		return PropVerifyResult.PROP_NOT_VERIFIED;
	}

	private static String key(String email) {
		return email == null ? "" : email.trim().toLowerCase();
	}

	// ---- profile ----

	/**
	 * Saves the profile form of the user: name, e-mail, password (the existing one must match) and
	 * an uploaded picture. Answers null when saved, else the message to show.
	 */
	public static String updateProfile(HttpServletRequest request, HttpServletResponse response, int userInfoId,
			String name, String email, String existingPassword, String newPassword, String uploadFileId, String clientInfo) {
		try {
			VPUserCriteria criteria = new VPUserCriteria();
			criteria.createInfoCriteria().userInfoId.eq(userInfoId);
			criteria.setMaxResults(1);
			VPUser[] users = criteria.listVPUser();
			if (users.length == 0) {
				return "User cannot be found on the server.";
			}
			VPUser user = users[0];
			VPUserInfo info = user.getInfo();
			if (newPassword != null && !newPassword.isEmpty()) {
				FileCommitResult result = UserManager.changePassword(user, newPassword, existingPassword == null ? "" : existingPassword, null);
				if (result != null && !result.isSuccess()) {
					return result.getErrorMessage();
				}
			}
			if (name != null && !name.trim().isEmpty()) {
				info.setName(name.trim());
				request.getSession().setAttribute("username", info.getName());
			}
			if (email != null && !email.trim().isEmpty() && !email.trim().equalsIgnoreCase(info.getEmail())) {
				if (findUser(email.trim()) != null) {
					return "The e-mail address is used by another member.";
				}
				info.setEmail(email.trim());
			}
			if (uploadFileId != null && !uploadFileId.isEmpty()) {
				File upload = ScMemberResource.getUploadRealPath(userInfoId, uploadFileId);
				if (upload == null || !upload.isFile()) {
					return "The uploaded picture cannot be found.";
				}
				String path = "Photos/" + userInfoId;
				ImageThumbnailer.createThumbnailFile(upload, TaskService.getAttachmentFile(path), 128, 128);
				info.setProfilePictureFilePath(path);
				upload.delete();
			}
			info.setModifiedAt(System.currentTimeMillis());
			VPUserDAO.save(user);
			return null;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return "Failed to update profile.";
		}
	}

	// ---- licence ----

	/**
	 * Puts the user's current permissions and licence state into the session, so a change made by
	 * an administrator (or at login) takes effect without a new login.
	 */
	public static void applyLicenseToSession(VPUser user, HttpServletRequest request, boolean login) {
		if (user == null) {
			return;
		}
		javax.servlet.http.HttpSession session = request.getSession();
		try {
			session.setAttribute("permission", LoginSession.buildPermission(user.getTwId()));
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
		}
		session.setAttribute("license", hasLicense(user));
		if (login) {
			session.setAttribute("licenseCheckedAt", System.currentTimeMillis());
		}
	}

	/**
	 * Starts the organization's evaluation period when it has not started yet, under the rule
	 * UserManager applies when it computes a licence expiry. A running or ended evaluation is left
	 * as it is.
	 */
	public static void extendTrialExpiry() throws PersistentException {
		VPOrganization org = InstanceConfig.getOrganization();
		if (org != null && org.getEvaluationExpiryDate() != null) {
			UserManager.computeLicenseExpiry();
		}
	}

	/** Whether the user holds a licence that has not expired. */
	public static boolean hasLicense(VPUser user) {
		if (user == null || user.getLicense() == null || user.getLicense().isEmpty()) {
			return false;
		}
		Long expiry = user.getLicenseExpiryDate();
		return expiry == null || expiry > System.currentTimeMillis();
	}

	// ---- what the user may see ----

	private static TWProjectCriteria projectsOf(int userInfoId) throws PersistentException {
		TWProjectCriteria criteria = ProjectAccess.projectCriteriaByProjectId(userInfoId);
		criteria.Deleted.eq(false);
		return criteria;
	}

	private static int count(TWProjectCriteria criteria) {
		criteria.setProjection(Projections.rowCount());
		Object n = criteria.uniqueResult();
		return n instanceof Number ? ((Number) n).intValue() : 0;
	}

	public static boolean hasTeamworkProject(int userInfoId) throws PersistentException {
		return countTeamworkItems(userInfoId) > 0;
	}

	public static int countTeamworkItems(int userInfoId) throws PersistentException {
		TWProjectCriteria criteria = projectsOf(userInfoId);
		criteria.Ixrevan.eq(true);
		return count(criteria);
	}

	public static boolean hasUeXcelerProject(int userInfoId) throws PersistentException {
		TWProjectCriteria criteria = projectsOf(userInfoId);
		criteria.UeXceler.eq(true);
		return count(criteria) > 0;
	}

	public static boolean hasUeXcelerProjectOf(VPUser user) throws PersistentException {
		return user != null && hasUeXcelerProject(user.getInfo().getUserInfoId());
	}

	public static boolean hasScrumProjectOf(VPUser user) throws PersistentException {
		if (user == null) {
			return false;
		}
		TWProjectCriteria criteria = projectsOf(user.getInfo().getUserInfoId());
		criteria.scrum.eq(true);
		return count(criteria) > 0;
	}

	public static boolean hasQueryProjectOf(VPUser user) throws PersistentException {
		if (user == null) {
			return false;
		}
		TWProjectCriteria criteria = projectsOf(user.getInfo().getUserInfoId());
		criteria.query.eq(true);
		return count(criteria) > 0;
	}

	public static boolean hasDiagramContent(VPUser user) throws PersistentException {
		return user != null && countSelriTiaItems(user.getInfo().getUserInfoId()) > 0;
	}

	/** Diagrams not deleted in the projects the user can open. */
	public static int countSelriTiaItems(int userInfoId) throws PersistentException {
		TWProjectCriteria projects = projectsOf(userInfoId);
		projects.setProjection(Projections.id());
		java.util.List<?> ids = projects.list();
		if (ids.isEmpty()) {
			return 0;
		}
		int[] projectIds = new int[ids.size()];
		for (int i = 0; i < projectIds.length; i++) {
			projectIds[i] = ((Number) ids.get(i)).intValue();
		}
		WebDiagramCriteria criteria = new WebDiagramCriteria();
		criteria.projectId.in(projectIds);
		criteria.deletedAt.isNull();
		criteria.setProjection(Projections.rowCount());
		Object n = criteria.uniqueResult();
		return n instanceof Number ? ((Number) n).intValue() : 0;
	}

	/** Manager role, held by the user or one of the user's groups. */
	public static boolean hasProjectManagerRole(int userId) throws PersistentException {
		VPUser user = VPUserDAO.getVPUserByORMID(userId);
		return user != null && ProjectAccess.isAllowedForTwProject(ProjectPermission.managerRole, user.getTwId());
	}

	/** May create projects, by the user's own flag or a group's. userId is the VPUser id. */
	public static boolean hasProjectAdminRole(int userId) throws PersistentException {
		VPUser user = VPUserDAO.getVPUserByORMID(userId);
		return user != null && ProjectAccess.isAllowedForTwProject(ProjectPermission.createTwProject, user.getTwId());
	}
}
