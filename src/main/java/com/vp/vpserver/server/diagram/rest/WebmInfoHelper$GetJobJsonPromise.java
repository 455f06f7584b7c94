package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class WebmInfoHelper$GetJobJsonPromise extends AbstractPromiseExecutor$Promise<JsonObject, JsonObject, Throwable> {
  public WebmInfoHelper$GetJobJsonPromise(
      JsonObject content,
      AbstractPromiseExecutor$Logger logger) {
    super(content, logger);
  }
  protected abstract String getApiUrl();

  @Override
  protected void perform(JsonObject submitJobJson, AbstractPromiseExecutor$Logger logger) {
    // This read is outside the try block, so content without "job_id" throws straight out of
    // perform instead of rejecting.
    String jobId = submitJobJson.get("job_id").getAsString();

    // For example, job id 42 on the image variant gives a url ending in images-json/42.
    String urlString = "https://media-jobs.example/video/" + getApiUrl() + "/" + jobId;

    logger.debug("[Get Page Json] GET " + urlString);

    try {
      URL getPageJobRequest = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection)getPageJobRequest.openConnection();
      conn.setRequestMethod("GET");
      conn.setRequestProperty("Content-Type", "text/plain");

      int responseCode = conn.getResponseCode();
      logger.debug("GET " + urlString + " " + responseCode);

      //prepare response
      JsonObject responseJson = null;

      // Only status 200 with a non-empty body yields json; anything else resolves null, which the
      // next step logs as a failure.
      if (200 == responseCode) {
        BufferedReader in = new BufferedReader(
            new InputStreamReader(conn.getInputStream()));

        StringBuilder sb = new StringBuilder();
        String inputLine;
        while ((inputLine = in.readLine()) != null) {
          sb.append(inputLine);
        }

        String responseData = sb.toString();

        if(null != responseData && !responseData.isEmpty()) {
          JsonParser jsonParser = new JsonParser();
          responseJson = jsonParser.parse(responseData).getAsJsonObject();
        }
      }

      //close connection
      conn.disconnect();

      resolve(responseJson);
    }
    catch (Exception e) {
      reject(e);
    }
  }
}
