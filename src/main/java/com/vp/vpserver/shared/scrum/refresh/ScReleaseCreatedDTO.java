/*
 * Refresh message for a new release: the release object plus an optional beforeId, an Integer that
 * stays null when unset.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScReleaseDTO;

public class ScReleaseCreatedDTO extends ScRefreshMessageDTO {
	private Integer beforeId;
	private ScReleaseDTO release;

	public Integer getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(Integer beforeId) {
		this.beforeId = beforeId;
	}

	public ScReleaseDTO getRelease() {
		return release;
	}

	public void setRelease(ScReleaseDTO release) {
		this.release = release;
	}
}
