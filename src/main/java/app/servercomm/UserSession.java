/*
 * An abstract view of a logged-in user's session. Subclasses supply identity, client details,
 * rights, flags, licence objects and timeouts. The class itself stores only the floating-licence
 * request state, and it derives isActive from the read-only flag and getAccessType from the
 * status.
 */
package app.servercomm;

import com.vp.vpserver.server.jsp.UserRightInfo;
import com.vp.vpserver.server.jsp.UserRightInfo.CommitRightInFolder;
import com.vp.vpserver.server.model.VPUser;

import app.checkin.BasicLicense;
import app.checkin.License;
import app.checkin.PersistedLicense;
import app.checkin.StandardLicense;

/**
 * Internal representation of a logged in user session
 *
 */
public abstract class UserSession {

	/**
	 * Values for setStatus and getStatus. DefaultUserSession's getStatus always returns 0, which
	 * matches STATUS_NONE.
	 */
	public final static short STATUS_NONE = 0;
	public final static short STATUS_ACTIVE = 1;
	public final static short STATUS_CLOSED = 2;

	public abstract String getSessionId();
	
	public abstract String getClientHost();
	public abstract void setClientHost(String clientHost);
	
	public abstract void setLocale(String locale);
	
	public abstract String getClientAddress();
	
	public abstract void setSecure(boolean bln);
	public abstract boolean isSecure();

    public abstract void setClientAddress(String remoteAddr);

	public abstract String getUserName();
	public abstract String getUserTwId();
	public abstract String getFullName();

	public abstract String getRole();
	public abstract int getAccessLevel();

    public abstract UserRightInfo[] getUserRights();
    public abstract CommitRightInFolder[] getCommitRights();
    public abstract UserRightInfo[] getFolderRights();

    public abstract void setAdmin(boolean bln);
	public abstract boolean isAdmin();


	public abstract void setReadOnly(boolean bln);
	public abstract boolean isReadOnly();

	public abstract void setStatus(short status);
	public abstract short getStatus();

	/** Read as LicensePermissions reads the same pair: the read-only flag and the status. */
	public boolean isActive() {
		// Returns the read-only flag unchanged, so a read-only session reports itself as active.
		return isReadOnly();
	}

	public int getAccessType() {
		// Widens the short status to an int; for example, STATUS_CLOSED gives 2.
		return getStatus();
	}
	
	public abstract void setEnabled(boolean bln);
	public abstract boolean isEnabled();

	public abstract void setExpired(boolean bln);
	public abstract boolean isExpired();

	/**
	 * The value is in minutes. The facade's timeout methods go through the session manager rather
	 * than through this setter.
	 */
	public abstract void setSessionTimeout(int minutes);
	public abstract int getSessionTimeout();

	public abstract void setRetryCount(int cnt);
	public abstract int getRetryCount();

	public abstract void setCompany(String company);
	public abstract String getCompany();
	
	public abstract void setDepartment(String department);
	public abstract String getDepartment();
	
	public abstract void setUser(VPUser user);

	public abstract License getPermissions();

	public abstract BasicLicense getProfile();

	public abstract PersistedLicense getPreferences();

	public abstract StandardLicense getContext();

	public abstract app.license2.License getAuditInfo();
	
	public abstract void setTrusted(boolean bln);
	public abstract boolean isTrusted();

	/** 0: no floating licence requested, 1: granted, 2: the request failed. */
	private int licenseRequestState;

	/**
	 * Starts at 0 because int fields default to zero. The setter accepts any int without checking
	 * that it lies in the range 0 to 2.
	 */
	public int getLicenseRequestState() {
		return licenseRequestState;
	}

	public void setLicenseRequestState(int licenseRequestState) {
		this.licenseRequestState = licenseRequestState;
	}
}
