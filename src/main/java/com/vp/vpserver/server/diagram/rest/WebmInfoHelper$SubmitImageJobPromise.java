package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

public class WebmInfoHelper$SubmitImageJobPromise extends WebmInfoHelper$SubmitJobPromise {

    public WebmInfoHelper$SubmitImageJobPromise(JsonObject jobData, AbstractPromiseExecutor.Logger logger) {
        super(jobData, logger);
    }

    @Override
    protected String getApiUrl() {
        return "export-images";
    }
}
