/*
 * Serializable bean that describes one diagram topic: its id, title, creation date, author name
 * and email, the date of its latest post, a reply count, a position index and a model id, each
 * held in a plain getter and setter pair.
 */
package common.message;

import java.sql.Timestamp;
import java.io.Serializable;

/**
 * A diagram topic with its latest post.
 */
public class TopicSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	/**
	 * The Timestamp fields are null until set, and the setters keep the caller's object rather
	 * than a copy, so later changes to that object show here.
	 */
	private Timestamp createDate;
	private String authorName;
	private String authorEmail;
	private Timestamp lastPostDate;
	/**
	 * The counts default to 0 when unset.
	 */
	private int replyCount;
	/**
	 * Nothing in this class checks the range of this value.
	 */
	private int index;
	/**
	 * This is kept as text and is null until set.
	 */
	private String modelId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorEmail() {
		return authorEmail;
	}

	public void setAuthorEmail(String authorEmail) {
		this.authorEmail = authorEmail;
	}

	public Timestamp getLastPostDate() {
		return lastPostDate;
	}

	public void setLastPostDate(Timestamp lastPostDate) {
		this.lastPostDate = lastPostDate;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
}
