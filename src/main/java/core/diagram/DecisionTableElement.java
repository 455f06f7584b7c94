package core.diagram;

import core.decisiontable.DecisionTable;

/**
 * Stand-in for the modelling engine's decision table diagram: the table it shows.
 */
public interface DecisionTableElement {
	DecisionTable getDecisionTable();
}
