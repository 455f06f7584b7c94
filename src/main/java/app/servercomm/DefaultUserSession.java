package app.servercomm;

import com.vp.vpserver.server.jsp.UserRightInfo;
import com.vp.vpserver.server.jsp.UserRightInfo.CommitRightInFolder;
import com.vp.vpserver.server.model.VPUser;

import app.checkin.BasicLicense;
import app.checkin.License;
import app.checkin.PersistedLicense;
import app.checkin.StandardLicense;

import v.AppLog.IdGenerator;

public class DefaultUserSession extends UserSession {
	
	private String sessionId = IdGenerator.newId();
	private String clientHost;
	
	@Override public String getSessionId() {
		return sessionId;
	}

	@Override
	public String getClientHost() {
		return clientHost;
	}

	@Override
	public void setClientHost(String clientId) {
		this.clientHost = clientId;
	}

	@Override
	public UserRightInfo[] getUserRights() {
		return null;
	}

	@Override
	public CommitRightInFolder[] getCommitRights() {
		return null;
	}

	@Override
	public UserRightInfo[] getFolderRights() {
		return null;
	}

	@Override
	public void setClientAddress(String remoteAddr) {
	}

	@Override
	public String getUserName() {
		return null;
	}

	@Override
	public String getFullName() {
		return null;
	}

	public void setFullName(String fullName) {	
	}

	@Override
	public String getRole() {
		return null;
	}

	@Override
	public int getAccessLevel() {
		return 0;
	}

	@Override
	public void setSecure(boolean bln) {
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public void setLocale(String locale) {
	}

	@Override
	public String getClientAddress() {
		return null;
	}

	@Override
	public void setReadOnly(boolean bln) {
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void setSessionTimeout(int minutes) {
	}

	@Override
	public int getSessionTimeout() {
		return 0;
	}

	@Override
	public void setExpired(boolean bln) {
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public void setAdmin(boolean bln) {
	}

	@Override
	public boolean isAdmin() {
		return false;
	}

	@Override
	public void setRetryCount(int cnt) {
	}

	@Override
	public int getRetryCount() {
		return 0;
	}

	@Override
	public void setCompany(String company) {
	}

	@Override
	public String getCompany() {
		return null;
	}

	@Override
	public void setDepartment(String department) {
	}

	@Override
	public String getDepartment() {
		return null;
	}

	@Override
	public void setUser(VPUser user) {
	}

	@Override
	public License getPermissions() {
		return null;
	}

	@Override
	public BasicLicense getProfile() {
		return null;
	}

	@Override
	public PersistedLicense getPreferences() {
		return null;
	}

	@Override
	public void setStatus(short status) {
	}

	@Override
	public short getStatus() {
		return 0;
	}

	@Override
	public StandardLicense getContext() {
		return null;
	}

	@Override
	public app.license2.License getAuditInfo() {
		return null;
	}

	@Override
	public void setTrusted(boolean bln) {
	}

	@Override
	public boolean isTrusted() {
		return false;
	}

	@Override
	public void setEnabled(boolean bln) {
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
