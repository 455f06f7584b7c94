/*
 * Second step of the export chain: it checks the status code returned by the add-job-callback
 * request, then submits the job data as a video or image job and passes the submit response to
 * JobSubmittedCallback.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/** Submits the export job once the job callback has been accepted. */
class JobCallbackAddedCallback implements AbstractPromiseExecutor.Callback<Integer> {
  final SubmitJobDataCallback parent;
  final JsonObject jobData;
  JobCallbackAddedCallback(SubmitJobDataCallback parent, JsonObject jobData) {
    this.parent = parent;
    this.jobData = jobData;
  }
  @Override
  public void callback(Integer addJobCallbackCode) {
    // Only 200 or 204 continue; null or any other code, such as 201, logs FAILED and stops.
    if(
          null == addJobCallbackCode ||
          (
              200 != addJobCallbackCode.intValue() &&
              204 != addJobCallbackCode.intValue()
          )
    ) {
      this.parent.logger.debug("[Add Job Callback] " + this.parent.label + " FAILED");
      return;
    }

    WebmInfoHelper.SubmitJobPromise submitJobPromise = null;

    // Video wins when both modes are enabled; if neither mode has its flag true and its path set,
    // the chain ends without a log.
    if(
        null != this.parent.videoEnabled &&
        this.parent.videoEnabled &&
        null != this.parent.videoPath
    ) {
      submitJobPromise = new WebmInfoHelper.SubmitVideoJobPromise(this.jobData, this.parent.logger);
    }
    else if(
        null != this.parent.imageEnabled &&
        this.parent.imageEnabled &&
        null != this.parent.imagePath
    ) {
      submitJobPromise = new WebmInfoHelper.SubmitImageJobPromise(this.jobData, this.parent.logger);
    }
    else {
      return;
    }

    this.parent.helper.setRunningPromise(submitJobPromise);
    submitJobPromise.thenCallback(new JobSubmittedCallback(this));
  }
}
