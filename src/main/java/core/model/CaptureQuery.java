package core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's capture query over a project (core.project.ProjectDocument.getQuery):
 * the ids given name the entries of the project's model repository, and the result holds those
 * entries found, in the order of the ids (a part is null where no entry has that id): the named
 * files of the project file opened and those added to the repository.
 */
public class CaptureQuery {
	private final ModelRepository repository;
	private final List<String> ids = new ArrayList<String>();

	public CaptureQuery(ModelRepository repository) {
		this.repository = repository;
	}

	public CaptureQuery whereId(String id) {
		ids.clear();
		ids.add(id);
		return this;
	}

	public CaptureQuery andId(String id) {
		ids.add(id);
		return this;
	}

	public CaptureSnapshot result() {
		Object[] parts = new Object[ids.size()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = repository == null ? null : repository.findEntry(ids.get(i));
		}
		return new CaptureSnapshot(parts);
	}
}
