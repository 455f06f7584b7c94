package core.decisiontable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.model.ProjectEntry;

/**
 * Stand-in for the modelling engine's list of a decision table's actions: the ones added to it as
 * children.
 */
public class DecisionTableActions extends ProjectEntry {

	public DecisionTableActions(String id) {
		super(id, null, "DecisionTableActions");
	}

	public Iterator<DecisionTableAction> actionIterator() {
		List<DecisionTableAction> items = new ArrayList<DecisionTableAction>();
		for (ProjectEntry child : toChildrenArray()) {
			if (child instanceof DecisionTableAction) {
				items.add((DecisionTableAction) child);
			}
		}
		return items.iterator();
	}
}
