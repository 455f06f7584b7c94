package com.vp.vpserver.server.diagram.rest;

/**
 * Stand-in for the render API's key-frame capture of a flipbook page (the page at a time, saved
 * as an image asset). The render API is not in the project, so no frame is made: perform answers
 * null, and the caller keeps the page's own image asset as the book thumbnail.
 */
class GenerateFlipbookImage {

	GenerateFlipbookImage(String bookId, int pageIndex, float pageTime, boolean createAsset, GetAssetFileWithFetch assets) {
	}

	/** The id of the created image asset; null, as no frame is captured here. */
	String perform() {
		return null;
	}
}
