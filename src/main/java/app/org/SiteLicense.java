/*
 * Loads the site license once, when initialize is called, from a key file under WEB-INF. Two
 * leading bytes are skipped and the rest is read as an archive holding the license, an info JSON
 * and a floating JSON. Each JSON carries a verify field that must equal the hash of the object
 * with that field removed. A valid info object supplies the allowed email domains, the main expiry
 * and the raw license bytes, and the instance counts as licensed only when those bytes decode. A
 * valid floating object maps serial numbers to expiry times. A missing file or a failed info check
 * leaves the instance unlicensed.
 */
package app.org;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.json.JSONArray;
import org.json.JSONObject;

import core.archive.ZipEntry2;
import core.archive.ZipArchive;
import lib.licensing.LicenseKey;
import lib.keys.KeyRecordCodec;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

public class SiteLicense {

    private static SiteLicense instance;

    /**
     * Set to true only after domains, expiry and license data are all in place, so isDomainAllowed
     * can rely on domains whenever this is true.
     */
    private boolean licensed = false;
    private String licensee;
    private List<String> domains;
    private long mainExpiry;
    private byte[] licenseData;
    private Map<String, Long> floatingExpiries;

    private SiteLicense(ServletContext ctx) {
        File f = new File(ctx.getRealPath("/WEB-INF/license/sitelicense.key"));
        if (f.exists()) {
            try {
                FileInputStream fis = new FileInputStream(f);
                try {
                    // skip the two-byte prefix before the archive
                    byte[] prefix = new byte[2];
                    fis.read(prefix);

                    ZipArchive r = new ZipArchive(fis);
                    ZipEntry2 licenseEntry = r.getEntry("license.vpl");
                    ZipEntry2 infoEntry = r.getEntry("info.json");
                    ZipEntry2 floatingEntry = r.getEntry("floating.json");

                    // Dates parse as midnight at the start of the given day in the JVM default
                    // time zone, then convert to epoch milliseconds.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        JSONObject infoObj = new JSONObject(new String(infoEntry.getData()));
                        String verifyCode = infoObj.getString("verify");
                        // The check depends on toString of the remaining object reproducing
                        // exactly the text that was hashed.
                        infoObj.remove("verify");
                        if (verifyCode.equals(PasswordHasher.hash(infoObj.toString()))) {
                            JSONArray domainsObj = infoObj.getJSONArray("domains");
                            String mainExpiryStr = infoObj.getString("main_expiry_date");
                            if ((domainsObj != null) && (domainsObj.length() > 0)) {
                                this.domains = new ArrayList<String>();
                                for (int i = 0; i < domainsObj.length(); i++)
                                    this.domains.add(domainsObj.getString(i));
                                // A ParseException here skips the rest of the block, including the
                                // floating section, and leaves the license unset.
                                this.mainExpiry = dateFormat.parse(mainExpiryStr).getTime();
                                this.licenseData = licenseEntry.getData();
                                LicenseKey licenseInfo = KeyRecordCodec.read(this.licenseData);
                                if (licenseInfo != null) {
                                    this.licensee = licenseInfo.getUserName();
                                    this.licensed = true;
                                }
                            }
                        } else
                            ErrorLogger.error("[SiteLicenseController] Invalid site license key");

                        // Read whether or not the info check passed; the two parts are verified
                        // independently.
                        JSONObject floatingObj = new JSONObject(new String(floatingEntry.getData()));
                        verifyCode = floatingObj.getString("verify");
                        floatingObj.remove("verify");
                        if (verifyCode.equals(PasswordHasher.hash(floatingObj.toString()))) {
                            JSONArray licensesObj = floatingObj.getJSONArray("licenses");
                            if ((licensesObj != null) && (licensesObj.length() > 0)) {
                                this.floatingExpiries = new HashMap<String, Long>();
                                for (int i = 0; i < licensesObj.length(); i++) {
                                    JSONObject licenseObj = licensesObj.getJSONObject(i);
                                    // A repeated serial number keeps the expiry of its last entry.
                                    this.floatingExpiries.put(
                                            licenseObj.getString("serial_no"),
                                            dateFormat.parse(licenseObj.getString("main_expiry_date")).getTime());
                                }
                            }
                        } else
                            ErrorLogger.error("[SiteLicenseController] Invalid floating key");

                    } catch (ParseException e) {
                        ErrorLogger.logException(e);
                    }

                } finally {
                    fis.close();
                }

            } catch (IOException e) {
                ErrorLogger.logException(e);
            }
        }
    }

    public static void initialize(ServletContext ctx) {
        // Replaces any earlier instance, and getInstance returns null until this has run. A
        // JSONException from a missing key is not caught in the constructor, so it propagates from
        // here.
        instance = new SiteLicense(ctx);
    }

    public static SiteLicense getInstance() {
        return instance;
    }

    public boolean isLicensed() {
        return licensed;
    }

    public String getLicensee() {
        return licensee;
    }

    public long getMainExpiry() {
        return mainExpiry;
    }

    public boolean isDomainAllowed(String userEmailDomain) {
        if (userEmailDomain == null)
            return false;

        boolean allowed = false;
        // domains is set only on the licensed path, so call this after isLicensed() returns true.
        for (String domain : domains) {
            // Matches the whole part after the @: for domain "d", an address ending "@d" passes
            // but one ending "@x.d" does not, and the comparison is case-sensitive.
            if (userEmailDomain.endsWith("@" + domain)) {
                allowed = true;
                break;
            }
        }

        return allowed;
    }

    public byte[] getLicenseData() {
        return licenseData;
    }

    public Long getFloatingExpiry(String serialNo) {
        // Null when the serial is unknown or when no valid floating data was loaded.
        return (this.floatingExpiries != null) ? this.floatingExpiries.get(serialNo) : null;
    }

}
