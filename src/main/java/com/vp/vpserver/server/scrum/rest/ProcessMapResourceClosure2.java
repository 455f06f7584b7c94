/*
 * Comparator ordering PmCell objects by sub-column index, then cell index, so (sub 0, cell 3)
 * precedes (sub 1, cell 0).
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.PmCell;

import java.util.Comparator;

class ProcessMapResourceClosure2 implements Comparator<PmCell> {
	
	final ProcessMapResource processMapResource;

	ProcessMapResourceClosure2(ProcessMapResource processMapResource) {
		super();
		this.processMapResource = processMapResource;
	}

	public int compare(PmCell c1, PmCell c2) {
		int result = c1.getSubColumnIndex() - c2.getSubColumnIndex();
		if(result == 0) {
			result = c1.getCellIndex() - c2.getCellIndex();
		}
		return result;
	}
}
