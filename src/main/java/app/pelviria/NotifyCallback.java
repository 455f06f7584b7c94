/*
 * Receives a user's new unread state, or an error message, from a scheduled notify task.
 */
package app.pelviria;

public interface NotifyCallback {
    
    void onReadChanged(int userInfoId, boolean newUnreadState);
    
    void onError(int userInfoId, String message);
    
}
