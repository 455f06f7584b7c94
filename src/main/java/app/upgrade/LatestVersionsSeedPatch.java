/*
 * Seeds update version records for a module that is configured and allowed to access the internet.
 * apply gets the single module through findConfiguredModule and fetches the latest versions
 * online. For a suite module it saves one UPVersion each flagged vpuml, ag and bpva, then marks
 * the module vpuml and downloading.
 */
package app.upgrade;

import app.update.UpdateChecker;

import com.vp.vpserver.client.model.updateserver.USLatestVersions;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPModuleCriteria;
import com.vp.vpserver.server.model.UPModuleDAO;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionDAO;

import v.AppLog.ErrorLogger;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class LatestVersionsSeedPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20120320";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        final UPModule configuredModule = findConfiguredModule();

        // Configured and internet access must both be true. Otherwise the patch writes nothing but
        // still reports success.
        if ((configuredModule != null) && (configuredModule.getConfigured()) && (configuredModule.getAccessInternet())) {
            //Fetch latest versions:
            final USLatestVersions latest = UpdateChecker.fetchLatestVersions(null);

            // A null result only logs a warning, and the patch still succeeds.
            if (latest != null) {
                //if current_version.vp_suite == true
                if ((configuredModule.getVpsuite() != null) && (configuredModule.getVpsuite())) {
                    //create versions and update the module
                    final UPVersion laVpuml = UPVersionDAO.createUPVersion();

                    laVpuml.setVpuml(true);
                    laVpuml.setVersion(latest.getVpumlLatestVersion());
                    UPVersionDAO.save(laVpuml);

                    final UPVersion laAg = UPVersionDAO.createUPVersion();

                    laAg.setAg(true);
                    laAg.setVersion(latest.getAgLatestVersion());
                    UPVersionDAO.save(laAg);

                    final UPVersion laBpva = UPVersionDAO.createUPVersion();

                    laBpva.setBpva(true);
                    laBpva.setVersion(latest.getBpvaLatestVersion());
                    UPVersionDAO.save(laBpva);

                    configuredModule.setVpuml(true);
                    configuredModule.setDownloading(true);
                    UPModuleDAO.save(configuredModule);
                }
                //else: do nothing, let user select the product manually
            } else {
                ErrorLogger.warn("Cannot get the latest version, need selected the product manually.");
            }
        }

        // Always returns true, so the transaction commits even when nothing was written.
        return true;
    }

    /**
     * Returns the first module row, with the query limited to one result, or null when none is
     * found.
     */
    protected UPModule findConfiguredModule() throws PersistentException {
        final UPModuleCriteria c = new UPModuleCriteria();
        c.setMaxResults(1);

        UPModule[] related = c.listUPModule();

        return ((related != null) && (related.length > 0)) ? related[0] : null;
    }
}
