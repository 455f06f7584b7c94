/*
 * Holds one scenario step: a name, an int type, child steps, extensions branching from it, testing
 * procedures and wireframes. Code that walks a scenario must recurse through both steps and
 * extensions to reach every node.
 */
package com.vp.vpserver.shared.uexceler.vp;

import java.util.ArrayList;
import java.util.List;

public class VpScenarioStepDTO implements java.io.Serializable {
	/**
	 * Extensions here are VpScenarioExtensionDTO, which carry their own steps. A full walk
	 * therefore alternates between the two classes.
	 */
	private ArrayList<VpScenarioExtensionDTO> extensions;
	/**
	 * Nested sub-steps of this step. The list may be null or empty at any level, so recursive code
	 * must handle both.
	 */
	private ArrayList<VpScenarioStepDTO> steps;
	private String name;
	/**
	 * The int type reads as 0 when unset, and nothing in this class restricts its range.
	 */
	private int type;
	private List<VpScenarioTestingProcedureDTO> testingProcedures;
	private List<VpWireframeDiagramDTO> wireframes;

	public ArrayList<VpScenarioExtensionDTO> getExtensions() {
		return extensions;
	}

	public void setExtensions(ArrayList<VpScenarioExtensionDTO> extensions) {
		this.extensions = extensions;
	}

	public ArrayList<VpScenarioStepDTO> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<VpScenarioStepDTO> steps) {
		this.steps = steps;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<VpScenarioTestingProcedureDTO> getTestingProcedures() {
		return testingProcedures;
	}

	public void setTestingProcedures(List<VpScenarioTestingProcedureDTO> testingProcedures) {
		this.testingProcedures = testingProcedures;
	}

	public List<VpWireframeDiagramDTO> getWireframes() {
		return wireframes;
	}

	public void setWireframes(List<VpWireframeDiagramDTO> wireframes) {
		this.wireframes = wireframes;
	}
}
