package app.upgrade;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the stored revision files of a branch's month directory: plain files named
 * "&lt;name&gt;.v&lt;revision&gt;.vpp", for example "x.v7.vpp".
 */
class BranchRevisionFileFilter implements FileFilter {
    final BranchRevisionSyncPatch owner;

    BranchRevisionFileFilter(BranchRevisionSyncPatch owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(final File pathname) {
        return pathname.isFile() && RevisionFileFilter.REVISION_FILE.matcher(pathname.getName()).matches();
    }
}
