package app.license2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

import app.org.CryptoKeys;

import v.AppLog.ErrorLogger;

/**
 * A user's license, with an optional time-limited evaluation edition. Fields are signed together
 * with the account email, so a stored record only loads if nothing in it has changed.
 */
public class License implements Serializable
{
	public static final int EDITION_FREE  = 0;
	public static final int EDITION_PRO   = 1;

	private int edition = EDITION_FREE;
	private String email;
	private long expiryDate;
	private boolean evaluation = false;
	private long evaluationEndDate;
	private int evaluationEdition;

	public License()
	{
	}

	private License(int edition, String email, long expiryDate, boolean evaluation, long evaluationEndDate, int evaluationEdition)
	{
		this.edition = edition;
		this.email = email;
		this.expiryDate = expiryDate;
		this.evaluation = evaluation;
		this.evaluationEndDate = evaluationEndDate;
		this.evaluationEdition = evaluationEdition;
	}

	/**
	 * Returns false on any failure, including malformed Base64 or a null signature, instead of
	 * throwing.
	 */
	public boolean verifySignature(String userEmail, String sigData)
	{
		try {
			byte[] signature = Base64.getDecoder().decode(sigData);
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initVerify((PublicKey) CryptoKeys.signingKey);
			// Must build the payload exactly as sign() does; any change to buildPayload makes
			// every stored signature fail to verify.
			signer.update(buildPayload(userEmail));
			return signer.verify(signature);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null if signing fails, and that null is what gets stored as the signature.
	 */
	public String sign(String userEmail)
	{
		try {
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initSign((PrivateKey) CryptoKeys.rsaPrivateKey);
			signer.update(buildPayload(userEmail));
			byte[] signature = signer.sign();
			return Base64.getEncoder().encodeToString(signature);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// All license fields plus the account email, in the form covered by the signature
	private byte[] buildPayload(String userEmail)
	{
		// Field order and the comma separators are part of the signed format. A null email is
		// written as the text "null".
		String payload = edition + "," + email + "," + expiryDate + "," + evaluation + "," + evaluationEndDate + "," + evaluationEdition + "," + userEmail;
		try {
			return payload.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return payload.getBytes();
		}
	}

	public static License create(int edition, String email, long expiryDate, boolean evaluation, long evaluationEndDate, int evaluationEdition)
	{
		return new License(edition, email, expiryDate, evaluation, evaluationEndDate, evaluationEdition);
	}

	/**
	 * Returns null when the signature does not match, so the caller can fall back to a free
	 * license.
	 */
	static License createVerified(int edition, String email, long expiryDate, boolean evaluation, long evaluationEndDate, int evaluationEdition, String userEmail, String sigData)
	{
		License license = new License(edition, email, expiryDate, evaluation, evaluationEndDate, evaluationEdition);
		if (!license.verifySignature(userEmail, sigData)) {
			ErrorLogger.logError("Invalid AE license signature");
			return null;
		}
		return license;
	}

	public int getEdition()
	{
		return edition;
	}

	public void setEdition(int edition)
	{
		this.edition = edition;
	}

	public void setEditionName(String edition)
	{
		setEdition(editionFromName(edition));
	}

	public static int editionFromName(String edition)
	{
		// Matching is case-sensitive, and any name other than "Pro", including null, maps to free.
		if ("Pro".equals(edition))
			return EDITION_PRO;
		else
			return EDITION_FREE;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public Long getExpiryDate()
	{
		return expiryDate;
	}

	public void setExpiryDate(Long expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	public boolean isEvaluation()
	{
		return evaluation;
	}

	public void setEvaluation(boolean evaluation)
	{
		this.evaluation = evaluation;
	}

	public long getEvaluationEndDate()
	{
		return evaluationEndDate;
	}

	public void setEvaluationEndDate(long evaluationEndDate)
	{
		this.evaluationEndDate = evaluationEndDate;
	}

	public int getEvaluationEdition()
	{
		return evaluationEdition;
	}

	public void setEvaluationEdition(int evaluationEdition)
	{
		this.evaluationEdition = evaluationEdition;
	}

	/**
	 * A trial counts only while its end time, in epoch milliseconds, is still in the future.
	 */
	public boolean isEvaluationActive()
	{
		if (!evaluation || edition < 0)
			return false;
		return evaluationEndDate > System.currentTimeMillis();
	}

	/**
	 * Free editions never expire. A paid edition expires only when no trial is active and the
	 * expiry time is already past.
	 */
	public boolean isEvaluationExpired()
	{
		if (isEvaluationActive())
			return false;
		if (edition == EDITION_FREE)
			return false;
		return expiryDate < System.currentTimeMillis();
	}

	/**
	 * An expired license drops to free before any trial edition is considered.
	 */
	public int getEffectiveEdition(boolean doEvaluation)
	{
		if (isEvaluationExpired())
			return EDITION_FREE;
		if (doEvaluation && isEvaluationActive())
			return getEvaluationEdition();
		return getEdition();
	}

	public int getEdition(boolean doEvaluation)
	{
		return getEffectiveEdition(doEvaluation);
	}

	public String getEditionName(boolean doEvaluation, boolean checkExpiry)
	{
		int realEdition = getEdition();
		// With checkExpiry false, an expired paid edition still reports its own name.
		if (checkExpiry && isEvaluationExpired())
			realEdition = EDITION_FREE;
		if (doEvaluation && isEvaluationActive())
			realEdition = getEvaluationEdition();

		switch (realEdition) {
			case EDITION_PRO:
				return "Pro";
			case EDITION_FREE:
				default:
				return "Free";
		}
	}

	/**
	 * Expiry is not checked here, so an expired paid license still yields its paid code.
	 */
	public String getEditionCode(boolean doEvaluation)
	{
		int realEdition = getEdition();
		if (doEvaluation && isEvaluationActive())
			realEdition = getEvaluationEdition();

		switch (realEdition) {
			case EDITION_PRO:
				return "pe";
			case EDITION_FREE:
				default:
				return "fr";
		}
	}
}
