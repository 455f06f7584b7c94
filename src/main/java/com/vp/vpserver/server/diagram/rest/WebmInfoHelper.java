/*
 * Holds the fixed parameters of one export job: start fetches the job's submit-data asset over
 * REST and passes the result to SubmitJobDataCallback together with the lock key. Parameters move
 * in and out as a string map through fromJobData and toJobData. Most nested promise classes
 * perform one HTTP call, to asset paths under the resolved host or to fixed external job
 * endpoints, and resolve with the status code or the parsed JSON body. A static, reference-counted
 * table hands out one Lock per key built from domain, book id and job asset id. Where video and
 * image are both enabled, video is chosen.
 */
package com.vp.vpserver.server.diagram.rest;

import java.util.HashMap;
import java.util.Map;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import app.diskusage.InstanceManager;
import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WebmInfoHelper extends AbstractPromiseExecutor {
    private final String webmInfoId;
    private final String domain;
    private final String folderId;
    private final String bookId;
    private final String workspaceId;
    private final String resolvedHostForGetRestParentPath;
    private final String assetParentId;
    private final String assetId;
    private final String tempAssetUrl;
    private final String assetUrl;
    /**
     * -1 when the job data has no singlePageIndex entry; BookJsonCallback updates the book
     * thumbnail only when this is 0.
     */
    private final int singlePageIndex;
    private final String firstFrameIdref;
    private final String lastFrameIdref;
    private final String assetSvgIdref;
    /**
     * Null when the job data lacks the key; the same holds for supportVideo and supportImage, and
     * both treat null as not enabled.
     */
    private final Boolean needWebm;
    /**
     * Read from submitJobDataAssetId when the job data has no submitVideoJobDataAssetId entry.
     */
    private final String submitVideoJobDataAssetId;
    private final Boolean supportVideo;
    private final String submitImageJobDataAssetId;
    private final Boolean supportImage;

    /**
     * Stores every value as given, with no validation or defaults; the defaults of -1 and null
     * come from fromJobData.
     */
    public WebmInfoHelper(String webmInfoId, String domain, String folderId, String bookId, String workspaceId, String resolvedHostForGetRestParentPath, String assetParentId, String assetId, String tempAssetUrl, String assetUrl, int singlePageIndex, String firstFrameIdref, String lastFrameIdref, String assetSvgIdref, Boolean needWebm, String submitVideoJobDataAssetId, Boolean supportVideo, String submitImageJobDataAssetId, Boolean supportImage) {
        this.webmInfoId = webmInfoId;
        this.domain = domain;
        this.folderId = folderId;
        this.bookId = bookId;
        this.workspaceId = workspaceId;
        this.resolvedHostForGetRestParentPath = resolvedHostForGetRestParentPath;
        this.assetParentId = assetParentId;
        this.assetId = assetId;
        this.tempAssetUrl = tempAssetUrl;
        this.assetUrl = assetUrl;
        this.singlePageIndex = singlePageIndex;
        this.firstFrameIdref = firstFrameIdref;
        this.lastFrameIdref = lastFrameIdref;
        this.assetSvgIdref = assetSvgIdref;
        this.needWebm = needWebm;
        this.submitVideoJobDataAssetId = submitVideoJobDataAssetId;
        this.supportVideo = supportVideo;
        this.submitImageJobDataAssetId = submitImageJobDataAssetId;
        this.supportImage = supportImage;
    }

    @Override
    protected String getName() {
        return "WebmInfoHelper";
    }

    /**
     * Builds the lock key from the domain, a space, the book id and, with no separator, the asset
     * id of the enabled job; for example domain "d", book "b1" and video job asset "v9" with
     * supportVideo true give "d b1v9", and with neither job enabled the key is "d b1". Null values
     * format as "null".
     */
    protected final String calculateKey() {
        String key = "";
        String submitVideoJobDataAssetId = this.getSubmitVideoJobDataAssetId();
        Boolean supportVideo = this.getSupportVideo();
        String submitImageJobDataAssetId = this.getSubmitImageJobDataAssetId();
        Boolean supportImage = this.getSupportImage();
        // Video is checked first, the same order start uses, so the key names the job start will
        // fetch.
        if (supportVideo != null && supportVideo && submitVideoJobDataAssetId != null) {
            key = submitVideoJobDataAssetId;
        } else if (supportImage != null && supportImage && submitImageJobDataAssetId != null) {
            key = submitImageJobDataAssetId;
        }
        return String.format("%s %s%s", this.getDomain(), this.getBookId(), key);
    }

    // Locks shared by all helpers that compute the same key
    private static final HashMap<String, Lock> locks = new HashMap<>();

    /**
     * Finds or creates the Lock for this helper's key and raises its hold count, all inside the
     * monitor of the static map so concurrent helpers see one Lock per key; it never waits on the
     * Lock itself, it only counts holders, so each call needs one matching releaseLock.
     */
    public Lock acquireLock() {
        synchronized (locks) {
            String lkey = this.calculateKey();
            Lock l = locks.get(lkey);
            if (l == null) {
                l = new Lock(lkey);
                locks.put(lkey, l);
            }
            l.hold();
            return l;
        }
    }

    /**
     * Lowers the hold count and drops the map entry once it reaches zero, so the next acquireLock
     * for that key creates a fresh Lock; for example two acquires then two releases leave the map
     * without the key.
     */
    public void releaseLock(Lock l) {
        synchronized (locks) {
            if (l.releaseHold()) {
                locks.remove(l.key);
            }
        }
    }

    public String getWebmInfoId() {
        return webmInfoId;
    }

    public String getDomain() {
        return domain;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public String getResolvedHostForGetRestParentPath() {
        return resolvedHostForGetRestParentPath;
    }

    public String getAssetParentId() {
        return assetParentId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getTempAssetUrl() {
        return tempAssetUrl;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public int getSinglePageIndex() {
        return singlePageIndex;
    }

    public String getFirstFrameIdref() {
        return firstFrameIdref;
    }

    public String getLastFrameIdref() {
        return lastFrameIdref;
    }

    public String getAssetSvgIdref() {
        return assetSvgIdref;
    }

    public Boolean getNeedWebm() {
        return needWebm;
    }

    public String getSubmitVideoJobDataAssetId() {
        return submitVideoJobDataAssetId;
    }

    public Boolean getSupportVideo() {
        return supportVideo;
    }

    public String getSubmitImageJobDataAssetId() {
        return submitImageJobDataAssetId;
    }

    public Boolean getSupportImage() {
        return supportImage;
    }

    /**
     * Only one job kind runs: video when supportVideo is true with a video asset id, else image
     * under the same test; with neither, start returns without setting a running promise.
     */
    @Override
    public void start() {
        // Computed here and passed to SubmitJobDataCallback; it matches what acquireLock computes
        // for this helper.
        String lkey = this.calculateKey();
        Logger logger = this.getLogger();
        String submitVideoJobDataAssetId = this.getSubmitVideoJobDataAssetId();
        Boolean supportVideo = this.getSupportVideo();
        String submitImageJobDataAssetId = this.getSubmitImageJobDataAssetId();
        Boolean supportImage = this.getSupportImage();
        GetSubmitJobDataPromise p = null;
        if (supportVideo != null && supportVideo && submitVideoJobDataAssetId != null) {
            p = new GetSubmitVideoJobDataPromise(this, logger);
        } else if (supportImage != null && supportImage && submitImageJobDataAssetId != null) {
            p = new GetSubmitImageJobDataPromise(this, logger);
        } else {
            return;
        }
        // The fetch promise is handed to the helper before its callback is attached.
        this.setRunningPromise(p);
        p.thenCallback(new SubmitJobDataCallback(this, logger, lkey, supportVideo, submitVideoJobDataAssetId, supportImage, submitImageJobDataAssetId));
    }

    /**
     * Missing string entries become null. singlePageIndex defaults to -1, and Integer.parseInt
     * throws NumberFormatException for a present but non-numeric value. Boolean.parseBoolean gives
     * true only for "true" in any letter case, so a present entry such as "yes" yields false,
     * while an absent one yields null.
     */
    public static WebmInfoHelper fromJobData(Map<String, String> jobData) {
        String webmInfoId = jobData.get("webmInfoId");
        String domain = jobData.get("domain");
        String folderId = jobData.get("folderId");
        String bookId = jobData.get("bookId");
        String workspaceId = jobData.get("workspaceId");
        String resolvedHostForGetRestParentPath = jobData.get("resolvedHostForGetRestParentPath");
        String assetParentId = jobData.get("assetParentId");
        String assetId = jobData.get("assetId");
        String tempAssetUrl = jobData.get("tempAssetUrl");
        String assetUrl = jobData.get("assetUrl");
        int singlePageIndex = -1;
        if (jobData.containsKey("singlePageIndex")) {
            singlePageIndex = Integer.parseInt(jobData.get("singlePageIndex"));
        }
        String firstFrameIdref = jobData.get("firstFrameIdref");
        String lastFrameIdref = jobData.get("lastFrameIdref");
        String assetSvgIdref = jobData.get("assetSvgIdref");
        Boolean needWebm = null;
        if (jobData.containsKey("needWebm")) {
            needWebm = Boolean.parseBoolean(jobData.get("needWebm"));
        }
        String submitVideoJobDataAssetId = null;
        // containsKey is checked rather than the value, so an entry present with a null value
        // still wins over submitJobDataAssetId.
        if (jobData.containsKey("submitVideoJobDataAssetId")) {
            submitVideoJobDataAssetId = jobData.get("submitVideoJobDataAssetId");
        } else {
            submitVideoJobDataAssetId = jobData.get("submitJobDataAssetId");
        }
        Boolean supportVideo = null;
        if (jobData.containsKey("supportVideo")) {
            supportVideo = Boolean.parseBoolean(jobData.get("supportVideo"));
        }
        String submitImageJobDataAssetId = jobData.get("submitImageJobDataAssetId");
        Boolean supportImage = null;
        if (jobData.containsKey("supportImage")) {
            supportImage = Boolean.parseBoolean(jobData.get("supportImage"));
        }
        return new WebmInfoHelper(webmInfoId, domain, folderId, bookId, workspaceId, resolvedHostForGetRestParentPath, assetParentId, assetId, tempAssetUrl, assetUrl, singlePageIndex, firstFrameIdref, lastFrameIdref, assetSvgIdref, needWebm, submitVideoJobDataAssetId, supportVideo, submitImageJobDataAssetId, supportImage);
    }

    /**
     * Inverse of fromJobData: null strings are stored as null values, and the three Boolean flags
     * are written only when non-null, so they read back as null. singlePageIndex is always
     * written, so -1 survives as "-1". submitVideoJobDataAssetId is always written under its own
     * key, so a map built here never makes fromJobData fall back to submitJobDataAssetId.
     */
    public static Map<String, String> toJobData(WebmInfoHelper helper) {
        Map<String, String> jobData = new HashMap<>();
        jobData.put("webmInfoId", helper.getWebmInfoId());
        jobData.put("domain", helper.getDomain());
        jobData.put("folderId", helper.getFolderId());
        jobData.put("bookId", helper.getBookId());
        jobData.put("workspaceId", helper.getWorkspaceId());
        jobData.put("resolvedHostForGetRestParentPath", helper.getResolvedHostForGetRestParentPath());
        jobData.put("assetParentId", helper.getAssetParentId());
        jobData.put("assetId", helper.getAssetId());
        jobData.put("tempAssetUrl", helper.getTempAssetUrl());
        jobData.put("assetUrl", helper.getAssetUrl());
        jobData.put("singlePageIndex", String.valueOf(helper.getSinglePageIndex()));
        jobData.put("firstFrameIdref", helper.getFirstFrameIdref());
        jobData.put("lastFrameIdref", helper.getLastFrameIdref());
        jobData.put("assetSvgIdref", helper.getAssetSvgIdref());
        if (helper.getNeedWebm() != null) {
            jobData.put("needWebm", String.valueOf(helper.getNeedWebm()));
        }
        jobData.put("submitVideoJobDataAssetId", helper.getSubmitVideoJobDataAssetId());
        if (helper.getSupportVideo() != null) {
            jobData.put("supportVideo", String.valueOf(helper.getSupportVideo()));
        }
        jobData.put("submitImageJobDataAssetId", helper.getSubmitImageJobDataAssetId());
        if (helper.getSupportImage() != null) {
            jobData.put("supportImage", String.valueOf(helper.getSupportImage()));
        }
        return jobData;
    }

    /**
     * Reads a response body as one JSON object, or null for an empty body. The reader is closed on
     * every path, and the connection is disconnected when the read or the parse fails.
     */
    static JsonObject readJsonObject(HttpURLConnection c) throws Exception {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            // Lines are joined with their line breaks dropped; a body that parses to JSON other
            // than an object makes getAsJsonObject throw, which the catch turns into a disconnect
            // and rethrow.
            return json.isEmpty() ? null : new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception ex) {
            c.disconnect();
            throw ex;
        }
    }

	/**
	 * Video variant of the status update; it sends statusKey=status.
	 */
	static class UpdateBookJsonVideoStatusPromise extends WebmInfoHelper.UpdateBookJsonStatusPromise {
	    public UpdateBookJsonVideoStatusPromise(WebmInfoHelper.UpdateBookJsonContent content, AbstractPromiseExecutor.Logger logger) {
	        super(content, logger);
	    }

	    @Override
	    protected String getStatusKey() {
	        return "status";
	    }
	}

	/**
	 * PUTs content.STATUS as a UTF-8 plain-text body to the update-flipbook-asset-status endpoint,
	 * with the book id, the helper's asset id and the subclass's status key as query parameters,
	 * and resolves with the HTTP status code, whatever it is.
	 */
	abstract static class UpdateBookJsonStatusPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper.UpdateBookJsonContent, Integer, Throwable> {
	    public UpdateBookJsonStatusPromise(WebmInfoHelper.UpdateBookJsonContent content, AbstractPromiseExecutor.Logger logger) {
	        super(content, logger);
	    }

	    protected abstract String getStatusKey();

	    @Override
	    protected void perform(WebmInfoHelper.UpdateBookJsonContent content, AbstractPromiseExecutor.Logger logger) {
	        try {
	            WebmInfoHelper helper = content.HELPER;
	            // The path is appended directly to the resolved host, which must end with a slash;
	            // for example host H, book "b1", asset "a2" and the video key give H +
	            // "rest/diagrams/assets/update-flipbook-asset-status?bookId=b1&assetId=a2&statusKey=status".
	            String url = helper.getResolvedHostForGetRestParentPath() + "rest/diagrams/assets/update-flipbook-asset-status?bookId=" + helper.getBookId() + "&assetId=" + helper.getAssetId() + "&statusKey=" + getStatusKey();
	            logger.debug("[Update Book Json] PUT " + url);
	            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
	            c.setRequestMethod("PUT");
	            c.setRequestProperty("Content-Type", "text/plain");
	            // for instance type 1, send the server version in the User-Agent
	            InstanceConfig instanceConfig = InstanceConfig.getInstance();
	            if(instanceConfig != null && instanceConfig.getType() == 1) {
	                String userAgent = InstanceManager.getInstance().getConfig().getRenderServerToken();
	                if(userAgent != null) {
	                    c.setRequestProperty("User-Agent", "RenderServer/" + userAgent);
	                }
	            }
	            // setDoOutput(true) must come before getOutputStream, which otherwise throws a
	            // ProtocolException.
	            c.setDoInput(true);
	            c.setDoOutput(true);

	            OutputStream os = c.getOutputStream();
	            os.write(content.STATUS.getBytes("UTF-8"));
	            os.close();

	            // getResponseCode completes the request and reads the status line after the body
	            // stream is closed.
	            int response = c.getResponseCode();
	            logger.debug("PUT " + url + " " + response);

	            c.disconnect();
	            resolve(response);
	        } catch (Exception ex) {
	            ErrorLogger.logError(ex);
	        }
	    }
	}

	/**
	 * Image variant of the status update; it sends statusKey=imageStatus.
	 */
	static class UpdateBookJsonImageStatusPromise extends WebmInfoHelper.UpdateBookJsonStatusPromise {

	    public UpdateBookJsonImageStatusPromise(WebmInfoHelper.UpdateBookJsonContent content, AbstractPromiseExecutor.Logger logger) {
	        super(content, logger);
	    }

	    @Override
	    protected String getStatusKey() {
	        return "imageStatus";
	    }
	}

	/**
	 * STATUS is the request body, "success" or "not-match" as BookJsonCallback builds it.
	 */
	static class UpdateBookJsonContent {
	    public final WebmInfoHelper HELPER;
	    public final String STATUS;

	    public UpdateBookJsonContent(WebmInfoHelper helper, String status) {
	        this.HELPER = helper;
	        this.STATUS = status;
	    }
	}

	/**
	 * PUTs THUMBNAIL_URL as the plain-text body to assets/url with ASSET_ID as the id parameter
	 * and resolves with the status code, whatever it is; a failure to connect or write rejects
	 * with the exception.
	 */
	static class UpdateAssetPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper.UpdateAssetContent, Integer, Throwable> {
	    public UpdateAssetPromise(WebmInfoHelper.UpdateAssetContent content, AbstractPromiseExecutor.Logger logger) {
	        super(content, logger);
	    }

	    @Override
	    protected void perform(WebmInfoHelper.UpdateAssetContent content, AbstractPromiseExecutor.Logger logger) {
	        WebmInfoHelper helper = content.HELPER;
	        String url = helper.getResolvedHostForGetRestParentPath() + "rest/diagrams/assets/url?id=" + content.ASSET_ID;
	        logger.debug("[Update Asset] PUT " + url);
	        try {
	            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
	            c.setRequestMethod("PUT");
	            c.setRequestProperty("Content-Type", "text/plain");
	            // for instance type 1, send the server version in the User-Agent
	            InstanceConfig instanceConfig = InstanceConfig.getInstance();
	            if(instanceConfig != null && instanceConfig.getType() == 1) {
	                String userAgent = InstanceManager.getInstance().getConfig().getRenderServerToken();
	                if(userAgent != null) {
	                    c.setRequestProperty("User-Agent", "RenderServer/" + userAgent);
	                }
	            }
	            c.setDoInput(true);
	            c.setDoOutput(true);

	            OutputStream os = c.getOutputStream();
	            os.write(content.THUMBNAIL_URL.getBytes("UTF-8"));
	            os.close();

	            int response = c.getResponseCode();
	            logger.debug("PUT " + url + " " + response);

	            c.disconnect();
	            resolve(response);
	        } catch (Exception ex) {
	            reject(ex);
	        }
	    }
	}

	/**
	 * THUMBNAIL_URL is sent unchanged as the request body; BookJsonCallback also passes a
	 * key-frame result string in it, not only a URL.
	 */
	static class UpdateAssetContent {
	    public final WebmInfoHelper HELPER;
	    public final String ASSET_ID;
	    public final String THUMBNAIL_URL;

	    public UpdateAssetContent(WebmInfoHelper helper, String assetId, String thumbnailUrl) {
	        this.HELPER = helper;
	        this.ASSET_ID = assetId;
	        this.THUMBNAIL_URL = thumbnailUrl;
	    }
	}

	/**
	 * Submits to the export-video path of the exporter host.
	 */
	static class SubmitVideoJobPromise extends WebmInfoHelper.SubmitJobPromise {

	    public SubmitVideoJobPromise(JsonObject jobData, AbstractPromiseExecutor.Logger logger) {
	        super(jobData, logger);
	    }

	    @Override
	    protected String getApiUrl() {
	        return "export-video";
	    }
	}

	/**
	 * POSTs the job data, serialized with Gson, to a fixed external host followed by the subclass
	 * path; resolves with the parsed response object on HTTP 200 and with null otherwise, and
	 * rejects on connection, write or parse errors.
	 */
	public abstract static class SubmitJobPromise extends AbstractPromiseExecutor.Promise<JsonObject, JsonObject, Throwable> {

	    public SubmitJobPromise(JsonObject jobData, AbstractPromiseExecutor.Logger logger) {
	        super(jobData, logger);
	    }

	    protected abstract String getApiUrl();

	    @Override
	    protected void perform(JsonObject jobData, AbstractPromiseExecutor.Logger logger) {
	        String url = "https://video-exporter.vendor.example/video/" + getApiUrl();
	        logger.debug("[Submit Job] POST " + url);
	        try {
	            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
	            c.setRequestMethod("POST");
	            c.setRequestProperty("Content-Type", "application/json");
	            c.setDoInput(true);
	            c.setDoOutput(true);

	            Gson gson = new Gson();
	            String json = gson.toJson(jobData);

	            OutputStream os = c.getOutputStream();
	            os.write(json.getBytes("UTF-8"));
	            os.close();

	            JsonObject jsonObject = null;
	            // Sent only after the JSON body stream is closed; this call blocks until the
	            // status line arrives.
	            int response = c.getResponseCode();
	            logger.debug("POST " + url + " " + response);
	            // Only 200 is read: a 201 or 202 response, for example, also resolves null.
	            if (HttpURLConnection.HTTP_OK == response) {
	                jsonObject = readJsonObject(c);
	            }

	            c.disconnect();
	            resolve(jsonObject);
	        } catch (Exception ex) {
	            reject(ex);
	        }
	    }
	}

	/**
	 * Submits to the export-images path of the exporter host.
	 */
	public static class SubmitImageJobPromise extends WebmInfoHelper.SubmitJobPromise {

	    public SubmitImageJobPromise(JsonObject jobData, AbstractPromiseExecutor.Logger logger) {
	        super(jobData, logger);
	    }

	    @Override
	    protected String getApiUrl() {
	        return "export-images";
	    }
	}

	/**
	 * Not a mutual-exclusion lock: it only counts holders of its key. acquireLock and releaseLock
	 * change the count inside the static map's monitor, which keeps holdCount consistent across
	 * threads.
	 */
	public static class Lock {

	    final String key;
	    private int holdCount;

	    Lock(String key) {
	        this.key = key;
	    }

	    final void hold() {
	        holdCount += 1;
	    }

	    /**
	     * Returns true exactly when this call brings the count to 0; for example after two holds
	     * the first release returns false and the second true.
	     */
	    final boolean releaseHold() {
	        holdCount -= 1;
	        return holdCount == 0;
	    }
	}

	/**
	 * Fetches the page-json result for a video job.
	 */
	static class GetVideoJobJsonPromise extends WebmInfoHelper.GetJobJsonPromise {
	    public GetVideoJobJsonPromise(JsonObject jobToken, AbstractPromiseExecutor.Logger logger) {
	        super(jobToken, logger);
	    }

	    @Override
	    protected String getApiUrl() {
	        return "page-json";
	    }
	}

	static class GetSubmitVideoJobDataPromise extends WebmInfoHelper.GetSubmitJobDataPromise {

	    public GetSubmitVideoJobDataPromise(WebmInfoHelper webmInfoHelper, AbstractPromiseExecutor.Logger logger) {
	        super(webmInfoHelper, logger);
	    }

	    @Override
	    protected String getSubmitJobDataAssetId(WebmInfoHelper webmInfoHelper) {
	        return webmInfoHelper.getSubmitVideoJobDataAssetId();
	    }
	}

	/**
	 * GETs rest/diagrams/assets/<id> under the resolved host, with the id chosen by the subclass;
	 * resolves with the parsed object on 200, null on any other status or an empty body, and
	 * rejects on errors.
	 */
	abstract static class GetSubmitJobDataPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper, JsonObject, Throwable> {

	    public GetSubmitJobDataPromise(WebmInfoHelper webmInfoHelper, AbstractPromiseExecutor.Logger logger) {
	        super(webmInfoHelper, logger);
	    }

	    protected abstract String getSubmitJobDataAssetId(WebmInfoHelper webmInfoHelper);

	    @Override
	    protected void perform(WebmInfoHelper webmInfoHelper, AbstractPromiseExecutor.Logger logger) {
	        // A null asset id would give a path ending in "null"; start creates these promises
	        // only after checking that the chosen id is non-null.
	        String url = webmInfoHelper.getResolvedHostForGetRestParentPath() + "rest/diagrams/assets/" + getSubmitJobDataAssetId(webmInfoHelper);
	        logger.debug("[Get Submit Job Data] GET " + url);
	        try {
	            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
	            c.setRequestMethod("GET");
	            c.setRequestProperty("Content-Type", "text/plain");

	            // for instance type 1, send the server version in the User-Agent
	            InstanceConfig instanceConfig = InstanceConfig.getInstance();
	            if(instanceConfig != null && instanceConfig.getType() == 1) {
	                String userAgent = InstanceManager.getInstance().getConfig().getRenderServerToken();
	                if(userAgent != null) {
	                    c.setRequestProperty("User-Agent", "RenderServer/" + userAgent);
	                }
	            }

	            int response = c.getResponseCode();
	            logger.debug("GET " + url + " " + response);

	            JsonObject jsonObject = null;

	            if (HttpURLConnection.HTTP_OK == response) {
	                jsonObject = readJsonObject(c);
	            }

	            c.disconnect();
	            resolve(jsonObject);
	        } catch (Exception ex) {
	            reject(ex);
	        }
	    }
	}

	/**
	 * Image variant: the id comes from submitImageJobDataAssetId.
	 */
	static class GetSubmitImageJobDataPromise extends WebmInfoHelper.GetSubmitJobDataPromise {
	  public GetSubmitImageJobDataPromise(
	      WebmInfoHelper helper,
	      AbstractPromiseExecutor.Logger logger) {
	    super(helper, logger);
	  }
	  @Override
	  protected String getSubmitJobDataAssetId(WebmInfoHelper helper) {
	    return helper.getSubmitImageJobDataAssetId();
	  }
	}

	/**
	 * Reads a job's result JSON from the job host: the job id is taken from the submit response
	 * and appended to the subclass path, for example images-json and job "j1" give
	 * "/video/images-json/j1" on that host.
	 */
	public abstract static class GetJobJsonPromise extends AbstractPromiseExecutor.Promise<JsonObject, JsonObject, Throwable> {
	  public GetJobJsonPromise(
	      JsonObject content,
	      AbstractPromiseExecutor.Logger logger) {
	    super(content, logger);
	  }
	  protected abstract String getApiUrl();

	  @Override
	  protected void perform(JsonObject submitJobJson, AbstractPromiseExecutor.Logger logger) {
	    // Read before the try block, so a missing job_id makes get return null and getAsString
	    // throw from perform itself instead of reaching reject.
	    String jobId = submitJobJson.get("job_id").getAsString();

	    String urlString = "https://media-jobs.example/video/" + getApiUrl() + "/" + jobId;

	    logger.debug("[Get Page Json] GET " + urlString);

	    try {
	      URL getPageJobRequest = new URL(urlString);
	      HttpURLConnection conn = (HttpURLConnection)getPageJobRequest.openConnection();
	      conn.setRequestMethod("GET");
	      conn.setRequestProperty("Content-Type", "text/plain");

	      int responseCode = conn.getResponseCode();
	      logger.debug("GET " + urlString + " " + responseCode);

	      //prepare response
	      JsonObject responseJson = null;

	      if (200 == responseCode) {
	        responseJson = readJsonObject(conn);
	      }

	      //close connection
	      conn.disconnect();

	      resolve(responseJson);
	    }
	    catch (Exception e) {
	      reject(e);
	    }
	  }
	}

	/**
	 * Image variant; fetches the images-json result.
	 */
	public static class GetImageJobJsonPromise extends WebmInfoHelper.GetJobJsonPromise {
	  public GetImageJobJsonPromise(
	      JsonObject content,
	      AbstractPromiseExecutor.Logger logger) {
	    super(content, logger);
	  }
	  @Override
	  protected String getApiUrl() {
	    return "images-json";
	  }
	}

	/**
	 * GETs one asset by ASSET_ID under the resolved host; resolves with the parsed object on 200,
	 * null otherwise, and rejects on errors.
	 */
	static class GetAssetPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper.GetAssetContent, JsonObject, Throwable> {
	  public GetAssetPromise(
	      WebmInfoHelper.GetAssetContent content,
	      AbstractPromiseExecutor.Logger logger) {
	    super(content, logger);
	  }

	  @Override
	  protected void perform(WebmInfoHelper.GetAssetContent content, AbstractPromiseExecutor.Logger logger) {
	    String urlString = content.HELPER.getResolvedHostForGetRestParentPath() + "rest/diagrams/assets/" + content.ASSET_ID;

	    logger.debug("[Get Asset] GET " + urlString);

	    try {
	      URL getAssetRequest = new URL(urlString);
	      HttpURLConnection conn = (HttpURLConnection)getAssetRequest.openConnection();
	      conn.setRequestMethod("GET");
	      conn.setRequestProperty("Content-Type", "text/plain");

	      final InstanceConfig instanceConfig = InstanceConfig.getInstance();
	      if(instanceConfig != null){
	          // instances of type 1 identify themselves as render server
	          if(instanceConfig.getType() == 1){
	              String serverName = InstanceManager.getInstance().getConfig().getRenderServerToken();
	              if(serverName != null) {
	                  final String userAgent = "RenderServer/" + serverName;
	                  conn.setRequestProperty("User-Agent", userAgent);
	              }
	          }
	      }

	      int responseCode = conn.getResponseCode();
	      logger.debug("GET " + urlString + " " + responseCode);

	      //prepare response
	      JsonObject responseJson = null;

	      if (200 == responseCode) {
	        responseJson = readJsonObject(conn);
	      }

	      //close connection
	      conn.disconnect();

	      resolve(responseJson);
	    }
	    catch (Exception e) {
	      reject(e);
	    }
	  }
	}

	static class GetAssetContent {
	  public final String ASSET_ID;
	  public final WebmInfoHelper HELPER;
	  public GetAssetContent(
	      WebmInfoHelper helper,
	      String assetId) {
	    this.HELPER = helper;
	    this.ASSET_ID = assetId;
	  }
	}

	/**
	 * Makes no HTTP call: resolves with an object whose id property is ASSET_ID, so a caller
	 * reading the id field gets back the id it asked for.
	 */
	static class DummyCreateAssetPromise extends WebmInfoHelper.CreateAssetPromise {
	  public DummyCreateAssetPromise(
	      WebmInfoHelper.CreateAssetContent createAssetContent,
	      AbstractPromiseExecutor.Logger logger) {
	    super(createAssetContent, logger);
	  }

	  @Override
	  protected void perform(WebmInfoHelper.CreateAssetContent content, AbstractPromiseExecutor.Logger logger) {
	    try {
	      JsonObject responseJson = new JsonObject();
	      responseJson.addProperty("id", content.ASSET_ID);
	      resolve(responseJson);
	    }
	    catch (Exception e) {
	      reject(e);
	    }
	  }
	}

	/**
	 * POSTs TEMP_ASSET_URL as the body to assets/url with type, id, the helper's asset parent id
	 * and public=true as query parameters; for example type "book-page-image", id "f2" and parent
	 * "p1" give "...assets/url?type=book-page-image&id=f2&parentId=p1&public=true". Resolves with
	 * the parsed object on 200, otherwise null.
	 */
	static class CreateAssetPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper.CreateAssetContent, JsonObject, Throwable> {
	  public CreateAssetPromise(
	      WebmInfoHelper.CreateAssetContent createAssetContent,
	      AbstractPromiseExecutor.Logger logger) {
	    super(createAssetContent, logger);
	  }

	  @Override
	  protected void perform(WebmInfoHelper.CreateAssetContent content, AbstractPromiseExecutor.Logger logger) {
	    String urlString =
	        content.HELPER.getResolvedHostForGetRestParentPath() +
	        "rest/diagrams/assets/url" +
	        "?type=" + content.ASSET_TYPE +
	        "&id=" + content.ASSET_ID +
	        "&parentId=" + content.HELPER.getAssetParentId() +
	        "&public=true";

	    logger.debug("[Create Asset] POST " + urlString);

	    try {
	      URL getAssetRequest = new URL(urlString);
	      HttpURLConnection conn = (HttpURLConnection)getAssetRequest.openConnection();
	      conn.setRequestMethod("POST");
	      conn.setRequestProperty("Content-Type", "text/plain");

	      final InstanceConfig instanceConfig = InstanceConfig.getInstance();
	      if(instanceConfig != null){
	          // instances of type 1 identify themselves as render server
	          if(instanceConfig.getType() == 1){
	              String serverName = InstanceManager.getInstance().getConfig().getRenderServerToken();
	              if(serverName != null) {
	                  final String userAgent = "RenderServer/" + serverName;
	                  conn.setRequestProperty("User-Agent", userAgent);
	              }
	          }
	      }

	      conn.setDoInput(true);
	      conn.setDoOutput(true);

	      OutputStream os = conn.getOutputStream();
	      os.write(content.TEMP_ASSET_URL.getBytes("UTF-8"));
	      os.close();

	      int responseCode = conn.getResponseCode();
	      logger.debug("POST " + urlString + " " + responseCode);

	      //prepare response
	      JsonObject responseJson = null;

	      if (200 == responseCode) {
	        responseJson = readJsonObject(conn);
	      }

	      //close connection
	      conn.disconnect();

	      resolve(responseJson);
	    }
	    catch (Exception e) {
	      reject(e);
	    }
	  }
	}

	/**
	 * TEMP_ASSET_URL is the request body; BookJsonCallback passes the last-frame URL here.
	 */
	static class CreateAssetContent {
	  public final String ASSET_TYPE;
	  public final String TEMP_ASSET_URL;
	  public final String ASSET_ID;
	  public final WebmInfoHelper HELPER;
	  public CreateAssetContent(
	      WebmInfoHelper helper,
	      String assetType,
	      String tempAssetUrl,
	      String assetId) {
	    this.HELPER = helper;
	    this.ASSET_TYPE = assetType;
	    this.TEMP_ASSET_URL = tempAssetUrl;
	    this.ASSET_ID = assetId;
	  }
	}

	/**
	 * Fixes the callback path and uses the video job-data asset id; the job id is left to a
	 * further subclass such as VideoJobCallbackPromise.
	 */
	abstract static class AddVideoJobCallbackPromise extends WebmInfoHelper.AddJobCallbackPromise {
	  public AddVideoJobCallbackPromise(
	      WebmInfoHelper helper,
	      AbstractPromiseExecutor.Logger logger) {
	    super(helper, logger);
	  }
	  @Override
	  protected String getApiUrl() {
	    return "export-page-video-callback-book";
	  }
	  @Override
	  protected String getAssetId(WebmInfoHelper helper) {
	    return helper.getSubmitVideoJobDataAssetId();
	  }
	}

	/**
	 * POSTs a JSON object with job_id, base_url (the resolved host), book_id and asset_id to the
	 * job host's subclass path, and resolves with the status code without reading the body, so any
	 * code, including error codes, arrives as a resolved value; only exceptions reject.
	 */
	abstract static class AddJobCallbackPromise extends AbstractPromiseExecutor.Promise<WebmInfoHelper, Integer, Throwable> {
	  public AddJobCallbackPromise(
	      WebmInfoHelper helper,
	      AbstractPromiseExecutor.Logger logger) {
	    super(helper, logger);
	  }
	  protected abstract String getApiUrl();
	  /**
	   * ImageJobCallbackPromise and VideoJobCallbackPromise return the id given to their
	   * constructors.
	   */
	  protected abstract String getJobId();
	  protected abstract String getAssetId(WebmInfoHelper helper);
	  @Override
	  protected void perform(WebmInfoHelper helper, AbstractPromiseExecutor.Logger logger) {
	    String urlString = "https://media-jobs.example/video/" + getApiUrl();

	    logger.debug("[Add Job Callback] POST " + urlString);

	    try {
	      URL submitJobRequest = new URL(urlString);
	      HttpURLConnection conn = (HttpURLConnection)submitJobRequest.openConnection();
	      conn.setRequestMethod("POST");
	      conn.setRequestProperty("Content-Type", "application/json");
	      conn.setDoInput(true);
	      conn.setDoOutput(true);

	      JsonObject addJobCallbackJsonObject = new JsonObject();
	      addJobCallbackJsonObject.addProperty("job_id", getJobId());
	      addJobCallbackJsonObject.addProperty("base_url", helper.getResolvedHostForGetRestParentPath());
	      addJobCallbackJsonObject.addProperty("book_id", helper.getBookId());
	      addJobCallbackJsonObject.addProperty("asset_id", getAssetId(helper));

	      Gson gson = new Gson();
	      String jsonString = gson.toJson(addJobCallbackJsonObject);

	      OutputStream os = conn.getOutputStream();
	      os.write(jsonString.getBytes("UTF-8"));
	      os.close();

	      int responseCode = conn.getResponseCode();
	      logger.debug("POST " + urlString + " " + responseCode);

	      //close connection
	      conn.disconnect();

	      resolve(Integer.valueOf(responseCode));
	    }
	    catch (Exception e) {
	      reject(e);
	    }
	  }
	}

	/**
	 * Image variant: the export-page-images-callback-book path and the image job-data asset id.
	 */
	abstract static class AddImageJobCallbackPromise extends WebmInfoHelper.AddJobCallbackPromise {
	  public AddImageJobCallbackPromise(
	      WebmInfoHelper helper,
	      AbstractPromiseExecutor.Logger logger) {
	    super(helper, logger);
	  }
	  @Override
	  protected String getApiUrl() {
	    return "export-page-images-callback-book";
	  }
	  @Override
	  protected String getAssetId(WebmInfoHelper helper) {
	    return helper.getSubmitImageJobDataAssetId();
	  }
	}
}
