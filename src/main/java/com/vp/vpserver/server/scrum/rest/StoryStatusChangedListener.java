package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

/**
 * Tells followers the story moved to the status the status change named.
 */
class StoryStatusChangedListener implements FollowerListener {

    final ChangeStoryStatusDelegate change;

    StoryStatusChangedListener(ChangeStoryStatusDelegate change) {
        this.change = change;
    }

    @Override
    public void notifyFollower(StoryChangeLog log) {
        log.onStatusChanged(change.statusName);
    }
}
