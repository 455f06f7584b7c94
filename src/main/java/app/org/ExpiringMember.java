/*
 * Immutable snapshot of one user's organization id, user id, email and online license string,
 * passed to expiry policies.
 */
package app.org;

class ExpiringMember {
	public final int orgId;
	public final int userId;
	public final String email;
	public final String onlineLicense;
	public ExpiringMember(int orgId, int userId, String email, String onlineLicense) {
		super();
		this.orgId = orgId;
		this.userId = userId;
		this.email = email;
		this.onlineLicense = onlineLicense;
	}
}
