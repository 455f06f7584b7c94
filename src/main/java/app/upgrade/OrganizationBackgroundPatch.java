package app.upgrade;

import org.orm.PersistentException;

/**
 * Background patch whose work can also be run for one organization id.
 */
public interface OrganizationBackgroundPatch extends BackgroundPatch {

	boolean patchOrganization(int orgId) throws PersistentException;
}
