package com.vp.vpserver.server.uexceler.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

/**
 * Tells followers that the story was given the tag, with the tag's id and name.
 */
class TagAddedListener implements FollowerListener {
    final String name;
    final int tagId;
    final UserStoryResource resource;

    TagAddedListener(UserStoryResource resource, int tagId, String name) {
        this.resource = resource;
        this.tagId = tagId;
        this.name = name;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        b1.onTagged(this.tagId, this.name);
    }
}
