/*
 * Converts stored publisher topics and their replies into message objects, escaping user-written
 * text with HtmlEscaper. Author details prefer the linked VPUser's name and e-mail. When no user
 * is linked, they fall back to the stored author name, with no e-mail.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.VPUser;

import app.org.HtmlEscaper;
import common.message.DiagramTopicContent;
import common.message.TopicSummary;

public class TopicConverter {
	
	public static TopicSummary toTopicSummary(TWPublisherTopic x, int reportIndex) {
		TopicSummary r = new TopicSummary();
		
	    r.setCreateDate(x.getCreateDate());
	    r.setId(x.getId());
	    r.setTitle(HtmlEscaper.escape(x.getTitle()));
	    
	    // The latest reply supplies the author and the last post date, and the array length gives
	    // the reply count, so a topic needs at least one reply. For example, three replies give a
	    // count of 3 and use the third by post date.
	    TWPublisherTopicContent[] replies = x.replies.toArray("postDate");
	    
	    // replies are ordered by post date, so the last one is the latest
	    TWPublisherTopicContent lastReply = replies[replies.length - 1];
	    
	    VPUser user = lastReply.getAuthor();
	    
	    if(user != null) {
	    	r.setAuthorEmail(user.getInfo().getEmail());
	    	r.setAuthorName(user.getInfo().getName());
	    }
	    else {
	    	r.setAuthorName(lastReply.getAuthorName());
	    }
	    
	    r.setLastPostDate(lastReply.getPostDate());
	    r.setReplyCount(replies.length);
	    r.setIndex(reportIndex);
	    r.setModelId(x.getModelId());
	    
		return r;
	}
	
	public static DiagramTopicContent toTopicReply(TWPublisherTopicContent x) {
		DiagramTopicContent r = new DiagramTopicContent();
		
		VPUser user = x.getAuthor();
		
	    if(user != null) {
	    	r.setAuthorName(user.getInfo().getName());
	    	r.setAuthorEmail(user.getInfo().getEmail());
	    }
	    else {
	    	r.setAuthorName(x.getAuthorName());	    	
	    }
	    
    	r.setPostDate(x.getPostDate());
    	// Content is escaped only when present; null stays null.
    	r.setContent(x.getContent() == null ? null : HtmlEscaper.escape(x.getContent()));
    	r.setId(x.getId());
    	
    	TWPublisherTopicContent parent = null;
    	
    	r.setParentId(parent == null ? null : parent.getId());
    	
	    return r;
	}
}
