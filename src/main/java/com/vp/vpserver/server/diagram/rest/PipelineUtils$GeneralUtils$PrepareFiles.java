package com.vp.vpserver.server.diagram.rest;

import java.io.File;

// Temporary working folder holding the prepared files of one source
class PipelineUtils$GeneralUtils$PrepareFiles {
    /**
     * Joined with sourceId to name one folder, so each appName and sourceId pair maps to a single
     * folder.
     */
    private final String basePath;
    private final String sourceId;

    public PipelineUtils$GeneralUtils$PrepareFiles(String basePath, String sourceId) {
        this.basePath = basePath;
        this.sourceId = sourceId;
    }

    final File getFolder() {
        // Slashes become underscores so the whole key is one folder name under the temp dir, e.g.
        // "pipeline/general/app" + "42" gives "pipeline_general_app42".
        return new File(PipelineUtils$GeneralUtils.tempDir, (this.basePath + this.sourceId).replace("/", "_"));
    }

    public File getInfo() {
        return new File(this.getFolder(), "__info.json");
    }

    public File getThumbnail() {
        return new File(this.getFolder(), "__thumbnail.png");
    }

    public File getMain() {
        return new File(this.getFolder(), "main");
    }

    public File getZip() {
        return new File(this.getFolder(), "zip");
    }
}
