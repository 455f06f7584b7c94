package app.org;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.InvalidClaimException;
import com.auth0.jwt.interfaces.Payload;
import com.google.gson.Gson;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.shared.webdiagram.WDProjectDTO;

import app.task.PermissionSet;
import app.task.ProjectAccess;
import app.task.ProjectPermission;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import common.util.CollectionUtil;
import v.AppLog.ErrorLogger;

/**
 * Creates and verifies JSON Web Tokens signed with RSA256 using the key pair held by
 * {@link CryptoKeys}.
 *
 * Token creation returns null when {@link CryptoKeys#getAuthPrivateKey()} reports no key
 * (except for the admin and upload tokens). Each verify method returns the decoded
 * {@link Payload} on success, or throws a {@code JWTVerificationException} when the token
 * is invalid or expired.
 */
public class JwtTokens {

	public static Integer resolveExpiry(String aud, Integer expiresIn) {
		if (expiresIn != null) return expiresIn;
		if ("agile-login".equals(aud)) return 60;
		if ("query-server".equals(aud)) return 1200;
		return 1 * 60 * 60; // 1 hour
	}

	/**
	 * Creates a token for an organization, tied to the given asset id.
	 */
	public static String createLoginToken(int orgId, String assetId, Integer expiresIn) {
		return JwtTokens.createSignedToken(orgId, -1, null, false, assetId, null, expiresIn);
	}

	/**
	 * Creates a JWT token for updating a user's information.
	 *
	 * @param orgId The organization id.
	 * @param userInfoId The user's information id.
	 * @param update true if permission allows update, else false.
	 * @return A JWT token as a string or null if key not available.
	 */
	public static String createUpdateToken(int orgId, int userInfoId, boolean update) {
		return JwtTokens.createAssetToken(orgId, userInfoId, null, update, null, null);
	}
	
	/**
	 * Creates a JWT token for the specified audience.
	 *
	 * @param orgId The organization id.
	 * @param userInfoId The user's information id.
	 * @param email User's email.
	 * @param update true if permission allows update, else false.
	 * @param aud The audience, such as "agile-login" or "query-server".
	 * @param expiresIn Duration in seconds.
	 * @return A JWT token as a string or null if key not available.
	 */
	public static String createAssetToken(int orgId, int userInfoId, String email, boolean update, String aud, Integer expiresIn) {
		return JwtTokens.createSignedToken(orgId, userInfoId, email, update, null, aud, expiresIn);

	}

	/**
	 * Creates a signed JWT token.
	 *
	 * @param orgId The organization id.
	 * @param userInfoId The user's information id.
	 * @param email User's email.
	 * @param update true if permission allows update, else false.
	 * @param assetId The asset id claim.
	 * @param aud The audience; selects the default expiry and the extra claims.
	 * @param expiresIn Duration in seconds.
	 * @return A JWT token as a string or null if key not available.
	 */
	public static String createSignedToken(int orgId, int userInfoId, String email, boolean update, String assetId, String aud, Integer expiresIn) {
		if (CryptoKeys.getAuthPrivateKey() == null) return null;

		expiresIn = resolveExpiry(aud, expiresIn);

		com.auth0.jwt.JWTCreator.Builder jwt = JWT.create()
			.withIssuedAt(new Date())
			.withExpiresAt(new Date(System.currentTimeMillis() + (expiresIn * 1000L)))
			.withClaim("orgId", orgId)
			.withClaim("userInfoId", userInfoId)
			.withClaim("update", update)
			.withClaim("assetId", assetId)
			.withClaim("projects", buildParticipantClaims(userInfoId));
		if (email != null) {
			jwt.withClaim("email", email);
		}

		if ("agile-login".equals(aud)) {
			String domain = InstanceConfig.getOrganization().getDomain();
			jwt.withClaim("domain", domain);
			jwt.withClaim("orgName", InstanceConfig.getOrganization().getName());
		} else if ("query-server".equals(aud)) {
			HashMap<String, Object> hasuraJwtClaims = new HashMap<String, Object>();
			hasuraJwtClaims.put("x-hasura-default-role", "user");
			hasuraJwtClaims.put("x-hasura-allowed-roles", new String[] { "user" } );
			hasuraJwtClaims.put("x-hasura-org-id", String.valueOf(orgId));
			hasuraJwtClaims.put("x-hasura-project-ids", buildProjectIdsClaim(userInfoId));
			jwt.withClaim("https://hasura.io/jwt/claims", hasuraJwtClaims);
		}

		String compactJws = jwt.sign(Algorithm.RSA256(null, (RSAPrivateKey) CryptoKeys.authPrivateKey));
		return compactJws;
	}

