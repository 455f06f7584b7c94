/*
 * Adapts WDAssetResource to StorageUtils.ICheckOnlineStorageQuota by forwarding each size check to
 * the resource, which may throw OutOfDiskSpaceException.
 */
package com.vp.vpserver.server.diagram.rest;

class AssetUploadQuotaCheck implements StorageUtils.ICheckOnlineStorageQuota {
	final WDAssetResource resource;
	
	AssetUploadQuotaCheck(WDAssetResource resource) {
		this.resource= resource;
	}
	
	@Override
	public void checkOnlineStorageQuota(Long size) throws OutOfDiskSpaceException {
		resource.checkOnlineStorageQuota(size);
	}
}
