/*
 * Tracks one mail execution: its id, state code, retry count and error callback. It is saved to
 * and restored from Properties under three fixed keys.
 */
package app.mail;

import java.util.Properties;

public class MailEntry {
	/**
	 * These keys are distinct from the plain retryCount key that AsyncRetryThread reads from
	 * info.properties.
	 */
	public final static String ID_KEY = "AsyncExecuteInfo_id";
	public final static String STATE_KEY = "AsyncExecuteInfo_state";
	public final static String RETRY_COUNT_KEY = "AsyncExecuteInfo_retryCount";
	
	/**
	 * State codes run from 0 to 4, and each new entry starts at STATE_PENDING.
	 */
	public final static short STATE_PENDING = 0;
	public final static short STATE_EXECUTING = 1;
	public final static short STATE_FAILED = 2;
	public final static short STATE_RETRYING = 3;
	public final static short STATE_DONE = 4;
	
	private final String executionId;
	private short state = STATE_PENDING;
	private int retryCount;
	private ErrorCallback callback;
	
	public MailEntry(String executionId) {
		this.executionId = executionId;
	}
	
	public String getExecutionId() {
		return executionId;
	}
	
	public short getState() {
		return state;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	void setState(short state) {
		this.state = state;
	}
	
	void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	/**
	 * Writes the id, the state and the retry count as decimal strings; the callback is not stored.
	 */
	public void toProperties(Properties properties) {
		properties.setProperty(ID_KEY, executionId);
		properties.setProperty(STATE_KEY, state + "");
		properties.setProperty(RETRY_COUNT_KEY, retryCount + "");
	}
	
	/**
	 * Reverses toProperties. A missing or non-numeric state or retry count key throws
	 * NumberFormatException, and the restored entry has no callback.
	 */
	public static MailEntry fromProperties(Properties properties) {
		String executionId = properties.getProperty(ID_KEY);
		MailEntry info = new MailEntry(executionId);
		info.setState(Short.parseShort(properties.getProperty(STATE_KEY)));
		info.setRetryCount(Integer.parseInt(properties.getProperty(RETRY_COUNT_KEY)));
		return info;
	}

	public void setCallback(ErrorCallback callback) {
		this.callback = callback;
	}

	public ErrorCallback getCallback() {
		return callback;
	}
	
}
