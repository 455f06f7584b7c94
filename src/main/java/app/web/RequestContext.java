package app.web;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request being served by the current thread, and its response; the servlets set them when
 * a call starts and {@link #clear()} them when it ends.
 */
public class RequestContext {

	private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

	private HttpServletRequest request;
	private HttpServletResponse response;

	/** The current thread's context, made on first use. */
	public static RequestContext getInstance() {
		RequestContext ctx = CURRENT.get();
		if (ctx == null) {
			ctx = new RequestContext();
			CURRENT.set(ctx);
		}
		return ctx;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	/** The web application of the request; null outside a request. */
	public ServletContext getServletContext() {
		return request != null ? request.getServletContext() : null;
	}

	/** Puts an LDAP setting loaded during the request on the request, as the stored and the client form. */
	public void onSettingLoaded(Object stored, Object loaded) {
		if (request != null) {
			request.setAttribute(stored.getClass().getName(), stored);
			request.setAttribute(loaded.getClass().getName(), loaded);
		}
	}

	/** Forgets the current thread's request (pooled threads serve other requests next). */
	public void clear() {
		request = null;
		response = null;
		CURRENT.remove();
	}
}
