package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

class WebmInfoHelper$SubmitVideoJobPromise extends WebmInfoHelper$SubmitJobPromise {

    public WebmInfoHelper$SubmitVideoJobPromise(JsonObject jobData, AbstractPromiseExecutor.Logger logger) {
        super(jobData, logger);
    }

    @Override
    protected String getApiUrl() {
        return "export-video";
    }
}
