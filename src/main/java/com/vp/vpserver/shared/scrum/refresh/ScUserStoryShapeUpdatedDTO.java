/*
 * Refresh message in the scrum package that carries a UxUserStoryShapeDTO from the uexceler
 * package, held by reference and null until set.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.uexceler.UxUserStoryShapeDTO;

public class ScUserStoryShapeUpdatedDTO extends ScRefreshMessageDTO {
	private UxUserStoryShapeDTO userStoryShape;

	public UxUserStoryShapeDTO getUserStoryShape() {
		return userStoryShape;
	}

	public void setUserStoryShape(UxUserStoryShapeDTO userStoryShape) {
		this.userStoryShape = userStoryShape;
	}
}
