/*
 * Decides from a UserSession's License and session fields whether an edition-gated feature may be
 * used, how many diagrams may be shared, and how many share permissions and diagrams are allowed,
 * and builds license JSON for clients. Denials are thrown as JAX-RS ForbiddenException, whose
 * message is either HTML or a pricing URL. checkLicenseAccess turns that exception into a 403
 * abort on the request context. enforceLicense retries the check once after reloading the user's
 * online license from the database, and that reload replaces the session's user through setUser.
 */
package app.org;

import com.google.gson.JsonObject;
import com.vp.vpserver.server.diagram.rest.SharedUserSession;
import com.vp.vpserver.server.model.SharedDocumentCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.shared.webdiagram.WDSharedDocumentDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Response;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.checkin.License;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

/**
 * All members are static. Where a count is needed, methods query shared documents or diagrams
 * through ORM criteria.
 */
public class LicensePermissions {

	/**
	 * Returns true when enforceLicense passes. On a ForbiddenException it aborts ctx with 403,
	 * uses the exception message as the entity, and returns false so a request filter can stop.
	 * Other exceptions propagate.
	 */
	public static boolean checkLicenseAccess(HttpServletRequest request, UserSession session, int requestedEdition, EditionSupport editionSupport, ContainerRequestContext ctx, boolean doNotFilterAdmin, boolean unlicensedAccessible, boolean readOnlyAccessible) {
		try {
			enforceLicense(request, session, requestedEdition, editionSupport, doNotFilterAdmin, unlicensedAccessible, readOnlyAccessible);
			return true;
		} catch (ForbiddenException ex) {
			ctx.abortWith(Response.status(Response.Status.FORBIDDEN).entity(ex.getMessage()).build());
			return false;
		}
	}

	/**
	 * The first attempt uses the session as it is. If the user has an online license, the check
	 * runs again and its own ForbiddenException propagates; otherwise the original denial is
	 * rethrown. A PersistentException during the reload is logged, and the original denial is
	 * rethrown.
	 */
	public static void enforceLicense(HttpServletRequest request, UserSession session, int requestedEdition, EditionSupport editionSupport, boolean doNotFilterAdmin, boolean unlicensedAccessible, boolean readOnlyAccessible) {
		try {
			requireFeature(request, session, requestedEdition, editionSupport, doNotFilterAdmin, unlicensedAccessible, readOnlyAccessible);
		} catch (ForbiddenException fbe) {
			try {
				if (refreshOnlineLicense(session)) {
					requireFeature(request, session, requestedEdition, editionSupport, doNotFilterAdmin, unlicensedAccessible, readOnlyAccessible);
				} else {
					throw fbe;
				}
			} catch (PersistentException e) {
				ErrorLogger.log(e);
				throw fbe;
			}
		}
	}

