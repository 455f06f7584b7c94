package app.handler2;

/**
 * Creates a project from an uploaded project file and the two further files that come with it
 * ("extraFile1", "extraFile2" in the uploaded zip, beside "xml" and "projectFile").
 */
public class CreateProjectByImportWithFilesHandler extends CreateProjectByImportHandler {

	@Override
	protected boolean withFiles() {
		return true;
	}
}
