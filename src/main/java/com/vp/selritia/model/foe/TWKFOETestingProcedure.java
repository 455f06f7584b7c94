package com.vp.selritia.model.foe;

import com.vp.selritia.model.TWKDocumentation;

public class TWKFOETestingProcedure implements java.io.Serializable {

	private TWKDocumentation expectedResult;
	private String name;

	public void setExpectedResult(TWKDocumentation expectedResult) {
		this.expectedResult = expectedResult;
	}

	public void setName(String name) {
		this.name = name;
	}
}
