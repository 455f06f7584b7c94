package core.model;

/**
 * Stand-in for the modelling engine's list of a use case's actors: the actors added to it as
 * children.
 */
public class ActorContainer extends ProjectEntry {

	public ActorContainer(String id) {
		super(id, null, "ActorContainer");
	}

	public ColumnVisibilityController[] getActors() {
		return childrenOf(ColumnVisibilityController.class).toArray(new ColumnVisibilityController[0]);
	}
}
