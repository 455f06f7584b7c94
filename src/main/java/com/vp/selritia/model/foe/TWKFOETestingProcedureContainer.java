/*
 * Holds only a name string, set through its single setter.
 */
package com.vp.selritia.model.foe;

public class TWKFOETestingProcedureContainer implements java.io.Serializable {

	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
