package com.vp.vpserver.server.diagram.rest;

/**
 * Cached or queried access settings for one publish. branchTwId is null for a trunk publish.
 */
class WDProjectPublisherResource$AccessType {
    public final short accessType;
    public final String projectTwId;
    public final String branchTwId;
    
    public WDProjectPublisherResource$AccessType(final short accessType, final String projectTwId, final String branchTwId) {
        this.accessType = accessType;
        this.projectTwId = projectTwId;
        this.branchTwId = branchTwId;
    }
}
