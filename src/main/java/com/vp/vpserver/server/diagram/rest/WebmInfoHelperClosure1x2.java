/*
 * An image callback registration whose getJobId returns the job id given at construction. outer
 * holds the creating closure and is not read here.
 */
package com.vp.vpserver.server.diagram.rest;

class WebmInfoHelperClosure1x2 extends WebmInfoHelper.AddImageJobCallbackPromise {

    final WebmInfoHelperClosure outer;

    WebmInfoHelperClosure1x2(WebmInfoHelperClosure outer, WebmInfoHelper helper, AbstractPromiseExecutor.Logger logger, String jobId) {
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
