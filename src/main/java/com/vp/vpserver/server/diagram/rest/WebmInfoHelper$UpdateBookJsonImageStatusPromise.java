package com.vp.vpserver.server.diagram.rest;

class WebmInfoHelper$UpdateBookJsonImageStatusPromise extends WebmInfoHelper$UpdateBookJsonStatusPromise {

    public WebmInfoHelper$UpdateBookJsonImageStatusPromise(WebmInfoHelper$UpdateBookJsonContent content, AbstractPromiseExecutor.Logger logger) {
        super(content, logger);
    }

    @Override
    protected String getStatusKey() {
        return "imageStatus";
    }
}
