/*
 * Holds mail server connection settings and two email addresses as six String fields of a
 * change-tracked model. Each setter compares the new value with isEqual and returns early on a
 * match. Otherwise it stores the value and calls modified(), so setting an unchanged value leaves
 * the model untouched.
 */
package com.vp.vpserver.client.model.licenseserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class LSSetting extends AbstractWebDevModel {

    private String mailServerHost;
    private String mailServerPassword;
    /**
     * The port is held as text, so nothing here parses it or checks that it falls in the TCP range
     * 0 to 65535.
     */
    private String mailServerPort;
    private String mailServerUsername;
    /**
     * serverEmail and adminEmail are separate fields with their own setters; setting one never
     * changes the other.
     */
    private String serverEmail;
    private String adminEmail;

    public String getMailServerHost() {
        return mailServerHost;
    }

    /**
     * A host change and a port change each call modified() on their own, so updating both reports
     * two changes.
     */
    public void setMailServerHost(String mailServerHost) {
        if (isEqual(this.mailServerHost, mailServerHost)) {
            return;
        }
        this.mailServerHost = mailServerHost;
        modified();
    }

    public String getMailServerPassword() {
        return mailServerPassword;
    }

    public void setMailServerPassword(String mailServerPassword) {
        if (isEqual(this.mailServerPassword, mailServerPassword)) {
            return;
        }
        this.mailServerPassword = mailServerPassword;
        modified();
    }

    public String getMailServerPort() {
        return mailServerPort;
    }

    public void setMailServerPort(String mailServerPort) {
        if (isEqual(this.mailServerPort, mailServerPort)) {
            return;
        }
        this.mailServerPort = mailServerPort;
        modified();
    }

    public String getMailServerUsername() {
        return mailServerUsername;
    }

    public void setMailServerUsername(String mailServerUsername) {
        if (isEqual(this.mailServerUsername, mailServerUsername)) {
            return;
        }
        this.mailServerUsername = mailServerUsername;
        modified();
    }

    public String getServerEmail() {
        return serverEmail;
    }

    public void setServerEmail(String serverEmail) {
        if (isEqual(this.serverEmail, serverEmail)) {
            return;
        }
        this.serverEmail = serverEmail;
        modified();
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        if (isEqual(this.adminEmail, adminEmail)) {
            return;
        }
        this.adminEmail = adminEmail;
        modified();
    }
}
