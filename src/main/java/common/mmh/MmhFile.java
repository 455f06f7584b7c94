package common.mmh;

import java.io.File;

/**
 * Stand-in for a merge file (.mmh) of the modelling engine, whose format this program does not
 * read: it holds the check-in data (time, user, description) set on it; one made over a file
 * reads nothing from it.
 */
public class MmhFile {
	private final File file;
	private long checkInTime;
	private String checkInUserName;
	private String checkInDescription;

	public MmhFile(File file) {
		this.file = file;
	}

	public File getFile() { return file; }
	public long getCheckInTime() { return checkInTime; }
	public String getCheckInUserName() { return checkInUserName; }
	public String getCheckInDescription() { return checkInDescription; }

	public void setCheckIn(long time, String userName, String description) {
		this.checkInTime = time;
		this.checkInUserName = userName;
		this.checkInDescription = description;
	}
}
