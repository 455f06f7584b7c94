package com.vp.vpserver.server.diagram.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the 3D animation retargeter that moves a character animation (a GLB file) from the
 * skeleton of one character series onto another's. No such engine is part of this program or served
 * by a registry, so no animation is retargeted: every call refuses with an IOException, which the
 * caller logs for that series before going on with the next.
 */
class GlbAnimationRetargeter {

	static void retarget(String sourceKey, InputStream source, String sourceSeries, String targetSeries, OutputStream target) throws IOException {
		throw new IOException("Animation retargeting from " + sourceSeries + " to " + targetSeries + " is not available: " + sourceKey);
	}
}
