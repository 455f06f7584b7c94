package com.vp.vpserver.server.admin.rest;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the system log listing newest first (by last modification).
 */
class LogFileNewestFirstComparator implements Comparator<File> {

	final AdConfigurationResource resource;

	LogFileNewestFirstComparator(AdConfigurationResource resource) {
		this.resource = resource;
	}

	@Override
	public int compare(File a, File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
