package app.checkin;

/**
 * One checkout of a project in its report: the revision checked out, the member's name and the
 * time (text as CheckoutLogService formats it).
 */
public class CheckoutLogEntry {
	private final String revision;
	private final String member;
	private final String dateTime;

	public CheckoutLogEntry(String revision, String member, String dateTime) {
		this.revision = revision;
		this.member = member;
		this.dateTime = dateTime;
	}

	public String getRevision() {
		return revision;
	}

	public String getMember() {
		return member;
	}

	public String getDateTime() {
		return dateTime;
	}
}
