package app.reference;

import java.util.LinkedHashMap;
import java.util.Map;

import core.resolve.ProjectReference;

/**
 * The projects a project document references, by the alias its model addresses use for them.
 */
public class ReferenceTable {
	private final Map<String, ProjectReference> byAlias = new LinkedHashMap<String, ProjectReference>();

	public void add(String alias, ProjectReference reference) {
		byAlias.put(alias, reference);
	}

	public ProjectReference getReference(String alias) {
		return byAlias.get(alias);
	}
}
