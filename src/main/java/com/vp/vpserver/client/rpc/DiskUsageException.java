/*
 * Checked exception carrying a short machine message that getDetailMessage turns into user-facing
 * text; the constants are the messages it recognises.
 */
package com.vp.vpserver.client.rpc;

public class DiskUsageException extends Exception {
	public static final String MSG_APP_ENDED = "academic partnership is ended";
	public static final String MSG_SUBSCRIPTION_ENDED = "subscription is ended";
	public static final String MSG_EMAIL_NOT_CONFIRM = "email not confirm";
	public static final String MSG_NO_FREE_SPACE = "no free space";
	public static final String MSG_NOT_ENOUGH_SPACE = "not enough space";

	public DiskUsageException() {
		super();
	}

	public DiskUsageException(String message) {
		super(message);
	}

	public DiskUsageException(String message, Throwable cause) {
		super(message, cause);
	}

	public DiskUsageException(Throwable cause) {
		super(cause);
	}

	/**
	 * The two space messages and the unconfirmed-email message must match exactly, but the two
	 * ended messages need a trailing colon. For example, "subscription is ended:x" gives the fixed
	 * subscription text with x dropped, while "subscription is ended" alone is returned unchanged.
	 * A null or unknown message is returned as it is.
	 */
	public String getDetailMessage() {
		String strMsg = getMessage();
		if (MSG_NO_FREE_SPACE.equals(strMsg)) {
			strMsg = "No Free Space in Acme Cloud";
		} else if (MSG_NOT_ENOUGH_SPACE.equals(strMsg)) {
			strMsg = "Low Space in Acme Cloud";
		} else if (strMsg != null && strMsg.startsWith(MSG_APP_ENDED + ":")) {
			// The text after the colon is spliced into the sentence, followed by a period.
			strMsg = "Your academic partnership was ended on " + strMsg.substring(MSG_APP_ENDED.length() + 1) + ".";
		} else if (strMsg != null && strMsg.startsWith(MSG_SUBSCRIPTION_ENDED + ":")) {
			strMsg = "Subscription of Acme Cloud has ended";
		} else if (MSG_EMAIL_NOT_CONFIRM.equals(strMsg)) {
			strMsg = "You have not yet confirmed this account";
		}
		return strMsg;
	}
}
