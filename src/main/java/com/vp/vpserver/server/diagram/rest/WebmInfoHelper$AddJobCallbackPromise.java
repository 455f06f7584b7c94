package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class WebmInfoHelper$AddJobCallbackPromise extends AbstractPromiseExecutor$Promise<WebmInfoHelper, Integer, Throwable> {
  public WebmInfoHelper$AddJobCallbackPromise(
      WebmInfoHelper helper,
      AbstractPromiseExecutor$Logger logger) {
    super(helper, logger);
  }
  protected abstract String getApiUrl();
  protected abstract String getJobId();
  protected abstract String getAssetId(WebmInfoHelper helper);
  @Override
  protected void perform(WebmInfoHelper helper, AbstractPromiseExecutor$Logger logger) {
    // The endpoint comes from the subclass, so the video and image variants share this request
    // code.
    String urlString = "https://media-jobs.example/video/" + getApiUrl();

    logger.debug("[Add Job Callback] POST " + urlString);

    try {
      URL submitJobRequest = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection)submitJobRequest.openConnection();
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setDoInput(true);
      conn.setDoOutput(true);

      JsonObject addJobCallbackJsonObject = new JsonObject();
      addJobCallbackJsonObject.addProperty("job_id", getJobId());
      // The base url and book and asset ids are sent along with the job id in the callback
      // registration body.
      addJobCallbackJsonObject.addProperty("base_url", helper.getResolvedHostForGetRestParentPath());
      addJobCallbackJsonObject.addProperty("book_id", helper.getBookId());
      addJobCallbackJsonObject.addProperty("asset_id", getAssetId(helper));

      Gson gson = new Gson();
      String jsonString = gson.toJson(addJobCallbackJsonObject);

      OutputStream os = conn.getOutputStream();
      os.write(jsonString.getBytes("UTF-8"));
      os.close();

      // Any HTTP status resolves, not only success, so callers must check the code themselves;
      // only exceptions reject.
      int responseCode = conn.getResponseCode();
      logger.debug("POST " + urlString + " " + responseCode);

      //close connection
      conn.disconnect();

      resolve(Integer.valueOf(responseCode));
    }
    catch (Exception e) {
      reject(e);
    }
  }
}
