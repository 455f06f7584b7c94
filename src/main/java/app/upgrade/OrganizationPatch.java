/*
 * Base schema patch whose optional behaviour is switched on by the subclass implementing other
 * interfaces. StatementProvider supplies the data scripts, and OrganizationStep makes apply visit
 * every organization id in turn. For each one the id is set as the default organization,
 * applyToOrganization runs and the shared session is flushed; in finally the default and the
 * session are cleared. The first false result stops the loop and makes apply return false.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public abstract class OrganizationPatch extends DbPatch {

	@Override
	protected String[] getDataScripts() {
        if (!(this instanceof StatementProvider)) {
            return null;
        }
        return ((StatementProvider) this).getExtraStatements();
    }

    private boolean runForOrganization(int orgId, PersistentSession session) throws PersistentException {
        if (!(this instanceof OrganizationStep)) {
            return true;
        }
        try {
            InstanceConfig.setDefaultOrganizationId(orgId);
            boolean result = ((OrganizationStep) this).applyToOrganization(orgId, session);
            // Flushes while the organization is still the default, before the finally block clears
            // the session and drops any unflushed changes.
            VPServerDesignPersistentManager.instance().getSession().flush();
            return result;
        } finally {
            InstanceConfig.setDefaultOrganizationId(null);
            VPServerDesignPersistentManager.instance().getSession().clear();
        }
    }

    protected int[] listOrganizationIds(PersistentSession session) throws PersistentException {
        if (!(this instanceof OrganizationStep)) {
            return new int[0];
        }
        VPOrganizationCriteria criteria = new VPOrganizationCriteria();
        criteria.setProjection(Projections.property("id"));
        List orgIdList = criteria.list();
        int[] orgIds = new int[orgIdList.size()];
        int i = 0;
        for(Object obj: orgIdList) {
            // Converts through Number because the Java type of the id projection depends on the
            // mapping and the driver.
            orgIds[i++] = ((Number) obj).intValue();
        }
        return orgIds;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        if (!(this instanceof OrganizationStep)) {
            return true;
        }
        int[] orgIds = listOrganizationIds(session);
        for (int orgId : orgIds) {
            if (!runForOrganization(orgId, session)) {
                return false;
            }
        }
        return true;
    }
}
