package core.project;

/**
 * Stand-in for the modelling engine's writer that reads a project file's model into its
 * dependency index and tells the context's listener of each model object. This program does not
 * read the project file format, so the stand-in writes nothing into the index and tells the
 * listener of nothing.
 */
public class ProjectWriter {

	public void write(ProjectWriteContext context) {
	}
}
