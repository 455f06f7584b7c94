package core.model;

import core.resource.Resource;
import core.resource.ResourceStore;

/**
 * Stand-in for the modelling engine's lookup of a long text property that a project keeps in its
 * resource store (under "<element id>/<property>") rather than on the element itself.
 */
public final class DocumentationLookup {
	private DocumentationLookup() {
	}

	/** The stored text of that property of the element; the given value when none is stored or lookup is off. */
	public static String lookupDocumentation(boolean lookup, ResourceStore store, String property, String elementId, String value) {
		if (!lookup || store == null) return value;
		Resource resource = store.getResource(elementId + "/" + property);
		return resource == null ? value : resource.getText();
	}
}
