package com.vp.vpserver.server.diagram.rest;

/**
 * Content lock for the given key.
 */
final class AssetContentLock extends WDAssetResource.GetContentLock {
	AssetContentLock(String key) {
		super(key);
	}
}
