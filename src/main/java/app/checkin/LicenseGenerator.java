package app.checkin;

import com.google.gson.Gson;

/**
 * Writes and reads the main licence column: the LicenseData as JSON, signed with the account email
 * through SignedTokens like the other per-user licence columns. A token whose signature does not
 * verify for that email decodes to null (no licence).
 */
public class LicenseGenerator {

	public String encodeLicense(String email, LicenseData data) {
		return SignedTokens.signText(email, new Gson().toJson(data));
	}

	public LicenseData decodeLicense(String email, String encoded) {
		if (encoded == null) {
			return null;
		}
		String json = SignedTokens.verifyText(email, encoded);
		return json == null ? null : new Gson().fromJson(json, LicenseData.class);
	}

	public String encode(String email, LicenseData data) {
		return encodeLicense(email, data);
	}

	public LicenseData decode(String email, String encoded) {
		return decodeLicense(email, encoded);
	}
}
