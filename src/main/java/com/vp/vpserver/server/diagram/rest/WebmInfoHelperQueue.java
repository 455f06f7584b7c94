/*
 * A job queue whose job data is a string map, stored as XML through the base class converters. A
 * pending job is only logged. Processing rebuilds a WebmInfoHelper from the map, records half
 * progress with a temporary asset URL and saves the job. It then starts the helper under its lock
 * and polls once a second until it stops. Finally it sets full progress with the final asset URL
 * and deletes the job. instance() creates one shared queue lazily, though the public constructor
 * still allows others.
 */
package com.vp.vpserver.server.diagram.rest;

import java.util.Map;

import app.publish.Job;
import app.publish.JobQueue;

import v.AppLog.ErrorLogger;

public class WebmInfoHelperQueue extends JobQueue<Map<String, String>> {
    private static WebmInfoHelperQueue sharedInstance;
    public static synchronized WebmInfoHelperQueue instance() {
        if(sharedInstance == null) {
            sharedInstance = new WebmInfoHelperQueue();
        }
        return sharedInstance;
    }

    public WebmInfoHelperQueue() {
        // The second argument scales with the processor count, for example 8 cores give 160.
        super("webmInfoHelperJobMap", Runtime.getRuntime().availableProcessors() * 20);
    }

    @Override
    protected void pendingJob(Job job, Map<String, String> map) {
        WebmInfoHelper helper = WebmInfoHelper.fromJobData(map);
        String domain = helper.getDomain();
        String folderId = helper.getFolderId();
        String bookId = helper.getBookId();
        message("Pending " + domain + " " + folderId + " " + bookId);
    }

    @Override
    protected void processJob(Job job, Map<String, String> map) throws Exception {
        WebmInfoHelper helper = WebmInfoHelper.fromJobData(map);
        String domain = helper.getDomain();
        String folderId = helper.getFolderId();
        String bookId = helper.getBookId();
        message("Start " + domain + " " + folderId + " " + bookId);
        job.setProgress(0.5);
        job.setProgressData(helper.getTempAssetUrl());
        // Persists the half-progress state and temporary URL before the blocking wait below.
        saveJob(job);
        WebmInfoHelper.Lock lock = helper.acquireLock();
        try {
            // Holds both the helper lock and the monitor of the returned object; the finally block
            // releases the lock even when start or sleep throws.
            synchronized (lock) {
                helper.start();
                // InterruptedException from sleep escapes processJob, skipping the completion
                // step.
                while (helper.isRunning()) {
                    Thread.sleep(1000);
                }
                message("Done " + domain + " " + folderId + " " + bookId);
                // A failure while updating or deleting the job is only logged, so processJob still
                // returns normally.
                try {
                    job.setProgress(1.0);
                    job.setProgressData(helper.getAssetUrl());
                    deleteJob(job);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
        } finally {
            helper.releaseLock(lock);
        }
    }

    @Override
    protected String serializeJobData(Map<String, String> param) {
        return convertMapToXml(param);
    }

    @Override
    protected Map<String, String> deserializeJobData(String param) {
        return convertXmlToMap(param);
    }
}
