package com.vp.vpserver.server.diagram.rest;

/**
 * Video variant of the job callback registration; it posts to the video callback endpoint with the
 * video asset id.
 */
abstract class WebmInfoHelper$AddVideoJobCallbackPromise extends WebmInfoHelper$AddJobCallbackPromise {
  public WebmInfoHelper$AddVideoJobCallbackPromise(
      WebmInfoHelper helper,
      AbstractPromiseExecutor$Logger logger) {
    super(helper, logger);
  }
  @Override
  protected String getApiUrl() {
    return "export-page-video-callback-book";
  }
  @Override
  protected String getAssetId(WebmInfoHelper helper) {
    return helper.getSubmitVideoJobDataAssetId();
  }
}
