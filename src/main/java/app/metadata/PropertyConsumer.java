/*
 * Turns one property entry of a tab into at most one link on the owning TabConsumer's links array.
 * Properties the model type knows become reference or parent links. Unknown names are matched
 * against fixed link names, and several of those are deliberately ignored. Anything left over is
 * logged together with the tab caption.
 */
package app.metadata;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import v.AppLog.ErrorLogger;
import core.model.CollectionProperty;
import core.meta.Property2;
import core.model.ReferenceProperty;

class PropertyConsumer implements Consumer<JsonElement> {
	
	final TabConsumer tabConsumer;
	
	final JsonObject tab;
	
	PropertyConsumer(TabConsumer tabConsumer, JsonObject tab) {
		this.tabConsumer=tabConsumer;
		this.tab=tab;
	}
	
	@Override 
	public void accept(JsonElement propElement) {
		
		JsonObject propObj=propElement.getAsJsonObject();
		
		String propertyName=MetadataGenerator
		.getString(propObj, "propertyName");
		
		// Falls back to propertyName when caption is missing or null.
		String displayLabel=MetadataGenerator
		.getString(propObj, "caption", propertyName);
		
		Property2 property=tabConsumer.modelType.getProperty(
			propertyName
			);
		
		// A known property that is neither a reference nor named "parent" produces no link and no
		// log entry.
		if(property !=null) {
			if(property instanceof ReferenceProperty) {
				tabConsumer.links.add(
					MetadataGenerator.referenceLink(
						tabConsumer.modelTypeName, 
						(ReferenceProperty)property,
						propertyName,
						displayLabel)
					);
			}
			else if("parent".equals(propertyName)) {
				tabConsumer.links.add(
					MetadataGenerator.parentLink(
						tabConsumer.modelTypeName)
					);
			}
		}
		else if("relationships".equals(propertyName)) {
			tabConsumer.links.add(
				MetadataGenerator.relationshipLink(
					tabConsumer.modelTypeName)
				);
		}
		else if("traceability".equals(propertyName)) {
			//no-op
		}
		else if("views".equals(propertyName)) {
			//no-op
		}
		else if("_subDiagrams".equals(propertyName)) {
			//no-op
		}
		else if("Child".equals(propertyName)) {
			tabConsumer.links.add(
				MetadataGenerator.childLink(
					tabConsumer.modelTypeName)
				);
		}
		else if("displayModelType".equals(propertyName)) {
			//no-op
		}
		else if(("fromModel".equals(propertyName)||"toModel".equals(propertyName))
			&&	(tabConsumer.modelType instanceof CollectionProperty)) {
			// Reached for fromModel or toModel only when the model type object is also a
			// CollectionProperty; isFromCollection is true only for fromModel.
			tabConsumer.links.add(
				MetadataGenerator.collectionLink(
					tabConsumer.modelTypeName, 
					(CollectionProperty)tabConsumer.modelType,
					propertyName,
					displayLabel,
					"fromModel".equals(propertyName))
				);
		}
		else {
			// Also catches fromModel and toModel when the model type is not a CollectionProperty.
			ErrorLogger.log("[Non-handled LINK?] "
				+tabConsumer.modelTypeName+", "
				+propertyName+", "
				+MetadataGenerator.getString(tab, "caption")
				);
		}
		
	}//property
	
}