	private static String buildParticipantClaims(int userInfoId) {
		if (userInfoId <= 0) return null;

		Map<Integer, com.google.gson.JsonObject> m = new HashMap<>();

		try {
			Map<Integer, PermissionSet> projectAccessMap = ProjectAccess.getAccessByProjectId(ProjectAccess.scopesOf(new ProjectPermission[] { ProjectPermission.just_participant, ProjectPermission.updateProject }), userInfoId);
			for (int projectId : CollectionUtil.toList(projectAccessMap.keySet())) {
				PermissionSet permissions = projectAccessMap.get(projectId);

				com.google.gson.JsonObject o = new com.google.gson.JsonObject();
				m.put(projectId, o);
				o.addProperty("id", projectId);

				if (permissions.isAllowed(ProjectPermission.updateProject)) {
					o.addProperty("update", true);
				}
			}
		} catch (PersistentException e) {
			ErrorLogger.log(e);
		}

		com.google.gson.JsonArray array = new com.google.gson.JsonArray();
		for (com.google.gson.JsonObject o : m.values()) {
			array.add(o);
		}

		return new Gson().toJson(array);
	}

	private static String buildProjectIdsClaim(int userInfoId) {
		if (userInfoId <= 0) return null;

		Map<Integer, com.google.gson.JsonObject> m = new HashMap<>();

		try {
			TWProjectCriteria c = ProjectAccess.projectCriteriaByProjectId(userInfoId);
			c.setProjection(Projections.property("TwId"));
			Collection<String> projectIds = c.list();
			if (projectIds.size() == 0) {
				return null;
			}

			StringBuffer sb = new StringBuffer();
			for (String projectId : projectIds) {
				sb.append(", ").append(projectId);
			}
			sb.delete(0, ", ".length());
			return "{" + sb.toString() + "}";

		} catch (PersistentException e) {
			ErrorLogger.log(e);
		}

		return null;
	}

	/**
	 * Creates a JWT token for accessing admin api.
	 *
	 * @param expiresIn Duration in seconds.
	 * @return A JWT token as a string.
	 */
	public static String createAdminToken(Integer expiresIn) {
		if (expiresIn == null) {
			expiresIn = 180; // 3 minutes
		}
		return JWT.create()
			.withIssuedAt(new Date())
			.withExpiresAt(new Date(System.currentTimeMillis() + (expiresIn * 1000L)))
			.withClaim("admin", true)
			.sign(Algorithm.RSA256(null, (RSAPrivateKey) CryptoKeys.authPrivateKey));
	}

	/**
	 * Extracts and verifies bearer token from the string. Validates for expiration.
	 * @return the payload if successful, or null if the text holds no bearer token
	 */
	public static Payload parseBearerToken(String text) {
		final String T_BEARER = "Bearer ";
		if (text != null && text.startsWith(T_BEARER)) {
			return verifyToken(text.substring(T_BEARER.length()));
		}
		return null;
	}

	public static Payload verifyToken(String token) {
		Payload payload = JWT.require(Algorithm.RSA256((RSAPublicKey) CryptoKeys.authPublicKey, null))
			.withClaim("orgId", InstanceConfig.getDefaultOrganizationId())
			.build()
			.verify(token);
		if (payload.getAudience() != null && payload.getAudience().contains("upload-asset")) {
			throw new InvalidClaimException("The Claim 'aud' value is not accepted here.");
		}
		return payload;
	}

	public static Payload verifyAssetToken(String expectedAssetId, String token) {
		return JWT.require(Algorithm.RSA256((RSAPublicKey) CryptoKeys.authPublicKey, null))
			.withClaim("orgId", InstanceConfig.getDefaultOrganizationId())
			.withClaim("assetId", expectedAssetId)
			.build()
			.verify(token);

	}

	public static String createTokenWithClaims(int orgId, int userInfoId, java.util.Map<String, String> claims) {
		if (CryptoKeys.getAuthPrivateKey() == null) return null;

		long expiresIn = 24L * 60 * 60; // 1 day

		com.auth0.jwt.JWTCreator.Builder jwt = JWT.create()
			.withIssuedAt(new Date())
			.withExpiresAt(new Date(System.currentTimeMillis() + (expiresIn * 1000)))
			.withClaim("orgId", orgId)
			.withClaim("userInfoId", userInfoId);

		if (claims != null) {
			for (java.util.Map.Entry<String, String> e : claims.entrySet()) {
				jwt.withClaim(e.getKey(), e.getValue());
			}
		}

		String compactJws = jwt.sign(Algorithm.RSA256(null, (RSAPrivateKey) CryptoKeys.authPrivateKey));
		return compactJws;
	}

