/*
 * Sets CORS, framing, sniffing and cache headers on HTTP requests and, when the instance type is
 * 1, looks up the organization for the request's host name. It then records the default
 * organization context, tries a cookie login when the session has no id, and passes the request
 * down the chain. init picks a ServletRequestFactory that either returns the request unchanged or
 * wraps it in an ORMHttpServletRequest. doFilter keeps the servlet context and the chosen request
 * in thread-locals so code further down the chain can read them through the static getters. Its
 * finally block closes any open persistent session and clears both thread-locals, and an access
 * line is logged after the chain returns.
 */
package com.vp.vpserver.server.model;

import com.vp.vpserver.server.jsp.VPServerJSP;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentSession;
import org.orm.http.ORMHttpServletRequest;

import app.bootstrap.VPServerManager;
import app.diskusage.InstanceManager;
import app.org.InstanceConfig;
import app.org.SameSiteResponseWrapper;
import app.teamwork.SessionUtil;
import v.AppLog.ErrorLogger;

public class VPServerDesignFilter implements Filter {
	/**
	 * Logger named "access"; its info level decides whether the session id is looked up and
	 * whether the final access line is written.
	 */
	private static Log log = LogFactory.getLog("access");
	/**
	 * Static and set in init, so every filter instance and thread shares the last factory chosen;
	 * doFilter depends on init having run first.
	 */
	private static ServletRequestFactory _servletRequestFactory;
	/**
	 * Per-thread slots filled during doFilter and emptied in its finally block, so a pooled thread
	 * does not carry one request's values into the next.
	 */
	private static ThreadLocal<ServletContext> _servletContexts = new ThreadLocal<ServletContext>();
	private static ThreadLocal<ServletRequest> _servletRequests = new ThreadLocal<ServletRequest>();

	private static Pattern[] ORIGIN_PATTERNS = {
		Pattern.compile("https?://[0-9a-z-\\.]+\\.mainsite\\.example"),
		Pattern.compile("https?://[0-9a-z-\\.]+\\.othersite\\.example"),
		Pattern.compile("https?://[a-z-]+\\.reposite\\.example"),
		Pattern.compile("https?://localhost(:[0-9]+)?"),
	};

