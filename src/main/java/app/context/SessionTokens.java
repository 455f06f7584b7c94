package app.context;

import java.util.Collections;

import app.org.InstanceConfig;
import app.org.JwtTokens;

/**
 * Signed login tokens the render server hands back in a page's "session" parameter, so the page
 * it captures opens as the given user and session of the current organization.
 */
public final class SessionTokens {

	private SessionTokens() {
	}

	/** A one-day token (JwtTokens), or null when no signing key is set. */
	public static String createToken(int userId, int sessionId) {
		return JwtTokens.createTokenWithClaims(InstanceConfig.getDefaultOrganizationId(), userId,
				Collections.singletonMap("sessionId", String.valueOf(sessionId)));
	}
}
