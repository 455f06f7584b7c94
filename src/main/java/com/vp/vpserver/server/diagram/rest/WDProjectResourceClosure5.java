/*
 * Supplies license JSON by returning the owning resource's JWT payload.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

class WDProjectResourceClosure5 implements WDProjectResource.LicenseJsonProvider
{
	final  WDProjectResource resource;


	WDProjectResourceClosure5(final WDProjectResource resource)
	{
		
		this.resource = resource;
	}

	@Override
	public JsonObject createLicenseJson() {
		return resource.getJwtPayload();
	}

}
