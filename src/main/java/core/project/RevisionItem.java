package core.project;

import java.io.Serializable;

/**
 * One revision of a project as the revision list carries it: its number, who checked it in (the
 * user name and the name shown), when, and its description. The time, user and description are
 * read under several names.
 */
public class RevisionItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int revision;
	private String userName;
	private String displayName;
	private int userInfoId;
	private long checkInTime;
	private String description;

	public int getRevision() { return revision; }
	public void setRevision(int revision) { this.revision = revision; }
	public String getUserName() { return userName; }
	public String getUser() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public int getUserInfoId() { return userInfoId; }
	public void setUserInfoId(int userInfoId) { this.userInfoId = userInfoId; }
	public long getCheckInTime() { return checkInTime; }
	public long getTime() { return checkInTime; }
	public long getDateTime() { return checkInTime; }
	public void setCheckInTime(long checkInTime) { this.checkInTime = checkInTime; }
	public String getDescription() { return description; }
	public String getRemarks() { return description; }
	public void setDescription(String description) { this.description = description; }
}
