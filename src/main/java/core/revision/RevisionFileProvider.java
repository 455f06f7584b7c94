package core.revision;

import java.io.File;

/**
 * The modelling engine's source of a project's revision files (the engine is not in this tree):
 * a revision's project name, its project file and its archive, and the stored revisions next to a
 * revision. The server implements it (app.checkin.RevisionFileSource) for RevisionModelLoader.
 */
public interface RevisionFileProvider {
	String getRevisionName(String[] ignorePids);

	File getFileRevision(int revisionNo, String[] ignorePids);

	File getFileRevisionArchive(int revisionNo, String[] ignorePids);

	int nextRevision(int revisionNo);

	int previousRevision(int revisionNo);
}
