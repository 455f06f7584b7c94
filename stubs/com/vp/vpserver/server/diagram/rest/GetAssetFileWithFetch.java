package com.vp.vpserver.server.diagram.rest;

/**
 * Stand-in for the render API's asset reader: it keeps the host the flipbook's assets are
 * fetched from, for GenerateFlipbookImage. The render API itself is not in the project.
 */
class GetAssetFileWithFetch {

	final String host;

	GetAssetFileWithFetch(String host) {
		this.host = host;
	}
}
