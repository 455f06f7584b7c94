package core.decisiontable;

import core.model.ProjectEntry;

/**
 * Stand-in for the modelling engine's decision table: its sizes (model properties "fontSize" and
 * "conditionActionWidth") and its condition, action and rule lists (children).
 */
public class DecisionTable extends ProjectEntry {

	public DecisionTable(String id, String name) {
		super(id, name, "DecisionTable");
	}

	public int getFontSize() {
		return getModelPropertyAsInt("fontSize");
	}

	public int getConditionActionWidth() {
		return getModelPropertyAsInt("conditionActionWidth");
	}

	public DecisionTableConditions getConditions(boolean create) {
		return child(DecisionTableConditions.class, create);
	}

	public DecisionTableActions getActions(boolean create) {
		return child(DecisionTableActions.class, create);
	}

	public DecisionTableRules getRules(boolean create) {
		return child(DecisionTableRules.class, create);
	}

	/** The first child of that kind; with create, a new empty one is added when there is none. */
	private <T extends ProjectEntry> T child(Class<T> kind, boolean create) {
		for (ProjectEntry child : toChildrenArray()) {
			if (kind.isInstance(child)) {
				return kind.cast(child);
			}
		}
		if (!create) {
			return null;
		}
		try {
			T list = kind.getConstructor(String.class).newInstance(getId() + "_" + kind.getSimpleName());
			addChild(list);
			return list;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
