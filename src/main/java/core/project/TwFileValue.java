/*
 * Holds one file entry's fields as a serializable bean with a getter and a setter for each;
 * nothing is checked or derived, so every value reads back exactly as last set, with null, 0 or
 * false before any set.
 */
package core.project;

import java.io.Serializable;

/**
 * The value of one team-server file field.
 */
public class TwFileValue implements Serializable {

	/**
	 * Fixed so Java serialization keeps accepting streams written by this class while its fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String twId;
	private String name;
	private String parentTwId;
	private int revision;
	private boolean directory;
	private String checksum;
	private long size;

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentTwId() {
		return parentTwId;
	}

	public void setParentTwId(String parentTwId) {
		this.parentTwId = parentTwId;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
