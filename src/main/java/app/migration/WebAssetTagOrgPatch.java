package app.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import install.InstallController2;
import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;
import v.AppLog.ErrorLogger;

/**
 * Runs per organization as an OrganizationStep rather than through SQL, so getScripts returns
 * null. applyToOrganization logs the organization id, calls InstallController2.createAssetTags()
 * and returns true.
 */
public class WebAssetTagOrgPatch extends OrganizationPatch implements OrganizationStep {
    @Override
    public String getVersion() {
        return "20240605";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    public boolean applyToOrganization(int orgId, PersistentSession session) throws PersistentException {
        // orgId appears only in this log line, not in the createAssetTags call.
        ErrorLogger.info("Patch WebAssetTag for organization: " + orgId + "...");
        InstallController2.createAssetTags();
        return true;
    }
}
