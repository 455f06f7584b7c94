/*
 * Lists verification outcomes, each paired with the string value given in its constructor and
 * exposed as the public value field.
 */
package app.org;

public enum PropVerifyResult {
	PROP_VERIFY_CORRECT("correct"),
	PROP_VERIFY_INCORRECT("incorrect"),
	PROP_VERIFY_EMPTY("empty"),
	PROP_VERIFY_ERROR("error"),
	PROP_VERIFY_EXPIRED("expired"),
	PROP_NOT_VERIFIED("notVerified"),
	PROP_SEND_OTP_MAIL_FAILED("sendOtpMailFailed"),
	PROP_TRUSTED_DEVICE_EXPIRATION("trustedDeviceExpiration");

	final public String value;

	PropVerifyResult(String value) {
		this.value = value;
	}
}
