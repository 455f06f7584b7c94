package core.model;

/**
 * Stand-in for a modelling-engine node that holds child nodes of the project tree (the engine is not
 * part of this tree): its callers add and remove children.
 */
public interface NodeContainer {

	void add(ProjectNode node);

	void remove(ProjectNode node);
}
