package core.document;

/**
 * Stand-in for the check-in stamp a project file of the modelling engine carries (its format is
 * not read or written here): who checked the project in and when, its TwId, name and version, as
 * set on it.
 */
public class ProjectMetadata {
	private String checkInUser;
	private long checkInTime;
	private String twId;
	private String projectName;
	private int version;

	public String getCheckInUser() { return checkInUser; }
	public void setCheckInUser(String checkInUser) { this.checkInUser = checkInUser; }
	public long getCheckInTime() { return checkInTime; }
	public void setCheckInTime(long checkInTime) { this.checkInTime = checkInTime; }
	public String getTwId() { return twId; }
	public void setTwId(String twId) { this.twId = twId; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public int getVersion() { return version; }
	public void setVersion(int version) { this.version = version; }
}
