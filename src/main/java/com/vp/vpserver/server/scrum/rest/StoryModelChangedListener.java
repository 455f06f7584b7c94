package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

/**
 * Tells followers of a change the desktop made to a story's model: codes 15-18 scenarios, 19-24
 * storyboards (23/24 moved to/from another story, named by param2), 25/26 diagrams; param1 is
 * the name. Other codes tell nothing.
 */
class StoryModelChangedListener implements FollowerListener {

    final short type;
    final String vpId;
    final String param1;
    final String param2;
    final ScUserStoryResource owner;

    StoryModelChangedListener(ScUserStoryResource resource, short type, String vpId, String param1, String param2) {
        owner = resource;
        this.type = type;
        this.vpId = vpId;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public void notifyFollower(StoryChangeLog log) {
        switch (type) {
        case 15: log.onScenarioAdded(vpId, param1); break;
        case 16: log.onScenarioRenamed(vpId, param1); break;
        case 17: log.onScenarioUpdated(vpId, param1); break;
        case 18: log.onScenarioRemoved(vpId, param1); break;
        case 19: log.onStoryboardAdded(vpId, param1); break;
        case 20: log.onStoryboardRenamed(vpId, param1); break;
        case 21: log.onStoryboardUpdated(vpId, param1); break;
        case 22: log.onStoryboardRemoved(vpId, param1); break;
        case 23: log.onStoryboardMovedTo(vpId, param1, param2); break;
        case 24: log.onStoryboardMovedFrom(vpId, param1, param2); break;
        case 25: log.onDiagramAdded(vpId, param1); break;
        case 26: log.onDiagramRemoved(vpId, param1); break;
        default: break;
        }
    }
}
