/*
 * Names the organization settings for password complexity rules, with one enable flag for each
 * rule plus the minimum length, disallowed-initial and expiry-days values. It also builds a
 * per-user setting name for when the password was last modified.
 */
package app.security;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserInfo;

public class PasswordRules {
	public final static String COMPLEXITY_ENABLED_KEY = "password-complexity-rules.enable";
	public final static String CHARACTERS_ENABLED_KEY = "password-complexity-rules.characters.enable";
	public final static String MIN_LENGTH_ENABLED_KEY = "password-complexity-rules.minimum-length.enable";
	public final static String DISALLOWED_INITIAL_ENABLED_KEY = "password-complexity-rules.disallowed-initial.enable";
	public final static String EXPIRY_DAYS_ENABLED_KEY = "password-complexity-rules.expiry-days.enable";
	
	public final static String MIN_LENGTH_KEY = "password-complexity-rules.minimum-length";
	public final static String DISALLOWED_INITIAL_KEY = "password-complexity-rules.disallowed-initial";
	public final static String EXPIRY_DAYS_KEY = "password-complexity-rules.expiry-days";

	/**
	 * Delegates to the user's info object, so the key depends only on its userInfoId.
	 */
	public static String getLastModifiedKey(VPUser userId){
		return getLastModifiedKeyForInfo(userId.getInfo());
	}

	public static String getLastModifiedKeyForInfo(VPUserInfo userId){
		// userInfoId 42 gives "password-complexity-rules.password-last-modified-at.42".
		return "password-complexity-rules.password-last-modified-at.${user}".replace("${user}", String.valueOf(userId.getUserInfoId()));
	}
}
