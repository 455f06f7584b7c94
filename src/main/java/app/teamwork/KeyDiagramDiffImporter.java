/*
 * Updates the stored key diagram of a project or branch from a diff and queues its thumbnail.
 * applyDiffFile unpacks the diff.vppdif entry of the zipped diff to a temporary file, opens it as
 * a DiffFile and hands it to applyDiffChanges. The DiffFile, the temporary file and the zip are
 * then released in reverse order, even when a step fails. applyDiffChanges writes the result and
 * an outdated priority to the same branch or project it read from, and KeyDiagramThumbnailUpdater
 * polls that priority.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.orm.PersistentException;

import app.model.DiagramChange;
import core.diff.DiffFile;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;

import app.pelviria.PublisherHelper;

/**
 * Reads a diff file to find changes affecting the key diagram. If the current key diagram was removed, an added
 * publishable diagram is picked instead.
 */
public class KeyDiagramDiffImporter {

    static public void applyDiffFile(TWProject project, TWBranch branch, File diff) {
        // A missing diff file is ignored, and IO and persistence errors are only logged, so
        // callers never see a failure.
        if (diff.exists()) {
            try {
                ZipFile zip = new ZipFile(diff);
                try {
                    ZipEntry zipEntry = zip.getEntry("diff.vppdif");
                    if (zipEntry != null) {
                        // DiffFile is opened from a file on disk, so the entry is first copied to
                        // a temporary file that the finally below deletes.
                        File file = File.createTempFile("vptw", ".vppdif");

                        try {
                            FileCopier.copy(zip.getInputStream(zipEntry), file);
                            DiffFile diffFile = DiffFile.open(file);
                            try {
                                applyDiffChanges(project, branch, diffFile);
                            } finally {
                                diffFile.close();
                            }
                        } finally {
                            file.delete();
                        }
                    }
                } finally {
                    zip.close();
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            } catch (PersistentException e) {
                ErrorLogger.log(e);
            }
        }
    }

    static public void applyDiffChanges(TWProject project, TWBranch branch, DiffFile diffFile) throws PersistentException {
        String oldDiagramTwId = (branch != null ? branch.getKeyDiagramTwId() : project.getKeyDiagramTwId());
        String newDiagramTwId = oldDiagramTwId;
        boolean diagramChanged = false;
        // True only when a key diagram was already set before this diff.
        boolean modelChanged = (oldDiagramTwId != null);

        if (newDiagramTwId != null) {
            String[] ls = diffFile.getRemovedIds();
            for (String id : ls) {
                if (id.equals(newDiagramTwId)) {
                    newDiagramTwId = null;
                    diagramChanged = true;
                    break;
                }
            }
        }

        if (newDiagramTwId != null) {
            DiagramChange[] diagramChanges = diffFile.getChanges('u');
            for (DiagramChange diagramChange : diagramChanges) {
                if (diagramChange.getId().equals(newDiagramTwId)) {
                    diagramChanged = true;
                    break;
                }
            }
        }

        // Reached when the key diagram was removed or never set: the first created change of a
        // publishable type, in the diff's order, becomes the new key diagram.
        if (newDiagramTwId == null) {
            DiagramChange[] changes = diffFile.getChanges('c');
            if (changes.length > 0) {
                for (DiagramChange diagramChange : changes) {
                    if (PublisherHelper.isPublishableDiagramType(diagramChange.getType())) {
                        newDiagramTwId = diagramChange.getId();
                        diagramChanged = true;
                        break;
                    }
                }
            }
        }

        // No replacement: this counts as a change only if a key diagram existed before. Example:
        // key D1 removed and nothing publishable created gives id null and diagramChanged true.
        if (newDiagramTwId == null) {
            diagramChanged = modelChanged;
        }

        if (diagramChanged || !modelChanged) {
            // Priority 0 with a null id makes the updater choose a key diagram from the model,
            // because it deletes the thumbnail only for a null id with priority above 0.
            long priority = (modelChanged && newDiagramTwId != null) ? System.currentTimeMillis() : 0;

            if (branch != null) {
                branch.setKeyDiagramTwId(newDiagramTwId);
                branch.setKeyDiagramOutdatedPriority(priority);
                TWBranchDAO.save(branch);
            } else if (project != null) {
                project.setKeyDiagramTwId(newDiagramTwId);
                project.setKeyDiagramOutdatedPriority(priority);
                TWProjectDAO.save(project);
            }
        }

        // For a first assignment the updater's running pass is told to requery; this flag alone
        // does not wake an idle updater.
        if (!modelChanged) {
            KeyDiagramThumbnailUpdater.instance.requestRefresh();
        }
    }
}
