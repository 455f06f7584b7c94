/*
 * Holds one licence record that Gson turns into JSON and SignedTokens signs, and that is rebuilt
 * from a verified token. The numeric edition is the stored value. Editions 7 and 8 split into a
 * primary edition and a secondary level, which are cached in transient fields: setEdition
 * recomputes them, and after Gson loading they are filled lazily, since Gson skips transient
 * fields and calls no setter. Getters taking an evaluation flag use the evaluation edition instead
 * while an evaluation is running. loadLicense falls back to an Express licence when nothing can be
 * read, while decode and fromEncryptedJson return null.
 */
package app.checkin;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class License implements Serializable {

    public static final int EDITION_EXPRESS = 0;
    public static final int EDITION_STARTER = 1;
    public static final int EDITION_ESSENTIAL = 2;
    public static final int EDITION_PREMIUM = 3;
    public static final int EDITION_ADVANCE = 4;

    /**
     * Codes 0 to 8 are the stored edition values; editionCodeOf, getEditionName and getEditionCode
     * translate between them and names or two-letter codes.
     */
    public static final int EDITION_COMBO = 5;
    public static final int EDITION_DELUXE = 6;
    public static final int EDITION_TEAM = 7;
    public static final int EDITION_BUSINESS = 8;
    
    /**
     * These share the values 5 and 6 with EDITION_COMBO and EDITION_DELUXE, so they compare equal
     * to them.
     */
    public static final int EDITION_COMBO_ALT = 5;
    public static final int EDITION_DELUXE_ALT = 6;

    public static final int EDITION_DELUXE_DEFAULT = EDITION_DELUXE;

    /**
     * Secondary levels appear only as the second element of resolveEditions; -1 there and in
     * secondaryEdition means none.
     */
    public static final int SECONDARY_STARTER = 1;
    public static final int SECONDARY_ESSENTIAL = 2;

    @SerializedName("edition")
    private int edition = -1;

    @SerializedName("email")
    private String email;

    @SerializedName("expiryDate")
    private Long expiryDate;

    @SerializedName("evaluation")
    private boolean evaluation = false; // false by default

    @SerializedName("evaluationEndDate")
    private Long evaluationEndDate;

    @SerializedName("evaluationEdition")
    private Integer evaluationEdition;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("lifetime")
    private boolean lifetime;

    @SerializedName("startDate")
    private Long startDate;

    // Derived from edition on first use.
    @Expose(serialize = false, deserialize = false)
    private transient int primaryEdition = -1;

    @Expose(serialize = false, deserialize = false)
    private transient int secondaryEdition = -1;

    public int getEdition() {
        return edition;
    }

    /**
     * The evaluation edition while an evaluation is running and asked for, else the edition.
     */
    public int getEdition(boolean evaluation) {
        return evaluation && isEvaluationActive() ? getEvaluationEdition() : edition;
    }

    public void setEdition(int edition) {
        this.edition = edition;
        // Recomputes the cached primary and secondary editions so they never lag behind edition.
        refreshEditionFields();
    }

    // Returns {primary, secondary} edition for the given edition.
    private int[] resolveEditions(int edition) {
        int primaryEdition = edition;
        int secondaryEdition = -1;
        // Worked cases: TEAM (7) sets secondary 1, then falls into ADVANCE, giving {4, 1}.
        // BUSINESS (8) gives {5, 2}, and ADVANCE gives {4, -1}. Any other code, including -1,
        // comes back unchanged with secondary -1; for example, PREMIUM gives {3, -1}.
        switch (edition) {
        case License.EDITION_TEAM:
            secondaryEdition = License.SECONDARY_STARTER;
            // falls through
        case License.EDITION_ADVANCE:
            primaryEdition = License.EDITION_ADVANCE;
            break;
        case License.EDITION_BUSINESS:
            secondaryEdition = License.SECONDARY_ESSENTIAL;
            // falls through
        case License.EDITION_COMBO:
            primaryEdition = License.EDITION_COMBO;
            break;
        }
        return new int[]{primaryEdition,secondaryEdition};
    }

    private void refreshEditionFields() {
        int[] primaryAndSecondary = resolveEditions(edition);
        setPrimaryEdition(primaryAndSecondary[0]);
        setSecondaryEdition(primaryAndSecondary[1]);
    }

    public void setEditionByName(String edition) {
        setEdition(editionCodeOf(edition));
    }

    /**
     * Matches exact, case-sensitive names; null, "team" or any unknown name yields EDITION_EXPRESS
     * (0).
     */
    public static int editionCodeOf(String name) {
        if ("Business".equals(name))
            return License.EDITION_BUSINESS;
        if ("Team".equals(name))
            return License.EDITION_TEAM;
        if ("Deluxe".equals(name))
            return License.EDITION_DELUXE;
        if ("Combo".equals(name))
            return License.EDITION_COMBO;
        if ("Advance".equals(name))
            return License.EDITION_ADVANCE;
        if ("Premium".equals(name))
            return License.EDITION_PREMIUM;
        if ("Essential".equals(name))
            return License.EDITION_ESSENTIAL;
        if ("Starter".equals(name))
            return License.EDITION_STARTER;
        // default
        return License.EDITION_EXPRESS;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean isEvaluation() {
        return evaluation;
    }

    public void setEvaluation(boolean evaluation) {
        this.evaluation = evaluation;
    }

    public Long getEvaluationEndDate() {
        return evaluationEndDate;
    }

    public void setEvaluationEndDate(Long evaluationEndDate) {
        this.evaluationEndDate = evaluationEndDate;
    }

    public int getEvaluationEdition() {
        return evaluationEdition == null ? EDITION_COMBO : evaluationEdition;
    }

    public void setEvaluationEdition(Integer evaluationEdition) {
        this.evaluationEdition = evaluationEdition;
    }

    public boolean isEvaluationActive() {
        // Active only for a flagged, licensed record whose end date is strictly later than now; an
        // end date equal to now is already inactive.
        if (evaluation && edition >= 0) {
            return evaluationEndDate > System.currentTimeMillis();
        }
        return false;
    }
    
    public boolean isExpired() {
        // An active evaluation is never expired, whatever expiryDate says.
        if(isEvaluationActive()) {
            return false;
        }
        // Express never expires. Other editions expire once expiryDate is strictly before now, and
        // a null expiryDate never expires.
        if (edition == EDITION_EXPRESS) {
            return false;
        } else {
            return expiryDate != null ? expiryDate < System.currentTimeMillis() : false;
        }
    }

    public String getEditionName(boolean evaluation) {
        int edition = getEdition();
        // Same substitution rule as getEdition(boolean).
        if (evaluation && isEvaluationActive()) {
            edition = getEvaluationEdition();
        }
        switch (edition) {
        case EDITION_BUSINESS:
            return "Business";
        case EDITION_TEAM:
            return "Team";
        case EDITION_ADVANCE:
            return "Advance";
        case EDITION_ESSENTIAL:
            return "Essential";
        case EDITION_EXPRESS:
            return "Express";
        case EDITION_PREMIUM:
            return "Premium";
        case EDITION_STARTER:
            return "Starter";
        case EDITION_COMBO:
            return "Combo";
        case EDITION_DELUXE:
            return "Deluxe";
        // Codes outside 0 to 8, such as the unlicensed -1, have no name and give null.
        default:
        }
        return null;
    }

    public String toEncryptedJson(String key) {
        // Gson skips the transient edition cache and by default omits null fields, so only the
        // stored values go into the signed text.
        String json = new Gson().toJson(this);
        return SignedTokens.signText(key, json);
    }

    public static License loadLicense(String key, String encrypted) {
        License licence = null;
        if (encrypted != null) {
            // If verifyText gives null, Gson's fromJson also returns null for a null string, and
            // the Express fallback below applies.
            String json = SignedTokens.verifyText(key, encrypted);
            licence = new Gson().fromJson(json, License.class);
        }
        if (licence == null) {
            // Fallback record: Express edition, with the key stored as the email; setEdition also
            // fills the edition cache.
            licence = new License();
            licence.setEdition(EDITION_EXPRESS);
            licence.setEmail(key);
        }
        return licence;
    }

    public boolean isLicensed() {
        // Express (0) counts as licensed.
        return edition >= 0;
    }

    public static String getEditionCode(int edition) {
        switch (edition) {
        case EDITION_BUSINESS:
            return "bu";
        case EDITION_TEAM:
            return "tm";
        case EDITION_ADVANCE:
            return "ad";
        case EDITION_ESSENTIAL:
            return "es";
        case EDITION_EXPRESS:
            return "ex";
        case EDITION_PREMIUM:
            return "pr";
        case EDITION_STARTER:
            return "st";
        case EDITION_COMBO:
            return "co";
        case EDITION_DELUXE:
            return "dx";
        // Unknown codes give null here too.
        default:
        }
        return null;
    }

    public int getPrimaryEdition() {
        return getEffectivePrimaryEdition(false);
    }

    public int getEffectivePrimaryEdition(boolean evaluation) {
        // The evaluation path resolves evaluationEdition afresh and leaves the cache untouched;
        // for example, an evaluationEdition of 8 yields primary 5.
        if (evaluation && isEvaluationActive()) {
            int edition = getEvaluationEdition();
            int[] editions = resolveEditions(edition);
            return editions[0]; // primary
        }
        // -1 marks an unfilled cache, as after Gson loading. For an unlicensed record
        // resolveEditions returns -1 again, so this refresh reruns on every call and the result
        // stays -1.
        if (primaryEdition == -1) {
            // lazy evaluation
            refreshEditionFields();
        }
        return primaryEdition;
    }

    public void setPrimaryEdition(int primaryEdition) {
        this.primaryEdition = primaryEdition;
    }

    public void setSecondaryEdition(int secondaryEdition) {
        this.secondaryEdition = secondaryEdition;
    }

    public int getSecondaryEdition() {
        return getEffectiveSecondaryEdition(false);
    }

    public int getEffectiveSecondaryEdition(boolean evaluation) {
        if (evaluation && isEvaluationActive()) {
            // Same as the primary path: evaluationEdition 7 yields secondary 1, while most
            // editions yield -1.
            int edition = getEvaluationEdition();
            int[] editions = resolveEditions(edition);
            return editions[1]; // secondary
        }
        // Checks primaryEdition because -1 is a normal secondary value and would force a refresh
        // every time.
        if (primaryEdition == -1) {
            // lazy evaluation
            refreshEditionFields();
        }
        return secondaryEdition;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isLifetime() {
        return lifetime;
    }

    public void setLifetime(boolean lifetime) {
        this.lifetime = lifetime;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setExpiryTime(long expiryTime) {
        setExpiryDate(expiryTime);
    }

    public void setExpiryTime(Long expiryTime) {
        setExpiryDate(expiryTime);
    }

    public void setEdition(String name) {
        // Same as setEditionByName, so unknown names become Express.
        setEditionByName(name);
    }

    /**
     * A trial is a licence with the evaluation flag set, whether or not the evaluation is still
     * running.
     */
    public boolean isTrial() {
        return evaluation;
    }

    public int getEditionLevel(boolean evaluation) {
        // The level is the primary edition, so TEAM reports 4 and BUSINESS reports 5.
        return getEffectivePrimaryEdition(evaluation);
    }

    /**
     * Valid means a licensed edition that has not expired (isExpired).
     */
    public boolean isValid() {
        return isLicensed() && !isExpired();
    }

    public String encode(String key) {
        return toEncryptedJson(key);
    }

    /**
     * Unlike loadLicense there is no fallback: null for a null token or one whose signature does
     * not verify for the key.
     */
    public static License decode(String key, String encrypted) {
        return decode(key, encrypted, License.class);
    }

    public static License fromEncryptedJson(String key, String encrypted) {
        // Same as decode(String, String): null rather than a fallback record.
        return decode(key, encrypted, License.class);
    }

    /**
     * Generic so that subclasses such as PersistedLicense can be decoded into their own type.
     */
    protected static <T extends License> T decode(String key, String encrypted, Class<T> type) {
        if (encrypted == null) {
            return null;
        }
        String json = SignedTokens.verifyText(key, encrypted);
        // A null verification result yields null rather than an empty record.
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
