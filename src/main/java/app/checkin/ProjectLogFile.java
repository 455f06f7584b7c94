package app.checkin;

/**
 * The log file kept beside the first revision of a project ("name.v1.log"): its header names who
 * checked the project in and when, one "key=value" line each.
 */
public class ProjectLogFile {
	static final String CHECK_IN_USER = "CheckInUser";
	static final String CHECK_IN_TIME = "CheckInTime";

	/** The header of a project's log: the user (left out when null) and the time in milliseconds. */
	public static String createCheckinHeader(String user, long time) {
		StringBuilder header = new StringBuilder();
		if (user != null) {
			header.append(CHECK_IN_USER).append('=').append(user).append('\n');
		}
		header.append(CHECK_IN_TIME).append('=').append(time).append('\n');
		return header.toString();
	}
}
