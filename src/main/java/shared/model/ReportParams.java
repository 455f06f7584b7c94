/*
 * Holds the parameters of one report request as plain bean fields.
 */
package shared.model;

import java.io.Serializable;

/** What a team-server activity report covers: format (1 = spreadsheet, 0 = text), time span, project and user filter. */
public class ReportParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when it is never set, which selects the text format.
	 */
	private int format;
	/**
	 * Written through setFrom and read back through getStartTime; to likewise goes through setTo
	 * and getEndTime.
	 */
	private long from;
	private long to;
	private String projectId;
	private String userId;

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public void setTo(long to) {
		this.to = to;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getStartTime() {
		return from;
	}

	public long getEndTime() {
		return to;
	}

}
