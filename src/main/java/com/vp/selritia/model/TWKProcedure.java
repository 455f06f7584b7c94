/*
 * Named procedure with an id and a top-level array of steps, each of which can hold its own
 * sub-steps.
 */
package com.vp.selritia.model;

public class TWKProcedure implements java.io.Serializable {

	private TWKProcedureStep[] steps;
	private String id;
	private String name;

	public void setSteps(TWKProcedureStep[] steps) {
		this.steps = steps;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
