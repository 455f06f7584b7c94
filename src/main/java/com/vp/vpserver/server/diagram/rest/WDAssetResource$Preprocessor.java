package com.vp.vpserver.server.diagram.rest;

/**
 * Callback run on each asset summary.
 */
public interface WDAssetResource$Preprocessor<T> {
	void preprocess(T assetSummary);
}
