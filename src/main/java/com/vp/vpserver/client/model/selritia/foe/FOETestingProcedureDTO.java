/*
 * Serializable testing procedure attached to a step: a name plus two documentation objects, one
 * for the procedure to follow and one for the expected result.
 */
package com.vp.vpserver.client.model.selritia.foe;

import com.vp.vpserver.client.model.selritia.DocumentationDTO;

import java.io.Serializable;

public class FOETestingProcedureDTO implements Serializable {
	private String _name;
	/**
	 * Both documentation fields are separate objects and stay null until set.
	 */
	private DocumentationDTO _procedure;
	private DocumentationDTO _expectedResult;

	public FOETestingProcedureDTO() {
		super();
	}
	
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		this._name = name;
	}

	public DocumentationDTO getProcedure() {
		return _procedure;
	}

	public void setProcedure(DocumentationDTO procedure) {
		this._procedure = procedure;
	}

	public DocumentationDTO getExpectedResult() {
		return _expectedResult;
	}

	public void setExpectedResult(DocumentationDTO expectedResult) {
		this._expectedResult = expectedResult;
	}
}
