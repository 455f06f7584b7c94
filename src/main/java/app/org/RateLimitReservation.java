package app.org;

/**
 * A send that passed the rate limits of its scope and is not yet counted: once the send goes
 * ahead, apply adds its count to the organization's quota usage, which then runs for the
 * reservation's time to live.
 */
public class RateLimitReservation {
	private final String scope;
	private final String quotaUsageScope;
	private final int dataOrgId;
	private final int count;
	private final int expireSeconds;

	public RateLimitReservation(String scope, String quotaUsageScope, int dataOrgId, int count, int expireSeconds) {
		this.scope = scope;
		this.quotaUsageScope = quotaUsageScope;
		this.dataOrgId = dataOrgId;
		this.count = count;
		this.expireSeconds = expireSeconds;
	}

	public String getScope() {
		return scope;
	}

	public void apply() {
		RateLimits.addQuotaUsage(count, quotaUsageScope, expireSeconds, dataOrgId);
	}
}
