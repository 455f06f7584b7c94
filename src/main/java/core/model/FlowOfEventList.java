package core.model;

import java.util.List;

/**
 * Stand-in for the modelling engine's list of a use case's flows of events: the flows added to it as
 * children.
 */
public class FlowOfEventList extends ProjectEntry {

	public FlowOfEventList(String id) {
		super(id, null, "FlowOfEventList");
	}

	public List<FlowOfEvent> getItems() {
		return ModelParts.children(this, FlowOfEvent.class);
	}
}
