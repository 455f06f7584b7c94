/*
 * Builds a query-string URL for an embedded page: the base URL, then "?embedded=true", then every
 * stored parameter in the order it was first added. Callers add values through the chaining add
 * methods or through the helpers that turn license, edition, project and user data into named
 * parameters, and then call toUrl at the end. All values share one ordered map, so adding a name
 * again keeps its first position but replaces its value. Filling the license parameters may make a
 * blocking HTTP call to a subscription service, and it reads the global evaluation state from
 * UserManager.
 */
package app.org;

import app.servercomm.UserSession;
import app.checkin.License;
import app.checkin.UserManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.admin.rest.AdCloudResource;

import v.AppLog.ErrorLogger;
import common.info.AppInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.orm.PersistentException;

/**
 * Declares no abstract methods, but the constructor is package-private, so instances come from
 * subclasses in this package.
 */
public abstract class EmbeddedUrlBuilder {

    private final String baseUrl;
    /**
     * LinkedHashMap keeps insertion order, which fixes the parameter order in toUrl; a repeated
     * put replaces the value in place.
     */
    private Map<String, String> params;

    EmbeddedUrlBuilder(String baseUrl) {
        this.params = new LinkedHashMap<>();

        this.baseUrl = baseUrl;
        // Every URL starts with upgrade=true right after embedded=true; a later
        // addBooleanParameter("upgrade", false) changes the value but keeps that position.
        this.addBooleanParameter("upgrade", true);
    }

    /**
     * Example: base "/p" with upgrade=true and edition=x gives
     * "/p?embedded=true&upgrade=true&edition=x". Keys and values are appended as given, and a null
     * value prints as "null".
     */
    public String toUrl() {
        StringBuffer buf = new StringBuffer();
        buf.append(baseUrl);
        buf.append("?embedded=true");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buf.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        return buf.toString();
    }

    /**
     * Returns this so calls can chain, as addLicenseParameters does.
     */
    public EmbeddedUrlBuilder addStringParameter(String name, String value) {
        this.params.put(name, value);
        return this;
    }

    /**
     * Stores "true" or "false" through String.valueOf.
     */
    public EmbeddedUrlBuilder addBooleanParameter(String name, boolean value) {
        return this.addStringParameter(name, String.valueOf(value));
    }

    /**
     * With a null license, only online-required and online-evaluable are added, and
     * online-evaluable is then just the global evaluation-expired flag ANDed with the evaluable
     * argument.
     */
    public void addLicenseParameters(License licensePermissions, String requiredProductEdition, boolean evaluable) {
        if (licensePermissions != null) {
            // An active evaluation also reports its evaluation edition as eval-edition; any other
            // license is labelled subscription.
            if (licensePermissions.isEvaluationActive()) {
                this.addStringParameter("online-licensetype", "evaluation")
                    .addStringParameter("eval-edition", CryptoUtil.getTypeCode(licensePermissions.getEvaluationEdition()));
            } else {
                this.addStringParameter("online-licensetype", "subscription");
            }

            final String editionCode = CryptoUtil.getTypeCode(licensePermissions.getEdition());
            this.addStringParameter("online-edition", editionCode);

            if (licensePermissions.isExpired()) {
                this.addStringParameter("online-expired", "true");
            }

            // The recurring check runs only for non-evaluation licenses whose edition code is not
            // "ex"; online-recurring is added only on this path.
            if (!licensePermissions.isEvaluationActive() && !"ex".equals(editionCode)) {
                // The one-element array holds the flag. It stays false when the token lookup, URI
                // build or HTTP call throws one of the three caught exceptions, which are logged
                // and swallowed.
                final boolean[] recurring = {false};
                try {
                    AdCloudResource adCloudResource = new AdCloudResource();
                    final String authToken = adCloudResource.getCsAuthorizationTokenImpl();
                    // Asks the subscription service about the license email, sending a bearer
                    // token obtained from AdCloudResource.
                    URIBuilder builder = new URIBuilder("https://cs.vendor.example/rest/client/subscription/recurring")
                        .addParameter("email", licensePermissions.getEmail());
                    URI u = builder.build();
                    HttpGet httpGet = new HttpGet(u);
                    httpGet.addHeader("Authorization", "Bearer " + authToken);

                    // A new client is made per call; the nested finally closes the response and
                    // then the client, even if reading fails.
                    CloseableHttpClient httpclient = HttpClientBuilder.create().build();
                    CloseableHttpResponse res = null;
                    try {
                        res = httpclient.execute(httpGet);
                        final HttpEntity entity = res.getEntity();

                        final InputStreamReader reader = new InputStreamReader(entity.getContent(), "utf-8");
                        try {
                            // Expects a JSON array of objects, each with a string "product". The
                            // flag becomes true if any product name starts with the fixed prefix.
                            // Any other shape throws an unchecked exception, which leaves this
                            // method.
                            JsonArray arr = new JsonParser().parse(reader).getAsJsonArray();
                            for (JsonElement obj : arr) {
                                final String productName = obj.getAsJsonObject().get("product").getAsString();
                                if (productName.startsWith("Example Suite ")) {
                                    recurring[0] = true;
                                }
                            }
                        } finally {
                            reader.close();
                        }
                    } finally {
                        if (res != null) {
                            res.close();
                        }
                        httpclient.close();
                    }
                } catch (PersistentException e) {
                    ErrorLogger.logException(e);
                } catch (URISyntaxException e) {
                    ErrorLogger.logException(e);
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }

                this.addBooleanParameter("online-recurring", recurring[0]);
            }
        }

        if (requiredProductEdition != null) {
            this.addStringParameter("online-required", requiredProductEdition);
        }

        // The three branches can only clear evaluable, and each needs the expired flag, evaluable
        // still true and a license. They clear it when the active evaluation edition is 5, when
        // the evaluation end date has passed, or when the effective primary edition is 5 or more.
        boolean evaluationExpired = UserManager.isEvaluationExpired();
        if (evaluationExpired && evaluable && licensePermissions != null
            && licensePermissions.isEvaluationActive() && licensePermissions.getEvaluationEdition() == 5) {
            evaluable = false;
        } else if (evaluationExpired && evaluable && licensePermissions != null
            && (licensePermissions.getEvaluationEndDate() != null && licensePermissions.getEvaluationEndDate() < System.currentTimeMillis())) {
            evaluable = false;
        } else if (evaluationExpired && evaluable && licensePermissions != null && (licensePermissions.getEffectivePrimaryEdition(false) >= 5)) {
            evaluable = false;
        }

        // Example: expired true, evaluable true and a license whose evaluation end date has passed
        // gives online-evaluable=false; expired false always gives false.
        this.addBooleanParameter("online-evaluable", evaluationExpired && evaluable);
    }

