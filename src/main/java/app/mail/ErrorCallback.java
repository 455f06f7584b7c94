/*
 * Receives the failure that an asynchronous send reports for its entry.
 */
package app.mail;

public interface ErrorCallback {
	void onError(Throwable e);
}
