/*
 * Consumer applied to JSON elements that sets one property on each object whose assetId string
 * equals assetId. When propertyName is null the property is named status.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

class WebmInfoStatusUpdater implements Consumer<JsonElement> {
	final String assetId;
	final String propertyName;
	final String propertyValue;
	final WDAssetResource resource;
	
	WebmInfoStatusUpdater(WDAssetResource resource, String assetId, String propertyName, String propertyValue) {
		this.resource= resource;
		this.assetId= assetId;
		this.propertyName= propertyName;
		this.propertyValue= propertyValue;
	}
	
	@Override
	public void accept(JsonElement object) {
		// Each element must be a JsonObject with an assetId member; a missing member makes get
		// return null and the next call throw. For example, with propertyName null and value
		// "done", {"assetId":"a1"} becomes {"assetId":"a1","status":"done"}.
		JsonObject document= (JsonObject)object;

		if (document.get("assetId").getAsString().equals(assetId)) {
			document.addProperty(propertyName == null ? "status" : propertyName, propertyValue);
		}
	}
}
