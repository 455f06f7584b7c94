package com.vp.vpserver.server.diagram.rest;

import org.json.JSONObject;

/**
 * A procedure which processes a JSON node.
 */
@FunctionalInterface
public interface WDProjectPatchResource$NodeProcessor {
    /**
     * Receives one node's JSON together with the size passed in for that node.
     */
    void process(JSONObject nodeJson, int nodeSize);
}
