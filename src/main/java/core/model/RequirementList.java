package core.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the modelling engine's list of a use case's requirements: the requirements added to
 * it as children.
 */
public class RequirementList extends ProjectEntry {

	public RequirementList(String id) {
		super(id, null, "RequirementList");
	}

	public List<Requirement> getItems() {
		List<Requirement> items = new ArrayList<Requirement>();
		for (ProjectEntry child : toChildrenArray()) {
			if (child instanceof Requirement) {
				items.add((Requirement) child);
			}
		}
		return items;
	}

	public Requirement[] getRequirements() {
		return getItems().toArray(new Requirement[0]);
	}

	public Iterator<Requirement> iterator() {
		return getItems().iterator();
	}

	public boolean isMetaModelElementEmpty() {
		return getItems().isEmpty();
	}
}
