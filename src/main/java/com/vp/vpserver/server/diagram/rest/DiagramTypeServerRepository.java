package com.vp.vpserver.server.diagram.rest;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * The diagram type libraries of the imported diagrams bundle (WEB-INF/vpository_config/diagrams/bundle):
 * index.json lists them, one folder per library beside it. reset() forgets the resolved location
 * after a new bundle was imported.
 */
public class DiagramTypeServerRepository {

	private static File indexJsonFile;

	public static synchronized File getIndexJsonFile(ServletContext context) {
		if (indexJsonFile == null) {
			indexJsonFile = new File(context.getRealPath("/WEB-INF"), "vpository_config/diagrams/bundle/index.json");
		}
		return indexJsonFile;
	}

	public static synchronized void reset() {
		indexJsonFile = null;
	}
}
