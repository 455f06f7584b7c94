/*
 * Holds one reply's author id and name, its text and its post time.
 */
package shared.dto;

import java.io.Serializable;

/**
 * A reply to a topic.
 */
public class TopicReplyDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private int authorId;
	private String authorName;
	private String content;
	/**
	 * Stays 0 when it is never set; a primitive long cannot hold null.
	 */
	private long postDate;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getPostDate() {
		return postDate;
	}

	public void setPostDate(long postDate) {
		this.postDate = postDate;
	}
}