	/**
	 * Reads the WrapServletRequest init parameter: a missing value or "false" keeps requests
	 * unwrapped, and any other value selects ORM wrapping. Wrapping falls back to unwrapped
	 * requests when the checked system property is set or when the persistent manager cannot be
	 * obtained.
	 */
	public void init(FilterConfig config) throws ServletException {
		// javax.servlet.Filter.init(FilterConfig) method
		String wrapParam = config.getInitParameter("WrapServletRequest");
		if (wrapParam == null || wrapParam.equals("false")) {
			_servletRequestFactory = new NormalServletRequestFactory();
		}
		else {
			if (System.getProperty("weblogic.Name") == null) {
				try {
					_servletRequestFactory = new ORMServletRequestFactory(
							VPServerDesignPersistentManager.instance());
				}
				catch (PersistentException e) {
					_servletRequestFactory = new NormalServletRequestFactory();
				}
			}
			else {
				_servletRequestFactory = new NormalServletRequestFactory();
			}
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		String sessionId = null;

		// A blocked request has already received its error, so nothing else runs, including the
		// finally cleanup below.
		if (this.blockInvalidRequests(request, response, chain)) {
			return;
		}
		if (request instanceof HttpServletRequest) {
			HttpServletResponse httpResp = (HttpServletResponse) response;

			// CORS headers, unless disabled by the "disableCORS" system property
			if (!"true".equals(System.getProperty("disableCORS", "false"))) {
				String originHeader = ((HttpServletRequest) request).getHeader("Origin");
				boolean m = false;
				if (originHeader != null) {
					for (Pattern pattern : ORIGIN_PATTERNS) {
						if (pattern.matcher(originHeader).matches()) {
							m = true;
							break;
						}
					}
				}
				// A matched origin is echoed back rather than "*" because browsers reject a
				// wildcard origin combined with Allow-Credentials true; unmatched origins get no
				// CORS headers unless debug mode allows any origin.
				if (m) {
					httpResp.setHeader("Access-Control-Allow-Origin", originHeader);
					httpResp.setHeader("Access-Control-Allow-Methods", "POST, PUT, PATCH, GET, UPDATE, DELETE, OPTIONS");
					httpResp.setHeader("Access-Control-Allow-Headers", "content-type,content-encoding,x-http-method-override,X-VP-Session-Id,X-VP-Session-Token,X-GWT-Module-Base,X-GWT-Permutation,authorization,range");
                    httpResp.setHeader("Access-Control-Allow-Credentials", "true");
                    httpResp.setHeader("Access-Control-Expose-Headers", "accept-ranges");
				}
				else if (ErrorLogger.isDebugMode()) {
					httpResp.setHeader("Access-Control-Allow-Origin", "*");
				}
			}

			// Enable Security Header
			String requestUri = ((HttpServletRequest) request).getRequestURI();
			boolean f = false;
			// Requests under these shared-content paths skip X-Frame-Options SAMEORIGIN, so those
			// pages can be framed by other origins.
			String[] t = new String[] { "/share/book/", "/share/slideshow/", "/share/bookshelf/" };
			for (String s : t) {
				if (requestUri.startsWith(s)) {
					f = true;
					break;
				}
			}
			if (!f) {
				httpResp.setHeader("X-Frame-Options", "SAMEORIGIN");
			}
			httpResp.setHeader("X-Content-Type-Options", "nosniff");
			httpResp.setHeader("X-XSS-Protection", "1; mode=block");
			// Type 1 instances skip the Content-Security-Policy header; the same type also enables
			// the per-domain organization lookup below.
			if (InstanceConfig.getInstance().getType() != 1) {
				httpResp.setHeader("Content-Security-Policy", "script-src 'self' blob: *.mainsite.example *.google.com *.youtube.com 'unsafe-inline' 'unsafe-eval'");
			}
			
			String nwURL = ((HttpServletRequest) request).getRequestURL().toString();
            // URLs containing ".nocache." and the /drive/ entry page are sent as already expired,
            // with Expires set 86400000 ms (one day) before Date, so clients fetch them again each
            // time.
            if( (nwURL.indexOf(".nocache.") >= 0) 
            		|| nwURL.endsWith("/drive/") 
            		|| nwURL.endsWith("/drive/index.html") ) {
                Date date = new Date();
                httpResp.setDateHeader("Date", date.getTime());
                httpResp.setDateHeader("Expires", date.getTime() - 86400000L);
                httpResp.setHeader("Pragma", "no-cache");
                httpResp.setHeader("Cache-control", "no-cache, no-store, must-revalidate"); 
            }
			
			// getSession() creates a session when none exists.
			_servletContexts.set(((HttpServletRequest) request).getSession()
					.getServletContext());
		}
		try {
			ServletRequest servletRequest;
			try {
				// The ORM factory casts to HttpServletRequest, so a non-HTTP request throws here
				// and continues unwrapped.
				servletRequest = _servletRequestFactory.getServletRequest(request);
			}
			catch (ClassCastException e) {
				// a non-HTTP request cannot be wrapped
				servletRequest = request;
			}
			_servletRequests.set(servletRequest);
			try {
				// Defaults apply when the lookup is skipped or the matched row holds nulls:
				// organization 1, no license, not pending deletion.
				int orgId = 1;
				String queryBaseLicense = null;
				boolean deletePending = false;
				if (VPServerManager.isReady() && InstanceConfig.getInstance().getType() == 1) {
					String domain = servletRequest.getServerName();
					if (!InstanceConfig.getInstance().isOnlineUser(domain)) {
						VPOrganizationCriteria vpOrganizationCriteria = new VPOrganizationCriteria();
						vpOrganizationCriteria.domain.eq(domain);
						// The projection selects three columns, so uniqueResult returns an
						// Object[] of id, queryBaseLicense and deletePending, or null when no
						// organization has this domain.
						vpOrganizationCriteria.setMaxResults(1);
						vpOrganizationCriteria.setProjection(Projections.projectionList()
								.add(Projections.property("id"))
								.add(Projections.property("queryBaseLicense"))
								.add(Projections.property("deletePending")));
						Object[] arr = (Object[]) vpOrganizationCriteria.uniqueResult();
						if (arr == null) {
							boolean f = false;
							// A domain with no organization is still served, keeping the defaults,
							// when it is one of the configured host names.
							String[] hostNames = InstanceManager.getInstance().getConfig().getHostNames();
							for (String d : hostNames) {
								if (d.equals(domain)) {
									f = true;
									break;
								}
							}
							if (!f) {
								// allow servercomm even if no matching organization
								String requestUri = ((HttpServletRequest) request).getRequestURI();
								// Any other unknown domain gets 404, except on these two
								// connection-check endpoints, which proceed as organization 1. The
								// return still runs the finally block but skips the access log
								// line.
								if (!"/servlet/servercomm".equals(requestUri) 
										&& !"/vpteamwork/CheckTeamworkServerConnection".equals(requestUri)) {
									ErrorLogger.warn("organization not found: " + domain);
									((HttpServletResponse)response).sendError(HttpServletResponse.SC_NOT_FOUND);
									return;
								}
							}
						}
						else {
							// Each column is null-checked on its own; e.g. a row (7, null, true)
							// gives orgId 7, no license and deletePending true.
							Number id = (Number) arr[0];
							String license = (String) arr[1];
							Boolean b = (Boolean) arr[2];
							if (id != null) {
								orgId = id.intValue();
							}
							if (license != null) {
								queryBaseLicense = license;
							}
							if (b != null) {
								deletePending = b.booleanValue();
							}
						}
					}
				}
				// Set for every request that gets here, so context left on this thread by an
				// earlier request is overwritten before the chain runs.
				InstanceConfig.setDefaultContext(Integer.valueOf(orgId), queryBaseLicense, Boolean.valueOf(deletePending));

				if (log.isInfoEnabled() && !"/LoginServlet".equals(((HttpServletRequest) servletRequest).getRequestURI())) {
					// The X-VP-Session-Token header takes precedence over the id stored in the
					// session; requests to /LoginServlet skip this lookup.
					sessionId = ((HttpServletRequest) request).getHeader("X-VP-Session-Token");
					if (sessionId == null) {
						HttpSession session = ((HttpServletRequest) request).getSession();
						sessionId = SessionUtil.getSessionId(session);
					}
				}

				// The subscription sign-in page answers 403 unless the instance type is 1.
				if ("/sign-in-subscription.jsp".equals(((HttpServletRequest) servletRequest).getRequestURI())
						&& InstanceConfig.getInstance().getType() != 1) {
					if (response instanceof HttpServletResponse) {
						((HttpServletResponse) response).sendError(HttpServletResponse.SC_FORBIDDEN);
					}
					return;
				}
				
				// try auto login (check cookie only if not already logged in)
				HttpSession session = ((HttpServletRequest) request).getSession();
				String currentSessionId = SessionUtil.getSessionId(session);
				// A cookie login is attempted only when the session has no id yet.
				if (currentSessionId == null) {
					VPServerJSP.loginByCookie((HttpServletRequest) request, (HttpServletResponse) response);
				}
				
				// Over HTTPS the response is wrapped in a SameSiteResponseWrapper with its flag
				// set to true; plain HTTP responses pass through unchanged.
				if("https".equals(request.getScheme())){
					chain.doFilter(servletRequest, new SameSiteResponseWrapper((HttpServletResponse)response, true));
				}
				else {
					chain.doFilter(servletRequest, response);
				}
			}
			catch (IOException e) {
				ErrorLogger.error(e);
				throw e;
			}
			catch (ServletException e) {
				ErrorLogger.error(e);
				throw e;
			}
			catch (Exception e) {
				// IO and servlet exceptions are logged and rethrown as they are; anything else is
				// logged and wrapped in a ServletException, as the filter signature requires.
				ErrorLogger.error(e);
				throw new ServletException(e);
			}
		}
		finally {
			if (VPServerManager.isActive()) {
				try {
					// getSession(false) returns only a session already open on this thread, so
					// cleanup never creates one; a PersistentException here is ignored so it
					// cannot replace the request's own outcome.
					PersistentSession persistentSession = VPServerDesignPersistentManager
							.instance().getSession(false);
					if (persistentSession != null) {
						persistentSession.close();
					}
				}
				catch (PersistentException e) {
				}
			}
			_servletContexts.set(null);
			_servletRequests.set(null);
		}

		// Reached only when the chain completes without an exception or early return.
		InstanceConfig.setDefaultOrganizationId(null);
		if (log.isInfoEnabled() 
				&& (request instanceof HttpServletRequest)) {
			HttpServletRequest req = (HttpServletRequest)request;
			String method = req.getMethod();
			// OPTIONS preflights are not logged. Other requests produce a line such as "<remote> -
			// [200] GET /drive/?a=1 [action save] [session 5e3f1a]".
			if (!"OPTIONS".equals(method)) {
				String sb = method + " " + req.getRequestURI();
				String query = req.getQueryString();
				if (query != null && query.length() > 0) {
					sb += "?" + query;
				}
				String gwtMethod = (String)req.getAttribute("gwtMethod");
				if (gwtMethod != null) {
					sb += " [action " + gwtMethod + "]";
				}
				if (sessionId == null) {
					// Falls back to a sessionId request attribute, which the chain may have set
					// when the lookup above was skipped.
					sessionId = (String)req.getAttribute("sessionId");
				}
				if (sessionId != null && sessionId.length() > 0) {
					// log a hash instead of the session token itself
					sb += " [session " + Integer.toHexString(sessionId.hashCode()) + "]";
				}
				log.info(request.getRemoteAddr() + " - [" + ((HttpServletResponse) response).getStatus() + "] " + sb);
			}
		}
	}
	
	/**
	 * Returns true after sending 405 for any method other than GET on a path that starts with
	 * /howtosetup and ends with .jsp; e.g. POST /howtosetup/step1.jsp is blocked, while a GET to
	 * the same path returns false and continues.
	 */
	private boolean blockInvalidRequests(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException {
		String requestURI = ((HttpServletRequest) request).getRequestURI();
		// block anonymous endpoint for POST, PUT, DELETE, etc
		if (requestURI.startsWith("/howtosetup")
				&& requestURI.endsWith(".jsp")
				&& !((HttpServletRequest) request).getMethod().equals("GET")) {
			((HttpServletResponse) response).sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
			return true;
		}
		return false;
	}

	public void destroy() {
	}

	public static ServletContext getServletContext() {
		// Null outside a filtered request on this thread, and null during non-HTTP requests, which
		// never set it.
		return _servletContexts.get();
	}

	// Method to get current request
	public static ServletRequest getServletRequest() {
		// Returns the request as chosen by the factory, which is the ORM wrapper when wrapping is
		// on, not necessarily the container's own object.
		return _servletRequests.get();
	}

	/**
	 * Strategy chosen once in init: return the request unchanged, or wrap it for ORM access.
	 */
	static interface ServletRequestFactory {

		public ServletRequest getServletRequest(ServletRequest request);
	}

	static class NormalServletRequestFactory implements ServletRequestFactory {

		public ServletRequest getServletRequest(ServletRequest request) {
			return request;
		}
	}

	static class ORMServletRequestFactory implements ServletRequestFactory {

		private final PersistentManager _persistentManager;

		public ORMServletRequestFactory(PersistentManager persistentManager) {
			this._persistentManager = persistentManager;
		}

		public ServletRequest getServletRequest(ServletRequest request) {
			// Every call makes a new wrapper around the given request, bound to the manager passed
			// at construction.
			return new ORMHttpServletRequest(this._persistentManager,
					(HttpServletRequest) request);
		}
	}
}
