package com.vp.vpserver.server.diagram.rest;

class WebmInfoHelper$UpdateBookJsonContent {
    public final WebmInfoHelper HELPER;
    public final String STATUS;

    public WebmInfoHelper$UpdateBookJsonContent(WebmInfoHelper helper, String status) {
        this.HELPER = helper;
        this.STATUS = status;
    }
}
