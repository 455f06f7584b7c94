/*
 * Hibernate Work that runs "drop table TWPublisherTopicShape" on the session's connection. It
 * closes the statement even when the drop throws. PublisherTopicMigration runs it after the last
 * shape lookup.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.Work;

class ShapeTableDropper implements Work
{
	final PublisherTopicMigration owner;

	ShapeTableDropper(final PublisherTopicMigration owner)
	{
		this.owner = owner;
	}

	@Override
	public void execute(Connection con) throws SQLException
	{
		Statement statement = con.createStatement();
		try
		{
			statement.execute("drop table TWPublisherTopicShape");
		}
		finally
		{
			statement.close();
		}
	}
}
