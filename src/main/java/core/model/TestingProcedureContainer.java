package core.model;

/** Stand-in for the modelling engine's testing procedures of a step: the testing steps added as children. */
public class TestingProcedureContainer extends ProjectEntry {

	public TestingProcedureContainer(String id) {
		super(id, null, "TestingProcedureContainer");
	}

	public TestingStep[] getProcedures() {
		return ModelParts.children(this, TestingStep.class).toArray(new TestingStep[0]);
	}
}
