/*
 * Schema patch that adds an integer id column (ProjectId, TaskId, TagId, FavoriteId, MilestoneId,
 * UserInfoId) to each of six tables, each NOT NULL with default 0. In apply it copies each row's
 * Id into its new column through HQL bulk updates. After flushing the session, it hands
 * CreateUniqueIndexes to doWork, which adds a unique index on OrgId plus the new id for each
 * table. The copy must come before the indexes: while every row still holds 0, any organisation
 * with two rows in a table would break uniqueness.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.VPUserInfo;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class InitProjectIdColumns extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20131130i";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// Each dialect adds the same six columns, differing only in its integer type name and in
		// whether it writes ADD or ADD COLUMN.
		switch (DbPatch.getStep())
		{
		// DEFAULT 0 lets NOT NULL hold for existing rows until apply overwrites the value.
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD ProjectId number(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTask ADD TaskId number(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTag ADD TagId number(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TmFavorite ADD FavoriteId number(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TmMilestone ADD MilestoneId number(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserInfo ADD UserInfoId number(11) DEFAULT 0 NOT NULL",
					});
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN ProjectId int(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTask ADD COLUMN TaskId int(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTag ADD COLUMN TagId int(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TmFavorite ADD COLUMN FavoriteId int(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE TmMilestone ADD COLUMN MilestoneId int(11) DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserInfo ADD COLUMN UserInfoId int(11) DEFAULT 0 NOT NULL",
					});
		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD ProjectId int DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTask ADD TaskId int DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTag ADD TagId int DEFAULT 0 NOT NULL",
					"ALTER TABLE TmFavorite ADD FavoriteId int DEFAULT 0 NOT NULL",
					"ALTER TABLE TmMilestone ADD MilestoneId int DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserInfo ADD UserInfoId int DEFAULT 0 NOT NULL",
					});
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN ProjectId int4 DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTask ADD COLUMN TaskId int4 DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTag ADD COLUMN TagId int4 DEFAULT 0 NOT NULL",
					"ALTER TABLE TmFavorite ADD COLUMN FavoriteId int4 DEFAULT 0 NOT NULL",
					"ALTER TABLE TmMilestone ADD COLUMN MilestoneId int4 DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserInfo ADD COLUMN UserInfoId int4 DEFAULT 0 NOT NULL",
					});
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TWProject ADD COLUMN ProjectId integer DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTask ADD COLUMN TaskId integer DEFAULT 0 NOT NULL",
					"ALTER TABLE TmTag ADD COLUMN TagId integer DEFAULT 0 NOT NULL",
					"ALTER TABLE TmFavorite ADD COLUMN FavoriteId integer DEFAULT 0 NOT NULL",
					"ALTER TABLE TmMilestone ADD COLUMN MilestoneId integer DEFAULT 0 NOT NULL",
					"ALTER TABLE VPUserInfo ADD COLUMN UserInfoId integer DEFAULT 0 NOT NULL",
					});
		}
		// Reached only for a step outside 1 to 5.
		return null;
	}

	@Override
	protected String[] getDataScripts()
	{
		
		return null;
	}

	/**
	 * Each block builds HQL such as "update com.vp.vpserver.server.model.TWProject set projectId =
	 * Id", using the entity's fully qualified class name and property names rather than table and
	 * column names.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		{ // update projectId = id
			StringBuffer query = new StringBuffer();
			query.append("update ").append(TWProject.class.getName()).append(" set ")
				.append("projectId").append(" = ")
				.append("Id");
			// This bulk update has no where clause, so every TWProject row gets ProjectId equal to
			// its Id; for example, the row with Id 42 gets ProjectId 42.
			session.createQuery(query.toString()).executeUpdate();
		}
		
		{ // update taskId = id
			StringBuffer query = new StringBuffer();
			query.append("update ").append(TmTask.class.getName()).append(" set ")
				.append("taskId").append(" = ")
				.append("Id");
			session.createQuery(query.toString()).executeUpdate();
		}
		
		{ // update tagId = id
			StringBuffer query = new StringBuffer();
			query.append("update ").append(TmTag.class.getName()).append(" set ")
				.append("tagId").append(" = ")
				.append("Id");
			session.createQuery(query.toString()).executeUpdate();
		}
		
		{ // update favoriteId = id
			StringBuffer query = new StringBuffer();
			query.append("update ").append(TmFavorite.class.getName()).append(" set ")
				.append("favoriteId").append(" = ")
				.append("Id");
			session.createQuery(query.toString()).executeUpdate();
		}
		
		{ // update milestoneId = id
			StringBuffer query = new StringBuffer();
			query.append("update ").append(TmMilestone.class.getName()).append(" set ")
				.append("milestoneId").append(" = ")
				.append("Id");
			session.createQuery(query.toString()).executeUpdate();
		}
		
		{ // update userInfoId = id
			StringBuffer query = new StringBuffer();
			query.append("update ").append(VPUserInfo.class.getName()).append(" set ")
				.append("userInfoId").append(" = ")
				.append("Id");
			session.createQuery(query.toString()).executeUpdate();
		}
		
		// Writes any pending session changes before switching to raw JDBC work on the session's
		// connection.
		session.flush();
		// Creates the unique OrgId and id indexes; a duplicate pair left after the updates would
		// make this throw.
		session.doWork(new CreateUniqueIndexes(this));

		// Reached only when every update and every index creation completed without an exception.
		return true;
	}

}
