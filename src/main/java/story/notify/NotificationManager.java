/*
 * Singleton that batches change messages per recipient and mails them as delayed digests. Callers
 * record changes through getStoryChange, which fills a two-level map: DigestTask loads the outer
 * key as a user info id, and buildEmailBody loads the inner key as a user story id.
 * scheduleNotification then arms a DigestTask on the RefreshController scheduler and tracks its
 * future and a deadline. The synchronized methods share this instance's monitor, which DigestTask
 * also takes when it pulls a registry out.
 */
package story.notify;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.shared.uexceler.UxModificationMessageDTO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.orm.PersistentException;

import app.org.MailSender;
import app.org.ThreadLocalMap;
import app.org.InstanceConfig;
import app.file.RefreshController;

import v.AppLog.ErrorLogger;

public class NotificationManager{
//this class is siggleton

	//go to store uncleared events for these 5 minutes
    private static final int DELAY_SECONDS = 300;
    //increase the due with every change, but within 30 minutes
    private static final int WINDOW_SECONDS = 60*30;

    private NotificationManager(){
    }

    private static NotificationManager instance = null;
    
    /**
     * Creates the single instance lazily; the class-level lock keeps two first callers from
     * creating two instances.
     */
    public static synchronized NotificationManager getInstance(){
        if(instance==null){
            instance = new NotificationManager();
        }

        return instance;
    }

    /**
     * Each registry maps user story ids to their change logs. The map is package-visible because
     * DigestTask removes entries from it directly.
     */
    Map<Integer, StoryChangeRegistry> changesByStory = new ThreadLocalMap<Integer, StoryChangeRegistry>();
    /**
     * Future of the DigestTask currently armed for each outer key; it is replaced on every
     * reschedule.
     */
    private Map<Integer, ScheduledFuture<?>> pendingTasks = new ThreadLocalMap<Integer, ScheduledFuture<?>>();
    /**
     * Absolute deadline in epoch milliseconds for each outer key, fixed when a window opens;
     * removing it ends the window.
     */
    Map<Integer, Long> lastScheduled = new ThreadLocalMap<Integer, Long>();
    
    /**
     * Cancels the pending digest when the registry is missing or holds only empty logs. The
     * registry itself stays in changesByStory.
     */
    public synchronized void flushIfEmpty(int userStoryId){
    	StoryChangeRegistry userStory = changesByStory.get(userStoryId);
        boolean shallRemove = false;
    	if(userStory==null){
            shallRemove = true;
        }
        else{
            userStory.removeEmptyStories();
            if(userStory.isEmptyAfterPurge()){
                shallRemove = true;
            }
        }
        
        if(shallRemove){
            cancelScheduled(userStoryId, false);
        }
    }


    /**
     * Record messages before calling this: cancelScheduled inside scheduleDigest drops the new
     * deadline while the registry is still empty.
     */
    public synchronized void scheduleNotification(int userStoryId, String baseUrl){
        scheduleDigest(userStoryId, baseUrl);
    }

    /**
     * With waitIfDue false, the pending task is cancelled without interrupting a run already in
     * progress; with true, a task due within 500 ms is waited for instead. In every case the
     * future is forgotten, and the deadline is dropped only when no messages remain.
     */
    public synchronized void cancelScheduled(int userStoryId, boolean waitIfDue){
        ScheduledFuture<?> future = pendingTasks.get(userStoryId);
        if(future!=null){
            if(!future.isDone()){
                if(waitIfDue){
                    //let a task that is about to run finish instead of cancelling it
                    if(future.getDelay(TimeUnit.MILLISECONDS)>500){
                        future.cancel(false);
                    }
                    else{
                        try {
                            // Blocks, while holding this monitor, until the task finishes; an
                            // overdue task (negative delay) also lands here.
                            future.get();
                        } catch (InterruptedException ex) {
                        	ErrorLogger.logException(ex);
                        } catch (ExecutionException ex) {
                        	ErrorLogger.logException(ex);
                        }
                    }
                }
                else{
                    future.cancel(false);
                }
            }
            pendingTasks.remove(userStoryId);
        }
        
        StoryChangeRegistry userStory = changesByStory.get(userStoryId);
        if(userStory==null || userStory.isEmptyAfterPurge()){
            lastScheduled.remove(userStoryId);
        }
    }

    //thread safe
    public synchronized StoryChangeLog getStoryChange(int userStoryId, int userId, boolean createIfNeeded){
        StoryChangeRegistry userStory = getOrCreateStoryChanges(userStoryId, createIfNeeded);
        if(userStory==null){
            return null;
        }

        return userStory.getOrCreateStoryChange(userId, createIfNeeded);
    }

    public synchronized StoryChangeRegistry getOrCreateStoryChanges(int key, boolean createIfNeeded){
        StoryChangeRegistry r = changesByStory.get(key);
        if(r == null && createIfNeeded){
            r = new StoryChangeRegistry();
            changesByStory.put(key, r);
        }
        return r;
    }

    //thread safe
    public synchronized StoryChangeRegistry removeStoryChanges(int userStoryId){
        StoryChangeRegistry result = changesByStory.remove(userStoryId);
        cancelScheduled(userStoryId, false);
        return result;
    }

