/*
 * Gson TypeToken subclass that captures int[], for reading a JSON array of integers.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.reflect.TypeToken;

class TagIdsTypeToken extends TypeToken<int[]> {
	final WDAssetResource resource;

	TagIdsTypeToken(WDAssetResource resource) {
		super();
		this.resource= resource;
	}
}
