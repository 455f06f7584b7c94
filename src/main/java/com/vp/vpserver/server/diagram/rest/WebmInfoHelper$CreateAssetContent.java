package com.vp.vpserver.server.diagram.rest;

/**
 * Holds the inputs of one create-asset request; the type and url may be null when the dummy
 * promise is used.
 */
class WebmInfoHelper$CreateAssetContent {
  public final String ASSET_TYPE;
  public final String TEMP_ASSET_URL;
  public final String ASSET_ID;
  public final WebmInfoHelper HELPER;
  public WebmInfoHelper$CreateAssetContent(
      WebmInfoHelper helper,
      String assetType,
      String tempAssetUrl,
      String assetId) {
    this.HELPER = helper;
    this.ASSET_TYPE = assetType;
    this.TEMP_ASSET_URL = tempAssetUrl;
    this.ASSET_ID = assetId;
  }
}
