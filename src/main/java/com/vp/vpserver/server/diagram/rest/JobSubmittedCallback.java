/*
 * Third step: it reads the job id from the submit response and picks the video or image job-json
 * request, using the same mode test as the earlier steps. It derives first-frame, thumbnail and
 * last-frame URLs from that id and passes them with the request to PageJobJsonCallback. The helper
 * records the request as its running promise before the callback is attached.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/** Requests the job json once the export job has been submitted. */
class JobSubmittedCallback implements AbstractPromiseExecutor.Callback<JsonObject> {
  final JobCallbackAddedCallback parent;
  JobSubmittedCallback(JobCallbackAddedCallback parent) {
    this.parent = parent;
  }
  @Override
  public void callback(JsonObject submitJobJson) {
    if(null == submitJobJson) {
      this.parent.parent.logger.debug("[Submit Job] " + this.parent.parent.label + " FAILED");
      return;
    }

    // Gson returns null for an absent member, so a response lacking job_id fails here with a
    // NullPointerException instead of taking the logged FAILED path.
    String jobId = submitJobJson.get("job_id").getAsString();

    //prepare getJobPromise according to export page (image) or export page (video)
    WebmInfoHelper.GetJobJsonPromise getJobPromise = null;
    String thumbnailUrl = null;
    String firstFrameUrl = null;
    String lastFrameUrl = null;

    if(
        null != this.parent.parent.videoEnabled &&
        this.parent.parent.videoEnabled &&
        null != this.parent.parent.videoPath
    ) {
      getJobPromise = new WebmInfoHelper.GetVideoJobJsonPromise(submitJobJson, this.parent.parent.logger);

      // Each URL is a fixed mode-specific prefix with the job id appended, so the video and image
      // branches differ only in the path segment.
      thumbnailUrl = "https://media-jobs.example/video/export-page-video-book-thumbnail/" + jobId;

      firstFrameUrl = "https://media-jobs.example/video/export-page-video-first-frame/" + jobId;

      lastFrameUrl = "https://media-jobs.example/video/export-page-video-last-frame/" + jobId;
    }
    else if(
        null != this.parent.parent.imageEnabled &&
        this.parent.parent.imageEnabled &&
        null != this.parent.parent.imagePath
    ) {
      getJobPromise = new WebmInfoHelper.GetImageJobJsonPromise(submitJobJson, this.parent.parent.logger);

      thumbnailUrl = "https://media-jobs.example/video/export-page-images-book-thumbnail/" + jobId;

      firstFrameUrl = "https://media-jobs.example/video/export-page-images-first-frame/" + jobId;

      lastFrameUrl = "https://media-jobs.example/video/export-page-images-last-frame/" + jobId;
    }
    else {
      return;
    }

    this.parent.parent.helper.setRunningPromise(getJobPromise);
    getJobPromise.thenCallback(new PageJobJsonCallback(this, firstFrameUrl, thumbnailUrl, lastFrameUrl));
  }
}
