package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.diskusage.InstanceManager;
import app.org.InstanceConfig;

abstract class WebmInfoHelper$GetSubmitJobDataPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper, JsonObject, Throwable> {

    public WebmInfoHelper$GetSubmitJobDataPromise(WebmInfoHelper webmInfoHelper, AbstractPromiseExecutor.Logger logger) {
        super(webmInfoHelper, logger);
    }

    protected abstract String getSubmitJobDataAssetId(WebmInfoHelper webmInfoHelper);

    @Override
    protected void perform(WebmInfoHelper webmInfoHelper, AbstractPromiseExecutor.Logger logger) {
        String url = webmInfoHelper.getResolvedHostForGetRestParentPath() + "rest/diagrams/assets/" + getSubmitJobDataAssetId(webmInfoHelper);
        logger.debug("[Get Submit Job Data] GET " + url);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("GET");
            c.setRequestProperty("Content-Type", "text/plain");

            // for instance type 1, send the server version in the User-Agent
            InstanceConfig instanceConfig = InstanceConfig.getInstance();
            if(instanceConfig != null && instanceConfig.getType() == 1) {
                String userAgent = InstanceManager.getInstance().getConfig().getVersion();
                if(userAgent != null) {
                    c.setRequestProperty("User-Agent", "RenderServer/" + userAgent);
                }
            }

            int response = c.getResponseCode();
            logger.debug("GET " + url + " " + response);

            JsonObject jsonObject = null;

            if (HttpURLConnection.HTTP_OK == response) {
                BufferedReader br =
                        new BufferedReader(
                                new InputStreamReader(c.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                String json = sb.toString();
                if (json != null && !json.isEmpty()) {
                    JsonParser parser = new JsonParser();
                    jsonObject = parser.parse(json).getAsJsonObject();
                }
            }

            c.disconnect();
            resolve(jsonObject);
        } catch (Exception ex) {
            reject(ex);
        }
    }
}
