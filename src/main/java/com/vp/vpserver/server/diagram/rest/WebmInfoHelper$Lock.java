package com.vp.vpserver.server.diagram.rest;

public class WebmInfoHelper$Lock {

    final String key;
    private int holdCount;

    WebmInfoHelper$Lock(String key) {
        this.key = key;
    }

    final void hold() {
        holdCount += 1;
    }

    final boolean releaseHold() {
        holdCount -= 1;
        return holdCount == 0;
    }
}
