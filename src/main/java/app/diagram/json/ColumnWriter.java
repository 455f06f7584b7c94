/*
 * Writes a database column part by copying id, name, nullable, unique, primaryKey and length from
 * the source object, then adding a type text built by ColumnTypeFormatter.
 */
package app.diagram.json;

import java.util.NoSuchElementException;

import app.ddl.ColumnTypeFormatter;
import org.json.JSONObject;

public class ColumnWriter
extends AbstractPart
{
	public ColumnWriter
	(
		PartContext context
	)
	{
		super(context);
	}

	@Override
	public void writeFields
	(
		JSONObject parentObject,
		JSONObject childObject
	)
	{
		// All six string reads happen before any put, so a missing key throws while childObject is
		// still untouched.
		String   id = parentObject.getString("id"),
				 name = parentObject.getString("name"), 
				 nullable = parentObject.getString("nullable"),
				 unique = parentObject.getString("unique"),
				 primaryKey = parentObject.getString("primaryKey"),
				 length = parentObject.getString("length");
		
		childObject.put("id",          id);
		childObject.put("name",        name);
		childObject.put("nullable",    nullable);
		childObject.put("unique",      unique);
		childObject.put("primaryKey",  primaryKey);
		childObject.put("length",      length);
		
		// Unlike the reads above, this runs after the puts, so a failure here leaves the six
		// copied fields in place without a type.
		String type = getColumnType(parentObject);
		childObject.put("type", type);
	}

	@Override
	public String[] fieldNames() 
	{
		return new String[] { "name" };
	}
	
	/**
	 * Gets the formatted column type string of the specified json object.
	 * 
	 * @param jsonObject
	 * @return
	 * @throws NoSuchElementException
	 * @throws NumberFormatException
	 */
	private String	getColumnType(JSONObject jsonObject)
	throws NoSuchElementException, NumberFormatException
	{
		// The context position is passed as the formatter's tab indent, and type, length and scale
		// must all be readable as ints.
		Integer tabIndent 	= getPosition();
		Integer id 			= jsonObject.getInt("type");
		Integer length 		= jsonObject.getInt("length");
		Integer scale 		= jsonObject.getInt("scale");
		
		ColumnTypeFormatter columnType = new ColumnTypeFormatter(
			id,
			tabIndent,
			length,
			scale);
		String  modelType = columnType.format();
		return modelType;
	}
	
}
