/*
 * GetContentLock subclass that adds nothing and only passes the key to its superclass.
 */
package com.vp.vpserver.server.diagram.rest;

final class WDAssetResourceClosure8 extends WDAssetResource.GetContentLock {
	WDAssetResourceClosure8(String key) {
		super(key);
	}
}
