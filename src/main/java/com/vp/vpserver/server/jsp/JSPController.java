package com.vp.vpserver.server.jsp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The page helper of a request: the absolute URLs of this server's pages as the browser reached
 * the server.
 */
public class JSPController {

	private final HttpServletRequest request;

	private JSPController(HttpServletRequest request) {
		this.request = request;
	}

	public static JSPController get(HttpServletRequest request, HttpServletResponse response) {
		return new JSPController(request);
	}

	/** The absolute URL of the path under this web application: scheme, host, port (when not the scheme's default), context path, path. */
	public String getFullUrl(String path) {
		StringBuilder url = new StringBuilder();
		String scheme = request.getScheme();
		int port = request.getServerPort();
		url.append(scheme).append("://").append(request.getServerName());
		if (port > 0 && !("http".equals(scheme) && port == 80) && !("https".equals(scheme) && port == 443)) {
			url.append(':').append(port);
		}
		url.append(request.getContextPath()).append(path);
		return url.toString();
	}
}
