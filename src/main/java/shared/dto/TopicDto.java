/*
 * Holds a topic's author, the ids it is attached to, its creation time, status, title and replies,
 * as bean properties that are set and read without checks.
 */
package shared.dto;

import java.io.Serializable;

/**
 * A topic of a project, for the JSON loaders.
 */
public class TopicDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when it is never set, since it is a primitive int.
	 */
	private int authorId;
	private String authorName;
	private String compositeId;
	private String wireframeStateId;
	/**
	 * Stays 0 when it is never set; a primitive long cannot be null.
	 */
	private long createDate;
	private String modelId;
	private short status;
	private String title;
	/**
	 * Null until setReplies is called; the array is kept as it was given, and each entry is a
	 * TopicReplyDto.
	 */
	private TopicReplyDto[] replies;

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getCompositeId() {
		return compositeId;
	}

	public void setCompositeId(String compositeId) {
		this.compositeId = compositeId;
	}

	public String getWireframeStateId() {
		return wireframeStateId;
	}

	public void setWireframeStateId(String wireframeStateId) {
		this.wireframeStateId = wireframeStateId;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public TopicReplyDto[] getReplies() {
		return replies;
	}

	public void setReplies(TopicReplyDto[] replies) {
		this.replies = replies;
	}
}
