package com.vp.vpserver.server.diagram.rest;

public enum WDAssetResource$GlbSeries {
	mixamo("mixamo", 3, "2861728f-555b-4fe8-abd6-b0d0853a1347", "820d31ac-74c2-42b9-9da5-4daf807f2dcf")
	,vroid("vroid", 4, "c98382dc-935f-4b82-b91c-3de210dfa2b9", "e7bcc241-da4c-496f-b7b3-72614cadf006")
	,webaverse("webaverse", 5, "29afa66f-d54e-4e1c-ab56-4be6a567716a", "ef494711-044b-4cb9-bd2d-ef2d653788e3")
	;

	public final String series;
	public final int tagId;
	public final String vpAssetFolderId;
	public final String vpAssetTagId;

	WDAssetResource$GlbSeries(String series, int tagId, String vpAssetFolderId, String vpAssetTagId) {
		this.series= series;
		this.tagId= tagId;
		this.vpAssetFolderId= vpAssetFolderId;
		this.vpAssetTagId= vpAssetTagId;
	}

	/**
	 * Returns null when no series has this asset tag id, or when the id is null.
	 */
	public static WDAssetResource$GlbSeries byVpAssetTagId(String vpAssetTagId) {
		for (WDAssetResource$GlbSeries glbSeries: values()) {
			if (glbSeries.vpAssetTagId.equals(vpAssetTagId)) {
				return glbSeries;
			}
		}
		return null;
	}
}
