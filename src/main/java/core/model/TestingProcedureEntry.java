package core.model;

/**
 * Stand-in for a testing procedure of a step in the modelling engine: the procedure it refers to,
 * and its procedure and expected result texts (model properties).
 */
public class TestingProcedureEntry extends ProjectEntry {

	private ProjectEntry ref;

	public TestingProcedureEntry(String id, ProjectEntry ref) {
		super(id, null, "TestingProcedureEntry");
		this.ref = ref;
	}

	public ProjectEntry getRef() { return ref; }

	public String getProcedure() {
		return getModelPropertyAsString("procedure");
	}

	public String getExpectedResult() {
		return getModelPropertyAsString("expectedResult");
	}
}
