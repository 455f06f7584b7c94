package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

// Stands in for a create-asset request and resolves at once with an empty object
class EmptyCreateAssetPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper.CreateAssetContent, JsonObject, Throwable> {

    final VideoAssetCreatedCallback outer;

    EmptyCreateAssetPromise(VideoAssetCreatedCallback outer, WebmInfoHelper.CreateAssetContent content, AbstractPromiseExecutor.Logger logger) {
        super(content, logger);
        this.outer = outer;
    }

    @Override
    protected void perform(WebmInfoHelper.CreateAssetContent content, AbstractPromiseExecutor.Logger logger) {
        this.resolve(new JsonObject());
    }
}
