package core.revision;

import core.diagram.DiagramModel;
import core.diagram.LoadOptions;
import core.pad.ProjectPad;

/**
 * Stand-in for the modelling engine's loader of a project's model at a revision (not in this
 * tree, not rebuilt): it reads no project file, so the model it gives holds no diagrams.
 */
public class RevisionModelLoader {
	public static DiagramModel load(ProjectPad pad, int revision, RevisionFileProvider files, LoadOptions options) {
		return new DiagramModel(null);
	}
}
