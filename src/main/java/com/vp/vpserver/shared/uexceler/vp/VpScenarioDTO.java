/*
 * Holds a scenario: its id and name, a top-level list of VpScenarioStepDTO, a list of
 * VpScenarioExtensionDTO, and testing procedures kept as plain strings.
 */
package com.vp.vpserver.shared.uexceler.vp;

import java.util.ArrayList;
import java.util.List;

public class VpScenarioDTO implements java.io.Serializable {
	private List<VpScenarioStepDTO> steps;
	private List<VpScenarioExtensionDTO> extensions;
	/**
	 * testingProcedures is typed ArrayList, so a caller holding some other List must copy it into
	 * an ArrayList before calling the setter. Here the procedures are Strings, whereas steps and
	 * extensions carry VpScenarioTestingProcedureDTO objects.
	 */
	private ArrayList<String> testingProcedures;
	private String vpId;
	private String name;

	public List<VpScenarioStepDTO> getSteps() {
		return steps;
	}

	public void setSteps(List<VpScenarioStepDTO> steps) {
		this.steps = steps;
	}

	public List<VpScenarioExtensionDTO> getExtensions() {
		return extensions;
	}

	public void setExtensions(List<VpScenarioExtensionDTO> extensions) {
		this.extensions = extensions;
	}

	public ArrayList<String> getTestingProcedures() {
		return testingProcedures;
	}

	public void setTestingProcedures(ArrayList<String> testingProcedures) {
		this.testingProcedures = testingProcedures;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
