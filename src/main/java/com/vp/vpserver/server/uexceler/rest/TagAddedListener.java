package com.vp.vpserver.server.uexceler.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

/**
 * Tells followers that the given user was tagged, with that user's name.
 */
class TagAddedListener implements FollowerListener {
    final String name;
    final int userInfoId;
    final UserStoryResource resource;

    TagAddedListener(UserStoryResource resource, int userInfoId, String name) {
        this.resource = resource;
        this.userInfoId = userInfoId;
        this.name = name;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        b1.onTagged(this.userInfoId, this.name);
    }
}
