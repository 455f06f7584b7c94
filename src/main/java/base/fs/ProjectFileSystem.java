package base.fs;

import java.util.Iterator;

import core.model.ModelRepository;
import core.model.ProjectEntry;

/** Stand-in for the files stored in a project of the modelling engine: the entries of its repository that have a path. */
public class ProjectFileSystem {
	private final ModelRepository repository;

	public ProjectFileSystem(ModelRepository repository) {
		this.repository = repository;
	}

	/** The stored file at the path; null where the project holds none. */
	public vFile getFile(String path) {
		for (Iterator<ProjectEntry> it = repository.entryIterator(); it.hasNext();) {
			ProjectEntry e = it.next();
			if (path != null && path.equals(e.getPath())) {
				return new vFile(path, e.getContent());
			}
		}
		return null;
	}
}
