package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.diskusage.InstanceManager;
import app.org.InstanceConfig;

class WebmInfoHelper$CreateAssetPromise extends AbstractPromiseExecutor$Promise<WebmInfoHelper$CreateAssetContent, JsonObject, Throwable> {
  public WebmInfoHelper$CreateAssetPromise(
      WebmInfoHelper$CreateAssetContent createAssetContent,
      AbstractPromiseExecutor$Logger logger) {
    super(createAssetContent, logger);
  }

  @Override
  protected void perform(WebmInfoHelper$CreateAssetContent content, AbstractPromiseExecutor$Logger logger) {
    // The query values are concatenated without encoding, so ids or types with reserved characters
    // would change the url.
    String urlString =
        content.HELPER.getResolvedHostForGetRestParentPath() +
        "rest/diagrams/assets/url" +
        "?type=" + content.ASSET_TYPE +
        "&id=" + content.ASSET_ID +
        "&parentId=" + content.HELPER.getAssetParentId() +
        "&public=true";

    logger.debug("[Create Asset] POST " + urlString);

    try {
      URL getAssetRequest = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection)getAssetRequest.openConnection();
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "text/plain");

      // The render-server User-Agent header is added only for type 1 instances with a known server
      // base url; otherwise the default agent is sent.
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

      conn.setDoInput(true);
      conn.setDoOutput(true);

      OutputStream os = conn.getOutputStream();
      // The body is the temporary asset url as plain text; a null url here throws and rejects the
      // promise.
      os.write(content.TEMP_ASSET_URL.getBytes("UTF-8"));
      os.close();

      int responseCode = conn.getResponseCode();
      logger.debug("POST " + urlString + " " + responseCode);

      //prepare response
      JsonObject responseJson = null;

      // Any status but 200, or an empty body, resolves null, which the callbacks treat as failure.
      if (200 == responseCode) {
        BufferedReader in = new BufferedReader(
            new InputStreamReader(conn.getInputStream()));

        StringBuilder sb = new StringBuilder();
        String inputLine;
        // readLine drops line breaks, which is harmless for JSON since it ignores whitespace
        // between tokens.
        while ((inputLine = in.readLine()) != null) {
          sb.append(inputLine);
        }

        String responseData = sb.toString();

        if(null != responseData && !responseData.isEmpty()) {
          JsonParser jsonParser = new JsonParser();
          // A body that is not a JSON object throws and rejects rather than resolving null.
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
