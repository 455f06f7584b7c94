/*
 * Issues short-lived single-use login tokens and checks them. createToken fills a JWT builder with
 * a random id, a three-minute expiry and the user, user-info, ip and org claims, and wraps it in a
 * LoginToken. verifyToken checks the RSA signature, issuer and org, then records the token id in
 * the shared revokedIds map so a later verification of the same token fails. Entries whose expiry
 * has passed are pruned during later verifications.
 */
package app.org;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.auth0.jwt.interfaces.Payload;

import v.AppLog.ErrorLogger;

import java.security.interfaces.RSAPublicKey;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

public class LoginTokenFactory {

    /**
     * These claim names are public so other code can read them from the returned Payload.
     * createToken sets only the user, user-info and ip claims among them.
     */
    public static final String USER_ID_CLAIM = "userId";
    public static final String USER_INFO_ID_CLAIM = "userInfoId";
    public static final String PROJECT_ID_CLAIM = "projectId";
    public static final String IP_CLAIM = "ip";
    public static final String SWING_CLAIM = "swing";
    public static final String VIEWER_CLAIM = "viewer";
    public static final String EDITION_CLAIM = "edition";

    private static final String ISSUER = "Visual Paradigm";
    private static final String ORG_ID_CLAIM = "orgId";
    /**
     * Maps a token's expiry time in ms (moved on by a few ms when already taken) to the id of a
     * token already used. It is shared across
     * threads.
     */
    private static final SortedMap<Long, String> revokedIds = Collections.synchronizedSortedMap(new TreeMap<Long, String>());

    /**
     * The expiry is the current time plus 180000 ms (1000 * 60 * 3). No signing happens here: the
     * builder is passed to LoginToken as it is.
     */
    public static LoginToken createToken(int orgId, String ip, int userId, int userInfoId) {
        //Token should have only one single use
        String id = UUID.randomUUID().toString();
        //The token expire in 3 mins
        JWTCreator.Builder builder = JWT.create()
                        .withJWTId(id)
                        .withIssuer(ISSUER)
                        .withIssuedAt(new Date())
                        .withExpiresAt(new Date(System.currentTimeMillis() + 1000 * 60 * 3))
                        .withClaim(USER_ID_CLAIM, userId)
                        .withClaim(USER_INFO_ID_CLAIM, userInfoId)
                        .withClaim(IP_CLAIM, ip)
                        .withClaim(ORG_ID_CLAIM, orgId)
                        ;

        return new LoginToken(builder);
    }

    public static Payload verifyToken(int orgId, String token, boolean throwIfRevoked) {
        try {
            RSAPublicKey publicKey = (RSAPublicKey) CryptoKeys.getPublicKey();
            // Only the public key is supplied, so this algorithm can verify but not sign.
            Algorithm algorithm = Algorithm.RSA256(publicKey, null);
            // Requires the issuer and the caller's orgId claim to match, and allows 3 seconds of
            // clock skew on time-based claims.
            JWTVerifier verifier = JWT.require(algorithm)
                            .withIssuer(ISSUER)
                            .withClaim(ORG_ID_CLAIM, orgId)
                            .acceptLeeway(3)
                            .build();
            DecodedJWT jwt = verifier.verify(token);
            String id = jwt.getId();
            // A token without an id cannot be tracked, so it is accepted every time it verifies.
            if (id == null) {
                return jwt;
            }
            // The whole check-then-add runs under one lock on the map, so two threads verifying
            // the same token at once cannot both succeed.
            synchronized (revokedIds) {
            if (revokedIds.containsValue(id)) {
                if (throwIfRevoked) {
                    // This exception is caught by the handler below, so the caller still gets null
                    // either way. The flag only decides whether the reuse reaches the error log.
                    throw new JWTVerificationException("JWT Token is revoked: " + id);
                }
                else {
                    return null;
                }
            }
            else {
                //remove expired token id
                Set<Long> expiredIds = new HashSet<>(revokedIds.headMap(System.currentTimeMillis()).keySet());
                // headMap(now) holds the entries whose expiry is before now. They were copied into
                // a new set so that removing them does not change the view being iterated.
                if (!expiredIds.isEmpty()) {
                    for (Long time : expiredIds) {
                        ErrorLogger.log("Remove expired revoke list: " + revokedIds.get(time));
                        revokedIds.remove(time);
                    }
                }
                //add new item
                long expiry = jwt.getExpiresAt().getTime();
                // Keys must be unique, so a clashing expiry moves forward one millisecond at a
                // time. For example, two tokens both expiring at 1000 are stored under 1000 and
                // 1001.
                while (revokedIds.containsKey(expiry)) {
                    expiry++;
                }
                revokedIds.put(expiry, id);
                ErrorLogger.log("revoke id: " + id);
            }
            }
            return jwt;
        }
        catch (JWTVerificationException ex) {
            ErrorLogger.logError(ex.toString());
            return null;
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }
}
