package app.diagram.json;

import db.metadata.ResourceRecord;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills index rows; "columns" is left out when no column text can be built.
 */
public class DbIndexWriter
extends AbstractPart
{
	public DbIndexWriter
	(
		PartContext context
	)
	{
		super(context);
	}

	@Override
	public void writeFields(JSONObject parentObject, JSONObject  childObject)
	{
		String id = parentObject.getString("id"), 
			   name = parentObject.getString("name");
			   
		childObject.put("id",          id);
		childObject.put("name",        name);
		
		String columns = this.getIndexColumns(parentObject);
		if (columns != null)
		{
			childObject.put("columns",  columns);
		}
	}

	@Override
	public String[] fieldNames() 
	{
		return new String[] { "name" };
	}
	
	/**
	 * Gets the index function, or the names of the indexed
	 * columns separated by commas.
	 * 
	 * @param jsonObject
	 * @return
	 */
	private String	getIndexColumns(JSONObject jsonObject)
	{
		// A non-empty function takes priority over the column list.
		String function = jsonObject.optString("function", null);
		if (function != null && function.length() > 0)
		{
			return function;
		}
		JSONArray      columns = jsonObject.optJSONArray("columns");
		// Return if columns is not defined
		if (columns == null)
		{
			return null;
		}
		
		// Get the length of the columns array
		int length = columns.length();
		// Return on length zero
		if (length == 0)
		{
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		String     sep = ", ";
		// For each available column
		int names = 0;
		for (int i1 = 0 ; i1 < length ; i1++)
		{
			JSONObject jsonObject2 = columns.getJSONObject(i1);

			// Columns without an address, or whose address finds no record, are skipped and do not
			// count.
			String modelAddress = 
				jsonObject2.optString("model-address", null);
			// Only consider records having valid addresses
			if (modelAddress == null)
			{
				continue;
			}
			// Look up record using model address
			ResourceRecord record = this.findElement(modelAddress);
			if (record != null)
			{
				String tableName = record.getTableName();
				// Only append separator when names 
				// have been added to the output
				if (names > 0)
				{
					sb.append(sep);
				}
				sb.append(tableName);
				names++;
			}
		}
		// Return null when no names were appended.
		if (names > 0)
		{
			return sb.toString();
		}
		return null;
	}	
}
