/*
 * Refresh message carrying the array of project tags, stored and returned by reference without
 * copying.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScTagDTO;

public class ScProjectTagsUpdatedDTO extends ScRefreshMessageDTO {
	private ScTagDTO[] tags;

	public ScTagDTO[] getTags() {
		return tags;
	}

	public void setTags(ScTagDTO[] tags) {
		this.tags = tags;
	}
}
