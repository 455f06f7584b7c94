/*
 * Contract for an expiry rule: it names itself, judges one member and handles an expired
 * organization.
 */
package app.org;

interface ExpiryPolicy {
	String getName();
	boolean isMemberValid(ExpiringMember member);
	void processOrg(int orgId);
}
