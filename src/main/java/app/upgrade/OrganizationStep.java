/*
 * Per-organization work; a false return stops OrganizationPatch from visiting later organizations.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public interface OrganizationStep {

    boolean applyToOrganization(int orgId, PersistentSession session) throws PersistentException;
}
