/*
 * Wraps a JWT builder so callers can add claims fluently and finish with an RS256 signature from
 * the server's private key. LoginTokenFactory creates the builder with the standard claims,
 * callers chain withClaim, and sign must be called last to get the token string.
 */
package app.org;

import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;

import java.security.interfaces.RSAPrivateKey;

public class LoginToken {

	private JWTCreator.Builder builder;

	public LoginToken(JWTCreator.Builder builder) {
		this.builder = builder;
	}

	public LoginToken withClaim(String name, boolean value) {
		builder.withClaim(name, value);
		return this;
	}

	public LoginToken withClaim(String name, String value) {
		builder.withClaim(name, value);
		return this;
	}

	public LoginToken withClaim(String name, Integer value) {
		builder.withClaim(name, value);
		return this;
	}

	public String sign() {
		RSAPrivateKey privateKey = (RSAPrivateKey) CryptoKeys.getPrivateKey();
		// Only the private key is supplied because this object signs and never verifies.
		Algorithm algorithm = Algorithm.RSA256(null, privateKey);
		return builder.sign(algorithm);
	}

}
