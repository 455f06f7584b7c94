package com.vp.vpserver.server.diagram.rest;

/**
 * Holds the inputs of one get-asset request: the helper and the id to fetch.
 */
class WebmInfoHelper$GetAssetContent {
  public final String ASSET_ID;
  public final WebmInfoHelper HELPER;
  public WebmInfoHelper$GetAssetContent(
      WebmInfoHelper helper,
      String assetId) {
    this.HELPER = helper;
    this.ASSET_ID = assetId;
  }
}
