package common.vux;

/** A tag a story log entry names. */
public class LogTagRow {
	private int logId;
	private int tagId;

	public void setLogId(int logId) { this.logId = logId; }
	public void setTagId(int tagId) { this.tagId = tagId; }
}
