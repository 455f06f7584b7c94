package com.vp.vpserver.server.diagram.rest;

import java.util.HashMap;
import java.util.Map;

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
    private final int singlePageIndex;
    private final String firstFrameIdref;
    private final String lastFrameIdref;
    private final String assetSvgIdref;
    private final Boolean needWebm;
    private final String submitVideoJobDataAssetId;
    private final Boolean supportVideo;
    private final String submitImageJobDataAssetId;
    private final Boolean supportImage;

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
     * Final so that subclasses cannot change the key that acquireLock and releaseLock agree on.
     */
    protected final String calculateKey() {
        String key = "";
        String submitVideoJobDataAssetId = this.getSubmitVideoJobDataAssetId();
        Boolean supportVideo = this.getSupportVideo();
        String submitImageJobDataAssetId = this.getSubmitImageJobDataAssetId();
        Boolean supportImage = this.getSupportImage();
        // Video wins over image when both are enabled, the same precedence start() uses, so the
        // lock key matches the promise that actually runs.
        if (supportVideo != null && supportVideo && submitVideoJobDataAssetId != null) {
            key = submitVideoJobDataAssetId;
        } else if (supportImage != null && supportImage && submitImageJobDataAssetId != null) {
            key = submitImageJobDataAssetId;
        }
        // The key is domain, a space, then bookId with the chosen asset id appended directly, so
        // domain "d", book "b1" and video asset "a9" give "d b1a9"; with neither video nor image
        // selected it is just "d b1".
        return String.format("%s %s%s", this.getDomain(), this.getBookId(), key);
    }

    // Locks shared by all helpers that compute the same key
    private static final HashMap<String, Lock> locks = new HashMap<>();

    /**
     * Each call adds one hold to the shared lock for this key, creating it on first use; every
     * acquire must be paired with exactly one releaseLock or the entry stays in the map.
     */
    public Lock acquireLock() {
        // All lookups, insertions and removals of the shared map happen under this monitor, since
        // HashMap is not thread safe.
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
     * The map entry is dropped only when releaseHold reports the last hold gone, so a later
     * acquire for the same key builds a fresh Lock.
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

    @Override
    public void start() {
        String lkey = this.calculateKey();
        Logger logger = this.getLogger();
        String submitVideoJobDataAssetId = this.getSubmitVideoJobDataAssetId();
        Boolean supportVideo = this.getSupportVideo();
        String submitImageJobDataAssetId = this.getSubmitImageJobDataAssetId();
        Boolean supportImage = this.getSupportImage();
        GetSubmitJobDataPromise p = null;
        // With neither flag true and its asset id present, start returns without setting a running
        // promise or callback.
        if (supportVideo != null && supportVideo && submitVideoJobDataAssetId != null) {
            p = new GetSubmitVideoJobDataPromise(this, logger);
        } else if (supportImage != null && supportImage && submitImageJobDataAssetId != null) {
            p = new GetSubmitImageJobDataPromise(this, logger);
        } else {
            return;
        }
        // The running promise is recorded before the callback is attached, so it is set even if
        // the promise completes at once.
        this.setRunningPromise(p);
        p.thenCallback(new WebmInfoHelperClosure(this, logger, lkey, supportVideo, submitVideoJobDataAssetId, supportImage, submitImageJobDataAssetId));
    }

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
        // -1 marks an absent index; toJobData always writes the index back, so a round trip turns
        // absence into "-1".
        int singlePageIndex = -1;
        if (jobData.containsKey("singlePageIndex")) {
            // A present but non-numeric value throws NumberFormatException.
            singlePageIndex = Integer.parseInt(jobData.get("singlePageIndex"));
        }
        String firstFrameIdref = jobData.get("firstFrameIdref");
        String lastFrameIdref = jobData.get("lastFrameIdref");
        String assetSvgIdref = jobData.get("assetSvgIdref");
        Boolean needWebm = null;
        if (jobData.containsKey("needWebm")) {
            // Any value other than "true", ignoring case, parses to false; only an absent key
            // stays null.
            needWebm = Boolean.parseBoolean(jobData.get("needWebm"));
        }
        String submitVideoJobDataAssetId = null;
        // The older key submitJobDataAssetId is read when the video-specific key is missing.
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
     * Null Boolean flags are omitted so fromJobData restores them as null, while null string
     * fields are stored as null values and come back as null from get.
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
}
