/*
 * Recursive step node: steps holds child steps, so a procedure forms a tree whose depth this class
 * does not limit.
 */
package com.vp.selritia.model;

public class TWKProcedureStep implements java.io.Serializable {

	private TWKProcedureStep[] steps;
	private String name;
	private String id;

	public void setSteps(TWKProcedureStep[] steps) {
		this.steps = steps;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}
}
