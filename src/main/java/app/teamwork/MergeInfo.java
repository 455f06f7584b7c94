package app.teamwork;

/**
 * What an exported branch records of one merge direction (revision.xml's MergeInfo): the revisions
 * already merged, as written there, and the last of them.
 */
public class MergeInfo {
	private final String revision;
	private final int lastMergedRevision;

	public MergeInfo(String mergedRevisions, int lastMergedRevision) {
		this.revision = mergedRevisions;
		this.lastMergedRevision = lastMergedRevision;
	}

	public String getRevision() { return revision; }
	public int getLastMergedRevision() { return lastMergedRevision; }
}
