/*
 * Comparator ordering PmCell objects by ascending cell index; the stored ProcessMapResource is
 * never read by compare.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.PmCell;

import java.util.Comparator;

class ProcessMapResourceClosure implements Comparator<PmCell> {
	
	final ProcessMapResource processMapResource;

	ProcessMapResourceClosure(ProcessMapResource processMapResource) {
		super();
		this.processMapResource = processMapResource;
	}

	public int compare(PmCell c1, PmCell c2) {
		int result = c1.getCellIndex() - c2.getCellIndex();
		return result;
	}
}
