/*
 * A BasicLicense subtype read from a signed JSON token. loadOrCreate returns an Express licence
 * holding the key as its email when there is no token.
 */
package app.checkin;

import com.google.gson.Gson;

public class PersistedLicense extends BasicLicense {
    public static PersistedLicense loadOrCreate(String key, String encrypted) {
        if(encrypted == null) {
            PersistedLicense licence = new PersistedLicense();
            licence.setEdition (License.EDITION_EXPRESS);
            licence.setEmail(key);
            return licence;
        }
        String json = SignedTokens.verifyText(key,encrypted);
        // If verifyText gives null, fromJson returns null too, so unlike the null-token branch
        // there is no Express fallback here.
        return new Gson().fromJson (json,PersistedLicense.class);

    }

    /**
     * Null for a null token or one whose signature does not verify.
     */
    public static PersistedLicense decode(String key, String encrypted) {
        return decode(key, encrypted, PersistedLicense.class);
    }
}
