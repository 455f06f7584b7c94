/*
 * A plain mutable bean of one licence's fields, filled through its setters and turned to and from
 * JSON by Gson in LicenseGenerator, which reads and writes the private fields directly, so fields
 * with only a setter still travel in the token.
 */
package app.checkin;

import java.io.Serializable;

/**
 * The contents of a user's main licence column, written and read through LicenseGenerator. Type 1
 * is the floating pool that UpdateUserLicenseService hands out; 4 is a floating-server licence
 * (floatingHost, floatingAccessCode). The edition is a product code (2, 5, 7, 12, 14); -1 means
 * none. An expiry date never set is 0, which every caller's comparison reads as expired.
 */
public class LicenseData implements Serializable {
	private int type;
	/**
	 * Starts at -1 so a new bean, or one Gson builds from JSON that has no edition, counts as
	 * unlicensed.
	 */
	private int edition = -1;
	private String email;
	private String userName;
	private long expiryDate;
	private String serialNumber;
	private String activationCode;
	private String version;
	private String series;
	private String floatingHost;
	private String floatingAccessCode;
	private int format;
	private char licenseType;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEdition() {
		return edition;
	}

	public void setEdition(int edition) {
		this.edition = edition;
	}

	/**
	 * Boxed overload: null maps to -1, anything else is unboxed; a plain int argument picks the
	 * int overload instead.
	 */
	public void setEdition(Integer edition) {
		this.edition = edition == null ? -1 : edition;
	}

	/**
	 * Any edition of 0 or more counts: -1 gives false, 2 gives true.
	 */
	public boolean isLicensed() {
		return edition >= 0;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Alias that writes the same userName field.
	 */
	public void setUsername(String userName) {
		setUserName(userName);
	}

	public long getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(long expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * Alias of setExpiryDate; both set the one expiryDate field.
	 */
	public void setExpiryTime(long expiryTime) {
		setExpiryDate(expiryTime);
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * Stores the char as a one-character string, so getSeries returns it as text.
	 */
	public void setSeries(char series) {
		this.series = String.valueOf(series);
	}

	public String getFloatingHost() {
		return floatingHost;
	}

	public void setFloatingHost(String floatingHost) {
		this.floatingHost = floatingHost;
	}

	/**
	 * This setter and the two below have no getter in this class; Gson still writes their fields
	 * into the JSON.
	 */
	public void setFloatingAccessCode(String floatingAccessCode) {
		this.floatingAccessCode = floatingAccessCode;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setLicenseType(char licenseType) {
		this.licenseType = licenseType;
	}
}
