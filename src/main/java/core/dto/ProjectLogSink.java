package core.dto;

import java.io.Serializable;

/**
 * The changes of a project since a revision, as the client asked for them.
 */
public class ProjectLogSink implements Serializable {

	private static final long serialVersionUID = 1L;

	private long checkInTime;
	private String checkInUserName;
	private String checkInDescription;

	/** The check-in the log starts with: when, by whom and why. */
	public long getCheckInTime() { return checkInTime; }
	public void setCheckInTime(long checkInTime) { this.checkInTime = checkInTime; }
	public String getCheckInUserName() { return checkInUserName; }
	public void setCheckInUserName(String checkInUserName) { this.checkInUserName = checkInUserName; }
	public String getCheckInDescription() { return checkInDescription; }
	public void setCheckInDescription(String checkInDescription) { this.checkInDescription = checkInDescription; }
}
