/*
 * Adapts UserSession objects to FileKeyProvider. The cache file name is the session id and the
 * group id is the organization id. Any argument that is not this package's UserSession fails the
 * cast with ClassCastException.
 */
package app.checkin;

import app.teamwork.FileKeyProvider;

class SessionKeyMapper implements FileKeyProvider {
	final SessionManager manager;
	SessionKeyMapper(SessionManager manager) {
		this.manager = manager;
	}
	public int getGroupId(UserSession obj) {
		return obj.getOrgId();
	}
	public String getSessionKey(UserSession obj) {
		return obj.getSessionId();
	}
	@Override
	public String getFileName(Object obj) {
		return getSessionKey((UserSession)obj);
	}
	@Override
	public int getGroupId(Object obj) {
		return getGroupId((UserSession)obj);
	}
}
