package core.model;

/**
 * Stand-in for a testing procedure of a step in the modelling engine: the test case it belongs to
 * (none when the step has no test case), its procedures and expected results.
 */
public class TestingStep extends ProjectEntry {
	private final ProjectEntry testCase;
	private final String procedures;
	private final String expectedResults;

	public TestingStep(String id, ProjectEntry testCase, String procedures, String expectedResults) {
		super(id, null, "TestingStep");
		this.testCase = testCase;
		this.procedures = procedures;
		this.expectedResults = expectedResults;
	}

	public ProjectEntry getTestCase() { return testCase; }
	public String getProcedures() { return procedures; }
	public String getExpectedResults() { return expectedResults; }
}
