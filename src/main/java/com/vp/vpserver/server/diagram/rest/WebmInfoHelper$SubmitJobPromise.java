package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class WebmInfoHelper$SubmitJobPromise extends AbstractPromiseExecutor.Promise<JsonObject, JsonObject, Throwable> {

    public WebmInfoHelper$SubmitJobPromise(JsonObject jobData, AbstractPromiseExecutor.Logger logger) {
        super(jobData, logger);
    }

    protected abstract String getApiUrl();

    @Override
    protected void perform(JsonObject jobData, AbstractPromiseExecutor.Logger logger) {
        String url = "https://video-exporter.vendor.example/video/" + getApiUrl();
        logger.debug("[Submit Job] POST " + url);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoInput(true);
            c.setDoOutput(true);

            Gson gson = new Gson();
            String json = gson.toJson(jobData);

            OutputStream os = c.getOutputStream();
            os.write(json.getBytes("UTF-8"));
            os.close();

            JsonObject jsonObject = null;
            int response = c.getResponseCode();
            logger.debug("POST " + url + " " + response);
            if (HttpURLConnection.HTTP_OK == response) {
                BufferedReader br =
                        new BufferedReader(
                                new InputStreamReader(c.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                json = sb.toString();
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
