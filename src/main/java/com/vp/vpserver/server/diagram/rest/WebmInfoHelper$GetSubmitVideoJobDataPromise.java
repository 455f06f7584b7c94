package com.vp.vpserver.server.diagram.rest;

class WebmInfoHelper$GetSubmitVideoJobDataPromise extends WebmInfoHelper$GetSubmitJobDataPromise {

    public WebmInfoHelper$GetSubmitVideoJobDataPromise(WebmInfoHelper webmInfoHelper, AbstractPromiseExecutor.Logger logger) {
        super(webmInfoHelper, logger);
    }

    @Override
    protected String getSubmitJobDataAssetId(WebmInfoHelper webmInfoHelper) {
        return webmInfoHelper.getSubmitVideoJobDataAssetId();
    }
}
