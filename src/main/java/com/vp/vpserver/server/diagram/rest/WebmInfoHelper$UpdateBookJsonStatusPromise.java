package com.vp.vpserver.server.diagram.rest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.diskusage.InstanceManager;
import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

abstract class WebmInfoHelper$UpdateBookJsonStatusPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper$UpdateBookJsonContent, Integer, Throwable> {
    public WebmInfoHelper$UpdateBookJsonStatusPromise(WebmInfoHelper$UpdateBookJsonContent content, AbstractPromiseExecutor.Logger logger) {
        super(content, logger);
    }

    protected abstract String getStatusKey();

    @Override
    protected void perform(WebmInfoHelper$UpdateBookJsonContent content, AbstractPromiseExecutor.Logger logger) {
        try {
            WebmInfoHelper helper = content.HELPER;
            String url = helper.getResolvedHostForGetRestParentPath() + "rest/diagrams/assets/update-flipbook-asset-status?bookId=" + helper.getBookId() + "&assetId=" + helper.getAssetId() + "&statusKey=" + getStatusKey();
            logger.debug("[Update Book Json] PUT " + url);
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
            os.write(content.STATUS.getBytes("UTF-8"));
            os.close();

            int response = c.getResponseCode();
            logger.debug("PUT " + url + " " + response);

            c.disconnect();
            resolve(response);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
}
