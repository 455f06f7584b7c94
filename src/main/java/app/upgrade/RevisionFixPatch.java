/*
 * Repairs the teamwork revision stored inside recent revision files. For each project, apply
 * gathers the trunk and every subdirectory of trunk/branch, lists the revision files in their
 * yyyyMM month folders, sorts them with RevisionFileComparator and checks the ten highest. A file
 * whose stored revision, read through CanonicalFiles, differs from the number in its name is
 * rewritten with that number.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;

import v.AppLog.ErrorLogger;
import core.paths.ProjectPaths;
import core.files.CanonicalFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Checks the last 10 revision files of each project and of its branches and rewrites the
 * teamwork revision stored in a file when it differs from the revision in the file name.
 */
public class RevisionFixPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20120622";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Assumes at least one module row exists. The first row's repository folder anchors the
        // project paths.
        final String repoRoot = TWModuleDAO.listTWModuleByQuery(null, null)[0].getRepositoryFolder();

        for (TWProject proj : TWProjectDAO.listTWProjectByQuery(null, null)) {
            ErrorLogger.debug("Patch last 10 revisions for project " + proj.getName());

            // Any exception for one project is logged, and the loop continues with the next
            // project.
            try {
                final File trunk = new File(ProjectPaths.resolve(proj.getProjectDir(), repoRoot, false));
                final List<File> contexts = new ArrayList<File>();

                contexts.add(trunk);

                // Only subdirectories of branch/ are scanned; tag/ directories are not included.
                if (new File(trunk, "branch").exists()) {
                    File[] branches = new File(trunk, "branch").listFiles();

                    if (branches != null) {
                        for (File f : branches) {
                            if (f.isDirectory()) {
                                contexts.add(f);
                            }
                        }
                    }
                }

                for (File context : contexts) {
                    final File[] files = listRevisionFiles(context);
                    Arrays.sort(files, new RevisionFileComparator(this));

                    final int last = files.length;
                    // For example, 25 files give last 25 and firstFix 15, so indices 24 down to 15
                    // are checked. With 4 files firstFix is 0, and all four are checked.
                    final int firstFix = Math.max(0, last - 10);

                    for (int i = last - 1; i >= firstFix; i--) {
                        final File file = files[i];
                        final int vppRev = revisionOf(file);
                        int twRev = CanonicalFiles.readRevision(file);

                        // A result of -1 from readRevision is treated as unreadable and is only
                        // logged.
                        if (twRev == -1) {
                            ErrorLogger.warn("Cannot get teamwork revision from project " + file.getAbsolutePath());
                        } else {
                            if (twRev != vppRev) {
                                // The revision in the file name wins, and the stored value is
                                // overwritten with vppRev.
                                CanonicalFiles.writeRevision(file, vppRev);
                                ErrorLogger.warn("Fixed incorrect project revision found in " + file.getAbsolutePath() + " from " + twRev + " to " + vppRev);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.info(e);
            }
        }

        return true;
    }

    /**
     * Package-private so that RevisionFileComparator can call it. It drops the last four
     * characters of the name and parses what follows the last ".v".
     */
    int revisionOf(final File file) {
        final String name = file.getName();
        final String basename = name.substring(0, name.length() - 4);
        final String frev = basename.substring(basename.lastIndexOf(".v") + 2, basename.length());

        return Integer.parseInt(frev);
    }

    private File[] listRevisionFiles(final File context) {
        final File[] monthDirs = context.listFiles(new MonthDirFilter(this));
        final List<File> revFiles = new ArrayList<File>();

        if (monthDirs != null) {
            for (File mon : monthDirs) {
                revFiles.addAll(Arrays.asList(mon.listFiles(new RevisionFileFilter(this))));
            }
        }

        return revFiles.toArray(new File[revFiles.size()]);
    }
}
