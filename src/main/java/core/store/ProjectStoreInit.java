package core.store;

import core.project.ProjectDocument;

/** Stand-in for the modelling engine's step that readies a loaded project document for saving. */
public class ProjectStoreInit {

	public void prepare(ProjectDocument document) {
		document.prepareForSave();
	}
}
