/*
 * A named flow of events with a string id. It holds top-level steps through its container base,
 * plus extensions and testing procedure containers.
 */
package com.vp.selritia.model.foe;

public class TWKFlowOfEvent extends TWKFOEStepContainer {

	private TWKFOEExtension[] extensions;
	private String id;
	private String name;
	/**
	 * Each of these containers carries only a name.
	 */
	private TWKFOETestingProcedureContainer[] testingProcedureContainers;

	public void setExtensions(TWKFOEExtension[] extensions) {
		this.extensions = extensions;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTestingProcedureContainers(TWKFOETestingProcedureContainer[] testingProcedureContainers) {
		this.testingProcedureContainers = testingProcedureContainers;
	}
}
