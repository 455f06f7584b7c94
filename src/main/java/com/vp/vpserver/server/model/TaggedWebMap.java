/*
 * Adds an int mapId to the TaggedWebObject state and gives each new instance the default
 * organization id.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TaggedWebMap extends TaggedWebObject {
	private int mapId;
	public static final String PROP_MAP_ID = "mapId";

	public TaggedWebMap() {
		super();
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	public void setMapId(int value) {
		this.mapId = value;
	}

	public int getMapId() {
		return mapId;
	}


	@Override
	public String toString() {
		return super.toString();
	}

}
