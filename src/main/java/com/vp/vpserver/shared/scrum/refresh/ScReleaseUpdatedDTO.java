/*
 * Refresh message carrying an updated release as one ScReleaseDTO object, null until set.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScReleaseDTO;

public class ScReleaseUpdatedDTO extends ScRefreshMessageDTO {
	private ScReleaseDTO release;

	public ScReleaseDTO getRelease() {
		return release;
	}

	public void setRelease(ScReleaseDTO release) {
		this.release = release;
	}
}
