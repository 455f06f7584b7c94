/*
 * Fourth step: once the job json arrives, a job_state of Completed or Failed leads to an
 * asset-creation request, which is registered on the helper and continued by
 * VideoAssetCreatedCallback. Any other state is logged with its value and ends the chain.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/** Creates the main asset once the export job has finished. */
class PageJobJsonCallback implements AbstractPromiseExecutor.Callback<JsonObject> {
  /**
   * The three URLs come from JobSubmittedCallback, and firstFrameUrl is read later by
   * VideoAssetCreatedCallback through its parent reference.
   */
  final JobSubmittedCallback parent;
  final String firstFrameUrl;
  final String thumbnailUrl;
  final String lastFrameUrl;
  PageJobJsonCallback(JobSubmittedCallback parent, String firstFrameUrl, String thumbnailUrl, String lastFrameUrl) {
    this.parent = parent;
    this.firstFrameUrl = firstFrameUrl;
    this.thumbnailUrl = thumbnailUrl;
    this.lastFrameUrl = lastFrameUrl;
  }
  @Override
  public void callback(JsonObject getPageJobJson) {
    if(null == getPageJobJson) {
      this.parent.parent.parent.logger.debug("[Get Page Json] " + this.parent.parent.parent.label + " FAILED");
      return;
    }

    String getPageJobState = getPageJobJson.get("job_state").getAsString();

    // Both listed states proceed, so a job reported as Failed still goes on to asset creation,
    // while a state such as Running falls to the else branch.
    if("Completed".equals(getPageJobState) || "Failed".equals(getPageJobState)) {
      WebmInfoHelper.CreateAssetPromise createAssetPromise;

      if(
          null != this.parent.parent.parent.videoEnabled &&
          this.parent.parent.parent.videoEnabled &&
          null != this.parent.parent.parent.videoPath
      ) {
        // Video mode creates a flipbook-mp4 asset from the helper's temporary asset URL under the
        // helper's asset id.
        createAssetPromise = new WebmInfoHelper.CreateAssetPromise(
            new WebmInfoHelper.CreateAssetContent(
                this.parent.parent.parent.helper,
                "flipbook-mp4",
                this.parent.parent.parent.helper.getTempAssetUrl(),
                this.parent.parent.parent.helper.getAssetId()
              ),
            this.parent.parent.parent.logger
          );
      }
      else if(
            null != this.parent.parent.parent.imageEnabled &&
            this.parent.parent.parent.imageEnabled &&
            null != this.parent.parent.parent.imagePath
      ) {
        // Image mode uses DummyCreateAssetPromise with a null type and URL and keeps only the
        // asset id, so the same next callback is attached.
        createAssetPromise = new WebmInfoHelper.DummyCreateAssetPromise(
            new WebmInfoHelper.CreateAssetContent(
                this.parent.parent.parent.helper,
                null,
                null,
                this.parent.parent.parent.helper.getAssetId()
              ),
            this.parent.parent.parent.logger
          );
      }
      else {
        return;
      }

      this.parent.parent.parent.helper.setRunningPromise(createAssetPromise);
      createAssetPromise.thenCallback(new VideoAssetCreatedCallback(this));
    }
    else {
      this.parent.parent.parent.logger.debug("[Get Page Json] " + this.parent.parent.parent.label + " " + getPageJobState + " FAILED");
    }
  }
}
