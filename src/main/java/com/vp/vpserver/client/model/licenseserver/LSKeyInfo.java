/*
 * Describes one license key entry as a change-tracked model of twelve fields: nine strings, one
 * Date and two Boolean flags. Every setter follows one pattern. It compares the new value with the
 * stored one through isEqual and returns early on a match; otherwise it stores the value and calls
 * modified(), so only actual changes are reported.
 */
package com.vp.vpserver.client.model.licenseserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.Date;

public class LSKeyInfo extends AbstractWebDevModel {

    private String product;
    /**
     * The serial number is kept as a String, so leading zeros or letters in it survive unchanged.
     */
    private String serialNo;
    private String licenseEmail;
    private String clientName;
    /**
     * acquiredSince is a mutable java.util.Date held by reference; changing that Date in place
     * after setAcquiredSince skips the isEqual guard and never calls modified().
     */
    private Date acquiredSince;
    private String version;
    /**
     * onDemand is typed as String rather than Boolean, so callers compare text, not true or false.
     */
    private String onDemand;
    private String username;
    /**
     * inUse and exported are boxed Booleans, so they start as null; unboxing getInUse() or
     * getExported() straight into a boolean throws NullPointerException while the flag is unset.
     */
    private Boolean inUse;
    private Boolean exported;
    /**
     * The client IP is plain text; nothing here parses or checks its format.
     */
    private String clientIP;
    private String accessCode;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        if (isEqual(this.product, product)) {
            return;
        }
        this.product = product;
        modified();
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        if (isEqual(this.serialNo, serialNo)) {
            return;
        }
        this.serialNo = serialNo;
        modified();
    }

    public String getLicenseEmail() {
        return licenseEmail;
    }

    public void setLicenseEmail(String licenseEmail) {
        if (isEqual(this.licenseEmail, licenseEmail)) {
            return;
        }
        this.licenseEmail = licenseEmail;
        modified();
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        if (isEqual(this.clientName, clientName)) {
            return;
        }
        this.clientName = clientName;
        modified();
    }

    public Date getAcquiredSince() {
        return acquiredSince;
    }

    public void setAcquiredSince(Date acquiredSince) {
        if (isEqual(this.acquiredSince, acquiredSince)) {
            return;
        }
        this.acquiredSince = acquiredSince;
        modified();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        if (isEqual(this.version, version)) {
            return;
        }
        this.version = version;
        modified();
    }

    public String getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(String onDemand) {
        if (isEqual(this.onDemand, onDemand)) {
            return;
        }
        this.onDemand = onDemand;
        modified();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        if (isEqual(this.username, username)) {
            return;
        }
        this.username = username;
        modified();
    }

    public Boolean getInUse() {
        return inUse;
    }

    /**
     * The Boolean parameter accepts null, which puts the flag back into its unset state.
     */
    public void setInUse(Boolean inUse) {
        if (isEqual(this.inUse, inUse)) {
            return;
        }
        this.inUse = inUse;
        modified();
    }

    public Boolean getExported() {
        return exported;
    }

    public void setExported(Boolean exported) {
        if (isEqual(this.exported, exported)) {
            return;
        }
        this.exported = exported;
        modified();
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        if (isEqual(this.clientIP, clientIP)) {
            return;
        }
        this.clientIP = clientIP;
        modified();
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        if (isEqual(this.accessCode, accessCode)) {
            return;
        }
        this.accessCode = accessCode;
        modified();
    }
}
