/*
 * Result of the facade's login methods: a success flag and error message, plus the session, which
 * stays null when login fails.
 */
package app.servercomm;

import common.result.SpaceCheckResult;

public class SessionResult extends SpaceCheckResult {

    private UserSession session;

    public UserSession getSession() {
        return session;
    }

    public void setSession(UserSession session) {
        this.session = session;
    }
}
