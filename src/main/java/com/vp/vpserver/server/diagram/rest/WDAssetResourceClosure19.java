/*
 * ICheckOnlineStorageQuota adapter that forwards each size check to the owning resource. That
 * check may throw OutOfDiskSpaceException.
 */
package com.vp.vpserver.server.diagram.rest;

class WDAssetResourceClosure19 implements StorageUtils.ICheckOnlineStorageQuota {
	final WDAssetResource resource;
	
	WDAssetResourceClosure19(WDAssetResource resource) {
		this.resource= resource;
	}
	
	@Override
	public void checkOnlineStorageQuota(Long size) throws OutOfDiskSpaceException {
		resource.checkOnlineStorageQuota(size);
	}
}
