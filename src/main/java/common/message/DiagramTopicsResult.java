/*
 * Gathers a diagram id, an unread count, a watched flag and an array of TopicSummary in a
 * serializable bean; no field is derived from another.
 */
package common.message;

import java.io.Serializable;

/**
 * The topics of a diagram.
 */
public class DiagramTopicsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * unreadCount is set independently of topics and is never checked against the array's length.
	 */
	private int unreadCount;
	private boolean watched;
	private int diagramId;
	/**
	 * The array is held as given and may be null; a caller that changes it changes this result
	 * too.
	 */
	private TopicSummary[] topics;

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public boolean isWatched() {
		return watched;
	}

	public void setWatched(boolean watched) {
		this.watched = watched;
	}

	public int getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(int diagramId) {
		this.diagramId = diagramId;
	}

	public TopicSummary[] getTopics() {
		return topics;
	}

	public void setTopics(TopicSummary[] topics) {
		this.topics = topics;
	}
}
