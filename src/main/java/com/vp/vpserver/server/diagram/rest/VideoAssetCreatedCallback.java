/*
 * Fifth step: it takes the created asset's id as videoId and asks the helper for the first-frame
 * idref. It then requests a book-page-image asset from the first-frame URL under that idref,
 * passing videoId and the idref on to FirstFrameAssetCreatedCallback.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/** Creates the first frame asset once the main asset has been created. */
class VideoAssetCreatedCallback implements AbstractPromiseExecutor.Callback<JsonObject> {
  final PageJobJsonCallback parent;
  VideoAssetCreatedCallback(PageJobJsonCallback parent) {
    this.parent = parent;
  }
  @Override
  public void callback(JsonObject createVideoAssetJson) {
    if(null == createVideoAssetJson) {
      // Four parent hops reach SubmitJobDataCallback for the logger and label.
      this.parent.parent.parent.parent.logger.debug("[Create Video Asset] " + this.parent.parent.parent.parent.label + " FAILED");
      return;
    }

    final String videoId = createVideoAssetJson.get("id").getAsString();

    final String firstFrameId = this.parent.parent.parent.parent.helper.getFirstFrameIdref();

    AbstractPromiseExecutor.Promise createFirstFrameAssetPromise;

    if(null != firstFrameId) {
      createFirstFrameAssetPromise = new WebmInfoHelper.CreateAssetPromise(
          new WebmInfoHelper.CreateAssetContent(
              this.parent.parent.parent.parent.helper,
              "book-page-image",
              this.parent.firstFrameUrl,
              firstFrameId
            ),
          this.parent.parent.parent.parent.logger
        );
    }
    else {
      // With no idref an EmptyCreateAssetPromise is built instead, so
      // FirstFrameAssetCreatedCallback is still attached and receives a null firstFrameId.
      createFirstFrameAssetPromise = new EmptyCreateAssetPromise(
          this,
          null,
          this.parent.parent.parent.parent.logger
        );
    }

    this.parent.parent.parent.parent.helper.setRunningPromise(createFirstFrameAssetPromise);
    createFirstFrameAssetPromise.thenCallback(new FirstFrameAssetCreatedCallback(this, firstFrameId, videoId));
  }
}
