/*
 * Accepts names ending in ".working", the markers that FileCache.store creates while writing and
 * the first load waits on.
 */
package app.teamwork;

import java.io.File;
import java.io.FilenameFilter;

class WorkingFileFilter implements FilenameFilter {
    final FileCache owner;

    WorkingFileFilter(FileCache owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".working");
    }
}
