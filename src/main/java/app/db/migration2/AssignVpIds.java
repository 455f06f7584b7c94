/*
 * DbPatch for version "20180701" that changes no schema. getScripts and getDataScripts return
 * null, and apply runs a VpIdAssignment through forEachOrganization, passing "VpId" along with it.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AssignVpIds extends DbPatch {

    @Override
    public String getVersion() {
        return "20180701";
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
    protected boolean apply(final PersistentSession session) throws PersistentException {
        // The VpIdAssignment is built with this same session, so its saves, flushes and evictions
        // all act on the session that apply was given.
        forEachOrganization(session, "VpId", new VpIdAssignment(this, session));
        return true;
    }

}
