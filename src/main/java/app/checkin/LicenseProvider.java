/*
 * Supplies server settings and a key, and can be told to refresh.
 */
package app.checkin;

import app.config.ServerSettings;

public interface LicenseProvider {

    public abstract ServerSettings getHandle();

    public void refresh();

    public abstract String getKey();

}
