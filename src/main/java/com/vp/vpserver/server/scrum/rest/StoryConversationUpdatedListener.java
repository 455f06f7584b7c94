/*
 * Forwards a follower notification to the change log as a conversation update and holds no state.
 */
package com.vp.vpserver.server.scrum.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

final class StoryConversationUpdatedListener implements FollowerListener {

    StoryConversationUpdatedListener() {
    }

    @Override
    public void notifyFollower(StoryChangeLog log) {
        log.onConversationUpdated();
    }

}
