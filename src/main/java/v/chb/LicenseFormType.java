package v.chb;

/**
 * The kind of licence a validation request is about (AuthenticationService.validateLicenseOnline).
 */
public enum LicenseFormType {
	DEVELOPER, SITE, FLOATING, BUSINESS
}
