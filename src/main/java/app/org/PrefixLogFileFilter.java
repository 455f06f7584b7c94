/*
 * Accepts files whose lowercased name starts with the prefix and ends with ".log", so a prefix
 * containing uppercase never matches.
 */
package app.org;

import java.io.File;
import java.io.FileFilter;

class PrefixLogFileFilter implements FileFilter {
    final String prefix;

    PrefixLogFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File pathname) {
        String name = pathname.getName().toLowerCase();
        return name.startsWith(prefix) && name.endsWith(".log");
    }
}
