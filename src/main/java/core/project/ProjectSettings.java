package core.project;

/**
 * Stand-in for the settings of a project of the modelling engine, which this program does not
 * hold and whose project file it does not read: the format version is the one set here, none
 * until set.
 */
public class ProjectSettings {
	private String version;

	/** The project file's format version (a date such as "20060921"), null where unknown. */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
