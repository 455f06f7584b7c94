/*
 * Base class for versioned database patches. Each subclass supplies a version, schema statements,
 * data scripts and an apply step. Statements and data scripts run as JDBC work inside the session.
 * apply runs in a transaction that commits on true and rolls back on false or on a
 * PersistentException. Helpers run an action once per organization with that organization set as
 * the default, and give a table suffix and a column's default-constraint name. A static step value
 * is shared by all patches.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPOrganizationCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;

public abstract class DbPatch {
    /**
     * Static, so every patch instance sees the same value. Only setStep, from this package,
     * changes it.
     */
    private static int step;

    protected DbPatch() {
    }

    static void setStep(int step_) {
        step = step_;
    }

    public static int getStep() {
        return step;
    }

    abstract public String getVersion();

    protected abstract PatchStatement[] getScripts();

    protected boolean runPreWork(PersistentSession session) throws PersistentException {
        session.doWork(new StatementExecutor(this));

        return true;
    }

    protected abstract String[] getDataScripts();

    protected boolean runPostWork(PersistentSession session) throws PersistentException {
        session.doWork(new DataScriptExecutor(this));

        return true;
    }

    /**
     * A PersistentException from apply is logged at debug level and reported as false after
     * rollback instead of being rethrown.
     */
    protected boolean runInTransaction(PersistentSession session) throws PersistentException {
        boolean r = false;

        PersistentTransaction t = session.beginTransaction();

        try {
            r = apply(session);

            if (r) {
                t.commit();
            } else {
                t.rollback();
            }
        } catch (PersistentException e) {
            ErrorLogger.debug(e);
            r = false;
            t.rollback();
        }

        return r;
    }

    protected abstract boolean apply(PersistentSession session) throws PersistentException;

    protected void forEachOrganization(PersistentSession session, String patchName, OrganizationAction action) throws PersistentException {
        //Get id and domain of all organizations
        VPOrganizationCriteria orgCrit = new VPOrganizationCriteria(session);
        // The projection makes each result row an Object[] of {id, domain} rather than a loaded
        // entity.
        orgCrit.setProjection(Projections.projectionList()
                .add(Projections.property("id"))
                .add(Projections.property("domain")));

        for (Object obj : orgCrit.list()) {
            final Object[] data = (Object[]) obj;
            // The id is read through Number, so any numeric type returned for the id column
            // converts to int.
            final int orgId = ((Number) data[0]).intValue();
            final String orgDomain = (String) data[1];

            try {
                ErrorLogger.info("Patch " + patchName + " for organization: " + orgId + " (" + orgDomain + ")...");

                // The default organization is set only while the action runs. The finally block
                // clears it even if the action throws, and that exception then stops the loop over
                // the remaining organizations.
                InstanceConfig.setDefaultOrganizationId(Integer.valueOf(orgId));
                action.perform(orgId);
            } finally {
                InstanceConfig.setDefaultOrganizationId((Integer) null);
            }
        }
    }

    protected String getTableSuffix() {
        // When background patching is enabled, " type=InnoDB" is meant to be appended to table
        // definitions. Otherwise nothing is added.
        return DbPatcher.isBgPatchEnabled() ? " type=InnoDB" : "";
    }

    protected String getDefaultConstraint(String tableName, String colName, Connection conn) throws SQLException {
        // Reads the name of the default constraint bound to the column from the SQL Server
        // syscolumns catalog.
        final PreparedStatement ps = conn.prepareStatement("SELECT OBJECT_NAME(cdefault) FROM syscolumns WHERE id = OBJECT_ID(?) AND name = ?");
        try {
            ps.setString(1, tableName);
            ps.setString(2, colName);
            final ResultSet rs = ps.executeQuery();

            rs.next();
            final String constraint = rs.getString(1);

            rs.close();

            return constraint;
        } finally {
            // The statement is closed in finally, whether the query succeeds or throws.
            ps.close();
        }
    }

    /**
     * Runs the given statements inside the session's JDBC work through SqlStatementWork. A failure
     * surfaces as an exception, so the method only ever returns true.
     */
    protected boolean runScripts(PersistentSession session, PatchStatement[] statements) throws PersistentException {
        session.doWork(new SqlStatementWork(this, statements));

        return true;
    }
}
