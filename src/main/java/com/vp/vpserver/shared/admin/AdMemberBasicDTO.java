/*
 * Describes one member, or a group when group is true, with identity, sign-in flags, an active
 * flag, a last-login time and license data. The license data is a block of edition, expired, eval
 * and end date that is repeated under the online, ae, forms, tabular and infoart prefixes, plus a
 * product string. AdMemberDTO and AdMemberDetailDTO both extend this class, so a field added here
 * reaches both of them and their serialized form.
 */
package com.vp.vpserver.shared.admin;

public class AdMemberBasicDTO implements java.io.Serializable {
	/**
	 * A primitive int, so an unset id reads 0 rather than null.
	 */
	private int id;
	private String name;
	private String email;
	/**
	 * saml, otpEnabled and ldap are independent flags, and nothing here stops more than one of
	 * them being true at once.
	 */
	private boolean saml;
	private boolean otpEnabled;
	/**
	 * A group row uses the same fields as a member row. Nothing here clears the email or license
	 * fields when group is true.
	 */
	private boolean group;
	private boolean active;
	/**
	 * Boxed Long, so null can stand apart from 0. Unboxing a null into a long throws
	 * NullPointerException.
	 */
	private Long lastLogin;
	private boolean ldap;
	private String product;
	private String edition;
	/**
	 * expired and eval are stored apart from licenseEndDate. This class never compares the end
	 * date with the current time, so the flag and the date can disagree.
	 */
	private boolean expired;
	private boolean eval;
	/**
	 * Reads 0 until set; this class fixes no unit for it.
	 */
	private long licenseEndDate;
	/**
	 * Each prefixed block is set on its own. For example, an expired online block says nothing
	 * about the forms block.
	 */
	private String onlineEdition;
	private boolean onlineExpired;
	private boolean onlineEval;
	private long onlineLicenseEndDate;
	/**
	 * The ae, forms, tabular and infoart blocks follow the same four-field pattern with the same
	 * defaults: a null edition, false flags and an end date of 0.
	 */
	private String aeEdition;
	private boolean aeExpired;
	private boolean aeEval;
	private long aeLicenseEndDate;
	private String formsEdition;
	private boolean formsExpired;
	private boolean formsEval;
	private long formsLicenseEndDate;
	private String tabularEdition;
	private boolean tabularExpired;
	private boolean tabularEval;
	private long tabularLicenseEndDate;
	private String infoartEdition;
	private boolean infoartExpired;
	private boolean infoartEval;
	private long infoartLicenseEndDate;
	/**
	 * Integer rather than int, so null means no count was filled in, which differs from a count of
	 * 0.
	 */
	private Integer memberCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public boolean isSaml() {
		return saml;
	}

	public void setSaml(boolean saml) {
		this.saml = saml;
	}

	public boolean isOtpEnabled() {
		return otpEnabled;
	}

	public void setOtpEnabled(boolean otpEnabled) {
		this.otpEnabled = otpEnabled;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * A second getter for the same active field, so the value is readable through both isActive
	 * and getActive; setActive changes what both return.
	 */
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Returns the stored Long as it is, including null.
	 */
	public Long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public boolean isLdap() {
		return ldap;
	}

	public void setLdap(boolean ldap) {
		this.ldap = ldap;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isEval() {
		return eval;
	}

	public void setEval(boolean eval) {
		this.eval = eval;
	}

	public long getLicenseEndDate() {
		return licenseEndDate;
	}

	public void setLicenseEndDate(long licenseEndDate) {
		this.licenseEndDate = licenseEndDate;
	}

	public String getOnlineEdition() {
		return onlineEdition;
	}

	public void setOnlineEdition(String onlineEdition) {
		this.onlineEdition = onlineEdition;
	}

	public boolean isOnlineExpired() {
		return onlineExpired;
	}

	public void setOnlineExpired(boolean onlineExpired) {
		this.onlineExpired = onlineExpired;
	}

	public boolean isOnlineEval() {
		return onlineEval;
	}

	public void setOnlineEval(boolean onlineEval) {
		this.onlineEval = onlineEval;
	}

	public long getOnlineLicenseEndDate() {
		return onlineLicenseEndDate;
	}

	public void setOnlineLicenseEndDate(long onlineLicenseEndDate) {
		this.onlineLicenseEndDate = onlineLicenseEndDate;
	}

	public String getAeEdition() {
		return aeEdition;
	}

	public void setAeEdition(String aeEdition) {
		this.aeEdition = aeEdition;
	}

	public boolean isAeExpired() {
		return aeExpired;
	}

	public void setAeExpired(boolean aeExpired) {
		this.aeExpired = aeExpired;
	}

	public boolean isAeEval() {
		return aeEval;
	}

	public void setAeEval(boolean aeEval) {
		this.aeEval = aeEval;
	}

	public long getAeLicenseEndDate() {
		return aeLicenseEndDate;
	}

	public void setAeLicenseEndDate(long aeLicenseEndDate) {
		this.aeLicenseEndDate = aeLicenseEndDate;
	}

	public String getFormsEdition() {
		return formsEdition;
	}

	public void setFormsEdition(String formsEdition) {
		this.formsEdition = formsEdition;
	}

	public boolean isFormsExpired() {
		return formsExpired;
	}

	public void setFormsExpired(boolean formsExpired) {
		this.formsExpired = formsExpired;
	}

	public boolean isFormsEval() {
		return formsEval;
	}

	public void setFormsEval(boolean formsEval) {
		this.formsEval = formsEval;
	}

	public long getFormsLicenseEndDate() {
		return formsLicenseEndDate;
	}

	public void setFormsLicenseEndDate(long formsLicenseEndDate) {
		this.formsLicenseEndDate = formsLicenseEndDate;
	}

	public String getTabularEdition() {
		return tabularEdition;
	}

	public void setTabularEdition(String tabularEdition) {
		this.tabularEdition = tabularEdition;
	}

	public boolean isTabularExpired() {
		return tabularExpired;
	}

	public void setTabularExpired(boolean tabularExpired) {
		this.tabularExpired = tabularExpired;
	}

	public boolean isTabularEval() {
		return tabularEval;
	}

	public void setTabularEval(boolean tabularEval) {
		this.tabularEval = tabularEval;
	}

	public long getTabularLicenseEndDate() {
		return tabularLicenseEndDate;
	}

	public void setTabularLicenseEndDate(long tabularLicenseEndDate) {
		this.tabularLicenseEndDate = tabularLicenseEndDate;
	}

	public String getInfoartEdition() {
		return infoartEdition;
	}

	public void setInfoartEdition(String infoartEdition) {
		this.infoartEdition = infoartEdition;
	}

	public boolean isInfoartExpired() {
		return infoartExpired;
	}

	public void setInfoartExpired(boolean infoartExpired) {
		this.infoartExpired = infoartExpired;
	}

	public boolean isInfoartEval() {
		return infoartEval;
	}

	public void setInfoartEval(boolean infoartEval) {
		this.infoartEval = infoartEval;
	}

	public long getInfoartLicenseEndDate() {
		return infoartLicenseEndDate;
	}

	public void setInfoartLicenseEndDate(long infoartLicenseEndDate) {
		this.infoartLicenseEndDate = infoartLicenseEndDate;
	}

	public Integer getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(Integer memberCount) {
		this.memberCount = memberCount;
	}
}
