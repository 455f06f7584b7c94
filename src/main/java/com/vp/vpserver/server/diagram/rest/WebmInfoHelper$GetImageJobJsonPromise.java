package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/**
 * Fetches the job json from the image endpoint; the base class builds the url from the job id.
 */
public class WebmInfoHelper$GetImageJobJsonPromise extends WebmInfoHelper$GetJobJsonPromise {
  public WebmInfoHelper$GetImageJobJsonPromise(
      JsonObject content,
      AbstractPromiseExecutor$Logger logger) {
    super(content, logger);
  }
  @Override
  protected String getApiUrl() {
    return "images-json";
  }
}
