/*
 * Holds a testing procedure as three strings: a name, the procedures text and the expected
 * results. Step and extension objects keep these in lists.
 */
package com.vp.vpserver.shared.uexceler.vp;

public class VpScenarioTestingProcedureDTO implements java.io.Serializable {
	private String name;
	private String procedures;
	private String expectedResults;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProcedures() {
		return procedures;
	}

	public void setProcedures(String procedures) {
		this.procedures = procedures;
	}

	public String getExpectedResults() {
		return expectedResults;
	}

	public void setExpectedResults(String expectedResults) {
		this.expectedResults = expectedResults;
	}
}
