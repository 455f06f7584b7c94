/*
 * Serializable holder carrying only a name; a flow of events keeps an array of these alongside its
 * steps.
 */
package com.vp.vpserver.client.model.selritia.foe;

import java.io.Serializable;

public class FOETestingProcedureContainerDTO implements Serializable {
	private String _name;

	public FOETestingProcedureContainerDTO() {
		super();
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}
}
