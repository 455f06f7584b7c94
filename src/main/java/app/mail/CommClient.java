/*
 * Holds the mail client settings: contact address, parallelism, retry limit and interval, and HTTP
 * timeouts. It also holds the persistent path that AsyncRetryThread scans. Setting a new
 * persistent path starts the retry thread through the factory singleton.
 */
package app.mail;

public class CommClient implements Cloneable {
	private String contactEmail = "webmaster@mail.example";
	/**
	 * Defaults: up to 10 parallel, 30-second timeout, 30 retries, 60 seconds between retry passes,
	 * 180000 ms to connect and 600000 ms to read.
	 */
	private int maxParallel = 10;
	private int timeoutSeconds = 30;
	private int maxRetryCount = 30;
	private int retryIntervalSeconds = 60;
	private int connectTimeoutMillis = 180000;
	private int readTimeoutMillis = 600000;
	private String persistentPath = null;
	private String serviceUrl;

	public String getPersistentPath() {
		return persistentPath;
	}

	/**
	 * A null path is refused. Only a path that differs from the current one starts the retry
	 * thread, so setting the same value twice starts nothing.
	 */
	public void setPersistentPath(String persistentPath) {
		if (persistentPath == null) {
			throw new IllegalArgumentException("AsyncPersistentPath cannot be null");
		}
		boolean same = this.persistentPath == null ? false : this.persistentPath.equals(persistentPath);
		
		if (!same) {
			this.persistentPath = persistentPath;
			CommClientFactory.getInstance().startRetry();
		}
	}

	public int getMaxParallel() {
		return maxParallel;
	}

	public void setMaxParallel(int maxParallel) {
		this.maxParallel = maxParallel;
	}

	public int getTimeoutSeconds() {
		return timeoutSeconds;
	}

	public void setTimeoutSeconds(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}
	
	public int getMaxRetryCount() {
		return maxRetryCount;
	}
	
	public void setMaxRetryCount(int r) {
		this.maxRetryCount = r;
	}

	public int getRetryIntervalSeconds() {
		return retryIntervalSeconds;
	}

	public void setRetryIntervalSeconds(int retryIntervalSeconds) {
		this.retryIntervalSeconds = retryIntervalSeconds;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	/** The servercomm address of the central server this instance talks to. */
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public int getConnectTimeoutMillis() {
		return connectTimeoutMillis;
	}

	public void setConnectTimeoutMillis(int connectTimeoutMillis) {
		this.connectTimeoutMillis = connectTimeoutMillis;
	}

	public int getReadTimeoutMillis() {
		return readTimeoutMillis;
	}

	public void setReadTimeoutMillis(int readTimeoutMillis) {
		this.readTimeoutMillis = readTimeoutMillis;
	}

	/**
	 * A field-by-field clone, enough here because every field is a primitive or an immutable
	 * String.
	 */
	public CommClient copy() throws CloneNotSupportedException {
		return (CommClient) super.clone();
	}
	
}
