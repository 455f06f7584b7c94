/*
 * Answers LicenseProvider calls by reading the owner's server context, and on refresh rewrites the
 * owner's server configuration.
 */
package app.checkin;

import app.config.ServerSettings;

class ModelAdapter implements LicenseProvider {
    final ProjectServiceImpl owner;

    ModelAdapter(ProjectServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.writeServerConfig();
    }

    @Override
    public ServerSettings getHandle() {
        return owner.serverContext.getSettings();
    }

    @Override
    public String getKey() {
        return owner.serverContext.getLicenseKey();
    }
}
