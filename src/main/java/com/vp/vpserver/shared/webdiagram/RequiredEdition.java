package com.vp.vpserver.shared.webdiagram;

/**
 * The edition a REST method requires (@Authorized edition / onlineEdition), from its two-letter
 * code to the edition constant the licence checks compare with. Desktop editions as
 * CryptoUtil.getRoleCode names them (and OrganizationManager.createUser numbers them): me 5,
 * se 7, pe 12, ee 14, ce 2. Online editions as app.checkin.License.getEditionCode names its
 * EDITION_* constants: ex 0, st 1, es 2, pr 3, ad 4, co 5, dx 6, tm 7, bu 8. Any other code is
 * refused.
 */
public class RequiredEdition {

	private RequiredEdition() {
	}

	public static int toEditionConstant(String code) {
		if ("me".equals(code))
			return 5;
		if ("se".equals(code))
			return 7;
		if ("pe".equals(code))
			return 12;
		if ("ee".equals(code))
			return 14;
		if ("ce".equals(code))
			return 2;
		throw new IllegalArgumentException("Unknown edition: " + code);
	}

	public static int toOnlineEditionConstant(String code) {
		String[] codes = { "ex", "st", "es", "pr", "ad", "co", "dx", "tm", "bu" };
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code))
				return i;
		}
		throw new IllegalArgumentException("Unknown online edition: " + code);
	}
}
