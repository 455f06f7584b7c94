package core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the modelling engine's list of testing procedures: the procedures added to it as
 * children.
 */
public class TestingProcedureList extends ProjectEntry {

	public TestingProcedureList(String id) {
		super(id, null, "TestingProcedureList");
	}

	public List<TestingProcedure> getItems() {
		List<TestingProcedure> items = new ArrayList<TestingProcedure>();
		for (ProjectEntry child : toChildrenArray()) {
			if (child instanceof TestingProcedure) {
				items.add((TestingProcedure) child);
			}
		}
		return items;
	}

	public TestingProcedure[] getProcedures() {
		return getItems().toArray(new TestingProcedure[0]);
	}
}
