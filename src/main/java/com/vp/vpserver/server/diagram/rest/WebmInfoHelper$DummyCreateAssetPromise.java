package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/**
 * Stands in for a create call by resolving an object holding only the given asset id, with no
 * network request.
 */
class WebmInfoHelper$DummyCreateAssetPromise extends WebmInfoHelper$CreateAssetPromise {
  public WebmInfoHelper$DummyCreateAssetPromise(
      WebmInfoHelper$CreateAssetContent createAssetContent,
      AbstractPromiseExecutor$Logger logger) {
    super(createAssetContent, logger);
  }

  @Override
  protected void perform(WebmInfoHelper$CreateAssetContent content, AbstractPromiseExecutor$Logger logger) {
    try {
      JsonObject responseJson = new JsonObject();
      responseJson.addProperty("id", content.ASSET_ID);
      resolve(responseJson);
    }
    catch (Exception e) {
      reject(e);
    }
  }
}
