/*
 * Adds six unique indexes, each pairing OrgId with a per-table id column, so the same id cannot
 * repeat within one organisation. The indexes are created in the order listed, each with its own
 * statement. If one fails, for example because existing rows already repeat, the SQLException
 * stops the loop. Indexes created earlier stay in place.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

class CreateUniqueIndexes implements Work {

	final InitProjectIdColumns owner;

	CreateUniqueIndexes(InitProjectIdColumns owner) {
		this.owner = owner;
	}

	public void execute(Connection connection) throws SQLException {
		String[] queries = new String[] {
				"CREATE UNIQUE INDEX TWProject_OrgId_ProjectId ON TWProject (OrgId, ProjectId)",
				"CREATE UNIQUE INDEX TmTask_OrgId_TaskId ON TmTask (OrgId, TaskId)",
				"CREATE UNIQUE INDEX TmTag_OrgId_TagId ON TmTag (OrgId, TagId)",
				"CREATE UNIQUE INDEX TmFavorite_OrgId_FavoriteId ON TmFavorite (OrgId, FavoriteId)",
				"CREATE UNIQUE INDEX TmMilestone_OrgId_MilestoneId ON TmMilestone (OrgId, MilestoneId)",
				"CREATE UNIQUE INDEX VPUserInfo_OrgId_UserInfoId ON VPUserInfo (OrgId, UserInfoId)", };

		for (String query : queries) {
			// Each statement is closed in the finally block even when its index creation throws.
			Statement createIndex = connection.createStatement();
			try {
				createIndex.execute(query);
			} finally {
				createIndex.close();
			}
		}
	}
}
