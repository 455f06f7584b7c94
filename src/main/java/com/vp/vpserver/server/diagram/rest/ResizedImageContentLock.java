package com.vp.vpserver.server.diagram.rest;

/**
 * Content lock for the given key.
 */
final class ResizedImageContentLock extends WDAssetResource.GetContentLock {
	ResizedImageContentLock(String key) {
		super(key);
	}
}
