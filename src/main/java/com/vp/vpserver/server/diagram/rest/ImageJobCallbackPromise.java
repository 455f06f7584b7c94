/*
 * Registers the callback of an image export job for the job id fixed at construction; the path and
 * asset id come from AddImageJobCallbackPromise.
 */
package com.vp.vpserver.server.diagram.rest;

class ImageJobCallbackPromise extends WebmInfoHelper.AddImageJobCallbackPromise {

    final SubmitJobDataCallback outer;

    ImageJobCallbackPromise(SubmitJobDataCallback outer, WebmInfoHelper helper, AbstractPromiseExecutor.Logger logger, String jobId) {
        super(helper, logger);
        this.outer = outer;
        this.jobId = jobId;
    }
    final String jobId;

    @Override
    protected String getJobId() {
        return jobId;
    }
}
