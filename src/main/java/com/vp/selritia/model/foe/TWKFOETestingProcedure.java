/*
 * A named testing procedure whose procedure text and expected result are each a documentation
 * object, not a plain string; either may be null.
 */
package com.vp.selritia.model.foe;

import com.vp.selritia.model.TWKDocumentation;

public class TWKFOETestingProcedure implements java.io.Serializable {

	private TWKDocumentation expectedResult;
	private String name;
	private TWKDocumentation procedure;

	public void setExpectedResult(TWKDocumentation expectedResult) {
		this.expectedResult = expectedResult;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProcedure(TWKDocumentation procedure) {
		this.procedure = procedure;
	}
}
