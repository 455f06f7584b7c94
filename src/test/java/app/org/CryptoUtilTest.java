package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The AES download tokens: equal texts give unequal tokens, and a changed token is not read. */
class CryptoUtilTest {
	@Test
	void equalTextsGiveUnequalTokensAndAChangedTokenIsNotRead() {
		byte[] key = new byte[16];
		String text = "1700000000000/12/Task/a/b.txtb.txt";
		byte[] token = CryptoUtil.aesEncrypt(key, text);
		assertFalse(Arrays.equals(token, CryptoUtil.aesEncrypt(key, text)));
		assertEquals(text, CryptoUtil.aesDecrypt(key, token));
		token[0] ^= 1;
		assertNull(CryptoUtil.aesDecrypt(key, token));
	}
}
