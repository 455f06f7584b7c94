/*
 * Accepts file names ending in ".pat" in any letter case, without checking that the entry is a
 * file.
 */
package app.checkin;

import java.io.File;
import java.io.FilenameFilter;

class PatFileFilter implements FilenameFilter {
    final PatternSync owner;

    PatFileFilter(PatternSync owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".pat"); //$NON-NLS-1$
    }
}
