package core.model;

/**
 * Stand-in for the modelling engine's common type of a project's nodes (model entries, diagrams,
 * diagram elements, references): each has its id. The engine is not part of this tree.
 */
public interface ProjectNode {

	String getId();
}
