package app.diagram.json;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import v.AppLog.ErrorLogger;
import app.util.AddressUtils;
import db.metadata.ResourceRecord;
import org.json.JSONObject;

/**
 * Fills attribute rows: id, name, visibility, type text, type path, initial value and classifier.
 */
public class AttributeWriter
extends AbstractPart
{
	public AttributeWriter
	(
		PartContext context
	)
	{
		super(context);
	}

	@Override
	public String[] fieldNames() 
	{
		return new String[] { "name" };
	}

	@Override
	public void writeFields
	(
		JSONObject parentObject,
		JSONObject childObject
	)
	{
		// Throws if "id", "name" or "visibility" is missing.
		String id = parentObject.getString("id"), 
			   name = parentObject.getString("name"),
		 visibility = parentObject.getString("visibility");
		
		childObject.put("id",          id);
		childObject.put("name",        name);
		childObject.put("visibility",  visibility);
		
		// Throws if "typeModifier" is missing, even when there is no type.
		String     typeModifier = this.formatTypeModifier(parentObject);
		childObject.put("type", typeModifier);
			
		String typeName = null;
		// A SQL error is logged and the path key is left out; the remaining fields are still
		// written.
		try
		{
			typeName = getTypeName(parentObject);
			if (typeName != null) 
			{
				String key = ModelElementBuilder.pageLinkFor("type");
				
				childObject.put(key, typeName);
			}
		}
		catch (SQLException ex1)
		{
			ErrorLogger.log(ex1);
		}

		JSONObject elementObject = parentObject.optJSONObject("type");
		
		if (elementObject != null) 
		{
			String modelAddress = 
				elementObject.optString("model-address", null);
			if (modelAddress != null)
			{
				// Registers the type reference only when its address resolves to a record.
				ResourceRecord record2 = 
					findElement(modelAddress);
				if (record2 != null)
				{
					String projectName = this.getStereotype();
					String ownerId     = 
						AddressUtils.toKey(modelAddress);
					
					putPair(projectName, ownerId);
				}
			}
		}
		
		String  initialValue = getInitialValue(parentObject);
		childObject.put("initialValue", initialValue);
		
		// Takes the "name" of the context json; throws if it is absent.
		String classifierName = this.getClassifierName();
		childObject.put("classifier", classifierName);
	}

	/** 
	 * Resolves the path of the type referenced by a model address.
	 * 
	 * @return the path, or null when there is no type address
	 */
	private String   getTypeName(JSONObject jsonObject)
	throws SQLException
	{	
		JSONObject    object = jsonObject.optJSONObject("type");
		// Exit method if object is null
		if (object == null)
		{
			return null;
		}

		String modelAddress = object.optString("model-address", null);
		// Exit method if address is null
		if (modelAddress == null)
		{
			return null;
		}
		
		ModelPathResolver lookup = createTypeLookup(modelAddress);
		return lookup.resolvePath();
	}
	
	/**
	 * Construct a path resolver for a model address with this context.
	 * 
	 * @param modelAddress is a model address
	 * @return a resolver initialized with this context.
	 */
	private ModelPathResolver createTypeLookup
	( 
		String modelAddress
	)
	{
		return new ModelPathResolver
		(
			modelAddress, 
			this.getElementStore(),
			this.getRelationStore(),
			this.getClassifierStore(),
			this.getName(),
			this.getSessionKind(),
			this.getConnection(),
			this.getKind()
		);
	}
	
	/**
	 * Gets the name of the classifier
	 */
	private String	getClassifierName()
	throws NoSuchElementException
	{
		JSONObject json = getJson();
		String name = json.getString("name");
		return name;
	}
	
	/**
	 * Null when there is no initialValue object; otherwise the object is resolved like a type.
	 */
	private String getInitialValue(JSONObject parentObject)
	{
		JSONObject nameObject = 
				parentObject.optJSONObject("initialValue");
		// Exit method if object is null
		if (nameObject == null)
		{
			return null;
		}
		String value = this.resolveType(nameObject);		
		return value;
	}
	
	/**
	 * Gets the type text of the specified json object joined with its type modifier.
	 * 
	 * @param jsonObject
	 * @return
	 * @throws NoSuchElementException
	 */
	private String	formatTypeModifier(JSONObject jsonObject)
	throws NoSuchElementException
	{
		String    typeName = this.getTypeText(jsonObject);
		String    modifier = jsonObject.getString("typeModifier");	
		String modelType = TextFormat.INSTANCE.joinNonEmpty
		(
			typeName,
			modifier
		);
		return modelType;
	}
	
	/**
	 * Gets the type text for the specified jsonObject.
	 * 
	 * @param jsonObject the containing jsonObject
	 * @return a string when a JSON object was retrieved
	 *         otherwise null
	 */
	private String	getTypeText(JSONObject jsonObject)
	{
		JSONObject nameObject = jsonObject.optJSONObject("type");
		String value = this.resolveType(nameObject);
		return value;
	}
	
	/**
	 * Null input gives null. Otherwise the display name is resolved, with model lookups going
	 * through this writer.
	 */
	private String resolveType(JSONObject nameObject)
	{
		// Exit method if object is null
		if (nameObject == null)
		{
			return null;
		}
		
		DisplayNameResolver nameStrategy = new DisplayNameResolver
		(
			new TypeResolverAdapter(this),
			nameObject
		);
		String value = nameStrategy.resolveDisplayName();
		return value;
	}
}
