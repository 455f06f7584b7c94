/*
 * Moves each project branch whose stored directory lies outside the repository folder into a
 * "tag/" or "branch/" folder under the project's resolved trunk directory, copying in any files
 * that exist only in the old location. For each moved branch it reads revision numbers from files
 * in the new directory's subfolders, keeps the highest, and maps it to a teamwork revision of that
 * branch with a criteria query. That revision becomes the branch version, and every later project
 * revision of the branch is deleted. All of this happens in apply; DbPatch.runInTransaction
 * commits when apply returns true, which this one always does.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWModuleDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;

import v.AppLog.ErrorLogger;
import core.io.FileCopier;
import core.paths.ProjectPaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * For every branch whose directory lies outside the repository folder, this patch will:
 * <p/>
 * Copy the files missing in the branch directory under the project ("tag/" or "branch/")
 * from the old branch directory, and point the branch to that directory.
 * <p/>
 * Set the branch version to the teamwork revision matching the highest revision file found
 * there, and delete all project revisions of the branch after it.
 */
public class BranchRevisionSyncPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20120716";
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
        // The repository folder of the first module listed is the single root that every branch
        // directory is compared against.
        final String repoRoot = TWModuleDAO.listTWModuleByQuery(null, null)[0].getRepositoryFolder();

        for (TWProject proj : TWProjectDAO.listTWProjectByQuery(null, null)) {
            final TWBranch[] branches = proj.tWBranch.toArray();

            if (branches != null) {
                for (TWBranch br : branches) {
                    // Branches whose directory already starts with the repository root are left
                    // alone.
                    if (!br.getProjectDir().startsWith(repoRoot)) {
                        final File trunk = new File(ProjectPaths.resolve(proj.getProjectDir(), repoRoot, false));
                        // Branch type 1 maps to "tag/" and any other value to "branch/". For
                        // example, a type-1 branch named "rc" ends up in <trunk>/tag/rc.
                        final String base = br.getBranchType() == 1 ? "tag/" : "branch/";
                        final File branch = new File(trunk, base + br.getBranchName());

                        // If the target folder does not exist, the branch is not changed at all,
                        // not even its directory.
                        if (branch.exists()) {
                            // The old directory may already be gone. In that case the branch is
                            // only pointed at the new folder and nothing is copied.
                            if (new File(br.getProjectDir()).exists()) {
                                copyMissing(new File(br.getProjectDir()), branch);
                            }

                            // This new directory is persisted together with the version by the
                            // save below.
                            br.setProjectDir(branch.getAbsolutePath());

                            final File[] history = listRevisionFiles(branch);

                            if (history != null) {
                                // The search starts at 1, so with no revision files, or only files
                                // numbered 1 or lower, lastRev stays 1. Files numbered 3, 7 and 5
                                // give 7.
                                int lastRev = 1;

                                for (File version : history) {
                                    final int rv = revisionOf(version);

                                    if (rv > lastRev) {
                                        lastRev = rv;
                                    }
                                }

                                //lastRev is the highest revision found in the files;
                                //look up the matching teamwork revision of the branch
                                int lastTWR = lastRev;

                                // The query picks at most one project revision of this branch
                                // whose VppRevision equals lastRev, taking the highest Revision
                                // first. If there is no match, lastTWR keeps the file revision
                                // number.
                                final TWProjectRevisionCriteria crit = new TWProjectRevisionCriteria();

                                crit.createTWBranchCriteria().Id.eq(br.getId());
                                crit.VppRevision.eq(lastRev);
                                crit.Revision.order(false);
                                crit.setMaxResults(1);

                                final TWProjectRevision[] revs = crit.listTWProjectRevision();

                                if (revs.length > 0) {
                                    lastTWR = revs[0].getRevision();
                                }

                                br.setVersion(lastTWR);

                                TWBranchDAO.save(br);

                                //Now, delete all project revisions of the branch after lastTWR
                                final TWProjectRevisionCriteria cReq = new TWProjectRevisionCriteria();

                                cReq.createTWBranchCriteria().Id.eq(br.getId());
                                // The comparison is strictly greater, so the revision matching
                                // lastTWR is kept.
                                cReq.Revision.gt(lastTWR);

                                final TWProjectRevision[] reqs = cReq.listTWProjectRevision();

                                if (reqs != null) {
                                    for (TWProjectRevision req : reqs) {
                                        TWProjectRevisionDAO.delete(req);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Merges the source directory (first argument) into the target recursively. Entries missing
     * from the target are created, directories that exist in both are recursed into, and existing
     * target files are never overwritten. A failed file copy is logged and skipped, so the rest of
     * the tree is still processed.
     */
    private void copyMissing(File trunk, final File branch) {
        final File[] unitFiles = trunk.listFiles();

        if (unitFiles != null) {
            for (File t : unitFiles) {
                final File b = new File(branch, t.getName());

                if (!b.exists()) { //Present in the source but not in the target
                    if (t.isDirectory()) {
                        // The directory is created before recursing so that files copied into it
                        // have a parent.
                        b.mkdir();
                        copyMissing(t, b);
                    } else { //Copy t
                        try {
                            FileCopier.copy(t, b);
                        } catch (IOException e) {
                            ErrorLogger.info(e);
                        }
                    }
                } else if (t.isDirectory()) {
                    copyMissing(t, b);
                } //else: the file already exists in the target
            }
        }
    }

    /**
     * Drops the last four characters of the name, then parses the text after the last ".v". For
     * example, "model.v12.abc" becomes "model.v12", then "12", then 12. A tail that is not digits
     * makes parseInt throw NumberFormatException.
     */
    private int revisionOf(final File file) {
        final String name = file.getName();
        final String basename = name.substring(0, name.length() - 4);
        final String frev = basename.substring(basename.lastIndexOf(".v") + 2, basename.length());

        return Integer.parseInt(frev);
    }

    /**
     * Looks exactly one level down: it takes the subdirectories accepted by BranchMonthDirFilter,
     * then the files in each that BranchRevisionFileFilter accepts. The results are flattened into
     * one array, which is empty rather than null when nothing matches.
     */
    private File[] listRevisionFiles(final File context) {
        final File[] monthDirs = context.listFiles(new BranchMonthDirFilter(this));
        final List<File> revFiles = new ArrayList<File>();

        if (monthDirs != null) {
            for (File mon : monthDirs) {
                revFiles.addAll(Arrays.asList(mon.listFiles(new BranchRevisionFileFilter(this))));
            }
        }

        return revFiles.toArray(new File[revFiles.size()]);
    }
}