    /**
     * License types 2 to 5 map to names, and any other value maps to "evaluation". The "evaluable"
     * value added here is the raw global evaluation-expired flag, without the license checks that
     * online-evaluable gets.
     */
    public void addEditionParameters(int teamworkEdition, int teamworkLicenseType, String vpProjectContentVersion, String vpProjectFileVersion) {
        this.addStringParameter("edition", CryptoUtil.getRoleCode(teamworkEdition));
        switch (teamworkLicenseType) {
            case 2:
                this.addStringParameter("licensetype", "academic");
                break;
            case 3:
                this.addStringParameter("licensetype", "single-seat");
                break;
            case 4:
                this.addStringParameter("licensetype", "floating");
                break;
            case 5:
                this.addStringParameter("licensetype", "subscription");
                break;
            default:
                this.addStringParameter("licensetype", "evaluation");
        }

        this.addStringParameter("version", vpProjectContentVersion)
            .addStringParameter("required-version", AppInfo.REQUIRED_VERSION)
            .addBooleanParameter("evaluable", UserManager.isEvaluationExpired());

        // "required" is added only when a file version exists, while "version" is always added and
        // prints "null" when absent.
        if (vpProjectFileVersion != null) {
            this.addStringParameter("required", vpProjectFileVersion);
        }

    }

    public void addSourceParameter(int sourceType, License licensePermissions) {
        this.addStringParameter("source", "vpository");
    }

    /**
     * Skips the parameter when no email is known.
     */
    public void addSuggestedParameter(String userEmail) {
        if (userEmail != null) {
            this.addStringParameter("online-suggested", userEmail);
        }
    }

    /**
     * Edition parameters are added only when getSessionTimeout() is positive. That value,
     * getRetryCount() and getDepartment() fill the edition, license-type and content-version
     * slots. License parameters always follow with evaluable true, and the content-version
     * argument becomes online-required. loggedInUser must not be null.
     */
    public void addProjectParameters(UserSession loggedInUser, String vpProjectFileVersion, String vpProjectContentVersion) {
        if (loggedInUser.getSessionTimeout() > 0) {
            this.addEditionParameters(loggedInUser.getSessionTimeout(), loggedInUser.getRetryCount(), loggedInUser.getDepartment(), vpProjectFileVersion);
        }

        this.addLicenseParameters(loggedInUser.getPermissions(), vpProjectContentVersion, true);
    }

    public void addMembersParameter(String members) {
        this.addStringParameter("members", members);
    }

}
