/*
 * Ties one user info id and account email to their stored license row and to the License built
 * from it. The constructor verifies the row's signature against the account email and falls back
 * to a new free license when the row is missing or fails verification. Callers change the License
 * from getLicense in place and then call save, which re-signs it and copies every field back into
 * the row, creating the row on first save.
 */
package app.license2;

import com.vp.vpserver.server.model.VPUserLicense;
import com.vp.vpserver.server.model.VPUserLicenseDAO;

import org.orm.PersistentException;

public class LicenseHolder
{
	/**
	 * Null until a row exists; save creates it and keeps it here.
	 */
	private VPUserLicense userLicense;
	private int userInfoId;
	private String email;
	private License license;

	public LicenseHolder(VPUserLicense userLicense, int userInfoId, String email)
	{
		this.userLicense = userLicense;
		this.userInfoId = userInfoId;
		this.email = email;
		this.license = buildLicense();
	}

	private License buildLicense()
	{
		License license = null;
		if (userLicense != null) {
			int aeEdition = userLicense.getAeEdition();
			String aeEmail = userLicense.getAeEmail();
			long aeExpiryDate = userLicense.getAeExpiryDate();
			boolean aeEvaluation = userLicense.getAeEvaluation();
			long aeEvaluationEndDate = userLicense.getAeEvaluationEndDate();
			int aeEvaluationEdition = userLicense.getAeEvaluationEdition();
			String aeSignature = userLicense.getAeSignature();
			// The holder's account email, not the stored aeEmail, is the userEmail in the signed
			// payload, so a row signed under a different account email fails here.
			license = License.createVerified(aeEdition, aeEmail, aeExpiryDate, aeEvaluation, aeEvaluationEndDate, aeEvaluationEdition, email, aeSignature);
		}

		// Covers both a missing row and a bad signature; this fallback is unsigned and is stored
		// only when save is called.
		if (license == null) {
			license = License.create(License.EDITION_FREE, email, 0, false, 0, License.EDITION_FREE);
		}

		return license;
	}

	public License getLicense()
	{
		return license;
	}

	public void save() throws PersistentException
	{
		if (userLicense == null) {
			userLicense = VPUserLicenseDAO.createVPUserLicense();
			userLicense.setUserInfoId(userInfoId);
		}

		// Signed before the fields are copied but from the same License values, so the stored
		// signature matches the stored fields and verifies on the next load with the same email.
		String signature = license.sign(email);
		userLicense.setAeEdition(license.getEdition());
		userLicense.setAeEmail(license.getEmail());
		userLicense.setAeExpiryDate(license.getExpiryDate() == null ? 0 : license.getExpiryDate());
		userLicense.setAeEvaluation(license.isEvaluation());
		userLicense.setAeEvaluationEdition(license.getEvaluationEdition());
		userLicense.setAeEvaluationEndDate(license.getEvaluationEndDate());
		userLicense.setAeSignature(signature);

		VPUserLicenseDAO.save(userLicense);
	}
}
