/*
 * Gson exclusion strategy that keeps only fields whose @SerializedName value is "id" or "host", so
 * an object serialized with it carries just those two keys.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.SerializedName;

class BridgeIdHostExclusion implements ExclusionStrategy
{
	final  WDProjectResource resource;


	BridgeIdHostExclusion(final WDProjectResource resource)
	{
		
		this.resource = resource;
	}

				public boolean shouldSkipField(FieldAttributes f) {
					SerializedName serializedName = f.getAnnotation(SerializedName.class);
					if (serializedName != null) {
						if ("id".equals(serializedName.value()) || "host".equals(serializedName.value())) {
							return false;
						}
					}
					// Fields without the annotation also reach this line, so unannotated fields
					// are always dropped.
					return true;
				}

				public boolean shouldSkipClass(Class<?> clazz) {
					return false;
				}
}
