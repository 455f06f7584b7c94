/*
 * Pairs a display name with a ProjectEntry and an optional extra string, which the two-argument
 * constructor leaves null.
 */
package app.pelviria;

import core.model.ProjectEntry;

public class ElementNode extends NamedItem<ProjectEntry> {

	private final String extra;

	public ElementNode(String name, ProjectEntry projectEntry) {
		this(name, projectEntry, null);
	}

	public ElementNode(String name, ProjectEntry projectEntry, String extra) {
		super(name, projectEntry);
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}
}
