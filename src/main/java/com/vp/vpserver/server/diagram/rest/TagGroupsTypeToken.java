/*
 * Gson TypeToken subclass that captures List<Integer[]>, so Gson can read a JSON array of integer
 * arrays.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TagGroupsTypeToken extends TypeToken<List<Integer[]>> {
	final WDAssetResource resource;

	TagGroupsTypeToken(WDAssetResource resource) {
		super();
		this.resource= resource;
	}
}
