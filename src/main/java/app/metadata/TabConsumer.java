/*
 * Iterates one model's tabs for MetadataGenerator, feeding each tab's properties to a
 * PropertyConsumer. Its three fields are the state that PropertyConsumer reads to build and append
 * links, so all links for one model land in one shared array.
 */
package app.metadata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import core.model.ModelTypeInfo;

final class TabConsumer implements Consumer<JsonElement> {
	
	final ModelTypeInfo modelType;
	final JsonArray links;
	final String modelTypeName;
	
	TabConsumer(ModelTypeInfo modelType, JsonArray links, String modelTypeName) {
		this.modelType=modelType;
		this.links=links;
		this.modelTypeName=modelTypeName;
	}
	
	@Override 
	public void accept(JsonElement tabElement) {
		
		JsonObject tab=tabElement
		.getAsJsonObject();
		
		// A tab without properties yields an empty array and adds nothing.
		JsonArray properties=MetadataGenerator.getArray(
			tab, "properties"
			);
		
		properties
		.forEach(
			new PropertyConsumer(this,tab)
			);
		
	}
		
}
