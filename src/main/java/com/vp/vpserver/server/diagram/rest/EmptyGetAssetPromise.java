package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

// Stands in for a get-asset request and resolves at once with an empty object
class EmptyGetAssetPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper.GetAssetContent, JsonObject, Throwable> {

    final FirstFrameAssetCreatedCallback outer;

    EmptyGetAssetPromise(FirstFrameAssetCreatedCallback outer, WebmInfoHelper.GetAssetContent content, AbstractPromiseExecutor.Logger logger) {
        super(content, logger);
        this.outer = outer;
    }

    @Override
    protected void perform(WebmInfoHelper.GetAssetContent content, AbstractPromiseExecutor.Logger logger) {
        this.resolve(new JsonObject());
    }
}
