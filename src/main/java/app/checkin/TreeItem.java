/*
 * Mutable holder for an entry with a title, a key and an integer depth; these start as null, null
 * and zero until set.
 */
package app.checkin;

public class TreeItem {
	private String title;
	private String key;
	private int depth;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}
}