	/**
	 * Creates a JWT token with a license key.
	 *
	 * @param key License key.
	 * @param orgId Organization id.
	 * @param userInfoId User info id.
	 * @param email User's email.
	 * @param onlineEdition Online edition.
	 * @return A JWT token as a string or null if key not available.
	 */
	public static String createKeyToken(String key, int orgId, int userInfoId, String email, int onlineEdition) {
		return JwtTokens.createLicenseToken(key, orgId, InstanceConfig.getOrganization().getCreateDate().getTime(), userInfoId, email, onlineEdition, null, false, null);
	}

	/**
	 * Creates a signed license token.
	 * @param key key field
	 * @param orgId organization id
	 * @param orgCreatedAt organization created date
	 * @param userInfoId user info id
	 * @param email email address
	 * @param onlineEdition online edition
	 * @param desktopEdition desktop edition, may be null
	 * @param manager whether the user is a manager
	 * @param projectDTOs projects to list with their permissions, may be null
	 * @return a signed token, or null if key not available
	 */
	public static String createLicenseToken(String key, int orgId, long orgCreatedAt, int userInfoId, String email, int onlineEdition, Integer desktopEdition, boolean manager, List<WDProjectDTO> projectDTOs) {
		if (CryptoKeys.getAuthPrivateKey() == null) return null;

		long expiresIn = 24L * 60 * 60; // 1 day

		List<Map<String, Object>> projects = new ArrayList<>();
		if (projectDTOs != null && !projectDTOs.isEmpty()) {
			for (WDProjectDTO dto : projectDTOs) {
				Map<String, Object> p = new HashMap<>();
				p.put("id", dto.getProjectId());
				List<String> permission = new ArrayList<>();
				permission.add("Read project");
				if (dto.isUpdatePermission()) {
					permission.add("Update project");
				}
				p.put("permission", permission);
				projects.add(p);
			}
		}
		com.auth0.jwt.JWTCreator.Builder jwt = JWT.create()
			.withIssuedAt(new Date())
			.withExpiresAt(new Date(System.currentTimeMillis() + (expiresIn * 1000)))
			.withClaim("key", key)
			.withClaim("orgId", orgId)
			.withClaim("orgCreatedAt", orgCreatedAt)
			.withClaim("userInfoId", userInfoId)
			.withClaim("combo", onlineEdition >= 5)
			.withClaim("paid", onlineEdition > 0)
			.withClaim("online-edition", onlineEdition)
			.withClaim("manager", manager);
		if (desktopEdition != null) {
			jwt = jwt.withClaim("desktop-edition", desktopEdition);
		}

		if (email != null) {
			jwt.withClaim("email", email);
		}

		if (!projects.isEmpty()) {
			jwt = jwt.withClaim("projects", projects);
		}

		String compactJws = jwt.sign(Algorithm.RSA256(null, (RSAPrivateKey) CryptoKeys.authPrivateKey));
		return compactJws;
	}

	/**
	 * Upload token for software asset uploads, valid for 10 minutes, with the
	 * audience "upload-asset".
	 */
	public static String createUploadToken(int userInfoId) {
		return JWT.create()
			.withIssuedAt(new Date())
			.withExpiresAt(new Date(System.currentTimeMillis() + (10 * 60 * 1000l)))
			.withClaim("orgId", InstanceConfig.getDefaultOrganizationId())
			.withClaim("userInfoId", userInfoId)
			.withAudience("upload-asset")
			.sign(Algorithm.RSA256(null, (RSAPrivateKey) CryptoKeys.authPrivateKey));
	}

	/**
	 * Verifies an upload token. Checks signature, expiry, org, and the required
	 * "upload-asset" audience.
	 */
	public static Payload verifyUploadToken(String token) {
		return JWT.require(Algorithm.RSA256((RSAPublicKey) CryptoKeys.authPublicKey, null))
			.withClaim("orgId", InstanceConfig.getDefaultOrganizationId())
			.withAudience("upload-asset")
			.build()
			.verify(token);
	}

}
