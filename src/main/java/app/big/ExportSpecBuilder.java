/*
 * Builds an ExportSpec from an element fixed at construction. Parent id, context and scope are
 * optional chained setters, and unset ones stay null, so a spec built without a context exports no
 * relationship data.
 */
package app.big;

import db.metadata.RecordLookup;
import app.json.JsonObject2;

public class ExportSpecBuilder {
	
	private final JsonObject2 element;
	private String parentId;
	private RecordLookup context;
	private RelationshipCollector scope;
	
	public ExportSpecBuilder(JsonObject2 element) {
		super();
		this.element = element;
	}
	
	public ExportSpecBuilder setParentId(String parentId) {
		this.parentId = parentId;
		return this;
	}
	
	public ExportSpecBuilder setContext(RecordLookup context) {
		this.context = context;
		return this;
	}
	
	public ExportSpecBuilder setScope(RelationshipCollector scope) {
		this.scope = scope;
		return this;
	}
	
	public ExportSpec build() {
		return new ExportSpec(element, parentId, context, scope);
	}

}
