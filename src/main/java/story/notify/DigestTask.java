package story.notify;

import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import javax.mail.internet.InternetAddress;

import org.orm.PersistentSession;

import app.org.MailService;
import app.org.InstanceConfig;
import app.bootstrap.VPServerManager;

import v.AppLog.ErrorLogger;

/**
 * Runs on the scheduler thread and sends one digest email for the story's queued changes.
 */
class DigestTask implements Runnable{
    final int userId;
    final int ticket;
    final String baseUrl;
    final NotificationManager manager;
    
    DigestTask(NotificationManager manager, int userId, int ticket, String baseUrl){
        this.manager = manager;
        this.userId = userId;
        this.ticket = ticket;
        this.baseUrl = baseUrl;
    }
    
    @Override
    public void run(){
        StoryChangeRegistry storyChanges = null;
        
        // Restores the organization context captured when the task was scheduled, since this runs
        // on another thread and the maps below are kept per organization.
        InstanceConfig.setDefaultOrganizationId(ticket);
        
        //lock the notification list so nothing in the queue will be altered in the middle of building the email
        synchronized(NotificationManager.getInstance()){
            // The registry is detached under the manager's lock, so changes arriving afterwards
            // start a new registry and a new digest.
            storyChanges = manager.changesByStory.remove(userId);
        }
        
        // Clears the window so the next change starts a fresh 30-minute cap.
        manager.lastScheduled.remove(userId);
        
        // Nothing to send if every log was cleared, for example by cancelling changes.
        if(storyChanges == null || storyChanges.isEmptyAfterPurge()){
            return;
        }
        
        try{
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            
            try{
                VPUserInfo user = VPUserInfoDAO.loadByUserInfoId(userId);

                //if disabled after set to receive notification, no more notification is sent
                if(user==null || !user.getActive()){
                    return;
                }

                StringBuffer body = new StringBuffer();
                StringBuffer html = new StringBuffer();
                StringBuffer subject = new StringBuffer();
                manager.buildEmailBody(storyChanges.getStoryChanges(), subject, body, html, baseUrl);
                VPServer server = VPServerManager.getServer();
                InternetAddress fromAddress = null;
                // Type 1 instances send with a display name; others use the bare server address.
                if(InstanceConfig.getInstance().getType()==1){
                    fromAddress = new InternetAddress(server.getMailServerEmail(), "Example Service Team");
                }
                else{
                    fromAddress = new InternetAddress(server.getMailServerEmail());
                }
                MailService.sendMail(user.getEmail(), subject.toString(), body.toString(), html.toString(), fromAddress);
            }
            finally{
                // Closes the session on every path, including the early return for inactive users.
                session.close();
            }
        }
        catch(Exception e){
        	ErrorLogger.logException(e);
        }
    }
    
}
