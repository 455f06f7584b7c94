package com.vp.vpserver.server.admin.rest;

import java.io.File;
import java.io.FilenameFilter;

import app.org.LogExportServlet;

/**
 * The log files the system log listing shows: the server's vp*.log and ldap*.log files and the names
 * LogExportServlet.LOG_FILE_PATTERN matches (the files LogExportServlet serves).
 */
class SystemLogFileFilter implements FilenameFilter {

	final AdConfigurationResource resource;

	SystemLogFileFilter(AdConfigurationResource resource) {
		this.resource = resource;
	}

	@Override
	public boolean accept(File dir, String name) {
		return (name.startsWith("vp") && name.endsWith(".log")) || (name.startsWith("ldap") && name.endsWith(".log"))
				|| name.matches(LogExportServlet.LOG_FILE_PATTERN);
	}
}
