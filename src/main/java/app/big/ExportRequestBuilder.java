/*
 * Builds an ExportRequest. Element, kind and parent id are fixed at construction. Owner id, lookup
 * context and relationship scope are optional setters that return the builder for chaining. Any
 * setter left uncalled reaches the request as null, and a null context later skips relationship
 * output.
 */
package app.big;

import db.metadata.RecordLookup;
import app.json.JsonObject2;

public class ExportRequestBuilder {

	private final JsonObject2 element;
	private final ExportKind kind;
	private final String parentId;
	private String ownerId;
	private RecordLookup context;
	private RelationshipCollector scope;
	
	public ExportRequestBuilder(JsonObject2 element, ExportKind kind, String parentId) {
		super();
		this.element = element;
		this.kind = kind;
		this.parentId = parentId;
	}
	
	public ExportRequestBuilder setOwnerId(String ownerId) {
		this.ownerId = ownerId;
		return this;
	}
	
	public ExportRequestBuilder setContext(RecordLookup context) {
		this.context = context;
		return this;
	}
	
	public ExportRequestBuilder setScope(RelationshipCollector scope) {
		this.scope = scope;
		return this;
	}
	
	public ExportRequest build() {
		return new ExportRequest(element, kind, parentId, ownerId, context, scope);
	}
	
}
