package com.vp.vpserver.server.admin.rest;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the system log listing newest first (by last modification).
 */
class AdConfigurationResourceClosure2 implements Comparator<File> {

	final AdConfigurationResource resource;

	AdConfigurationResourceClosure2(AdConfigurationResource resource) {
		this.resource = resource;
	}

	@Override
	public int compare(File a, File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
