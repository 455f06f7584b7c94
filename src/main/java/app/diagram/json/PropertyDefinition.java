package app.diagram.json;

/**
 * One property shown on a spec panel tab: the property name, the tab (group) it sits on and the
 * caption it is displayed with.
 */
class PropertyDefinition {
	final String name;
	final String group;
	final String displayName;

	PropertyDefinition(String name, String group, String displayName) {
		this.name = name;
		this.group = group;
		this.displayName = displayName;
	}
}
