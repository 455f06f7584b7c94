/*
 * Creates two unique indexes, on TWPublisherTopic (OrgId, TopicId) and on TWPublishDiagram (OrgId,
 * DiagramId), running them in order on the connection Hibernate supplies.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

	class UniqueIndexWork implements Work {
		final PublisherTopicUpgrade owner;

		UniqueIndexWork(PublisherTopicUpgrade owner) {
			this.owner = owner;
		}

		public void execute(Connection connection) throws SQLException {
			String [] statements = new String[]{
				"CREATE UNIQUE INDEX PmTopic_OrgId_TopicId ON TWPublisherTopic (OrgId, TopicId)",
				"CREATE UNIQUE INDEX PmDiagram_OrgId_DiagramId ON TWPublishDiagram (OrgId, DiagramId)"
			};
			for (String sql: statements) {
				System.out.println("execute> " + sql);
				// A failure, such as rows that already repeat a key, propagates after the
				// statement is closed, so the second index is not attempted.
				try (Statement statement = connection.createStatement()) {
					statement.execute(sql);
				}
			}
		}
	}
