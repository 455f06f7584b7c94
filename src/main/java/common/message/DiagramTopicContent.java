/*
 * Holds one post as a serializable bean: id, optional parent id, author name and email, post time
 * and text, each passed through its accessors unchanged.
 */
package common.message;

import java.sql.Timestamp;
import java.io.Serializable;

/**
 * One post of a diagram topic.
 */
public class DiagramTopicContent implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized class id stable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * An Integer rather than int, so a post can have no parent (null), which 0 could not express;
	 * unboxing that null into an int throws NullPointerException.
	 */
	private Integer parentId;
	private String authorName;
	private String authorEmail;
	/**
	 * Timestamp is mutable and is kept as given, so changing the object passed in or returned also
	 * changes this post's date.
	 */
	private Timestamp postDate;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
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

	public Timestamp getPostDate() {
		return postDate;
	}

	public void setPostDate(Timestamp postDate) {
		this.postDate = postDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
