package com.vp.vpserver.server.diagram.rest;

class WebmInfoHelper$UpdateBookJsonVideoStatusPromise extends WebmInfoHelper$UpdateBookJsonStatusPromise {
    public WebmInfoHelper$UpdateBookJsonVideoStatusPromise(WebmInfoHelper$UpdateBookJsonContent content, AbstractPromiseExecutor.Logger logger) {
        super(content, logger);
    }

    @Override
    protected String getStatusKey() {
        return "status";
    }
}
