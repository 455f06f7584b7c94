/*
 * Holds the request token that createTmTask uses to look up the caller's session.
 */
package app.events;

public class AuthContext {
    private String token;

    public AuthContext(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
