/*
 * Carries a status string and an optional message, both set only by a constructor and read back
 * through getters.
 */
package app.teamwork;

public class SsoLoginResult {
    public SsoLoginResult(String status, String message) {
        this.status = status;
        this.message = message;
    }
    /**
     * With this constructor the message field stays null.
     */
    public SsoLoginResult(String status) {
        this.status = status;
    }
    private String status;
    private String message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
