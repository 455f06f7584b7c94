package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.VPProjectPublish;

/**
 * Publish records of one trunk project, with its name and display name, which may be null when no
 * project matched.
 */
class WDProjectPublisherResource$Records {
    public final VPProjectPublish[] records;
    public final String projectName;
    public final String projectDisplayName;
    public final String projectTwId;
    
    public WDProjectPublisherResource$Records(final VPProjectPublish[] records, final String projectName, final String projectDisplayName, final String projectTwId) {
        this.records = records;
        this.projectName = projectName;
        this.projectDisplayName = projectDisplayName;
        this.projectTwId = projectTwId;
    }
}
