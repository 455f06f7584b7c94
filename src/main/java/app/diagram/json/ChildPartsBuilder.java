package app.diagram.json;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import app.db.Pluralizer;
import v.AppLog.ErrorLogger;
import base.types.ModelTypeNames;
import app.util.AddressUtils;
import db.metadata.ResourceRecord;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the child parts of an element. When an element type is
 * given, only children of that type are listed and a part writer
 * registered for the type fills their fields.
 */
public class ChildPartsBuilder
extends PropertyAccessBase
{
	/**
	 * Rebuilt on every run, so rows never carry over between runs.
	 */
	private JSONArray                   result; 
	private String 		    elementType; 
	/**
	 * Stays null when no writer is registered for the type or reflection fails. Rows then use the
	 * default id and name.
	 */
	private PartWriter   part;
	
	/**
	 * Maps an element type to its part writer. Each class needs a constructor taking a
	 * PartContext, found by reflection.
	 */
	private static Map<String, Class<? extends PartWriter>>  
		partClasses;
	
	static 
	{
		 partClasses = new HashMap<>();
		 partClasses.put("Attribute", AttributeWriter.class);
		 partClasses.put("Operation", OperationConverter.class);
		 partClasses.put("Parameter", PropertyConverter.class);
		 // DDL properties
		 partClasses.put("DBColumn",  ColumnWriter.class);
		 partClasses.put("DBIndex",   DbIndexWriter.class);
	}
	
	public ChildPartsBuilder
	(
		ElementContext elementContext
	)
	{
		super(elementContext); 
	}

	@Override
	public void run()
	{
		result = new JSONArray();
		
		resetProperties();

		loadParts();
		setJsonList(result,  getFieldNames());
	}
	
	private String[] getFieldNames()
	{
		if (part != null)
		{
			return part.fieldNames();
		}
		return new String[] { "name" };
	}
	
	/**
	 * Fills the result array with one JSON object for every child
	 * matching the element type, or for every child having a model
	 * address when no element type is given.
	 */
	private void loadParts()
	throws NoSuchElementException, NullPointerException 
	{
		// A null schema name means "list every child by model address", with no type filter.
		this.elementType = getSchemaName();
		
		// Process an array of model elements
		if (elementType == null)
		{
			loadPartsFromModel(); 
			return;
		}

		// Instantiate a model specific part when available
		instantiatePart();

		// The property cleared is the plural of the type's label.
		String key1   = ModelTypeNames.getInstance().getLabel(elementType);
		String key    = Pluralizer.pluralize(key1);
		clearProperty(key);
		
		Object value = getValueObject();
		// A value that is not an array leaves an empty list after the key is cleared.
		if (value instanceof JSONArray == false)
		{
			return;
		}
		
		JSONArray valueArray = (JSONArray) value;
		
		// Length of child parts array
		int length = valueArray.length();
				
		// Exit method when array is empty
		if (length == 0)
		{
			return;
		}
		
		// Add a JSON object for each member
		for (int i3 = 0; i3 < length; i3++)
		{ 
			// Throws if a member is not a JSON object.
			JSONObject partObject = valueArray.getJSONObject(i3);
			
			// Add a child part
			addPart(partObject);
		}
	} 
	
	private void loadPartsFromModel()
	throws NullPointerException, NoSuchElementException  
	{
		Object value = getValueObject();
		
		if (value instanceof JSONArray == false)
		{
			return;
		}
		
		JSONArray valueArray = (JSONArray) value;
		
		// Length of child parts array
		int length = valueArray.length();
				
		// Exit method when array is empty
		if (length == 0)
		{
			return;
		}
		
		// Add a JSON object for each member
		for (int i4 = 0; i4 < length; i4++)
		{ 
			JSONObject partObject = valueArray.getJSONObject(i4);
			
			// Entries without a model address are skipped, as are entries whose record lookup
			// fails or finds nothing.
			String modelAddress = partObject.optString("model-address", null);
			// Skip entry when address is null
			if (modelAddress == null)
			{
				continue;
			}
			
			ResourceRecord record = null;
			String elementId;
			String elementName;

			// Look up record using model address
			try
			{
				// SQL errors are logged, and the record stays null so the entry is skipped.
				record = queryByName(modelAddress);
			}
			catch (SQLException ex1)
			{ 
				ErrorLogger.log(ex1);
			}
			// Skip entry when record is null
			if (record == null)
			{
				continue;
			}

			JSONObject elementObject = new JSONObject();

			elementId   = partObject.getString("id"); 
			elementName = record.getTableName();

			String typeName = record.getTypeName();
			String projectName = getProjectName();
			String ownerId     = record.getSchema();
			
			// Stores a pair of project name and owner key for each listed child, keyed by the
			// record's schema.
			String ownerId2 = AddressUtils.toKey(ownerId);
			setPropertyString(projectName, ownerId2); 
			
			elementObject.put("id",    elementId);
			elementObject.put("name",  elementName);
			
			// Add model type label
			String modelType1 = ModelTypeNames.getInstance().getLabel(typeName);
			elementObject.put("modelType", modelType1);
			// Add path property when available 
			ModelPathResolver lookup = createLookup(modelAddress);
			try
			{
				// A failed path lookup is logged, and the row is still added without the path key.
				String path = lookup.resolvePath();
				if (path != null)
				{
					String pathKey = ModelElementBuilder.pageLinkFor("name");
					elementObject.put(pathKey, path);
				}
			}
			catch (SQLException ex2)
			{
				ErrorLogger.log(ex2);
			}

			appendRow(elementObject);
		} 
	}
	
	private ModelPathResolver createLookup(String modelAddress)
	{
		return new ModelPathResolver(
				modelAddress,
				getSettings(),
				getPropertyTypes(),
				getMetaModel(),
				getPropertyOwner(),
				getPropertyId(),
				getConnection(),
				getModelType());
	}

	/**
	 * Create a model specific part given the part class
	 */
	private void instantiatePart() 
	{
		// An unregistered type is not an error; writePart then falls back to the default fields.
		Class<? extends PartWriter> partClass = partClasses.get(elementType);
		if (partClass == null)
		{
			return;
		}
		
		Constructor<?> constructor = null;
		try
		{
			// Reflection failures are logged and leave part null, so listing still goes ahead with
			// the default fields.
			constructor = partClass.getDeclaredConstructor(PartContext.class);
		}
		catch (NoSuchMethodException | SecurityException ex1)
		{ 
			ErrorLogger.log(ex1);
		}
		
		if (constructor == null)
		{
			return;
		}
		
		/* Construct a new part object containing delegated methods 
		*     forwarded to this loader. */
		PartContext partContext = createContext();
		try
		{
			part = (PartWriter) constructor.newInstance(partContext);
		}
		catch (InstantiationException | IllegalAccessException | IllegalArgumentException
			| InvocationTargetException ex2)
		{ 
			ErrorLogger.log(ex2);
		}
	}
	
	/**
	 * Create a context wrapping the enclosing builder
	 * 
	 * @return the context
	 */
	private PartContext createContext() 
	{
		return new PartContextAdapter(this);
	}
	
	/**
	 * Adds a child part when its model type matches the element type,
	 * or looks it up by its model address when it has no model type.
	 */
	private void addPart(JSONObject jsonObject) 
	throws NullPointerException, NoSuchElementException
	{
		// Create a field array in a new row
		JSONObject  row = new JSONObject();
		
		// Entries without modelType are resolved through their model address. Entries with neither
		// are dropped.
		String modelType = jsonObject.optString("modelType", null);
		if (modelType == null)
		{
			String modelAddress = jsonObject.optString("model-address", null);
			if (modelAddress != null)
			{
				addPartByAddress(modelAddress, jsonObject);
			}
			return;
		} 

		// Return when element kind does not match that describing the attribute collection
		if (elementType.equals(modelType) == false)
		{
			return;
		}

		// The row is created before the checks, but it is appended only when the type matches.
		writePart(jsonObject, row);
		
		appendRow(row);
	}
	
	/**
	 * Add a child part which has a valid model address
	 * 
	 * @param modelAddress is a valid model address
	 * @param jsonObject contains an id for the element
	 * @throws NullPointerException
	 * @throws NoSuchElementException
	 */
	private void addPartByAddress
	(
			String   modelAddress,
			JSONObject jsonObject
	) 
	throws NullPointerException, NoSuchElementException
	{
		// Adds id and name only. The type-specific writer is not used for address-resolved
		// children.
		ResourceRecord record = null;
		String elementId;
		String elementName;
		String typeName;

		// Look up record using model address
		try
		{
			record = queryByName(modelAddress);
		}
		catch (SQLException ex1)
		{ 
			ErrorLogger.log(ex1);
		}
		
		// Covers both a failed query and a missing record.
		if (record == null)
		{
			return;
		}

		typeName = record.getTypeName();

		// Return when element kind does not match
		// that describing the attribute collection
		if (elementType.equals(typeName) == false)
		{
			return;
		}

		JSONObject elementObject = new JSONObject();
		
		// Throws if the child has no "id".
		elementId   = jsonObject.getString("id"); 
		elementName = record.getTableName();

		elementObject.put("id",    elementId);
		elementObject.put("name",  elementName);

		appendRow(elementObject);
	}
	
	/**
	 * Writes the fields of a child part, through the model
	 * specific part when there is one.
	 */
	private void writePart(JSONObject jsonObject, JSONObject  elementObject) 
	throws NullPointerException, NoSuchElementException
	{
		if (part != null)
		{
			part.writeFields(jsonObject, elementObject);
			return;
		}
		
		// Without a part writer, the child must have "id" and "name".
		String elementId   = jsonObject.getString("id");
		String elementName = jsonObject.getString("name");
		
		elementObject.put("id",    elementId);
		elementObject.put("name",  elementName);
	}
	
	private void appendRow(JSONObject  elementObject)
	{
		result.put(elementObject);
	} 

}
