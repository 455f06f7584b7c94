package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;
import install.InstallController2;
import v.AppLog;

/**
 * This is a data-only patch: it has no schema statements, and it creates the animations palette tag
 * for each organization.
 */
public class WebDiagramPaletteAnimationPatch extends OrganizationPatch implements OrganizationStep {

	@Override
	public String getVersion() {
		return "20210501";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	public boolean applyToOrganization(int organizationId, PersistentSession session) throws PersistentException {
		AppLog.ErrorLogger.log("Patch WebDiagramPaletteTag animations for organization: " + organizationId + "...");
		InstallController2.createAnimationsPaletteTag();
		return true;
	}
}
