/*
 * A video callback registration whose getJobId returns the job id given at construction. outer
 * holds the creating closure and is not read here.
 */
package com.vp.vpserver.server.diagram.rest;

class WebmInfoHelperClosure1x1 extends WebmInfoHelper.AddVideoJobCallbackPromise {

    final WebmInfoHelperClosure outer;

    WebmInfoHelperClosure1x1(WebmInfoHelperClosure outer, WebmInfoHelper helper, AbstractPromiseExecutor.Logger logger, String jobId) {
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
