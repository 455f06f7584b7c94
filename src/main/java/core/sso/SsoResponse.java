/*
 * Serializable bean of the single-sign-on settings: whether sign-on is enabled, whether Google
 * login is allowed, the issuer, the identity provider's name and a request id.
 */
package core.sso;

import java.io.Serializable;

/**
 * The single-sign-on settings a client reads before login.
 */
public class SsoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String issuer;
	/**
	 * Booleans default to false, so a response whose setters were never called reports single
	 * sign-on disabled and Google login not allowed.
	 */
	private boolean googleLoginAllowed;
	private boolean enabled;
	private String idpName;
	private String requestId;

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public boolean isGoogleLoginAllowed() {
		return googleLoginAllowed;
	}

	public void setGoogleLoginAllowed(boolean googleLoginAllowed) {
		this.googleLoginAllowed = googleLoginAllowed;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getIdpName() {
		return idpName;
	}

	public void setIdpName(String idpName) {
		this.idpName = idpName;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
