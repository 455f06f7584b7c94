/*
 * Carries a subscription's expiry number and URL to SubscriptionSerializer, which writes both
 * fields through Gson; the no-argument constructor and setters let it be filled field by field.
 */
package core.json;

import java.io.Serializable;

/**
 * Which subscription URL a client asks for.
 */
public class SubscriptionRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private long expiry;
	private String url;

	public long getExpiry() {
		return expiry;
	}

	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public SubscriptionRequest() {
	}

	public SubscriptionRequest(long expiry, String url) {
		this.expiry = expiry;
		this.url = url;
	}
}
