/*
 * File filter used by RevisionFixPatch. It keeps only directories whose names parse with the
 * yyyyMM pattern, which are the monthly folders of revision files.
 */
package app.upgrade;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

class MonthDirFilter implements FileFilter {
    private final DateFormat format;
    final RevisionFixPatch owner;

    MonthDirFilter(RevisionFixPatch owner) {
        this.owner = owner;
        format = new SimpleDateFormat("yyyyMM");
    }

    @Override
    public boolean accept(final File pathname) {
        // Plain files are rejected without parsing.
        if (pathname.isDirectory()) {
            try {
                format.parse(pathname.getName());

                return true;
            } catch (ParseException e) {
                return false;
            }
        }

        return false;
    }
}
