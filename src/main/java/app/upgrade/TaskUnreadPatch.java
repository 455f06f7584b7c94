/*
 * Adds a non-null Unread flag to TmTask that defaults to true, so every existing task starts out
 * unread. A data script then clears the flag on tasks matching status and assignment conditions.
 * getScripts and getDataScripts switch on the same step, so the false literal matches the column
 * type created for that dialect.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class TaskUnreadPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20140616";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (getStep())
		{
			case 1:
				return PatchStatement.createStatements("ALTER TABLE TmTask ADD Unread number(1) DEFAULT 1 NOT NULL");
			case 2:
				return PatchStatement.createStatements("ALTER TABLE TmTask ADD COLUMN Unread tinyint(1) DEFAULT true NOT NULL");
			case 3:
				return PatchStatement.createStatements("ALTER TABLE TmTask ADD Unread bit DEFAULT 'true' NOT NULL");
			case 4:
				return PatchStatement.createStatements("ALTER TABLE TmTask ADD COLUMN Unread bool DEFAULT 'true' NOT NULL");
			case 5:
				return PatchStatement.createStatements("ALTER TABLE TmTask ADD COLUMN Unread smallint DEFAULT 1 NOT NULL");
			default:
				return null;
		}
	}

	@Override
	protected String[] getDataScripts()
	{
		String defaultValue = null;
		// The literals mirror getScripts: 0 for number(1) and smallint, false for tinyint(1), and
		// 'false' for bit and bool. Other steps leave null and get no data script.
		switch (getStep())
		{
			case 1:
			case 5:
				defaultValue = "0";
				break;
			case 2:
				defaultValue = "false";
				break;
			case 3:
			case 4:
				defaultValue = "'false'";
				break;
		}
		if (defaultValue != null)
		{
			// Sets Unread false where Status is 1, UserInfoId is set and MyTaskScheduleType is not
			// 1, or where Status is 3 or 4. For step 2 this reads "update TmTask set Unread =
			// false where (...) or Status in (3, 4)".
			return new String[] {
					"update TmTask set Unread = "+defaultValue+" where ("+"Status"+" = "+1+" and "+"UserInfoId"+" is not null and " +
							"MyTaskScheduleType"+" != "+1+") or "+"Status"+" in (" +
							3+", "+4 +
							")"
			};
		}
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{
		return true;
	}
}
