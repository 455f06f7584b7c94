/*
 * Loads each WebDiagram row's Id and Pages count for one organisation into a caller-supplied map,
 * run as Hibernate Work on a JDBC connection.
 */
package app.db.migration2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

import org.hibernate.jdbc.Work;

class WebDiagramPagesQuery implements Work {
    final int orgId;
    /**
     * Filled by execute with Integer row ids as keys and Integer page counts as values; an id
     * already present is overwritten.
     */
    final Map pageNumber;
    final WebDiagramPagesPatch owner;

    WebDiagramPagesQuery(final WebDiagramPagesPatch owner, int orgId, Map pageNumber) {
        this.owner = owner;
        this.orgId = orgId;
        this.pageNumber = pageNumber;
    }

    public void execute(final Connection connection) throws SQLException {
        final Statement statement = connection.createStatement();
        try {
            ResultSet rs = statement.executeQuery("SELECT Id, Pages from WebDiagram where OrgId = " + orgId);
            while (rs.next()) {
                int id = rs.getInt(1);
                pageNumber.put(id, rs.getInt(2));
            }
            rs.close();
        } finally {
            // Runs in finally, so the statement is closed even when the query or a read throws.
            statement.close();
        }
    }
}
