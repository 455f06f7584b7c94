/*
 * Creates a unique database index when a Hibernate session runs this work on its JDBC connection:
 * it builds one CREATE UNIQUE INDEX statement for the table and executes it.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

class IndexCreationWork implements Work {

    final TopicContentMigration migration;

    IndexCreationWork(TopicContentMigration migration) {
        this.migration = migration;
    }

    @Override
    public void execute(Connection connection) throws SQLException {
        String[] scripts = null;

        StringBuffer buffer = new StringBuffer();
        // The index is unique, so creation fails if the table already has duplicate OrgId and
        // TopicContentId pairs.
        buffer.append("CREATE UNIQUE INDEX PmContent_OrgId_ContentId ON ");
        buffer.append("TWPublisherTopicContent").append(" (");
        buffer.append("OrgId").append(", ");
        buffer.append("TopicContentId").append(")");

        scripts = new String[] { buffer.toString() };

        // Scripts run in array order on the caller's connection.
        for (String script : scripts) {
            // The statement is closed after each script. A failure throws SQLException back through doWork.
            try (Statement statement = connection.createStatement()) {
                statement.execute(script);
            }
        }
    }

}
