/*
 * Forwards one stored story event to the matching StoryChangeLog callback, chosen by an event type
 * code. Scenario, storyboard and diagram events pass arg1 and arg2, and only the two storyboard
 * move events also pass arg3.
 */
package com.vp.vpserver.server.uexceler.rest;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

class StoryNotificationListener implements FollowerListener {
    /**
     * The meaning of the three strings depends on eventType; arg3 is read only for codes 23 and
     * 24.
     */
    final String arg1;
    final String arg2;
    final String arg3;
    final short eventType;
    final UserStoryResource resource;

    StoryNotificationListener(UserStoryResource resource, short eventType, String arg1, String arg2, String arg3) {
        this.resource = resource;
        this.eventType = eventType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        // Codes 15 to 18 go to scenario callbacks, 19 to 24 to storyboard callbacks, and 25 and 26
        // to diagram callbacks. For example, code 20 calls onStoryboardRenamed(arg1, arg2).
        switch (this.eventType) {
            case 15:
                b1.onScenarioAdded(this.arg1, this.arg2);
                return;
            case 16:
                b1.onScenarioRenamed(this.arg1, this.arg2);
                return;
            case 17:
                b1.onScenarioUpdated(this.arg1, this.arg2);
                return;
            case 18:
                b1.onScenarioRemoved(this.arg1, this.arg2);
                return;
            case 19:
                b1.onStoryboardAdded(this.arg1, this.arg2);
                return;
            case 20:
                b1.onStoryboardRenamed(this.arg1, this.arg2);
                return;
            case 21:
                b1.onStoryboardUpdated(this.arg1, this.arg2);
                return;
            case 22:
                b1.onStoryboardRemoved(this.arg1, this.arg2);
                return;
            case 23:
                b1.onStoryboardMovedTo(this.arg1, this.arg2, this.arg3);
                return;
            case 24:
                b1.onStoryboardMovedFrom(this.arg1, this.arg2, this.arg3);
                return;
            case 25:
                b1.onDiagramAdded(this.arg1, this.arg2);
                return;
            case 26:
                b1.onDiagramRemoved(this.arg1, this.arg2);
                return;
            // Any other code is ignored, so an unknown type notifies no one.
            default:
                return;
        }
    }
}
