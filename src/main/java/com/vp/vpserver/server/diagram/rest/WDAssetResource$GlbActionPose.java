package com.vp.vpserver.server.diagram.rest;

/**
 * The tag ids and asset tag ids are fixed values; changing them breaks matching with stored data.
 */
public enum WDAssetResource$GlbActionPose {
	action("action", 1, "fcf07a1f-0c7c-4760-a5c8-ceddfe375763")
	,pose("pose", 2, "5acaf04a-6a37-4ae4-a8c7-79784879822e")
	;

	public final String name;
	public final int tagId;
	public final String vpAssetTagId;

	WDAssetResource$GlbActionPose(String name, int tagId, String vpAssetTagId) {
		this.name= name;
		this.tagId= tagId;
		this.vpAssetTagId= vpAssetTagId;
	}
}
