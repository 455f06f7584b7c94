/*
 * One step in a flow of events, with an int type, a string id and documentation. It extends the
 * step container, so each step can hold child steps, and it also lists extensions and testing
 * procedures; since an extension is itself a step with these same fields, the structure can nest
 * to any depth.
 */
package com.vp.vpserver.client.model.selritia.foe;

import com.vp.vpserver.client.model.selritia.DocumentationDTO;

public class FOEStepDTO extends FOEStepContainerDTO {
	private int _type;
	private String _id;
	
	private DocumentationDTO _documentation;
	
	private FOEExtensionDTO[] _extensions;
	private FOETestingProcedureDTO[] _testingProcedures;
	
	public FOEStepDTO() {
		super();
	}

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		this._type = type;
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		this._id = id;
	}

	public DocumentationDTO getDocumentation() {
		return _documentation;
	}

	public void setDocumentation(DocumentationDTO documentation) {
		this._documentation = documentation;
	}

	public FOEExtensionDTO[] getExtensions() {
		return _extensions;
	}

	public void setExtensions(FOEExtensionDTO[] extensions) {
		this._extensions = extensions;
	}

	public FOETestingProcedureDTO[] getTestingProcedures() {
		return _testingProcedures;
	}

	public void setTestingProcedures(FOETestingProcedureDTO[] testingProcedures) {
		this._testingProcedures = testingProcedures;
	}
}
