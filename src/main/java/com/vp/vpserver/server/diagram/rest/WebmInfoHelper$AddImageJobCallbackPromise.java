package com.vp.vpserver.server.diagram.rest;

/**
 * Image variant of the job callback registration; it posts to the images callback endpoint with
 * the image asset id.
 */
abstract class WebmInfoHelper$AddImageJobCallbackPromise extends WebmInfoHelper$AddJobCallbackPromise {
  public WebmInfoHelper$AddImageJobCallbackPromise(
      WebmInfoHelper helper,
      AbstractPromiseExecutor$Logger logger) {
    super(helper, logger);
  }
  @Override
  protected String getApiUrl() {
    return "export-page-images-callback-book";
  }
  @Override
  protected String getAssetId(WebmInfoHelper helper) {
    return helper.getSubmitImageJobDataAssetId();
  }
}
