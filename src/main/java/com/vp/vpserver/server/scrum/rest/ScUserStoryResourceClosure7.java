/*
 * Follower listener that records a conversation update on the story change log it is given.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

final class ScUserStoryResourceClosure7 implements FollowerListener {

    ScUserStoryResourceClosure7() {
    }

    @Override
    public void notifyFollower(StoryChangeLog log) {
        log.onConversationUpdated();
    }

}
