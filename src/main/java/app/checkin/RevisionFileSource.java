/*
 * Serves one project's revision files to the revision model loader. Each file lookup goes through
 * ProjectServiceImpl with the stored session, name and id. The stepping methods move through the
 * array of stored version numbers and return correct neighbours when that array is in ascending
 * order.
 */
package app.checkin;

import java.io.File;

import org.orm.PersistentException;

import app.project.MergeSource;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;
import core.revision.RevisionFileProvider;

final class RevisionFileSource implements RevisionFileProvider {
    final ProjectServiceImpl store;
    final UserSession repository;
    final String fileName;
    final long revision;
    final int[] revisions;

    RevisionFileSource(ProjectServiceImpl store, UserSession session, String fileName, long revision, int[] revisions) {
        this.store = store;
        repository = session;
        this.fileName = fileName;
        this.revision = revision;
        this.revisions = revisions;
    }

    @Override
    public String getRevisionName(String[] ignorePids) {
        // Returns null when no project is found for the name.
        MergeSource item = store.findProject(repository, fileName, ignorePids);
        return item == null ? null : item.getName4();
    }

    @Override
    public File getFileRevision(int revisionNo, String[] ignorePids) {
        try {
            // Runtime failures are logged and turned into null, so the caller sees a missing file
            // rather than an exception.
            return store.getFileForExtension(repository, fileName, "vpp", revision, revisionNo, ignorePids);
        } catch (RuntimeException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    @Override
    public File getFileRevisionArchive(int revisionNo, String[] ignorePids) {
        try {
            // Same null-on-failure rule, applied to a PersistentException from the archive lookup.
            return store.getMmhFile(repository, fileName, revision, revisionNo, ignorePids);
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    // Next stored revision after revisionNo, or revisionNo + 1 if there is none.
    @Override
    public int nextRevision(final int revisionNo) {
        // With revisions {1, 3, 7}: 3 gives 7, 4 gives 7, 7 is last so it gives 8, and 9 gives 10.
        // An empty array gives revisionNo + 1.
        final int revisionCount = revisions.length;
        int i = 0;
        while (i < revisionCount) {
            if (revisions[i] == revisionNo) {
                if (i + 1 < revisionCount) {
                    return revisions[i + 1];
                }
                break;
            }
            if (revisions[i] > revisionNo) {
                return revisions[i];
            }
            i++;
        }

        return revisionNo + 1;
    }

    // Stored revision before revisionNo, or revisionNo - 1 if there is none.
    @Override
    public int previousRevision(final int revisionNo) {
        // With revisions {1, 3, 7}: 3 gives 1, 4 gives 3, 1 is first so it gives 0, and 0 gives
        // -1.
        int i = revisions.length - 1;
        while (i >= 0) {
            if (revisions[i] == revisionNo) {
                if (i > 0) {
                    return revisions[i - 1];
                }
                break;
            }
            if (revisions[i] < revisionNo) {
                return revisions[i];
            }
            i--;
        }

        return revisionNo - 1;
    }
}
