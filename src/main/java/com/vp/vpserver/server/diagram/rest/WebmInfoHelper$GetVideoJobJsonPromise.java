package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

class WebmInfoHelper$GetVideoJobJsonPromise extends WebmInfoHelper$GetJobJsonPromise {
    public WebmInfoHelper$GetVideoJobJsonPromise(JsonObject jobToken, AbstractPromiseExecutor.Logger logger) {
        super(jobToken, logger);
    }

    @Override
    protected String getApiUrl() {
        return "page-json";
    }
}
