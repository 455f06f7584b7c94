package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

public interface WDProjectResource$LicenseJsonProvider
{
	public JsonObject createLicenseJson();
}