	/**
	 * Verifies whether user session has enough permissions for accessing feature.
	 *
	 * @param session user session object
	 * @param requestedEdition requested edition
	 * @param editionSupport edition support
	 * @param doNotFilterAdmin do not filter if session is admin
	 * @throws ForbiddenException if the feature is not accessible
	 */
	private static void requireFeature(HttpServletRequest request, UserSession session, int requestedEdition, EditionSupport editionSupport, boolean doNotFilterAdmin, boolean unlicensedAccessible, boolean readOnlyAccessible) {
		// getSession creates an HTTP session if none exists. The message builders use it only for
		// the manager-role test.
		HttpSession hs = request.getSession();

		// Admins pass before any license is read, but only when the caller asks for that.
		if (doNotFilterAdmin && session.isAdmin()) {
			return;
		}

		License permissions = session.getPermissions();
		// A missing or expired License leaves edition 0, which editionSupport judges like any
		// other value.
		int edition = 0;
		if (permissions != null && !permissions.isExpired()) {
			edition = permissions.getEffectivePrimaryEdition(true);
		}

		if (editionSupport.isSupported(edition)) {
			return;
		}

		// From here the online edition is unsupported. The session's desktop-side fields decide
		// between passing, a temporary-license redirect and an HTML denial.
		boolean canUseTempLicense = false;
		if (readOnlyAccessible || session.isReadOnly()) {
			// The getSessionTimeout value is compared with requestedEdition. For example, 12
			// against a requested 7 passes, while 5 against 7 goes to the unlicensedAccessible
			// branch.
			if (session.getSessionTimeout() >= requestedEdition) {
				// permission ok
			} else {
				if (unlicensedAccessible) {
					canUseTempLicense = true;
				} else {
					throw new ForbiddenException(getAccessDeniedMessage(hs, session, requestedEdition));
				}
			}
		} else {
			// When the session is not read-only, an enabled session gets the invalid-license
			// message. A disabled one with license request state 2 gets the floating-license
			// failure. Otherwise only unlicensedAccessible lets it continue.
			if (session.isEnabled()) {
				throw new ForbiddenException(getInvalidLicenseMessage(hs, request, session));
			} else {
				if (session.getLicenseRequestState() == 2) {
					throw new ForbiddenException("Failed to request floating license.");
				} else {
					if (!unlicensedAccessible) {
						throw new ForbiddenException("Invalid license.");
					} else {
						canUseTempLicense = true;
					}
				}
			}
		}

		// Setting canUseTempLicense always ends in a ForbiddenException, carrying either the
		// academic-renewal HTML or a pricing URL.
		if (canUseTempLicense) {
			// Taken only for cloud organizations whose License exists but is expired. The expiry
			// date is shown formatted as yyyy-MM-dd.
			if (InstanceConfig.isCurrentOrganizationCloud() && permissions != null && permissions.isExpired()) {
				// academic
				StringBuilder msg = new StringBuilder();
				msg.append("<div>Your academic partnership was ended on ").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(permissions.getExpiryDate()))).append(". To resume, please renew by following the steps below:</div>");
				msg.append("<ol>");
				msg.append("<li>Open the <strong>System Tools</strong> page from the Administration panel.</li>");
				msg.append("<li>Click on the <strong>Renew</strong> button within Subscription Information. We will review your request and get back to you shortly.</li>");
				msg.append("</ol>");

				throw new ForbiddenException(msg.toString());
			} else {
				// A null subscribe edition omits the type code and the source parameter. The URL
				// then holds only the project parameters and the licensetype parameter that
				// PricingLink adds.
				Integer licenseType = editionSupport.getSubscribeEdition();
				EmbeddedUrlBuilder eub = new PricingLink(null);
				// licenseType may be null
				eub.addProjectParameters(session, CryptoUtil.getRoleCode(requestedEdition), licenseType != null ? CryptoUtil.getTypeCode(licenseType) : null);
				if (licenseType != null) {
					eub.addSourceParameter(session.getSessionTimeout(), permissions);
				}
				throw new ForbiddenException(eub.toUrl());
			}
		}
	}

	/**
	 * Chooses among trial-expired text (isExpired), subscription-expired text (status 5) and a
	 * maintenance-contract notice. Managers get a link, while others are told to contact a manager
	 * or administrator.
	 */
	private static String getInvalidLicenseMessage(HttpSession hs, HttpServletRequest request, UserSession session) {
		StringBuilder msg = new StringBuilder();
		if (session.isExpired()) {
			msg.append("<div>Free Trial Expired!</div>");
			if (LoginSession.hasManagerRole(hs)) {
				String url = request.getRequestURL().toString();
				// Removes the request URI from the end of the full URL, leaving only scheme, host
				// and port. The servlet context path is part of the URI, so it is not kept.
				String contextPath = url.substring(0, url.length() - request.getRequestURI().length());
				msg.append("<div>Please upgrade to a paid plan to continue your working.</div><a href=\"").append(contextPath).append("/rest/admin/members/license/add?members=").append(session.getAccessLevel()).append("\">Subscribe Now</a>");
			} else {
				msg.append("<div>Please contact your system manager to upgrade to a paid plan.</div>");
			}
		} else if (session.getStatus() == 5) {
			msg.append("<div>Subscription Expired!</div>");
			if (LoginSession.hasManagerRole(hs)) {
				msg.append("<div>Please extend your subscription to continue your working.</div><a href=\"https://cs.vendor.example\">Subscribe Now</a>");
			} else {
				msg.append("<div>Please contact your system manager to extend your subscription.</div>");
			}
		} else if (LoginSession.hasManagerRole(hs)) {
			msg.append("<div>The Web feature you requested must be under a valid maintenance contract. You can either continue to use the corresponding Web feature under the Desktop Client, or <a href=\"https://cs.vendor.example\">reinstate the maintenance contract</a> for enabling the Web features.</div>");
		} else {
			msg.append("<div>The Web feature you requested must be under a valid maintenance contract. You can either continue to use the corresponding Web feature under the Desktop Client, or contact your system administrator to reinstate the maintenance contract for enabling the Web features.</div>");
		}
		return msg.toString();
	}

	private static String getAccessDeniedMessage(HttpSession hs, UserSession session, int requestedEdition) {
		String reqEditionString;
		// Maps requestedEdition 7, 12 and 14 to edition names, and shows any other value as
		// Modeler Edition.
		switch (requestedEdition) {
		case 7:
			reqEditionString = "Standard Edition (or higher)";
			break;
		case 12:
			reqEditionString = "Professional Edition (or higher)";
			break;
		case 14:
			reqEditionString = "Enterprise Edition";
			break;
		default:
			reqEditionString = "Modeler Edition (or higher)";
			break;
		}

		StringBuilder msg = new StringBuilder();
		msg.append("<div>This feature is available in <b>").append(reqEditionString).append("</b>.</div>");
		// A manager's upgrade link depends on the session. A trial session gets a script call with
		// its access level and the requested edition. Status 5 gets the subscription text, and
		// anything else gets the license text.
		if (LoginSession.hasManagerRole(hs)) {
			if (session.isExpired()) {
				msg.append("<div>Please upgrade the edition of your evaluation to continue your working.</div>").append("<a href=\"javascript:evalEdition(").append(session.getAccessLevel()).append(", ").append(requestedEdition).append(");\">Upgrade Now</a>");
			} else if (session.getStatus() == 5) {
				msg.append("<div>Please upgrade the edition of your subscription to continue your working.</div>").append("<a href=\"https://cs.vendor.example\">Upgrade Now</a>");
			} else {
				msg.append("<div>Please upgrade the edition of your license to continue your working.</div>").append("<a href=\"https://cs.vendor.example\">Upgrade Now</a>");
			}
		} else {
			msg.append("<div>Please contact your system manager to upgrade.</div>");
		}

		return msg.toString();
	}

	/**
	 * Verifies whether shared document is permitted.
	 *
	 * @param session User session object.
	 * @param doc A WDSharedDocumentDTO object.
	 * @param diagramId The diagram being shared; it is left out of the count of shared diagrams.
	 * @throws PersistentException
	 */
	public static void checkSharedDocumentLimit(UserSession session, WDSharedDocumentDTO doc, int diagramId) throws PersistentException {
		// The count limit is checked before the real-time rule, so a count overrun is reported
		// first.
		enforceDocumentLimit(session, doc, diagramId);
		enforceRealtimeCollaboration(session, doc);
	}

	public static void checkSharedDocument(UserSession session, WDSharedDocumentDTO doc) throws PersistentException {
		// Only the real-time collaboration rule applies here, and no count query runs.
		enforceRealtimeCollaboration(session, doc);
	}

	private static void enforceDocumentLimit(UserSession session, WDSharedDocumentDTO doc, int diagramId) throws PersistentException {
		// Documents of type 'p' and sessions with access level -1 are never counted against a
		// limit.
		if (doc.getType() == 'p') {
			return;
		}

		if (session.getAccessLevel() == -1) {
			return;
		}

		int authorized;

		String edition = "";

		// The default limit of 4 applies when there is no valid License. Primary edition 1 raises
		// it to 10, 0 or below keeps 4, and any higher primary edition removes the limit (-1).
		authorized = 4;
		License permissions = session.getPermissions();
		if (permissions != null && !permissions.isExpired()) {
			int primaryEdition = permissions.getPrimaryEdition();
			if (primaryEdition <= 1) {
				if (primaryEdition == 1) {
					edition = "Starter Edition";
					authorized = 10;
				} else {
					edition = "Free Edition";
				}
			} else {
				authorized = -1;
			}
		}

		if (authorized != -1) {
			// A still-limited read-only session whose status is not 1 is judged by its
			// getSessionTimeout value. A value of 5 sets the limit to 10, below 5 keeps the
			// current limit, and above 5 removes it.
			if (session.isReadOnly() && session.getStatus() != 1) {
				if (session.getSessionTimeout() <= 5) {
					if (session.getSessionTimeout() == 5) {
						edition = "Modeler Edition";
						authorized = 10;
					} else {
						edition = "Community Edition";
					}
				} else {
					authorized = -1;
				}
			}
		}

		if (authorized != -1) {
			// Counts distinct diagram ids among shared documents not of type 'p', leaving out the
			// diagram being shared. For example, with a limit of 4 and four other diagrams already
			// shared, the count of 4 reaches the limit and the share is refused.
			SharedDocumentCriteria c = new SharedDocumentCriteria();
			c.type.ne('p');
			c.diagramId.ne(diagramId);
			c.setProjection(Projections.countDistinct("diagramId"));
			int distinctDiagramId = ((Number)c.uniqueResult()).intValue();
			if (distinctDiagramId >= authorized) {
				// fail to fulfill limit control
				throw new ForbiddenException(new StringBuilder().append("The number of diagrams being shared are already exceeds the limits (").append(authorized).append(" documents").append(") of your license. Please reduce the number of shared diagrams in order to share this diagram with others.").toString());
			}
		}
	}

	/**
	 * Looks up the VPUser using the session's access level as userInfoId. Returns false when no
	 * user or no online license is found. Otherwise it installs that user on the session before
	 * returning true.
	 */
	private static boolean refreshOnlineLicense(UserSession session) throws PersistentException {
		// refresh license
		int userInfoId = session.getAccessLevel();
		VPUserCriteria crit = new VPUserCriteria();
		crit.createInfoCriteria().userInfoId.eq(userInfoId);
		VPUser user = crit.uniqueVPUser();
		if (user == null) {
			return false;
		}

		if (user.getOnlineLicense() == null) {
			return false;
		}

		session.setUser(user);
		return true;
	}

	/**
	 * With a usable license (non-null, unexpired, effective edition above 0), returns false at
	 * once. Otherwise returns true unless a successful reload produces a usable license. A reload
	 * that finds no online license, or that fails, also returns true.
	 */
	public static boolean canUseOnlineLicense(UserSession session) {
		License local = session.getPermissions();
		if ((local == null || local.isExpired() || local.getEffectivePrimaryEdition(false) <= 0)) {
			try {
				if (refreshOnlineLicense(session)) {
					local = session.getPermissions();
					if (local == null || local.isExpired() || local.getEffectivePrimaryEdition(false) <= 0) {
						return true;
					}
				} else {
					return true;
				}
			} catch (PersistentException ex) {
				ErrorLogger.log(ex);
				return true;
			}

			return false;
		} else {
			return false;
		}
	}

	public static JsonObject buildLicenseJson(UserSession session) {
		int vpLicense = 0;
		// vp_license.edition carries the getSessionTimeout value only for a read-only, not enabled
		// session with a positive value; otherwise it is 0.
		if (session.getSessionTimeout() > 0) {
			if (session.isReadOnly()) {
				if (!session.isEnabled()) {
					vpLicense = 1;
				}
			}
		}

		JsonObject json = new JsonObject();
		// license for VP
		JsonObject jvpLicense = new JsonObject();
		json.add("vp_license", jvpLicense);
		jvpLicense.addProperty("edition", vpLicense == 0 ? 0 : session.getSessionTimeout());
		jvpLicense.addProperty("evaluation", session.isExpired());

		JsonObject onlineLicense = new JsonObject();
		json.add("online_license", onlineLicense);
		int onlineEdition = 0;
		boolean evaluation = false;
		if (session.getPermissions() != null) {
			onlineEdition = session.getPermissions().getPrimaryEdition();
			evaluation = session.getPermissions().isEvaluation();
		}
		// Some sub-users are reported as online edition 6 with evaluation false, overriding their
		// own License. This needs an org edition above 0, no personal account, and an available
		// leader.
		if (session.getContext() != null && session.getContext().isSubUser()) {
			if (session.getContext().getOrgEdition() > 0) {
				if (!session.getContext().usesPersonalAccount() && !session.getContext().isLeaderUnavailable()) {
					onlineEdition = 6;
					evaluation = false;
				}
			}
		}
		onlineLicense.addProperty("edition", onlineEdition);
		onlineLicense.addProperty("evaluation", evaluation);
		return json;
	}

	private static void enforceRealtimeCollaboration(UserSession session, WDSharedDocumentDTO doc) {
		// Only 'r' permission is gated. It passes with an unexpired License of effective edition 5
		// or more, or with a read-only session whose getSessionTimeout value is 12 or more.
		// Otherwise the message depends on whether the session is read-only.
		if (doc.getPermission() == 'r') {
			// one of the collaborator has realtime permission
			License permissions = session.getPermissions();
			if (permissions != null && !permissions.isExpired() && permissions.getEffectivePrimaryEdition(true) >= 5) {
			} else {
				if (session.isReadOnly()) {
					if (session.getSessionTimeout() >= 12) {
					} else {
						throw new ForbiddenException("The view with real-time collaboration option is only available in Acme Studio Professional or Online Combo edition.");
					}
				} else {
					throw new ForbiddenException("The view with real-time collaboration option is only available in Combo edition.");
				}
			}
		}

	}

	/**
	 * Get the licence's share permission limit.
	 *
	 * @param session
	 * @param userSession
	 * @param diagramId
	 * @return the limit of number of permission allowed according to the current subscribed license; -1 for unlimited.
	 */
	public static int getSharePermissionLimit(HttpSession session, UserSession userSession, String diagramId) {
		// without an account, no limit unless the shared permission is 'e' or 's'
		if (userSession.getAccessLevel() == -1) {
			// For a session without an account, the permission stored for this diagram in the
			// shared-user session decides. Any permission other than 'e' or 's' means unlimited,
			// while none, 'e' or 's' fall through to the limits below. diagramId must parse as an
			// int, or NumberFormatException is thrown.
			SharedUserSession sus = new SharedUserSession(session);
			Character permissionChar = sus.getPermission(Integer.parseInt(diagramId));
			if (permissionChar != null && permissionChar != 'e' && permissionChar != 's') {
				return -1;
			}
		}

		int authorized;

		// The base limit is 3. Primary edition 4 or more is unlimited, and edition 1 raises it to
		// max(5, 3) = 5.
		authorized = 3;
		License permissions = userSession.getPermissions();
		if (permissions != null && !permissions.isExpired()) {
				int primaryEdition = permissions.getPrimaryEdition();
				if (primaryEdition >= 4) {
					authorized = -1;
				} else if (primaryEdition == 1) {
					authorized = Math.max(5, authorized);
				}
		}

		if (authorized != -1) {
			// Follows the same read-only rule as the document limit. A value of 5 gives at least
			// 5, above 5 is unlimited, and below 5 leaves the limit unchanged.
			if (userSession.isReadOnly() && userSession.getStatus() != 1) {
				if (userSession.getSessionTimeout() <= 5) {
					if (userSession.getSessionTimeout() == 5) {
						authorized = Math.max(5, authorized);
					}
				} else {
					authorized = -1;
				}
			}
		}

		return authorized;
	}

	/**
	 * Organizations created before this date (2021-06-14T00:00:00Z) are not limited.
	 */
	private static final Date cutoffDate = new Date(1623628800000l);

	/**
	 * Get the limit of number of diagram according current subscribed license.
	 *
	 * @return The limit of number of diagram allowed; -1 for unlimited.
	 */
	public static int getDiagramLimit(UserSession userSession) {
		// A null or inactive session keeps the limit of 3 for organizations created on or after
		// cutoffDate.
		int diagramLimit = 3; // a default limitation is applied to all users
		if (InstanceConfig.getOrganization().getCreateDate().before(cutoffDate)) {
			// organizations that created before cutoffDate are not limited
			diagramLimit = -1;
		} else if (userSession != null && ServerCommFacade.getInstance().isSessionActive(userSession)) {
			// Update the limit if the user session is valid
			License permissions = userSession.getPermissions();
			// Only an unexpired, non-evaluation License with primary edition 5 or more lifts the
			// limit this way.
			if (permissions != null && !permissions.isExpired() && !permissions.isEvaluation() && permissions.getPrimaryEdition() >= 5) {
				diagramLimit = -1;
			} else if (userSession.getSessionTimeout() > 0) {
				// The desktop fallback lifts the limit only when the value is positive, the
				// session is read-only, not enabled and not expired, and the value is 12 or more.
				if (userSession.isReadOnly()) {
					if (!userSession.isEnabled()) {
						if (!userSession.isExpired()) {
							if (userSession.getSessionTimeout() >= 12) {
								diagramLimit = -1;
							}
						}
					}
				}
			}
		}

		return diagramLimit;
	}

	public static void checkOptionAccess(UserSession session, char option) {
		// Only option 'n' is checked, and any other option passes. 'n' passes with an unexpired
		// License of effective edition 5 or more, or of secondary edition 1 or 2. Otherwise it
		// passes only for a read-only session whose value is 12 or more.
		switch (option) {
			case 'n': {
				License permissions = session.getPermissions();
				if (permissions != null && !permissions.isExpired()) {
					if (permissions.getEffectivePrimaryEdition(false) >= 5) {
						return;
					}
					int secondaryEdition = permissions.getSecondaryEdition();
					if (secondaryEdition == 1 || secondaryEdition == 2) {
						return;
					}
				}
				if (session.isReadOnly()) {
					if (session.getSessionTimeout() >= 12) {
						return;
					}
					throw new ForbiddenException("This option is only available in Acme Studio Professional or Online Combo/Team/Business edition.");
				} else {
					throw new ForbiddenException("This option is only available in Combo edition.");
				}
			}
			default:
				break;
		}
	}

	/**
	 * Returns the ids of the five most recently modified boards, or null when the
	 * license has a secondary edition.
	 */
	public static Set<Integer> getRecentSharedBoardIds(License permissions) throws PersistentException {
		// Any unexpired License with secondary edition 1 or more returns null instead of a set.
		boolean isCombo = permissions != null && !permissions.isExpired() && permissions.getSecondaryEdition() >= 1;
		if (isCombo) {
			return null;
		}

		// Selects boards whose status is not 2 and that have a modification time, newest first,
		// keeping at most five diagram ids. The returned set may be empty.
		WebDiagramCriteria c = new WebDiagramCriteria();
		c.status.ne((short) 2);
		c.inno2sBoardModifiedAt.isNotNull();
		c.inno2sBoardModifiedAt.order(false);
		c.setMaxResults(5);
		c.setProjection(Projections.property("diagramId"));
		List<Number> ids = c.list();
		Set<Integer> r = new HashSet<Integer>();
		// the five most recently modified boards
		for (Number id : ids) {
			r.add(id.intValue());
		}
		return r;
	}

}
