/*
 * Holds a frame's sequence number, completion flag and a header of version and tag; Settings keeps
 * a frame only while it has no slot or mode.
 */
package app.profile;

public class Frame2 {
	
	private int sequence;
	private boolean complete;
	/**
	 * Starts at 1; only setHeader changes it, always together with the tag.
	 */
	private short version = 1;

	private String tag;

	public Frame2(int sequence) {
		// Store sequence when provided
		this.sequence = sequence;
	}

	public int getSequence() { return sequence; }

	public void setSequence(int value) { sequence = value; }

	public boolean isComplete() { return complete; }

	public void setComplete(boolean value) { complete = value; }

	public short getVersion() { return version; }

	public void setHeader(short version, String tag) {
		// Store header values when provided
		this.version = version;
		this.tag = tag;
	}

	public String getTag() { return tag; }
}
