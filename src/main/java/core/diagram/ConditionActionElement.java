package core.diagram;

import core.model.ActionRule;

/** Stand-in for the modelling engine's condition-action table diagram: the table model it shows. */
public interface ConditionActionElement {
	ActionRule getActionRule();
}
