package com.vp.vpserver.server.uexceler.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

/**
 * Follower listener that flags the story change log as a confirmation update.
 */
final class ConfirmationStepResource$4 implements FollowerListener {

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        changeLog.onConfirmationUpdated();
    }
}
