/*
 * Handles a two-step password reset. GET checks a reset code: if exactly one user's info holds it
 * and it was issued under three hours ago, it forwards to forgotpw.jsp, otherwise it forwards to
 * the same page with an expiry message. POST without a code finds the account by email, subject to
 * a per-email request history kept in RedisStore, stores a random 32-character code and the
 * request time on the user info, and starts a ForgotPasswordEmailSender thread. POST with a code
 * checks expiry and password complexity, saves the new hash in one transaction and then pushes it
 * to CloudCentralClient. Every POST reply is built as a JSON object and written as JSON or plain
 * text, depending on the Accept header.
 */
package app.org;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vp.vpserver.server.jsp.CSRFTokenManager;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.VPServerManager;
import app.checkin.DirectoryLoginService;
import app.diskusage.CloudCentralClient;
import app.diskusage.InstanceManager;
import app.publish.RedisStore;
import app.security.OrganizationSettings;
import app.security.PasswordRules;
import app.security.SettingUpdate;
import app.task.MemberTaskService;
import app.teamwork.SamlLoginHandler;
import common.util.CollectionUtil;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

public class ForgotPasswordServlet extends HttpServlet {
	/**
	 * 3 × 3600 × 1000 = 10,800,000 ms; GET and POST both compare forgotPwdAt plus this value with
	 * the current time.
	 */
	private static final long EXPIRY_MILLIS = 3 * 3600 * 1000L; // 3 hours

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String code = req.getParameter("code");
		try {
			boolean validCode = false;

			VPUserCriteria crit1 = new VPUserCriteria();
			crit1.createInfoCriteria().forgotPwdCode.eq(code);
			VPUser[] users = crit1.listVPUser();
			// Zero matches (an unknown or absent code) and several matches are both treated as
			// invalid.
			if (users.length == 1) {
				VPUserInfo info = users[0].getInfo();
				// The comparison is strict: with a code issued at time T, a request at T + 2h59m
				// passes and one at T + 3h fails.
				if (System.currentTimeMillis() < info.getForgotPwdAt() + EXPIRY_MILLIS) {
					validCode = true;
				}
			}

			if (validCode) {
				// Both branches forward to the same page; only the msg attribute marks the expired
				// case.
				req.getRequestDispatcher("forgotpw.jsp").forward(req, resp);
			} else {
				req.setAttribute("msg", "Session has expired. Looks like your password has been reset.");
				req.getRequestDispatcher("forgotpw.jsp").forward(req, resp);
			}
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	private boolean acceptsJson(HttpServletRequest req) {
		String accept = req.getHeader("Accept");
		if (accept == null) {
			return false;
		}
		boolean anyPresent = false;
		boolean htmlPresent = false;
		for (String tok : accept.split(",")) {
			// An explicit JSON token wins at once, even if a text type came before it.
			if (tok.startsWith("application/json")) {
				return true;
			}
			if (tok.startsWith("*/*")) {
				anyPresent = true;
			} else if (tok.startsWith("text/")) {
				htmlPresent = true;
			}
		}
		// A text/ type outranks a wildcard; a header with neither, like a missing one, gets plain
		// text.
		if (htmlPresent) {
			return false;
		}
		if (anyPresent) {
			return true;
		}
		return false;
	}

	/**
	 * Stores the given times plus now as a semicolon-joined string under "forgotpw5restrict:" +
	 * email, with a one-hour TTL. It does nothing when InstanceManager.getInstance() is null, so
	 * history is only kept on an instance.
	 */
	private static void saveRequestTimes(String email, long[] sinceMillis) {
		if (InstanceManager.getInstance() != null) {
			long now = System.currentTimeMillis();
			StringBuffer str = new StringBuffer();
			for (long item : sinceMillis) {
				str.append(";").append(item);
			}
			str.append(";").append(now);
			// Removes the separator placed before the first value, so ";100;200" becomes
			// "100;200", and an empty input array stores just now.
			str.delete(0, ";".length());
			RedisStore.instance.setWithTtl("forgotpw5restrict:" + email, 60 * 60, str.toString());
		}
	}

	private static long[] loadRequestTimes(String email) {
		if (InstanceManager.getInstance() != null) {
			// Reading the key also resets its one-hour TTL.
			String s = RedisStore.instance.getAndRefreshTtl("forgotpw5restrict:" + email, 60 * 60);
			if (s != null && s.length() > 0) {
				ArrayList<Long> list = new ArrayList<Long>();
				String[] tokens = s.split(";");
				// A token that fails to parse ends parsing, and the values read before it are
				// kept.
				try {
					for (String token : tokens) {
						list.add(Long.parseLong(token));
					}
				} catch (Exception e) {
					// ignore
				}
				return CollectionUtil.toLongArray(list);
			}
		}
		// An empty array is returned when there is no instance manager, or the key is missing or
		// empty.
		return new long[0];
	}

	/**
	 * Keeps times at most 10 hours (36,000,000 ms) old, inclusive, in their stored order.
	 */
	private static long[] filterRecentTimes(long[] sinceMillis, long now) {
		ArrayList<Long> list = new ArrayList<Long>();
		for (long time : sinceMillis) {
			if (now - time <= 10 * 3600 * 1000L) { // 10 hours
				list.add(time);
			}
		}
		return CollectionUtil.toLongArray(list);
	}

	private static boolean isRequestAllowed(String email) {
		// disallow 5 consecutive requests within 10 hours
		long[] sinceMillis = loadRequestTimes(email.toLowerCase());
		// More than five stored times rejects the request without saving, so the stored entry
		// stays as it is.
		if (sinceMillis.length > 5) {
			return false;
		}
		long now = System.currentTimeMillis();
		sinceMillis = filterRecentTimes(sinceMillis, now);
		// With exactly five recent times the request is rejected but still saved with now
		// appended. The next call then loads six times and is stopped by the check above.
		if (sinceMillis.length == 5) {
			saveRequestTimes(email.toLowerCase(), sinceMillis);
			return false;
		}
		// An allowed request also records now; for example, four recent times become five stored.
		saveRequestTimes(email.toLowerCase(), sinceMillis);
		return true;
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String email = req.getParameter("email");
		String code = req.getParameter("code");
		String newPwd = req.getParameter("password");
		String csrf = req.getParameter("csrf");

		try {
			JsonObject reply = new JsonObject();

			// The CSRF check comes first; on failure no lookup or rate check runs.
			if (!CSRFTokenManager.verifyToken(req, csrf)) {
				reply.addProperty("success", false);
				reply.addProperty("message", "Invalid Request (AK003)");
			} else if (code != null || isRequestAllowed(email)) {
				boolean validEmail = false;

				VPUserCriteria crit1 = new VPUserCriteria();
				Boolean ldap0 = TeamworkServerConfig.getModule().getLdapAuthentication();
				// Directory login counts as in use when the module flag is true or
				// DirectoryLoginService reports a configured directory.
				final boolean ldapInUse = (ldap0 != null && ldap0) || DirectoryLoginService.isDirectoryConfigured();
				// With directory login, only accounts not flagged for LdapAuthentication match.
				// Otherwise only accounts with no LdapDN match, further narrowed by
				// SamlLoginHandler.restrictToIdP.
				if (ldapInUse) {
					crit1.LdapAuthentication.eq(false);
				} else {
					crit1.LdapDN.isNull();
					SamlLoginHandler.restrictToIdP(crit1);
				}
				if (code == null) {
					// The first step matches the info email ignoring case; the reset step matches
					// the stored code instead.
					crit1.createInfoCriteria().add(Restrictions.eq("email", email).ignoreCase());
				} else {
					crit1.createInfoCriteria().forgotPwdCode.eq(code);
				}
				VPUser[] users = crit1.listVPUser();
				if (users.length == 1) {
					validEmail = true;
				}

				if (validEmail) {
					String hostname = VPServerManager.getServer().getMailHost();
					// The mail host is checked before either step, so the reset step also fails
					// with this message when no host is set.
					if (hostname == null || hostname.trim().length() == 0) {
						reply.addProperty("success", false);
						reply.addProperty("message", "Mail server not configured.");
					} else {
						VPUserInfo info = users[0].getInfo();
						if (code == null) { // send first email
							// Google-linked accounts are refused only while Google login is
							// allowed; otherwise the link is cleared below.
							if (info.getGoogleId() != null && GoogleAuthHelper.isGoogleLoginAllowed()) {
								reply.addProperty("success", false);
								reply.addProperty("message", "Account linked with Google. Please login with your Google Account.");
							} else {
								info.setForgotPwdAt(System.currentTimeMillis());
								// remember origin
								String remoteHost = req.getRemoteHost();
								info.setForgotPwdRemoteHost(remoteHost);
								// unlink Google account
								info.setGoogleId(null);
								// generate temporary code
								Random rand = new SecureRandom();
								StringBuilder b = new StringBuilder();
								// Each of the 32 characters comes from 36 values: 0–9 map to
								// '0'–'9' and 10–35 to 'a'–'z'; for example, r = 12 gives 'c'.
								for (int i = 0; i < 32; ++ i) {
									int r = rand.nextInt(36);
									if (r <= 9) {
										b.append((char) ('0' + r));
									} else {
										b.append((char) ('a' + (r - 10)));
									}
								}
								String code_ = b.toString();
								// Saving a new code replaces any earlier one, so a previously
								// emailed code no longer matches.
								info.setForgotPwdCode(code_);
								VPUserInfoDAO.save(info);

								String fullname = info.getName();
								// The email is sent on its own thread, so the reply does not wait
								// for delivery; the submitted email string is passed as typed.
								new ForgotPasswordEmailSender(this, "ForgotPasswordEmailSender", info, fullname, email, code_).start();

								reply.addProperty("success", true);
								reply.addProperty("message", "Success! Our system will send you an email on how to reset your password.");
							}
						} else {
							if (System.currentTimeMillis() < info.getForgotPwdAt() + EXPIRY_MILLIS) { // 3 hours
								// A non-null result is the complexity error, returned to the
								// client as the message.
								String error = MemberTaskService.checkPasswordComplexity(newPwd);
								if (error != null) {
									reply.addProperty("success", false);
									reply.addProperty("message", error);
								} else {
									PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession()
											.beginTransaction();
									try {
										// Records the password change time in the default
										// organization's settings, under a key derived from this
										// user info.
										OrganizationSettings.saveSettings(InstanceConfig.getDefaultOrganizationId(),
												new SettingUpdate[] {
														new SettingUpdate(PasswordRules.getLastModifiedKeyForInfo(info), Long.toString(System.currentTimeMillis())),
											 	});

										// reset code
										info.setForgotPwdAt(null);
										// Clearing the code makes the link single-use; a later GET
										// with it reports expiry.
										info.setForgotPwdCode(null);
										info.setForgotPwdRemoteHost(null);
										VPUserInfoDAO.save(info);

										VPUserCriteria crit2 = new VPUserCriteria();
										crit2.infoId.eq(info.getId());
										VPUser user = crit2.uniqueVPUser();
										String pwd = PasswordHasher.hashPassword(newPwd);
										user.setPassword(pwd);
										VPUserDAO.save(user);

										// The commit comes before the remote propagation, so the
										// remote call runs only after the local change is stored.
										t.commit();

										// propagate the new password hash
										CloudCentralClient.getInstance().changeUserPassword(info.getEmail(), pwd);
									} finally {
										// After a successful commit no rollback is possible, so
										// this rolls back only when an exception skipped the
										// commit.
										if (t.getStatus().canRollback()) {
											t.rollback();
										}
									}
									// A successful reset reply carries no message.
									reply.addProperty("success", true);
								}
							} else {
								reply.addProperty("success", false);
								reply.addProperty("message", "Session has expired. Looks like your password has been reset.");
							}
						}
					}
				} else {
					reply.addProperty("success", false);
					String detailedMessage;
					// An unmatched email gets the same wording as the real success reply, without
					// "Success!", but with success set to false.
					if (code == null) {
						detailedMessage = "Our system will send you an email on how to reset your password.";
					} else {
						detailedMessage = "Session has expired. Looks like your password has been reset.";
					}
					reply.addProperty("message", detailedMessage);
				}
			} else {
				reply.addProperty("success", false);
				String detailedMessage = "Too many requests, please contact Northwind Software (<a href=\"mailto:support@helpdesk.example\">support@helpdesk.example</a>).";
				reply.addProperty("message", detailedMessage);
			}

			PrintWriter writer = resp.getWriter();
			if (acceptsJson(req)) {
				resp.setContentType("application/json");
				writer.write(new Gson().toJson(reply));
			} else {
				resp.setContentType("text/plain");
				// Plain-text replies print "Failed" only when success is false, then the message
				// if there is one. A successful reset therefore prints nothing.
				if (reply.has("success") && ! reply.get("success").getAsBoolean()) {
					writer.println("Failed");
				}
				if (reply.has("message")) {
					String detailedMessage = reply.get("message").getAsString();
					writer.println(detailedMessage);
				}
			}
			writer.close();
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

}
