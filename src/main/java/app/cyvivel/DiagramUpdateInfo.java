/*
 * Builds a PublisherUpdateDto from values already held in its own fields, overriding the base
 * builder's buildInfo instead of loading a stored update row. The setters fill the fields, and
 * buildInfo copies them into the DTO. It reads the database only for the diagram's vpId and, for
 * type 2, for one topic content row. It also attaches a thumbnail read from the file that SelriTia
 * returns, when that file exists.
 */
package app.cyvivel;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;

import org.orm.PersistentException;

import common.publisher.PublisherUpdateDto;
import common.image.ThumbnailLoader;
import v.AppLog.ErrorLogger;

public class DiagramUpdateInfo extends PublisherUpdateBuilder {
	private int type;
    private int diagramId;
    private String name;
    private Integer groupedCount;
    private String[] tags;
    private int revision;
    private String title;
    private Timestamp updateDate;
    private boolean read;
    private String author;
    private String content;
    private String contentTitle;
    private String projectName;
    private String userName;
    private String branchName;
    private int topicContentId;
    private int projectId;
    private int updateCount;
    private String subject;
    
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getDiagramId() {
        return diagramId;
    }
    public void setDiagramId(int diagramId) {
        this.diagramId = diagramId;
    }
    public int getRevision() {
        return revision;
    }
    public void setRevision(int revision) {
        this.revision = revision;
    }
    public Timestamp getUpdateDate() {
        return updateDate;
    }
    public void setUpdateDate(Timestamp updateDate) {
        this.updateDate = updateDate;
    }
    public boolean isRead() {
        return read;
    }
    public void setRead(boolean read) {
        this.read = read;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public String getContent2() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getContentTitle() {
        return contentTitle;
    }
    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }
    public String getProjectName() {
        return projectName;
    }
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getBranchName2() {
        return branchName;
    }
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
    public int getTopicContentId() {
        return topicContentId;
    }
    public void setTopicContentId(int topicContentId) {
        this.topicContentId = topicContentId;
    }
    public int getProjectId() {
        return projectId;
    }
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getUpdateCount() {
        return updateCount;
    }
    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getName2() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Integer getGroupedCount() {
        return groupedCount;
    }
    public void setGroupedCount(Integer groupedCount) {
        this.groupedCount = groupedCount;
    }
    public String[] getTags() {
        return tags;
    }
    public void setTags(String[] tags) {
        this.tags = tags;
    }
	
	@Override
	public PublisherUpdateDto buildInfo() throws PersistentException, IOException {
		PublisherUpdateDto dto = new PublisherUpdateDto();
		// The diagram is dereferenced without a null check, so getDiagramId() must name a stored
		// diagram; its vpId is the only value taken from it.
		TWPublishDiagram diagram = TWPublishDiagramDAO.loadTWPublishDiagramByORMID(getDiagramId());
		
		// Each DTO field is filled from one getter of this object; getUpdateId and isReply come
		// from the base class.
		dto.setId(getUpdateId());
		dto.setType(getType());
		dto.setDiagramId(Integer.valueOf(getDiagramId()));
		dto.setModelId(getName2());
		// groupedCount may be null and is handed on unchanged.
		dto.setActionType(getGroupedCount());
		dto.setDiagramVpId(diagram.getVpId());
		dto.setProjectId(getRevision());
		dto.setTwProjectId(getTitle());
		dto.setUpdateDate(getUpdateDate());
		dto.setRead(isRead());
		dto.setUpdateByName(getAuthor());
		dto.setProjectName(getContent2());
		dto.setDiagramName(getContentTitle());
		dto.setCheckInDescription(getProjectName());
		dto.setTopicTitle(getUserName());
		dto.setTopicContent(getBranchName2());
		dto.setTopicId(Integer.valueOf(getTopicContentId()));
		dto.setTopicContentId(getProjectId());
		dto.setReply(isReply());
		dto.setBranchId(getUpdateCount());
		dto.setBranchName(getSubject());
		
		boolean replyIsNotMainTopic = false;
        // Only type 2 looks up a topic content. It loads the row whose id is the projectId field,
        // takes the first reply of that row's topic ordered by postDate, and sets the flag when
        // the two are different object references. For every other type the flag stays false.
        if (getType() == 2) {
        	TWPublisherTopicContent selectedTopicContent = TWPublisherTopicContentDAO.loadTWPublisherTopicContentByORMID(getProjectId());
        	TWPublisherTopicContent topicContent = selectedTopicContent.getReplyToTopic().replies.toArray("postDate")[0];
            replyIsNotMainTopic = selectedTopicContent != topicContent;
        }
        
        dto.setNotMainTopic(replyIsNotMainTopic);
	    // Type 3 requests the "l" thumbnail and every other type the "s" one; for example, type 2
	    // gives "s".
	    String scale = getType() == 3 ? "l" : "s";
	    File file = SelriTia.getInstance().getDiagramThumbnail(getDiagramId(), scale);
	    // A null or missing file leaves the thumbnail unset without an error.
	    if (file != null && file.exists()) {
	        // Opening the stream can throw an IOException that reaches the caller. Any Throwable
	        // from ThumbnailLoader.load is logged with the file path and swallowed, so the DTO is
	        // still returned, without a thumbnail.
	        FileInputStream in = new FileInputStream(file);
	        try {
	            dto.setThumbnail(ThumbnailLoader.load(in));
	        } catch (Throwable th) {	            	
	            ErrorLogger.logError("Cannot load thumbnail: " + file.getAbsolutePath());
	            ErrorLogger.logStackTrace(th);
	        } finally {
	            // The finally block closes the stream whether or not the load succeeded.
	            in.close();
	        }
	    }
	    return dto;
	}
}
