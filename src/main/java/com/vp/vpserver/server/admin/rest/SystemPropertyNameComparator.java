package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.shared.admin.AdKeyStringValueDTO;

import java.util.Comparator;

/**
 * Orders the system properties of the system information by name.
 */
class SystemPropertyNameComparator implements Comparator<AdKeyStringValueDTO> {

	final AdConfigurationResource resource;

	SystemPropertyNameComparator(AdConfigurationResource resource) {
		this.resource = resource;
	}

	@Override
	public int compare(AdKeyStringValueDTO a, AdKeyStringValueDTO b) {
		return a.getId().compareTo(b.getId());
	}
}
