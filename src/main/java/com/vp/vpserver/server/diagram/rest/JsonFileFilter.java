/*
 * Accepts file names ending in ".json", case-sensitively, so a folder listing returns only the
 * JSON outputs.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.FilenameFilter;

class JsonFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".json");
    }

}