    /**
     * Keeps a digest within 30 minutes of the window's first change. Example: a first change at
     * t=0 stores a deadline of 1800 s and arms a run at 300 s. A change at t=200 s checks 500 <=
     * 1800 and rearms at 500 s. A change at t=1600 s finds 1900 > 1800 and returns, leaving the
     * armed run, which is due by 1800 s.
     */
    private synchronized void scheduleDigest(int userStoryId, String baseUrl){
        Long delay = lastScheduled.get(userStoryId);
        if(delay == null){
            //upper limit
            delay = System.currentTimeMillis() + (WINDOW_SECONDS * 1000);
            lastScheduled.put(userStoryId, delay);
        }
        else{
            if((System.currentTimeMillis() + (DELAY_SECONDS * 1000)) > delay){
                //reached upper limit
                return;
            }
        }
        
        // Cancels the previous future so only one DigestTask stays armed per key.
        cancelScheduled(userStoryId, false);
        
        int actualDelay = DELAY_SECONDS;
        TimeUnit unit = TimeUnit.SECONDS;

        // Read here because DigestTask runs on a scheduler thread and sets this value back before
        // loading anything.
        int userId = InstanceConfig.getDefaultOrganizationId();

        DigestTask task = new DigestTask(this, userStoryId, userId, baseUrl);
        ScheduledFuture<?> future = RefreshController.getInstance().getScheduler().schedule(task, actualDelay, unit);
        pendingTasks.put(userStoryId, future);
    }

    /**
     * Fills the three buffers from a map of user story id to change log. Stories and projects are
     * loaded through DAOs, so this needs the session DigestTask opens and may throw
     * PersistentException. Stories whose load returns null are skipped; if the only story is
     * skipped, the subject stays empty.
     */
    protected void buildEmailBody(Map<Integer, StoryChangeLog> storyChanges, StringBuffer subject, StringBuffer plainText, StringBuffer html, String baseUrl) throws PersistentException{
        boolean onlyOneStory = (storyChanges.size() == 1);

        if(!onlyOneStory){
            subject.append("User stories updated");
        }

        plainText.append("Hello,\n");
        plainText.append("The following user stor");
        plainText.append(onlyOneStory?"y":"ies");
        plainText.append(" has been updated:\n");
        
        html.append("<p>Hello,</p>");
        html.append("<p>The following user stor");
        html.append(onlyOneStory?"y":"ies");
        html.append(" has been updated:</p>");
        
        for(Map.Entry<Integer, StoryChangeLog> entry:storyChanges.entrySet()){
            UxUserStory story = UxUserStoryDAO.loadByUserStoryId(entry.getKey());
            if(story==null){
                continue;
            }

            if(onlyOneStory){
                subject.append("User story \"");
                String name = story.getName();
                // Example: a 60-character name becomes its first 55 characters plus "...", 58
                // characters in all.
                if(name.length()>55){
                    name = name.substring(0, 55) + "...";
                }
                subject.append(name);
                subject.append("\" updated");
            }

            List<UxModificationMessageDTO> messages = entry.getValue().getMessages();
            TWProject project = TWProjectDAO.loadByTwId(story.getTwProjectId());
            
            plainText.append("[");
            plainText.append(story.getUserId());
            plainText.append("] ");
            plainText.append(story.getName());
            plainText.append("\n");
            
            html.append("[");
            html.append("<a href=\"").append(baseUrl).append("/uexceler.jsp#");
            // Without a project the fragment starts with user-story=, e.g.
            // /uexceler.jsp#user-story=42.
            if(project != null){
                html.append("proj=").append(project.getProjectId()).append("&");
            }
            html.append("user-story=").append(story.getUserStoryId());
            
            //link to the section of the first change
            if(messages.size()>0){
                switch(messages.get(0).getType()){
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                        html.append("&description");
                        break;
                    case 12:
                        html.append("&conversation");
                        break;
                    case 13:
                    case 14:
                        html.append("&confirmation");
                        break;
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        html.append("&scenario");
                        break;
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    	html.append("&storyboard");
                        break;
                    case 25:
                    case 26:
                        html.append("&design");
                        break;
                    case 27:
                    case 28:
                    case 29:
                        html.append("&references");
                        break;
                }
            }
            
            html.append("\">");
            // The id, name and message text are escaped only in the HTML part; the plain part gets
            // them unchanged.
            html.append(MailSender.escapeHtml(String.valueOf(story.getUserId())));
            html.append("</a>] ");
            html.append(MailSender.escapeHtml(story.getName()));
            html.append("<br><ul>");
            
            for(UxModificationMessageDTO message:messages){
                plainText.append('\t');
                plainText.append(message.getContent());
                plainText.append('\n');
                
                html.append("<li>");
                html.append(MailSender.escapeHtml(message.getContent()));
                html.append("</li>");
            }
            
            html.append("</ul>");
        }

        // The footer comes after the loop, so both parts end with it even when every story was
        // skipped.
        plainText.append("\n\nThis email was sent from a notification-only address that cannot accept incoming email. Please do not reply to this message.");
        
        html.append("<p>&nbsp;</p><p style=\"font-size:small\">This email was sent from a notification-only address that cannot accept incoming email. Please do not reply to this message.</p>");
    }
}
