package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

// Stands in for a get-asset request and resolves at once with an empty object
class WebmInfoHelperClosure1x3x1x1x1x2x1 extends AbstractPromiseExecutor.Promise<WebmInfoHelper.GetAssetContent, JsonObject, Throwable> {

    final WebmInfoHelperClosure1x3x1x1x1x2 outer;

    WebmInfoHelperClosure1x3x1x1x1x2x1(WebmInfoHelperClosure1x3x1x1x1x2 outer, WebmInfoHelper.GetAssetContent content, AbstractPromiseExecutor.Logger logger) {
        super(content, logger);
        this.outer = outer;
    }

    @Override
    protected void perform(WebmInfoHelper.GetAssetContent content, AbstractPromiseExecutor.Logger logger) {
        this.resolve(new JsonObject());
    }
}
