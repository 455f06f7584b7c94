/*
 * Resolves the parentId string property to its record's table name and passes it to
 * removeProperty. Null is passed when parentId is absent, matches no record, or the lookup throws
 * SQLException.
 */
package app.diagram.json;

import java.sql.SQLException;

import db.metadata.ResourceRecord;
import v.AppLog.ErrorLogger;

public class ParentIdProperty extends PropertyAccessBase
{
	public ParentIdProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		String parentName = findParentName();
		removeProperty(parentName);
	}

	private String findParentName()
	{
		String result = null;
		String parentId = getStringProperty("parentId", null);
		if (parentId == null) {
			return result;
		}
		try {
			ResourceRecord record = queryByName(parentId);
			if (record != null) {
				result = record.getTableName();
			}
		} catch (SQLException x) {
			ErrorLogger.report(x);
		}
		return result;
	}
}
