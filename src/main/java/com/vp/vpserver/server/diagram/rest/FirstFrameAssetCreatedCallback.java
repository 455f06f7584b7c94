/*
 * Last shown step of the export chain: after the first-frame asset request returns, it either
 * fetches the book's asset content (when the helper's single-page index is 0) or builds an
 * EmptyGetAssetPromise, then registers that promise as the helper's running one and hands its
 * result to BookJsonCallback.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/** Fetches the book asset for the first page once the first frame asset has been created. */
class FirstFrameAssetCreatedCallback implements AbstractPromiseExecutor.Callback<JsonObject> {
  /**
   * Five parent hops from here reach SubmitJobDataCallback, which holds the shared logger, label
   * and helper.
   */
  final VideoAssetCreatedCallback parent;
  final String firstFrameId;
  final String videoId;
  FirstFrameAssetCreatedCallback(VideoAssetCreatedCallback parent, String firstFrameId, String videoId) {
    this.parent = parent;
    this.firstFrameId = firstFrameId;
    this.videoId = videoId;
  }
  @Override
  public void callback(JsonObject firstFrameJson) {
    // A null result ends the chain after a debug log, and nothing further is scheduled.
    if(null == firstFrameJson) {
      this.parent.parent.parent.parent.parent.logger.debug("[Create First Frame Asset] " + this.parent.parent.parent.parent.parent.label + " FAILED");
      return;
    }

    AbstractPromiseExecutor.Promise getSinglePageFirstFrameContentPromise;

    if(0 == this.parent.parent.parent.parent.parent.helper.getSinglePageIndex()) {
      getSinglePageFirstFrameContentPromise = new WebmInfoHelper.GetAssetPromise(
          new WebmInfoHelper.GetAssetContent(
              this.parent.parent.parent.parent.parent.helper,
              this.parent.parent.parent.parent.parent.helper.getBookId()
            ),
          this.parent.parent.parent.parent.parent.logger
        );
    }
    else {
      // Any index other than 0 still gets a promise, so BookJsonCallback is attached on both
      // branches.
      getSinglePageFirstFrameContentPromise = new EmptyGetAssetPromise(
          this,
          null,
          this.parent.parent.parent.parent.parent.logger
        );
    }

    this.parent.parent.parent.parent.parent.helper.setRunningPromise(getSinglePageFirstFrameContentPromise);
    getSinglePageFirstFrameContentPromise.thenCallback(new BookJsonCallback(this));
  }
}
