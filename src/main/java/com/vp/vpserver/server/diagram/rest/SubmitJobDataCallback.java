/*
 * Root of the export callback chain: it holds the logger, label, video and image settings and the
 * helper, which every later callback reaches through its parent references. On the submit-job data
 * response it takes job_id and builds a video or image add-job-callback promise. It registers that
 * promise as the helper's running promise and continues with JobCallbackAddedCallback, which also
 * receives the full response as job data.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/** Registers the job callback once the submit-job data has been retrieved. */
class SubmitJobDataCallback implements AbstractPromiseExecutor.Callback<JsonObject> {
  final AbstractPromiseExecutor.Logger logger;
  final String label;
  final Boolean videoEnabled;
  final String videoPath;
  final Boolean imageEnabled;
  final String imagePath;
  final WebmInfoHelper helper;
  SubmitJobDataCallback(WebmInfoHelper helper, AbstractPromiseExecutor.Logger logger, String label, Boolean videoEnabled, String videoPath, Boolean imageEnabled, String imagePath) {
    this.helper = helper;
    this.logger = logger;
    this.label = label;
    this.videoEnabled = videoEnabled;
    this.videoPath = videoPath;
    this.imageEnabled = imageEnabled;
    this.imagePath = imagePath;
  }
  @Override
  public void callback(JsonObject submitJobDataJson) {
    if(null == submitJobDataJson) {
      this.logger.debug("[Get Submit Job Data] " + this.label + " FAILED");
      return;
    }

    String jobId = submitJobDataJson.get("job_id").getAsString();

    //prepare AddJobCallbackPromise according to export page (image) or export page (video)
    WebmInfoHelper.AddJobCallbackPromise addJobCallbackPromise = null;

    // The next three steps repeat this mode test: the Boolean must be non-null and true and its
    // path non-null, and video is checked first.
    if(
        null != this.videoEnabled &&
        this.videoEnabled &&
        null != this.videoPath
    ) {
      addJobCallbackPromise = new VideoJobCallbackPromise(this, this.helper, this.logger, jobId);

    }
    else if(
        null != this.imageEnabled &&
        this.imageEnabled &&
        null != this.imagePath
    ) {
      addJobCallbackPromise = new ImageJobCallbackPromise(this, this.helper, this.logger, jobId);
    }
    else {
      return;
    }

    this.helper.setRunningPromise(addJobCallbackPromise);
    addJobCallbackPromise.thenCallback(new JobCallbackAddedCallback(this, submitJobDataJson));
  }
}
