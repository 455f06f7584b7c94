/*
 * A refresh message, usable wherever an ScRefreshMessageDTO is expected, that carries a whole
 * array of process maps.
 */
package com.vp.vpserver.shared.processmap;

import com.vp.vpserver.shared.scrum.refresh.ScRefreshMessageDTO;

public class PmProcessMapListUpdatedDTO extends ScRefreshMessageDTO {
	private PmProcessMapDTO[] mapList;

	public PmProcessMapDTO[] getMapList() {
		return mapList;
	}

	public void setMapList(PmProcessMapDTO[] mapList) {
		this.mapList = mapList;
	}
}
