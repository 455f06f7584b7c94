package com.vp.vpserver.server.diagram.rest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.diskusage.InstanceManager;
import app.org.InstanceConfig;

class WebmInfoHelper$UpdateAssetPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper$UpdateAssetContent, Integer, Throwable> {
    public WebmInfoHelper$UpdateAssetPromise(WebmInfoHelper$UpdateAssetContent content, AbstractPromiseExecutor.Logger logger) {
        super(content, logger);
    }

    @Override
    protected void perform(WebmInfoHelper$UpdateAssetContent content, AbstractPromiseExecutor.Logger logger) {
        WebmInfoHelper helper = content.HELPER;
        String url = helper.getResolvedHostForGetRestParentPath() + "rest/diagrams/assets/url?id=" + content.ASSET_ID;
        logger.debug("[Update Asset] PUT " + url);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("PUT");
            c.setRequestProperty("Content-Type", "text/plain");
            // for instance type 1, send the server version in the User-Agent
            InstanceConfig instanceConfig = InstanceConfig.getInstance();
            if(instanceConfig != null && instanceConfig.getType() == 1) {
                String userAgent = InstanceManager.getInstance().getConfig().getVersion();
                if(userAgent != null) {
                    c.setRequestProperty("User-Agent", "RenderServer/" + userAgent);
                }
            }
            c.setDoInput(true);
            c.setDoOutput(true);

            OutputStream os = c.getOutputStream();
            os.write(content.THUMBNAIL_URL.getBytes("UTF-8"));
            os.close();

            int response = c.getResponseCode();
            logger.debug("PUT " + url + " " + response);

            c.disconnect();
            resolve(response);
        } catch (Exception ex) {
            reject(ex);
        }
    }
}
