package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.diskusage.InstanceManager;
import app.org.InstanceConfig;

class WebmInfoHelper$GetAssetPromise extends AbstractPromiseExecutor$Promise<WebmInfoHelper$GetAssetContent, JsonObject, Throwable> {
  public WebmInfoHelper$GetAssetPromise(
      WebmInfoHelper$GetAssetContent content,
      AbstractPromiseExecutor$Logger logger) {
    super(content, logger);
  }

  @Override
  protected void perform(WebmInfoHelper$GetAssetContent content, AbstractPromiseExecutor$Logger logger) {
    // The asset id is appended unencoded to the path.
    String urlString = content.HELPER.getResolvedHostForGetRestParentPath() + "rest/diagrams/assets/" + content.ASSET_ID;

    logger.debug("[Get Asset] GET " + urlString);

    try {
      URL getAssetRequest = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection)getAssetRequest.openConnection();
      conn.setRequestMethod("GET");
      conn.setRequestProperty("Content-Type", "text/plain");

      // Same render-server User-Agent rule as asset creation, so both requests identify themselves
      // alike.
      final InstanceConfig instanceConfig = InstanceConfig.getInstance();
      if(instanceConfig != null){
          // instances of type 1 identify themselves as render server
          if(instanceConfig.getType() == 1){
              String serverName = InstanceManager.getInstance().getConfig().getServerBaseUrl();
              if(serverName != null) {
                  final String userAgent = "RenderServer/" + serverName;
                  conn.setRequestProperty("User-Agent", userAgent);
              }
          }
      }

      int responseCode = conn.getResponseCode();
      logger.debug("GET " + urlString + " " + responseCode);

      //prepare response
      JsonObject responseJson = null;

      // Non-200 status or an empty body resolves null; the caller stops the chain on null.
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
          // A non-object JSON body throws and turns into a rejection.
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
