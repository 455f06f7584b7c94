package app.checkin;

import core.project.ProjectDocument;

/** The project document a project import saves into, made for the importer that runs it. */
class ImportLoader extends ProjectDocument {
	final ProjectImporter importer;

	ImportLoader(ProjectImporter importer, boolean enabled, boolean headless) {
		super(enabled, headless);
		this.importer = importer;
	}
}
