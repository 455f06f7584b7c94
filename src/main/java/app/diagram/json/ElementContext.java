package app.diagram.json;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import app.big.ModelCollector;
import app.big.RelationshipCollector;
import app.big.TripleKey;
import db.metadata.ColumnInfo;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;
import db.metadata.TableInfo;
import db.metadata.TableInfoProvider;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Permits access to a builder and the model
 */ 
class ElementContext
{ 
	/**
	 * Input JSON read by the opt/get helpers below. It is distinct from elementJson, which only
	 * getId reads.
	 */
	private final JSONObject                json;
	private final JSONObject                elementJson;
	/**
	 * Model node that the getters and setters for path, value, display name, text, label and
	 * elements forward to.
	 */
	private final ModelNode                 node;
	private final RecordLookup              recordLookup;
	private final TableInfoProvider         tableInfoProvider; 
	private final ColumnInfoProvider        columnInfoProvider;
	private final RelationshipCollector       relationships; 
	private final ModelCollector              models;
	
	/**
	 * Id passed in by the caller. It is separate from getId, which reads the "id" key of
	 * elementJson.
	 */
	private final String                    elementId;
	private final int    					depth;  
	private final String 					kind; 
	private final String 					stereotype;
	private final Connection                connection;
	private final String                    packageId;
	private final String                    modelType;

	/**
	 * Boxed type, so it may be null. Callers unboxing it must check first.
	 */
	private final Integer            position;
	
	private final List<TripleKey>           triples;
	
	/**
	 * Receiver for setValue. It is the first constructor argument, named elementBuilder there.
	 */
	private final ValueSink valueSink;
	
	/**
	 * Forwards unchanged to the value sink, so key and value rules are the sink's.
	 */
	public void setValue(String text, Object value) 
	{
		valueSink.setValue(text, value);
	}
	
	/**
	 * Records the address with the relationship collector. addModelAddress records it with the
	 * model collector instead.
	 */
	public void addAddress(String elementId, String modelAddress)
	{
		relationships.addAddress(elementId, modelAddress);
	}
	
	/**
	 * Throws if elementJson has no "id" key, because getString is strict in org.json.
	 */
	public final String getId() 
	{
		return getElementJson().getString("id");
	}
	
	public final void addModelAddress(String elementId, String modelAddress)
	{
		models.addAddress(elementId, modelAddress);
	}
	
	/**
	 * Holds references only; no argument is checked for null here. The value sink comes first and
	 * the two collectors come last.
	 */
	public ElementContext
	(
		ValueSink                            elementBuilder,
		JSONObject							 json,
		JSONObject							 elementJson,
		ModelNode									  node, 
		RecordLookup                        recordLookup,
		TableInfoProvider					 tableInfoProvider,
		ColumnInfoProvider                  columnInfoProvider,
		String                                  elementId, 
		int   								        depth, 
		String 		 								 kind,
		String 		 							 stereotype,
		Connection 					 		  connection,
		String 		                          packageId,
		String                                  modelType,
		Integer                                  position,
		List<TripleKey>                          triples,
		RelationshipCollector              relationships,
		ModelCollector                           models
	) 
	{
		this.valueSink          = elementBuilder;
		this.json               = json; 
		this.elementJson        = elementJson;
		this.node               = node;
		this.recordLookup       = recordLookup;
		this.tableInfoProvider  = tableInfoProvider;
		this.columnInfoProvider = columnInfoProvider;
		this.elementId          = elementId;
		this.depth              = depth;
		this.kind               = kind;
		this.stereotype         = stereotype;
		this.connection         = connection;
		this.packageId          = packageId;
		this.modelType          = modelType; 
		this.position           = position;
		this.triples            = triples;
		this.relationships      = relationships;
		this.models             = models;
	}

	public Connection		   getConnection() { return connection; }
	public String                  getElementId() { return elementId; }
	public int						       getDepth() { return depth; }
	public String  		                   getKind() { return kind; }
	public String	                     getStereotype() { return stereotype; }
	public String                      getPackageId() { return packageId; }
	public String                    getModelType() { return modelType; }
	public List<TripleKey>               getTriples() { return triples; }
	public String                 getPath() { return node.getPath(); }
	public ColumnInfoProvider getColumnInfoProvider() { return columnInfoProvider; }
	public RecordLookup                getRecordLookup() { return recordLookup; }
	public TableInfoProvider      getTableInfoProvider() { return tableInfoProvider; }
	
	public RelationshipCollector 	     getRelationships() { return relationships; }
	public ModelCollector         	         getModels() { return models; }
	public JSONObject 			       getElementJson() { return elementJson; }
	
	/**
	 * The find and opt helpers below delegate directly. Whatever each provider returns for an
	 * unknown address is passed back unchanged.
	 */
	public ColumnInfo findColumn(String address) { return columnInfoProvider.getColumnInfo(address); }
	public Object getValue() { return node.getValue(); }
	public String getDisplayName() { return node.getLabel(); }
	public ResourceRecord findRecord(String address) throws SQLException { return recordLookup.findRecord(address); }
	public TableInfo findTable(String address) { return tableInfoProvider.getTableInfo(address); }
	/**
	 * The opt helpers return null, or the given default, when a key is missing. getInt and
	 * getString throw instead.
	 */
	public JSONArray optArray(String key) { return json.optJSONArray(key); }
	public JSONObject optObject(String key) { return json.optJSONObject(key); }
	public String optString(String key, String default_) { return json.optString(key, default_); }
	public int getInt(String key) { return json.getInt(key); }
	public Object opt(String key) { return json.opt(key); }
	public String getString(String key) { return json.getString(key); }
	
	public void setText(String value) { node.setText(value); }
	public void setElements(JSONArray elements, String[] keys) { node.setElements(elements, keys); }
	public void setLabel(String label) { node.setLabel(label); }
	public void markResolved() { node.markResolved(); }
	public JSONObject 						    getJson() { return json; }
	public Integer                                getPosition() { return position; }
}
