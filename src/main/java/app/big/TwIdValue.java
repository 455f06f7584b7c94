/*
 * Wraps a twId string as a Keyable whose key() and toString() both return it. Both factories
 * return null for null input, so a null source yields no wrapper.
 */
package app.big;

import com.vp.vpserver.server.model.TWBranch;

public class TwIdValue implements Keyable {

	private final String twId;

	public TwIdValue(String twId) {
		this.twId = twId;
	}

	public static TwIdValue fromString(String str) {
		if (str == null) return null;
		return new TwIdValue(str);
	}

	public static TwIdValue fromBranch(TWBranch branch) {
		if (branch == null) return null;
		return new TwIdValue(branch.getTwId());
	}

	/**
	 * Returns the wrapped twId.
	 */
	@Override
	public String key() {
		return twId;
	}

	@Override
	public String toString() {
		return key();
	}
	
}
