/*
 * Carries one element's export inputs to ModelJsonExporter.buildElementJson: element, kind, parent
 * and owner ids, plus the lookup context and relationship scope used only for model exports.
 */
package app.big;

import db.metadata.RecordLookup;
import app.json.JsonObject2;

public class ExportRequest {
	
	public JsonObject2 element;
	public ExportKind kind;
	public String parentId;
	public String ownerId;
	public RecordLookup context;
	public RelationshipCollector scope;
	
	ExportRequest(JsonObject2 element, ExportKind kind, String parentId, String ownerId, RecordLookup context,
			RelationshipCollector scope) {
		super();
		this.element = element;
		this.kind = kind;
		this.parentId = parentId;
		this.ownerId = ownerId;
		this.context = context;
		this.scope = scope;
	}
	
	
}
