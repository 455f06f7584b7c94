package app.diagram.json;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import v.AppLog.ErrorLogger;
import db.metadata.ResourceRecord;
import org.json.JSONObject;

/**
 * Writes one element row per behavior feature, but only when the element's value is a
 * CallBehaviorAction whose behavior resolves to a record.
 */
public class BehaviorBuilder
extends NameDetailLoader
{
	private Object          sessionValue; 
	private String	    behaviorAddress; 
	private static final String	behaviorKey   = "behavior";
	private static final String	behaviorType  = "Behavior"; 
	private static final String defaultPackage = "General";	
	
	public BehaviorBuilder
	(
		ElementContext elementContext
	)
	{
		super(elementContext);
	}
	
	@Override
	public void run()
	{
		// Captured before super.run(), so resolveBehaviorName sees the value as it was before the
		// base loader ran.
		sessionValue    = getValueObject();
		
		super.run();
		
		// Null when the value is not a CallBehaviorAction, has no behavior, or the lookup fails or
		// finds nothing.
		behaviorAddress = resolveBehaviorName();
		
		// Exit method if behavior address is null
		if (behaviorAddress == null)
		{
			return;
		}
		
		// Run query to get the behavior features
		FeatureQuery query = buildBehaviorQuery();
		
		// Fill behaviors 
		for (FeatureSupport feature: query.getFeatures())
		{
			ElementRowBuilder entry = buildBehaviorElement(feature);
			ElementRow row = entry.build();

			// A failed write is logged and the loop continues, so one bad row does not stop the
			// remaining features.
			try
			{
				row.write();
			}
			catch (SQLException ex1)
			{
				ErrorLogger.log(ex1);
			}
		}
	}
	
	private ElementRowBuilder buildBehaviorElement
	(
		FeatureSupport            featureSupport
	)
	throws NoSuchElementException
	{
		// Every behavior row uses the fixed package and stereotype constants, not values from the
		// feature.
		String                  packageId = defaultPackage; 
		String 					 actionId = behaviorKey;
		String                  elementId = getElementId2();
		String                  modelType = getModelType2();
		String                featureType = 
			ElementKind.MODEL_ELEMENT.toString();
		String                  stereotype = actionId;
		
		return new ElementRowBuilder
		(
			getConnection(), 
			getModelType(), 
			getDepth(), 
			getKind(),  
			getStereotype(),
			elementId, 
			featureType,
			modelType, 
			stereotype,
			featureSupport.id, 
			packageId,
			featureSupport.name,
			behaviorType,  
			new ModelAddress(behaviorAddress)		
		);
	}
	
	private FeatureQuery buildBehaviorQuery()
	{
		String modelType = getModelType2();
		// The feature query is keyed by the element's "name"; the rows use the element's "id"
		// instead.
		String  actionId = this.getStringValue("name");
		String elementId = getElementId2();
	
		return new FeatureQuery
		(
			getPropertyOwner(), 
			getPropertyId(), 
			getDiagramRegistry(), 
			modelType, 
			actionId, 
			elementId, 
			defaultPackage, 
			behaviorType, 
			false
		);
	}
	
	private String getElementId2()
	{
		return getStringValue("id");
	}
	
	private String         getModelType2()
	{
		return getStringValue("modelType");
	}
	
	/**
	 * Returns the table name of the record at the behavior's model address, or null on any skip or
	 * SQL error. Throws if "modelType" or "model-address" is missing.
	 */
	private String resolveBehaviorName() 
	throws NoSuchElementException
	{
		String result = null;
		// Exit method if the value is not a JSON object
		if (!(sessionValue instanceof JSONObject))
		{
			return result; 
		}

		JSONObject   json = (JSONObject) sessionValue;
		String modelType = json.getString("modelType");
		boolean isCallBehaviorAction = "CallBehaviorAction".equals(modelType);
		
		// Exit method if json object is not a call behavior action
		if (!isCallBehaviorAction) 
		{
			return result; 
		}
		
		JSONObject behaviorNode = json.optJSONObject(behaviorKey);
		// Exit method if node does not exist
		if (behaviorNode == null)
		{
			return result; 
		}
		String behaviorAddress = behaviorNode.getString("model-address");
		
		String tableName;
		try
		{
			ResourceRecord record = queryByName(behaviorAddress);
			if (record == null)
			{
				return result;
			}
			tableName = record.getTableName();
		}
		catch (SQLException ex1)
		{
			ErrorLogger.log(ex1);
			// Exit method on error
			return result; 
		}
		result = tableName;
		return result;
	}
}
