/*
 * Tells a story's followers that its conversation changed, by forwarding each notification to
 * onConversationUpdated on the given change log.
 */
package com.vp.vpserver.server.uexceler.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class ConversationChangedListener implements FollowerListener {
    final UserStoryResource resource;

    ConversationChangedListener(UserStoryResource resource) {
        this.resource = resource;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        b1.onConversationUpdated();
    }
}
