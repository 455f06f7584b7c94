/*
 * Issues and checks HMAC-SHA256 signed JWTs for an organisation. createToken reads the JWT secret
 * from the instance configuration and passes it to buildToken, which sets the audience and role
 * claims, the orgId claim, the issue time and an expiry expiryMinutes ahead. verifyToken takes the
 * secret as an argument, so it only succeeds when given the secret that signed the token.
 */
package app.auth.jwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTCreationException;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.auth0.jwt.interfaces.JWTVerifier;

import java.time.Instant;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.diskusage.InstanceManager;

public class JwtUtil {
    public static String createToken(int orgId, long expiryMinutes) throws JWTCreationException {
        String secret = InstanceManager.getInstance().getConfig().getSupabaseJwtSecret();
        String token = buildToken(secret, orgId, expiryMinutes);
        return token;
    }

    private static String buildToken(String secret, int orgId, long expiryMinutes) throws JWTCreationException {
        Algorithm algorithm = Algorithm.HMAC256(secret);
        Instant now = Instant.now();
        Date nowDate = Date.from(now);
        // Minutes become seconds before they are added, so 30 minutes gives an expiry 1800 seconds
        // after now; a negative count gives an expiry that has already passed.
        Date expiry = Date.from(now.plusSeconds(TimeUnit.MINUTES.toSeconds(expiryMinutes)));
        return JWT.create()
                .withAudience("authenticated")
                .withClaim("role", "authenticated")
                .withClaim("orgId", orgId)
                .withIssuedAt(nowDate)
                .withExpiresAt(expiry)
                .sign(algorithm);
    }

    public static DecodedJWT verifyToken(String secret, String token) throws JWTVerificationException {
        Algorithm algorithm = Algorithm.HMAC256(secret);
        // A verifier built with no extra requirements checks the signature and the token's expiry;
        // any failure throws JWTVerificationException.
        JWTVerifier verifier = JWT.require(algorithm).build();
        DecodedJWT verify = verifier.verify(token);
        return verify;
    }

    public static Date expiryFromNow(long expiryMinutes) {
        // This reads the clock separately, so the date can differ by a few milliseconds from the
        // exp claim of a token built with the same minutes.
        Instant expiryInstant = Instant.now().plusSeconds(TimeUnit.MINUTES.toSeconds(expiryMinutes));
        return Date.from(expiryInstant);
    }
}
