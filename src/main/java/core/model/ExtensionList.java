package core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the modelling engine's list of extensions: the extensions added to it as children
 * (of a use case's flow, or of a scenario step).
 */
public class ExtensionList extends ProjectEntry {

	public ExtensionList(String id) {
		super(id, null, "ExtensionList");
	}

	public List<Extension> getItems() {
		List<Extension> items = new ArrayList<Extension>();
		for (ProjectEntry child : toChildrenArray()) {
			if (child instanceof Extension) {
				items.add((Extension) child);
			}
		}
		return items;
	}

	/** The extensions of a scenario step (ScenarioExtension children). */
	public ScenarioExtension[] getExtensionArray() {
		return ModelParts.children(this, ScenarioExtension.class).toArray(new ScenarioExtension[0]);
	}
}
