package com.vp.vpserver.server.diagram.rest;

/**
 * String values that identify where an asset came from.
 */
class WDAssetResource$Source {

        public static final String webdiagram = "webdiagram";
        public static final String office = "office";
        public static final String webdiagram_uuid = "webdiagram_uuid";
    }
