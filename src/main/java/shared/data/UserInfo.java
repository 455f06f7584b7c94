/*
 * Carries a user's ids, name, e-mail addresses, password, invitation state, active flag and rights
 * as plain bean properties, with no checks on the values.
 */
package shared.data;

import java.io.Serializable;

import com.vp.vpserver.server.jsp.UserRightInfo;

/** A user as the desktop protocol carries it. */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String twId;
	private String vpId;
	private String baggageId;
	private String name;
	private String email;
	private String contactEmail;
	private String password;
	private String inviteCode;
	/**
	 * Null when no acceptance time is set; the boxed Long keeps that case apart from zero.
	 */
	private Long acceptInviteAt;
	private boolean active;
	/**
	 * Stored and returned as the same array, with no copy made.
	 */
	private UserRightInfo[] rights;

	/** The user's TwId. */
	public String getId() {
		// Gives the same value as getTwId.
		return twId;
	}

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setLoginEmail(String email) {
		// Writes contactEmail, not email, so a login e-mail set here is read back through
		// getContactEmail.
		setContactEmail(email);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public Long getAcceptInviteAt() {
		return acceptInviteAt;
	}

	public void setAcceptInviteAt(Long time) {
		this.acceptInviteAt = time;
	}

	/**
	 * Another name for setAcceptInviteAt; both write acceptInviteAt.
	 */
	public void setAcceptedAt(Long time) {
		setAcceptInviteAt(time);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public UserRightInfo[] getRights() {
		return rights;
	}

	public void setRights(UserRightInfo[] rights) {
		this.rights = rights;
	}
}
