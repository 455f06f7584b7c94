/*
 * Accepts only directories whose names parse with the yyyyMM pattern, so BranchRevisionSyncPatch
 * can pick out the month folders of a branch that hold revision files.
 */
package app.upgrade;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

class BranchMonthDirFilter implements FileFilter {
    private final DateFormat format;
    final BranchRevisionSyncPatch owner;

    BranchMonthDirFilter(BranchRevisionSyncPatch owner) {
        this.owner = owner;
        format = new SimpleDateFormat("yyyyMM");
    }

    @Override
    public boolean accept(final File pathname) {
        if (pathname.isDirectory()) {
            try {
                // The parsed date is thrown away. Only whether parsing succeeds matters.
                format.parse(pathname.getName());

                return true;
            } catch (ParseException e) {
                return false;
            }
        }

        return false;
    }
}
