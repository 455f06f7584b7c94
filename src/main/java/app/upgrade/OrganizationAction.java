package app.upgrade;

import org.orm.PersistentException;

/**
 * Callback run once for a single organization, given its id.
 */
public interface OrganizationAction {

	void perform(int orgId) throws PersistentException;
}
