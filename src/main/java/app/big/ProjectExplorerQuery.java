/*
 * Reads the ProjectExplorer flag of one VPOrganization row as a Hibernate ReturningWork, so
 * PsqlSync can run it on the session's JDBC connection through doReturningWork.
 */
package app.big;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.jdbc.ReturningWork;

/**
 * {@code ReturningWork} SQL query checking {@code VPOrganization#ProjectExplorer}
 * for the given orgId
 */
final class ProjectExplorerQuery implements ReturningWork<Boolean> {
    final int orgId;

    ProjectExplorerQuery(int orgId) {
        this.orgId = orgId;
    }

    public Boolean queryProjectExplorer(Connection con) throws SQLException {
        String projectExplorerQuery = "SELECT ProjectExplorer FROM VPOrganization WHERE Id=?";
        try (PreparedStatement ps = con.prepareStatement(projectExplorerQuery)) {
            ps.setInt(1, orgId);
            ps.execute();
            try (ResultSet rs = ps.getResultSet()) {
                // A missing organization row yields false, and JDBC getBoolean also gives false
                // for SQL NULL, so both count as ProjectExplorer off.
                if (rs.next()) {
                    return rs.getBoolean(1);
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public Boolean execute(Connection con) throws SQLException {
        return queryProjectExplorer(con);
    }
}
