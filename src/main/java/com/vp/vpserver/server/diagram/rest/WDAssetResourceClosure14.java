/*
 * Gson type token that captures int[] for decoding JSON number arrays, and keeps the owning
 * resource.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.reflect.TypeToken;

class WDAssetResourceClosure14 extends TypeToken<int[]> {
	final WDAssetResource resource;

	WDAssetResourceClosure14(WDAssetResource resource) {
		super();
		this.resource= resource;
	}
}
