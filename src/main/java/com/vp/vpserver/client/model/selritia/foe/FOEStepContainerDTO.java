/*
 * Serializable base holding an array of steps; flows, steps and extensions all inherit it, which
 * lets steps nest.
 */
package com.vp.vpserver.client.model.selritia.foe;

import java.io.Serializable;

public class FOEStepContainerDTO implements Serializable {
	private FOEStepDTO[] _steps;
	
	public FOEStepContainerDTO() {
		super();
	}
	
	public FOEStepDTO[] getSteps() {
		return _steps;
	}

	public void setSteps(FOEStepDTO[] steps) {
		this._steps = steps;
	}
}
