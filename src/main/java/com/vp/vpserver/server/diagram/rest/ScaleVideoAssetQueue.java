/*
 * Downscales a stored H.264 video asset whose shorter side exceeds 1080 pixels and saves the
 * result as a separate asset. Each job's data is a string map holding "organizationId" and
 * "assetId", stored as XML through the serialize and deserialize overrides. processJob reads the
 * asset and its metadata, returns early with a warning if the codec, dimensions or file content
 * rule it out, then copies the file to a temporary file, scales it and saves it with a thumbnail
 * and file hash. Progress is saved at each stage, and the job is deleted only after success.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebAssetMeta;
import com.vp.vpserver.server.model.WebAssetMetaCriteria;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import app.org.InstanceConfig;
import app.org.VideoScaler;
import app.publish.Job;
import app.publish.JobQueue;

import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import app.org.FileUtils2;

public class ScaleVideoAssetQueue extends JobQueue<Map<String, String>>
{
    private static final String codec = "h264";
    private static final double maxResolution = 1080.0D;
    private static ScaleVideoAssetQueue instance;
    
    /**
     * Creates the shared queue on the first call and returns that same queue on every later call.
     */
    public static ScaleVideoAssetQueue instance()
    {
        if (instance == null)
            instance = new ScaleVideoAssetQueue();
        return instance;
    }

    public ScaleVideoAssetQueue() {
        // The map key given here is what getRedisMapKey returns, so it prefixes every log line
        // below.
        super("scaleVideoAssetJobMap", null);
    }

    protected void pendingJob(Job job, Map<String, String> jobData)
    {
        // A missing or non-numeric organizationId makes parseInt throw before anything else runs.
        int organizationId = Integer.parseInt(jobData.get("organizationId"));
        InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organizationId));

        String assetId = jobData.get("assetId");
        ErrorLogger.info(getRedisMapKey() + " " + organizationId + " pending scale video " + assetId);
    }

    protected void processJob(Job job, Map<String, String> jobData) throws Exception
    {
        int organizationId = Integer.parseInt(jobData.get("organizationId"));
        // Sets the organization before any criteria query below, so lookups run under the job's
        // organization.
        InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organizationId));

        String assetId = jobData.get("assetId");
        ErrorLogger.info(getRedisMapKey() + " " + organizationId + " start scale video " + assetId);

        // Progress 0.1 with the asset id as data is saved before the database work, so the job
        // shows as started.
        job.setProgress(0.1D);
        job.setProgressData(assetId);
        saveJob(job);

        WebAssetCriteria criteria = new WebAssetCriteria();
        criteria.assetId.eq(assetId);

        WebAsset asset = criteria.uniqueWebAsset();
        if (asset == null) {
            ErrorLogger.warn(getRedisMapKey() + " " + organizationId + " cannot scale video " + assetId + " due to it is not existing");
            return;
        }

        // Metadata rows become a key to value map; if a key repeats, the last row wins.
        Map assetMeta = new HashMap();
        WebAssetMetaCriteria assetMetaCriteria = new WebAssetMetaCriteria();
        assetMetaCriteria.createAssetCriteria().assetId.eq(assetId);
        WebAssetMeta[] allMeta = assetMetaCriteria.listWebAssetMeta();
        if ((allMeta != null) && (allMeta.length > 0)) {
            for (WebAssetMeta meta : allMeta)
                assetMeta.put(meta.getMetaKey(), meta.getMeta_value());
        }
        String codec = (String)assetMeta.get("codec");
        // A missing codec entry yields null, which equalsIgnoreCase rejects like any other codec.
        if (!"h264".equalsIgnoreCase(codec)) {
            ErrorLogger.warn(getRedisMapKey() + " " + organizationId + " cannot scale video " + assetId + " with codec " + codec);
            return;
        }
        int width = -1;
        int height = -1;
        double duration = -1.0D;
        // One parse failure skips the remaining fields, leaving them at -1; a bad width therefore
        // also leaves height at -1, and the job stops at the resolution check.
        try
        {
            String temp = (String)assetMeta.get("width");
            if (temp != null)
                width = Integer.parseInt(temp);
            temp = (String)assetMeta.get("height");
            if (temp != null)
                height = Integer.parseInt(temp);
            temp = (String)assetMeta.get("duration");
            if (temp != null)
                duration = Double.parseDouble(temp);
        }
        catch (NumberFormatException e) {
            ErrorLogger.debug(e);
        }
        if ((width <= 0) || (height <= 0)) {
            ErrorLogger.warn(getRedisMapKey() + " " + organizationId + " cannot scale video " + assetId + " with resolution " + width + "x" + height);
            return;
        }
        // The shorter side decides scaling: 3840x2160 gives 2160, above 1080, so it is scaled by
        // 0.5 to 1920x1080.
        double resolution = Math.min(width, height);
        if (resolution <= 1080.0D) {
            ErrorLogger.warn(getRedisMapKey() + " " + organizationId + " unnecessary scale video " + assetId + " with resolution " + width + "x" + height);
            return;
        }
        job.setProgress(0.2D);
        saveJob(job);
        File assetFile = WDAssetResource.getAssetFile(assetId, false);
        if (!assetFile.exists()) {
            ErrorLogger.warn(getRedisMapKey() + " " + organizationId + " cannot scale video " + assetId + " without content");
            return;
        }

        // The source is copied to a temporary file so the stored original is never passed to the
        // scaler; both files are registered for cleanup.
        File sourceFile = File.createTempFile("asset", ".mp4");
        File targetFile = File.createTempFile("asset", ".mp4");
        sourceFile.deleteOnExit();
        targetFile.deleteOnExit();
        WDAssetResource.addCleanupFile(sourceFile);
        WDAssetResource.addCleanupFile(targetFile);

        FileUtils2.copyFile(assetFile, sourceFile);
        job.setProgress(0.3D);
        saveJob(job);

        // Example: 1931x1200 gives ratio 0.9, floor(1737.9) = 1737, rounded to 1736, and height
        // 1080.
        double ratio = 1080.0D / resolution;
        int scaledWidth = (int)Math.floor(ratio * width);
        int scaledHeight = (int)Math.floor(ratio * height);
        // round both dimensions down to even numbers
        scaledWidth -= scaledWidth % 2;
        scaledHeight -= scaledHeight % 2;
        VideoScaler scaleDown = new VideoScaler(sourceFile, width, height, duration);
        Process process = scaleDown.scale(scaledWidth, scaledHeight, targetFile);
        // A null process is the only failure detected here; the job then returns without saving.
        if (process == null) {
            ErrorLogger.warn(getRedisMapKey() + " " + organizationId + " scale video " + assetId + " failed");
            return;
        }
        job.setProgress(0.9D);
        saveJob(job);
        WDAssetDTO newAsset = WDAssetResource.toAssetDto(asset);
        // The id is cleared so saving yields a new asset id, logged next to the source id.
        newAsset.setId(null);
        newAsset.setSize(targetFile.length());
        FileInputStream targetInputStream = new FileInputStream(targetFile);

        // The stream is closed in finally even if thumbnail generation throws.
        try { WDAssetResource.generateThumbnail(newAsset, targetInputStream); } finally { targetInputStream.close();
        }

        String scaledAssetId = WDAssetResource.saveAsset(newAsset, targetFile, PasswordHasher.hashFile(targetFile), false, false).getAssetId();
        ErrorLogger.info(getRedisMapKey() + " " + organizationId + " scaled video " + assetId + " to " + scaledAssetId);
        try {
            job.setProgress(1.0D);
            job.setProgressData(scaledAssetId);
            // The scaled asset is already saved, so a failure removing the job is only logged.
            deleteJob(job);
        }
        catch (Exception e)
        {
            ErrorLogger.debug(e);
        }
    }

    protected String serializeJobData(Map<String, String> jobData)
    {
        // Must stay the inverse of deserializeJobData, since jobs are stored as this XML.
        return convertMapToXml(jobData);
    }

    protected Map<String, String> deserializeJobData(String jobData)
    {
        return convertXmlToMap(jobData);
    }
}
