package com.vp.vpserver.server.diagram.rest;

class WebmInfoHelper$UpdateAssetContent {
    public final WebmInfoHelper HELPER;
    public final String ASSET_ID;
    public final String THUMBNAIL_URL;

    public WebmInfoHelper$UpdateAssetContent(WebmInfoHelper helper, String assetId, String thumbnailUrl) {
        this.HELPER = helper;
        this.ASSET_ID = assetId;
        this.THUMBNAIL_URL = thumbnailUrl;
    }
}
