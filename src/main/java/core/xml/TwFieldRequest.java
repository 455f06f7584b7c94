/*
 * Bean for one requested field, holding a key and a depth; TwFieldReader reads a list of these
 * from the client's XML.
 */
package core.xml;

import java.io.Serializable;

/**
 * One team-server file field a client asks for.
 */
public class TwFieldRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	/**
	 * As an int it is 0 until set and can never be null.
	 */
	private int depth;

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
