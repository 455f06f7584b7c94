/*
 * Refresh message that names a deleted release by its int id.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScReleaseDeletedDTO extends ScRefreshMessageDTO {
	private int releaseId;

	public int getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(int releaseId) {
		this.releaseId = releaseId;
	}
}
