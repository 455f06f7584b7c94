/*
 * Base for anything that holds an array of steps; steps extend it, which allows nesting.
 */
package com.vp.selritia.model.foe;

public class TWKFOEStepContainer implements java.io.Serializable {

	private TWKFOEStep[] steps;

	public void setSteps(TWKFOEStep[] steps) {
		this.steps = steps;
	}
}
