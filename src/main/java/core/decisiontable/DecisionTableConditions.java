package core.decisiontable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.model.ProjectEntry;

/**
 * Stand-in for the modelling engine's list of a decision table's conditions: the ones added to it as
 * children.
 */
public class DecisionTableConditions extends ProjectEntry {

	public DecisionTableConditions(String id) {
		super(id, null, "DecisionTableConditions");
	}

	public Iterator<DecisionTableCondition> conditionIterator() {
		List<DecisionTableCondition> items = new ArrayList<DecisionTableCondition>();
		for (ProjectEntry child : toChildrenArray()) {
			if (child instanceof DecisionTableCondition) {
				items.add((DecisionTableCondition) child);
			}
		}
		return items.iterator();
	}
}
