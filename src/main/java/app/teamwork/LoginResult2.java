/*
 * Immutable pair of a login status and an optional message; the one-argument constructor leaves
 * the message null.
 */
package app.teamwork;

public class LoginResult2 {
    public LoginResult2(String status, String message) {
        this.status = status;
        this.message = message;
    }
    public LoginResult2(String status) {
        this.status = status;
    }
    private String status;
    private String message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
