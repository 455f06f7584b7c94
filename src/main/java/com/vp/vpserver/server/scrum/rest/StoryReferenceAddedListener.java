/*
 * Tells followers that a reference was added by passing the stored reference's id and name to the
 * change log.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxReference;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class StoryReferenceAddedListener implements FollowerListener {

    final UxReference reference;
    final ScUserStoryResource owner;

    StoryReferenceAddedListener(ScUserStoryResource resource, UxReference ref) {
        owner = resource;
        reference = ref;
    }

    @Override
    public void notifyFollower(StoryChangeLog log) {
        // Id and name are read when the listener is notified, not when it is constructed.
        log.onReferenceAdded(reference.getReferenceId(),
                reference.getName());
    }

}
