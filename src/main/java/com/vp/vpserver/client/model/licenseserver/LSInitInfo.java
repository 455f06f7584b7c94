/*
 * Holds a license array, a short renew period and a string export period as a change-tracked
 * model. Each setter compares the new value with the inherited isEqual and calls modified() only
 * when the value differs.
 */
package com.vp.vpserver.client.model.licenseserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class LSInitInfo extends AbstractWebDevModel {

    private LSKeyInfo[] licenses;
    private short renewPeriod;
    private String exportValidPeriod;

    public LSKeyInfo[] getLicenses() {
        return licenses;
    }

    public void setLicenses(LSKeyInfo[] licenses) {
        // An equal value returns before assignment, so setting the same value again never reaches
        // modified().
        if (isEqual(this.licenses, licenses)) {
            return;
        }
        this.licenses = licenses;
        modified();
    }

    public short getRenewPeriod() {
        return renewPeriod;
    }

    public void setRenewPeriod(short renewPeriod) {
        if (isEqual(this.renewPeriod, renewPeriod)) {
            return;
        }
        this.renewPeriod = renewPeriod;
        modified();
    }

    public String getExportValidPeriod() {
        return exportValidPeriod;
    }

    public void setExportValidPeriod(String exportValidPeriod) {
        if (isEqual(this.exportValidPeriod, exportValidPeriod)) {
            return;
        }
        this.exportValidPeriod = exportValidPeriod;
        modified();
    }
}
