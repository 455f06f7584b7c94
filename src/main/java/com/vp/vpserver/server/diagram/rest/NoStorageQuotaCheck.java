/*
 * Storage-quota check that accepts every size: checkOnlineStorageQuota does nothing, so it never
 * throws OutOfDiskSpaceException.
 */
package com.vp.vpserver.server.diagram.rest;

class NoStorageQuotaCheck implements StorageUtils.ICheckOnlineStorageQuota
{
	final  WDProjectResource resource;


	NoStorageQuotaCheck(final WDProjectResource resource)
	{
		
		this.resource = resource;
	}

	@Override
	public void checkOnlineStorageQuota(Long spaceSize) throws OutOfDiskSpaceException {
	}

}
