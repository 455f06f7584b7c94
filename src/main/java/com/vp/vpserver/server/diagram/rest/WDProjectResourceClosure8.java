/*
 * Implements the online storage quota check as a no-op, so no size ever causes an out-of-space
 * exception.
 */
package com.vp.vpserver.server.diagram.rest;

class WDProjectResourceClosure8 implements StorageUtils.ICheckOnlineStorageQuota
{
	final  WDProjectResource resource;


	WDProjectResourceClosure8(final WDProjectResource resource)
	{
		
		this.resource = resource;
	}

	@Override
	public void checkOnlineStorageQuota(Long spaceSize) throws OutOfDiskSpaceException {
	}

}
