package com.vp.vpserver.server.diagram.rest;

/**
 * Immutable pair: whether something is supported, and why.
 */
class WDAssetResource$SupportAndReason {

    public final boolean SUPPORT;
    public final String  REASON;

    public WDAssetResource$SupportAndReason(boolean support, String reason) {
      SUPPORT = support;
      REASON = reason;
    }
  }
