package app.publish;

import java.io.File;

/**
 * Folders of published content under an organization's repository folder.
 */
public final class PublishDirs {

	private PublishDirs() {
	}

	/** The project publisher's folder: <repository folder>/project_publisher. */
	public static File projectPublisherDir(String repositoryFolder) {
		return new File(repositoryFolder, "project_publisher");
	}
}
