package app.teamwork;

/** One revision of a project in an exported revision history (revision.xml): its number, who committed it, when, and why. */
public class Revision {
	private final int revision;
	private final String user;
	private final long time;
	private final String comment;

	public Revision(int revision, String user, long time, String comment) {
		this.revision = revision;
		this.user = user;
		this.time = time;
		this.comment = comment;
	}

	public int getRevision() { return revision; }
	public String getUser() { return user; }
	public long getTime() { return time; }
	public String getComment() { return comment; }
}
