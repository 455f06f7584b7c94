package core.report;

import java.io.Serializable;

/**
 * A model element or diagram named in a project log (app.checkin.ArchiveImporter fills it from a
 * project archive): its name, type and documentation.
 */
public class ElementInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String documentation;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getDocumentation() { return documentation; }
	public void setDocumentation(String documentation) { this.documentation = documentation; }
}
