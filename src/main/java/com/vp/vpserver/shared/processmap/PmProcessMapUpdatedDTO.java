/*
 * A refresh message that carries one full PmProcessMapDTO, where the list message carries many and
 * the thumbnail message only an id.
 */
package com.vp.vpserver.shared.processmap;

import com.vp.vpserver.shared.scrum.refresh.ScRefreshMessageDTO;

public class PmProcessMapUpdatedDTO extends ScRefreshMessageDTO {
	private PmProcessMapDTO processMap;

	public PmProcessMapDTO getProcessMap() {
		return processMap;
	}

	public void setProcessMap(PmProcessMapDTO processMap) {
		this.processMap = processMap;
	}
}
