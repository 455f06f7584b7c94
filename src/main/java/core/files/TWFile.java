package core.files;

import java.io.Serializable;

/**
 * A team file as a client commits it: its id, the revision it was based on, its name, parent
 * folder and server path, its checksum, and the actions done to it locally.
 */
public class TWFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private String twId;
	private int revision;
	private String name;
	private String parentTwId;
	private String serverPath;
	private String checksum;
	private ActionRecord[] actionRecords;

	public String getTwId() { return twId; }
	public void setTwId(String twId) { this.twId = twId; }
	public int getRevision() { return revision; }
	public void setRevision(int revision) { this.revision = revision; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getParentTwId() { return parentTwId; }
	public void setParentTwId(String parentTwId) { this.parentTwId = parentTwId; }
	public String getServerPath() { return serverPath; }
	public void setServerPath(String serverPath) { this.serverPath = serverPath; }
	public String getChecksum() { return checksum; }
	public void setChecksum(String checksum) { this.checksum = checksum; }
	public ActionRecord[] getActionRecords() { return actionRecords; }
	public void setActionRecords(ActionRecord[] actionRecords) { this.actionRecords = actionRecords; }

	public boolean hasActionRecords() {
		return actionRecords != null && actionRecords.length > 0;
	}
}
