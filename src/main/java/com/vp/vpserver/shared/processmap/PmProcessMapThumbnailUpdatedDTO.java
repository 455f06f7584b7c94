/*
 * A refresh message that names only the id of one process map, without the map's data.
 */
package com.vp.vpserver.shared.processmap;

import com.vp.vpserver.shared.scrum.refresh.ScRefreshMessageDTO;

public class PmProcessMapThumbnailUpdatedDTO extends ScRefreshMessageDTO {
	private int mapId;

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}
}
