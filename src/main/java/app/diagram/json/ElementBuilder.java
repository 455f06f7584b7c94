/*
 * Holds everything one ModelElementBuilder needs: the connection, the element settings, the model
 * lookups and the two collectors. The constructor fixes those values. withJson and withHandler
 * optionally set an override JSON and an export target and return this for chaining. build then
 * creates a new ModelElementBuilder from the current state on every call.
 */
package app.diagram.json;

import java.sql.Connection;

import app.big.ModelCollector;
import app.big.RelationshipCollector;
import app.export.model.ExportTarget;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.TableInfoProvider;
import org.json.JSONObject;

/** 
 * Collects the settings and model lookups of an element
 * and creates the ModelElementBuilder for it.
 */
public class ElementBuilder
{
	private final Connection                connection;
	private final String                 	 modelType;
	private final int    					depth;   
	private final String 					packageId; 
	private final String 					stereotype;
	private final JSONObject                    json;
	private final RecordLookup   elementStore;
	private final TableInfoProvider relationStore;
	private final ColumnInfoProvider classifierStore;
	private final String                        elementId;
	private final String     					 kind;
	private final Integer              position;

	/**
	 * Holds the relationships collector given to the constructor, and pairWriter holds the models
	 * collector.
	 */
	private final RelationshipCollector				stringWriter;
	private final ModelCollector 				    pairWriter;
	/**
	 * Both stay null until the matching with-method is called, and build passes scopeHandler on
	 * even when it is null.
	 */
	private JSONObject             overrideJson    = null;
	private ExportTarget				scopeHandler   = null;
	
	/**
	 * Construct builder with the element's settings and model lookups
	 */
	public ElementBuilder
	( 
		Connection                         connection, 
		String                               modelType, 
		int                                       depth, 
		String                                 packageId, 
		String                                stereotype, 
		JSONObject                                 json, 
		ColumnInfoProvider               classifierStore,
		String                                elementId, 
		String                                     kind, 
		Integer                                position,
		RecordLookup                       elementStore,
		TableInfoProvider	               relationStore,
		RelationshipCollector                relationships,
		ModelCollector                           models
	)
	{
		this.connection      = connection;
		this.modelType       = modelType; 
		this.depth           = depth;
		this.packageId       = packageId;
		this.stereotype      = stereotype;
		this.json            = json;
		this.classifierStore = classifierStore;
		this.elementId       = elementId; 
		this.kind            = kind;
		this.position        = position;		
		this.elementStore    = elementStore;
		this.relationStore   = relationStore;
		this.stringWriter    = relationships; 
		this.pairWriter      = models; 
	}
	
	/**
	 * Use a different json to override the json of the element
	 */
	public ElementBuilder withJson(JSONObject json) 
	{ 
		this.overrideJson = json;
		return this;
	} 
	
	/**
	 * Sets the export target passed to the element builder
	 */
	public ElementBuilder withHandler(ExportTarget handler) 
	{
		this.scopeHandler = handler;
		return this;
	}
	
	/**
	 * Creates the element builder, using the override json when set.
	 */
	public ModelElementBuilder build()
	{ 
		// The override JSON wins only when non-null, so withJson(null) brings back the
		// constructor's JSON.
		JSONObject                   json = overrideJson != null ? overrideJson : this.json;
		// The argument order differs from this class's constructor. The constructor's JSON always
		// goes in the sixth slot, and the chosen JSON in the twelfth, after the two stores, with
		// position next; keep both orders in step when changing either signature.
		ModelElementBuilder elementBuilder = new ModelElementBuilder
		(
			connection,
			modelType, 
			depth, 
			packageId, 
			stereotype, 
			this.json, 
			classifierStore,
			elementId, 
			kind,  
			elementStore,
			relationStore,
			json,
			position,
			stringWriter,
			pairWriter,
			scopeHandler
		);
		return elementBuilder;
	}
}
