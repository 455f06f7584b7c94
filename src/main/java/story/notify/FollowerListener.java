/*
 * Single-method callback that receives a StoryChangeLog for a follower.
 */
package story.notify;

public interface FollowerListener{
    void notifyFollower(StoryChangeLog storyChangeLog);
}
