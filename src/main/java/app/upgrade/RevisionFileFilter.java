package app.upgrade;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the stored revision files of a month directory: plain files named
 * "&lt;name&gt;.v&lt;revision&gt;.vpp", for example "proj.v12.vpp", whose revision revisionOf reads.
 */
class RevisionFileFilter implements FileFilter {
    static final Pattern REVISION_FILE = Pattern.compile(".*\\.v\\d+\\.vpp");
    final RevisionFixPatch owner;

    RevisionFileFilter(RevisionFixPatch owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(final File pathname) {
        return pathname.isFile() && REVISION_FILE.matcher(pathname.getName()).matches();
    }
}
