package com.vp.vpserver.server.diagram.rest;

/**
 * Image variant of the submit-job-data fetch; it picks the image asset id from the helper.
 */
class WebmInfoHelper$GetSubmitImageJobDataPromise extends WebmInfoHelper$GetSubmitJobDataPromise {
  public WebmInfoHelper$GetSubmitImageJobDataPromise(
      WebmInfoHelper helper,
      AbstractPromiseExecutor$Logger logger) {
    super(helper, logger);
  }
  @Override
  protected String getSubmitJobDataAssetId(WebmInfoHelper helper) {
    return helper.getSubmitImageJobDataAssetId();
  }
}
