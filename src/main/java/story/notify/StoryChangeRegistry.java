/*
 * Holds the change logs for one outer key of NotificationManager, keyed by user story id, and
 * prunes logs whose messages have all cancelled out.
 */
package story.notify;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StoryChangeRegistry{
    private Map<Integer, StoryChangeLog> storyChanges = new HashMap<Integer, StoryChangeLog>();

    /**
     * Returns the live map, not a copy; buildEmailBody iterates it.
     */
    public Map<Integer, StoryChangeLog> getStoryChanges() {
        return storyChanges;
    }
    
    public synchronized StoryChangeLog getOrCreateStoryChange(int key, boolean createIfNeeded){
        StoryChangeLog r = storyChanges.get(key);
        if(r == null && createIfNeeded){
            r = new StoryChangeLog();
            storyChanges.put(key, r);
        }
        return r;
    }

    /**
     * Keys are collected first and removed after the loop, because removing from a HashMap while
     * iterating its entry set throws ConcurrentModificationException.
     */
    public synchronized void removeEmptyStories(){
        Set<Integer> emptyStories = new HashSet<Integer>();
        for(Map.Entry<Integer, StoryChangeLog> entry:storyChanges.entrySet()){
            if(entry.getValue().getMessages().isEmpty()){
                emptyStories.add(entry.getKey());
            }
        }
        
        for(Integer removeStory:emptyStories){
            storyChanges.remove(removeStory);
        }
    }

    /**
     * Empty logs are purged before answering, so a registry holding only empty logs reads as empty
     * and ends up with none.
     */
    public synchronized boolean isEmptyAfterPurge(){
        boolean isEmpty = storyChanges.isEmpty();
        if(!isEmpty){
            removeEmptyStories();
            isEmpty = storyChanges.isEmpty();
        }
        return isEmpty;
    }
}
