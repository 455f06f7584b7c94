package com.vp.vpserver.server.diagram.rest;

class WDAssetResource$1UploadingCharacterGlbSeries {
	public final String familyName;
	public final WDAssetResource$GlbSeries series;

	final WDAssetResource resource;
	
	/**
	 * Only a family name is known, so series stays null.
	 */
	public WDAssetResource$1UploadingCharacterGlbSeries(WDAssetResource resource, String familyName) {
		this.resource= resource;
		this.familyName= familyName;
		this.series= null;
	}

	public WDAssetResource$1UploadingCharacterGlbSeries(WDAssetResource resource, WDAssetResource$GlbSeries series) {
		this.resource= resource;
		// familyName is taken from the series' own name.
		this.familyName= series.series;
		this.series= series;
	}
}
