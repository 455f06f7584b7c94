package com.vp.vpserver.server.jsp;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The CSRF token the pages put in their forms: one random token per HTTP session, made on first
 * use; a request passes when it sends back that session's token.
 */
public class CSRFTokenManager {

	private static final String SESSION_ATTRIBUTE = CSRFTokenManager.class.getName() + ".token";
	private static final SecureRandom RANDOM = new SecureRandom();

	private CSRFTokenManager() {
	}

	public static String generateToken(HttpServletRequest request) {
		HttpSession session = request.getSession(true);
		synchronized (session) {
			String token = (String) session.getAttribute(SESSION_ATTRIBUTE);
			if (token == null) {
				byte[] bytes = new byte[32];
				RANDOM.nextBytes(bytes);
				token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
				session.setAttribute(SESSION_ATTRIBUTE, token);
			}
			return token;
		}
	}

	public static boolean verifyToken(HttpServletRequest request, String token) {
		HttpSession session = request.getSession(false);
		if (session == null || token == null) {
			return false;
		}
		String expected = (String) session.getAttribute(SESSION_ATTRIBUTE);
		return expected != null && MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), token.getBytes(StandardCharsets.UTF_8));
	}
}
