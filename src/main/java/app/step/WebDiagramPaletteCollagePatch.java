package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;
import install.InstallController2;
import v.AppLog;

/**
 * This is a data-only patch: it has no schema statements, and it creates the collages palette tag
 * for each organization.
 */
public class WebDiagramPaletteCollagePatch extends OrganizationPatch implements OrganizationStep {

	@Override
	public String getVersion() {
		return "20210401";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	public boolean applyToOrganization(int organizationId, PersistentSession session) throws PersistentException {
		AppLog.ErrorLogger.log("Patch WebDiagramPaletteTag collages for organization: " + organizationId + "...");
		InstallController2.createCollagesPaletteTag();
		return true;
	}
}
