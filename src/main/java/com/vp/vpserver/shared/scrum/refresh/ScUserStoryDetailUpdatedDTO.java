/*
 * Refresh message carrying an updated user story detail object along with an int updatedPart code.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScUserStoryDetailDTO;

public class ScUserStoryDetailUpdatedDTO extends ScRefreshMessageDTO {
	/**
	 * The class gives this number no meaning of its own, so sender and receiver must agree on its
	 * values; an unset field reads as 0.
	 */
	private int updatedPart;
	private ScUserStoryDetailDTO userStoryDetail;

	public int getUpdatedPart() {
		return updatedPart;
	}

	public void setUpdatedPart(int updatedPart) {
		this.updatedPart = updatedPart;
	}

	public ScUserStoryDetailDTO getUserStoryDetail() {
		return userStoryDetail;
	}

	public void setUserStoryDetail(ScUserStoryDetailDTO userStoryDetail) {
		this.userStoryDetail = userStoryDetail;
	}
}
