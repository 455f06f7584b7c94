/*
 * Records a snapshot of a content repository and loads a diagram model at a chosen version. For
 * the snapshot, each entry not ignored by AddressUtils is hashed with PasswordHasher, and one
 * "name:hash" line per entry is written to the entry project/.fileHistories, which is created if
 * absent. Hashing and writing failures are logged rather than thrown, so one unreadable entry
 * never stops the rest. createFileSource looks up the project, lists its stored version numbers
 * and hands them to a RevisionFileSource, from which RevisionModelLoader reads the revision files.
 */
package app.checkin;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.orm.PersistentException;

import app.project.MergeSource;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import core.diagram.DiagramModel;
import core.diagram.LoadOptions;
import core.pad.ProjectPad;
import core.repository.ContentRepository;
import core.repository.RepositoryEntry;
import core.revision.RevisionFileProvider;
import core.revision.RevisionModelLoader;
import app.util.AddressUtils;

/**
 * <p>This class provides a common functionality for creating file histories.</p>
 *
 * <p>A file history, at time t, describes the contents of all files stored
 * in a project at this time.</p>
 *
 */
public class FileHistoryWriter {

    /**
     * Writes the name and hash of each repository file to project/.fileHistories.
     *
     */
    public static void writeFileHistory(ContentRepository repository) {
        Map fileHashes = new HashMap();
        writeFileHistoryEntries(repository, fileHashes);
    }

    /**
     * Builds every line in memory first and writes them in a single pass afterwards, so the
     * history entry is opened only once all entries are hashed. A null entry array counts as
     * empty: the history entry is still found or created, and no lines are written.
     */
    private static void writeFileHistoryEntries(ContentRepository documents, Map fileHashes) {
        Collection lines = new ArrayList();
        RepositoryEntry[] files = documents.getEntries();
        int numFiles = files==null ? 0 : files.length;
        for (int i=0; i<numFiles; i++) {
            RepositoryEntry fileDocument = files[i];
            String filename = fileDocument.getName();
            // Entries for which isIgnored returns true get neither a line nor a map entry.
            if (!AddressUtils.isIgnored(filename)) {
                String sha1;
                try {
                    InputStream is = fileDocument.openInputStream();
                    try {
                        // The finally block closes the stream whether or not hashing succeeds.
                        sha1 = PasswordHasher.hash(is);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                    // A failed open or hash is logged and kept as null, so the entry still
                    // appears. For example, an unreadable a.txt gives the line a.txt:null, because
                    // string concatenation renders null as that word.
                    sha1 = null;
                }
                String line = filename + ":" + sha1;
                fileHashes.put(filename, sha1);
                lines.add(line);
            }
        }

        String[] linesArray = new String[lines.size()];
        lines.toArray(linesArray);

        String fileHistoryFilename = ".fileHistories";
        String fileHistoryPath = "project/" + fileHistoryFilename;
        // Reuses the existing history entry when there is one; otherwise creates it before opening
        // it for output.
        RepositoryEntry fileHistories = documents.findEntry(fileHistoryPath);
        if (fileHistories==null) {
            fileHistories = documents.createEntry(fileHistoryPath);
        }

        try {
            // Lines end with the platform separator, and getBytes uses the platform default
            // charset, so the written bytes can differ between systems.
            byte[] lineSeparator = System.getProperty("line.separator").getBytes();
            OutputStream os = fileHistories.openOutputStream();
            try {
                int numLines = lines==null ? 0 : linesArray.length;
                for (int i=0; i<numLines; i++) {
                    os.write(linesArray[i].getBytes());
                    os.write(lineSeparator);
                }
            } finally {
                os.close();
            }
        } catch (Exception e) {
            // Write failures are logged and not rethrown, so callers cannot tell whether the
            // history was written.
            ErrorLogger.logError(e);
        }
    }

    // Loads the model at versionNumber, reading revision files from the store.
    public static DiagramModel createFileSource(UserSession session, String projectName,
                                                long pid, ProjectPad pad,
                                                int versionNumber, LoadOptions options,
                                                ProjectServiceImpl store) throws PersistentException {
        String modelId = null;
        // findProject receives a one-element array holding null; the array is not read again here.
        String[] modelIdArray = new String[]{modelId};
        MergeSource project = store.findProject(session,projectName,modelIdArray);
        // The stored version numbers are fetched once and handed to RevisionFileSource, which
        // steps through them to find next and previous revisions.
        int[] versionNumbers = store.listVersionNumbers(project,0);
        // projectName becomes the source's fileName and pid its revision argument, and both are
        // used for every file lookup.
        RevisionFileProvider fileSource = new RevisionFileSource(store,session,projectName,pid,versionNumbers);
        DiagramModel modelJDO = RevisionModelLoader.load(pad,versionNumber,fileSource,options);
        return modelJDO;
    }

}
