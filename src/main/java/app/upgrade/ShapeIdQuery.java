/*
 * Hibernate ReturningWork that finds a model id for one publisher topic. It reads the topic's
 * shape ids from TWPublisherTopicShape over plain JDBC and looks each one up in the dependency
 * index. The first entry with a non-null model id is the result. Otherwise it returns "NOT_FOUND"
 * when the topic had shape rows, or null when it had none.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWPublisherTopic;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.ReturningWork;

import core.archive.DependencyIndex;
import app.model.DiffPropertyEntry;

class ShapeIdQuery implements ReturningWork<String>
{
	final TWPublisherTopic topic;
	final DependencyIndex m;
	final PublisherTopicMigration owner;

	ShapeIdQuery(final PublisherTopicMigration owner, final TWPublisherTopic topic, final DependencyIndex m2)
	{
		this.owner = owner;
		this.topic = topic;
		m = m2;
	}

	public String findShapeId(Connection con) throws SQLException
	{
		String shapeId = null;
		boolean foundShapes = false;
		Statement statement = con.createStatement();
		try
		{
			// Org id and topic id are concatenated into the SQL, which filters rows to this topic
			// within its organization.
			ResultSet shapeSet = statement.executeQuery("select ShapeId from TWPublisherTopicShape where OrgId = "+topic.getOrgId()+" and TWPublisherTopicID = "+topic.getId());
			try
			{
				// Rows whose shape id is missing from the index, or whose entry has no model id,
				// are skipped; the loop ends at the first usable one.
				while (shapeSet.next())
				{
					foundShapes = true;
					String testShapeId = shapeSet.getString("ShapeId");
					DiffPropertyEntry e = m.getEntries().findEntry(testShapeId);
					if (e != null)
					{
						String shapeName = e.getModelId();
						if (shapeName != null)
						{
							shapeId = shapeName;
							break;
						}
					}
				}
			}
			finally
			{
				shapeSet.close();
			}
		}
		finally
		{
			statement.close();
		}
		// The marker separates "shapes existed but none resolved" from "no shapes at all"; only
		// the second case returns null.
		if (foundShapes && shapeId == null)
		{
			shapeId = "NOT_FOUND";
		}
		return shapeId;
	}

	@Override
	public String execute(Connection con) throws SQLException
	{
		return findShapeId(con);
	}
}
