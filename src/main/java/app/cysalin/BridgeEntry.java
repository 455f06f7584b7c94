/*
 * Holds one bridge record as Gson reads it from the bridge list JSON, whose keys are id, host,
 * country (an array of codes), default and enable; CysaLinManager filters and selects these
 * entries.
 */
package app.cysalin;

import com.google.gson.annotations.SerializedName;

public class BridgeEntry {

    @SerializedName("id")
    private String id;

    @SerializedName("host")
    private String host;

    @SerializedName("country")
    private String[] countries;

    /**
     * Field initializers apply when Gson builds the object through the no-argument constructor, so
     * a record without "default" is not a default bridge and one without "enable" counts as
     * enabled.
     */
    @SerializedName("default")
    private boolean defaultBridge = false;

    @SerializedName("enable")
    private boolean enabled = true;

    public BridgeEntry() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String[] getCountries() {
        return countries;
    }

    public void setCountries(String[] countries) {
        this.countries = countries;
    }

    public boolean isDefaultBridge() {
        return defaultBridge;
    }

    public void setDefaultBridge(boolean defaultBridge) {
        this.defaultBridge = defaultBridge;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
