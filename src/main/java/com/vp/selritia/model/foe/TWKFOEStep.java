/*
 * A step in a flow of events, with extensions, testing procedures, a string id, an int type and
 * documentation. Because it extends the step container, which holds steps, steps can nest to any
 * depth.
 */
package com.vp.selritia.model.foe;

import com.vp.selritia.model.TWKDocumentation;

public class TWKFOEStep extends TWKFOEStepContainer {

	/**
	 * Extensions are steps themselves, so they can hold their own steps and extensions.
	 */
	private TWKFOEExtension[] extensions;
	private TWKFOETestingProcedure[] testingProcedures;
	private String id;
	private int type;
	private TWKDocumentation documentation;

	public void setExtensions(TWKFOEExtension[] extensions) {
		this.extensions = extensions;
	}

	public void setTestingProcedures(TWKFOETestingProcedure[] testingProcedures) {
		this.testingProcedures = testingProcedures;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDocumentation(TWKDocumentation documentation) {
		this.documentation = documentation;
	}
}
