package core.decisiontable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.model.ProjectEntry;

/**
 * Stand-in for the modelling engine's list of a decision table's rules: the ones added to it as
 * children.
 */
public class DecisionTableRules extends ProjectEntry {

	public DecisionTableRules(String id) {
		super(id, null, "DecisionTableRules");
	}

	public Iterator<DecisionTableRule> ruleIterator() {
		List<DecisionTableRule> items = new ArrayList<DecisionTableRule>();
		for (ProjectEntry child : toChildrenArray()) {
			if (child instanceof DecisionTableRule) {
				items.add((DecisionTableRule) child);
			}
		}
		return items.iterator();
	}
}
