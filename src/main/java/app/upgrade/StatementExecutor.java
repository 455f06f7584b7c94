package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

import v.AppLog.ErrorLogger;

/**
 * Executes the SQL statements of a patch, ignoring errors of statements that are not marked to fail on error.
 */
class StatementExecutor implements Work {

    final DbPatch migration;

    StatementExecutor(DbPatch m) {
        this.migration = m;
    }

    /**
     * Statements run in array order; an empty or null script list does nothing.
     */
    public void execute(Connection connection) throws SQLException {
        PatchStatement[] scripts = this.migration.getScripts();
        int stepCount = scripts != null ? scripts.length : 0;
        for (int si = 0; si < stepCount; ++si) {
            String sql = scripts[si].getSql();
            sql = sql.trim();
            if ("".equals(sql)) {
                continue;
            }
            // execute the statement and skip fail.
            System.out.println("execute> " + sql);
            // Statements marked fail-on-error propagate the SQL error and stop the remaining
            // statements; others are logged and skipped, so one already-present column does not
            // block the rest.
            if (scripts[si].getFailOnError()) {
                try (Statement st = connection.createStatement()) {
                    st.execute(sql);
                }
            } else {
                try (Statement st = connection.createStatement()) {
                    st.execute(sql);
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                    ErrorLogger.logError("Ignoring error...");
                }
            }
        }    
    }
}
