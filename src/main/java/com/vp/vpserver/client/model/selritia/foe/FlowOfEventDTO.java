/*
 * Root of a flow-of-events tree: it inherits the top-level step array from the step container and
 * adds its own string id, a name, flow-level extensions and named testing procedure containers. It
 * does not extend FOEStepDTO, so it has no type or documentation of its own.
 */
package com.vp.vpserver.client.model.selritia.foe;

public class FlowOfEventDTO extends FOEStepContainerDTO {

	private String _id;
	private String _name;
	
	private FOEExtensionDTO[] _extensions;
	private FOETestingProcedureContainerDTO[] _testingProcedureContainers;
	
	public FlowOfEventDTO() {
		super();
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		this._id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public FOEExtensionDTO[] getExtensions() {
		return _extensions;
	}

	public void setExtensions(FOEExtensionDTO[] extensions) {
		this._extensions = extensions;
	}

	public FOETestingProcedureContainerDTO[] getTestingProcedureContainers() {
		return _testingProcedureContainers;
	}

	public void setTestingProcedureContainers(FOETestingProcedureContainerDTO[] testingProcedureContainers) {
		this._testingProcedureContainers = testingProcedureContainers;
	}
	
}
