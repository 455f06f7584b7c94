/*
 * Immutable input for ModelJsonExporter.exportSpecToJson: the model element, its parent id, and
 * the lookup context and relationship scope that enable relationship output.
 */
package app.big;

import db.metadata.RecordLookup;
import app.json.JsonObject2;

public class ExportSpec {

	public final JsonObject2 element;
	public final String parentId;
	public final RecordLookup context;
	public final RelationshipCollector scope;
	
	ExportSpec(JsonObject2 element, String parentId, RecordLookup context, RelationshipCollector scope) {
		this.element = element;
		this.parentId = parentId;
		this.context = context;
		this.scope = scope;
	}
	
	
}
