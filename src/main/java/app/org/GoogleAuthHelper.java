/*
 * Helpers for Google sign-in. They verify an ID token with the Google API client's verifier and
 * read its subject. They can replace a user's password hash with the hash of random bytes. They
 * also decide whether Google login is allowed: LDAP and directory login must both be off, and
 * outside instance type 1 the organization must support Google accounts.
 */
package app.org;

import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken.Payload;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.vp.vpserver.server.model.VPUser;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;

import org.orm.PersistentException;

import app.bootstrap.TeamworkServerConfig;
import app.checkin.DirectoryLoginService;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

public class GoogleAuthHelper {

    public static Payload verifyGoogleIdToken(String idTokenString) {
        // A new transport and verifier are built on every call, so calls share no verifier state.
        HttpTransport transport = new NetHttpTransport();
        JsonFactory jsonFactory = new JacksonFactory();
        
        GoogleIdTokenVerifier verifier = new GoogleIdTokenVerifier.Builder(transport, jsonFactory).setAudience(Collections.singletonList("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")).build();

        GoogleIdToken idToken;
        try {
            idToken = verifier.verify(idTokenString);
            // verify returns null for a token that fails its checks. That case and both exception
            // paths all return null, so callers cannot tell them apart.
            if (idToken != null) {
                return idToken.getPayload();
            }
            
            // invalid ID token
            return null;
        } catch (GeneralSecurityException e) {
            ErrorLogger.logException(e);
            return null;
        } catch (IOException e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * Returns null whenever verification fails.
     */
    public static String getGoogleSubject(String idTokenString) {
        Payload payload = verifyGoogleIdToken(idTokenString);
        if (payload != null) {
            return payload.getSubject();
        } 
        return null;
    }

    /**
     * Replaces the stored hash with the hash of 64 fresh SecureRandom bytes. Only the user object
     * in memory changes; saving it is left to the caller.
     */
    public static void resetPasswordRandom(VPUser user, String email) {
        byte[] random = new byte[64];
        new SecureRandom().nextBytes(random);
        user.setPassword(PasswordHasher.hashBytes(random));
    }

    public static boolean isGoogleLoginAllowed() {
        final Boolean ldap0 = TeamworkServerConfig.getModule().getLdapAuthentication();
        boolean directoryConfigured = false;
        try {
            // A lookup failure is logged and treated as no directory, leaving the LDAP flag to
            // decide alone.
            directoryConfigured = DirectoryLoginService.isDirectoryConfigured();
        } catch (PersistentException e) {
            ErrorLogger.logException(e);
        }
        final boolean ldapInUse = (ldap0 != null && ldap0) || directoryConfigured;

        // Instance type 1 allows Google login regardless of the organization setting.
        final boolean personalMode = (InstanceConfig.getInstance().getType() == 1);
        final boolean allowGoogle = (personalMode ? true : InstanceConfig.getOrganization().getSupportGoogleAccount());
        return allowGoogle && !ldapInUse;
    }

}
