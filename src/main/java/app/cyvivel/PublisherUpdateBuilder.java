/*
 * Turns one stored publisher update, identified by updateId, into a PublisherUpdateDto. buildInfo
 * loads the update row and its project, then adds the optional diagram and thumbnail, branch
 * details from ProjectLookup, the updater's name, the check-in description for revision updates,
 * and escaped topic text. Subclasses can override buildInfo. The reply flag is not read from the
 * row; it is copied from this object.
 */
package app.cyvivel;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.VPUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.orm.PersistentException;

import app.org.HtmlEscaper;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.project.ProjectNames;

import common.publisher.PublisherUpdateDto;
import common.image.ThumbnailLoader;
import v.AppLog.ErrorLogger;

public class PublisherUpdateBuilder {
	private int updateId;
	private boolean reply;

	public boolean isReply() {
		return reply;
	}

	public void setReply(boolean reply) {
		this.reply = reply;
	}

	public int getUpdateId() {
		return updateId;
	}

	public void setUpdateId(int updateId) {
		this.updateId = updateId;
	}

	public PublisherUpdateDto buildInfo() throws PersistentException, IOException {
		PublisherUpdateDto dto = new PublisherUpdateDto();
	    // The update and its project are dereferenced without null checks, so updateId must name a
	    // stored update whose project exists.
	    TWPublisherUpdate update = TWPublisherUpdateDAO.loadTWPublisherUpdateByORMID(getUpdateId());
	    TWProject project = TWProjectDAO
	            .loadTWProjectByORMID(update.getProjectId());
	    
	    // Diagram name, vpId and id are set only when the update refers to a diagram; otherwise
	    // they stay unset.
	    if (update.getDiagramId() != null) {
	        TWPublishDiagram diagram = TWPublishDiagramDAO
	                .loadTWPublishDiagramByORMID(update.getDiagramId());
	        dto.setDiagramName(diagram.getName());
	        dto.setDiagramVpId(diagram.getVpId());
	        dto.setDiagramId(update.getDiagramId());
	    }
	    
	    dto.setModelId(update.getModelId());
	    dto.setId(update.getId());
	    dto.setProjectId(update.getProjectId());
	    dto.setTwProjectId(update.getTwProjectId());
	    dto.setProjectName(ProjectNames.displayNameOf(project));
	    
	    dto.setRead(update.getIsRead());
	    dto.setType(update.getType());
	    dto.setUpdateDate(update.getUpdateDate());
        dto.setReply(isReply());
        dto.setActionType(update.getActionType());

	    // The merge source for the TW project id supplies a branch id and name only when it has a
	    // branch. The same branch also narrows the revision query below.
	    MergeSource mergeSource = ProjectLookup.findTarget(update.getTwProjectId(), false);
	    if (mergeSource.getBranch() != null) {
	        dto.setBranchId(mergeSource.getBranch().getId());
	        dto.setBranchName(mergeSource.getBranch().getBranchName());
	    }

	    boolean replyIsNotMainTopic = false;
        // Type 1 is always flagged as not the main topic. Type 2 compares the update's topic
        // content, by reference, with the earliest reply of its topic. Other types leave the flag
        // false.
        if (update.getType() == 1) {
            replyIsNotMainTopic = true;
        } else if (update.getType() == 2) {
            // the first post (by post date) is the topic itself
            TWPublisherTopicContent topicContent = update.getTopicContent().getReplyToTopic().replies.toArray("postDate")[0];
            replyIsNotMainTopic = update.getTopicContent() != topicContent;
        }

	    dto.setGroupedCount(update.getGroupedCount());
	    dto.setRevision(update.getRevision());
        dto.setNotMainTopic(replyIsNotMainTopic);
	    // Types 3 and 6 request the "l" thumbnail and all others the "s" one.
	    String scale = update.getType() == 3 || update.getType() == 6 ? "l" : "s";
	    
	    if (update.getDiagramId() != null) {
	        File file = SelriTia.getInstance().getDiagramThumbnail(update.getDiagramId(), scale);
	        if (file != null && file.exists()) {
	            // A failure to open the file propagates as an IOException, while load errors are
	            // logged and swallowed; the stream is closed in every case.
	            FileInputStream in = new FileInputStream(file);
	            try {
	                dto.setThumbnail(ThumbnailLoader.load(in));
	            } catch (Throwable th) {	            	
	                ErrorLogger.logError("Cannot load thumbnail: " + file.getAbsolutePath());
	                ErrorLogger.logStackTrace(th);
	            } finally {
	                in.close();
	            }
	        }
	    }
	    
	    
	    // A linked user's info name takes priority; without a linked user, the stored user name
	    // string is used.
	    VPUser user = update.getUpdateBy();
	    if (user != null) {
	        dto.setUpdateByName(user.getInfo().getName());
	    } else {
	        dto.setUpdateByName(update.getUpdateByUserName());
	    }
	    
	    // For a type 3 update with a revision, one revision row is matched by revision number. The
	    // match is made within the branch when there is one, otherwise within the project. With no
	    // match, the description stays unset.
	    if (update.getType() == 3 && update.getRevision() != null) {
	        TWProjectRevisionCriteria c = new TWProjectRevisionCriteria();
	        
	        if (mergeSource.getBranch() != null) {
	            c.createTWBranchCriteria().Id.eq(mergeSource.getBranch().getId());
	        } else {
	            c.createTWProjectCriteria().Id.eq(update.getProjectId());
	        }
	        
	        c.Revision.eq(update.getRevision());
	        c.setMaxResults(1);
	        
	        TWProjectRevision rev = c.uniqueTWProjectRevision();
	        if (rev != null) {
	            dto.setCheckInDescription(rev.getCheckInDescription());
	        }
	    }
	    
	    if (update.getTopicContent() != null) {
	        TWPublisherTopic topic = update.getTopicContent().getReplyToTopic();
	        
	        dto.setTopicTitle(HtmlEscaper.escape(topic.getTitle()));
	        dto.setTopicId(Integer.valueOf(topic.getId()));
	        // Title and content are HTML-escaped; a null content stays null instead of being
	        // escaped.
	        dto.setTopicContent(update.getTopicContent().getContent() == null ? null : HtmlEscaper.escape(update.getTopicContent().getContent()));
	        dto.setTopicContentId(update.getTopicContent().getId());
	    }

	    return dto;
	}
}
