package core.decisiontable;

import java.util.ArrayList;
import java.util.List;

import core.model.ProjectEntry;

/**
 * Stand-in for a rule (column) of a decision table in the modelling engine: its width (model
 * property "width") and its condition and action cells (children).
 */
public class DecisionTableRule extends ProjectEntry {

	public DecisionTableRule(String id) {
		super(id, null, "DecisionTableRule");
	}

	public int getWidth() {
		return getModelPropertyAsInt("width");
	}

	public DecisionTableConditionCell[] getConditionCells() {
		return cells(DecisionTableConditionCell.class).toArray(new DecisionTableConditionCell[0]);
	}

	public DecisionTableActionCell[] getActionCells() {
		return cells(DecisionTableActionCell.class).toArray(new DecisionTableActionCell[0]);
	}

	private <T> List<T> cells(Class<T> kind) {
		List<T> cells = new ArrayList<T>();
		for (ProjectEntry child : toChildrenArray()) {
			if (kind.isInstance(child)) {
				cells.add(kind.cast(child));
			}
		}
		return cells;
	}
}
