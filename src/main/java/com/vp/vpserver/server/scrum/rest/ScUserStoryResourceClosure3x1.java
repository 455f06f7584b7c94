package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

/**
 * Tells followers the story moved to the status the status change named.
 */
class ScUserStoryResourceClosure3x1 implements FollowerListener {

    final ScUserStoryResourceClosure3 change;

    ScUserStoryResourceClosure3x1(ScUserStoryResourceClosure3 change) {
        this.change = change;
    }

    @Override
    public void notifyFollower(StoryChangeLog log) {
        log.onStatusChanged(change.statusName);
    }
}
