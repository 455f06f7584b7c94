/*
 * Comparator ordering TmTaskRoleDTO objects by ascending role value; the ProcessMapResource it
 * holds plays no part in comparison.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.shared.ixrevan.TmTaskRoleDTO;

import java.util.Comparator;

class ProcessMapResourceClosure3 implements Comparator<TmTaskRoleDTO> {
	
	final ProcessMapResource processMapResource;
	
	ProcessMapResourceClosure3(ProcessMapResource processMapResource) {
		super();
		this.processMapResource = processMapResource;
	}

	public int compare(TmTaskRoleDTO t1, TmTaskRoleDTO t2) {
		return t1.getRole() - t2.getRole();
	}
}
