/*
 * Checks that a token made for one user and number verifies back to that number for the same user
 * only, returning null for another user.
 */
package app.checkin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Tokens signed with the password hasher's MD5 digest. */
class SignedTokensTest {

	@Test
	void tokenVerifiesForItsUserOnly() {
		String token = SignedTokens.createToken("user-1", 1234567L);
		assertEquals(Long.valueOf(1234567L), SignedTokens.verifyToken("user-1", token));
		assertNull(SignedTokens.verifyToken("user-2", token));
		assertEquals("0c9669ec677a29edba9daea8a68227df", core.util.PasswordHasher.hash("a"));
	}
}
