package core.project;

import common.modelevent.ModelChangeListener;
import core.archive.DependencyIndex;

/**
 * Stand-in for the modelling engine's context of writing a project file's model into its
 * dependency index (see {@link ProjectWriter}): the file, the index, and the listener told of
 * each model object written. It holds what is given to it.
 */
public class ProjectWriteContext {
	private final ProjectFile file;
	private final DependencyIndex index;
	private final Object monitor;
	private ModelChangeListener listener;

	public ProjectWriteContext(ProjectFile file, DependencyIndex index, Object monitor) {
		this.file = file;
		this.index = index;
		this.monitor = monitor;
	}

	public void setListener(ModelChangeListener listener) {
		this.listener = listener;
	}
}
