package core.model;

import java.util.List;

/**
 * Stand-in for the modelling engine's testing procedures of a step: the entries added to it as
 * children.
 */
public class TestingProcedureSet extends ProjectEntry {

	public TestingProcedureSet(String id) {
		super(id, null, "TestingProcedureSet");
	}

	public List<TestingProcedureEntry> getItems() {
		return ModelParts.children(this, TestingProcedureEntry.class);
	}
}
