/*
 * Holds one name/value string pair, with each setter calling modified() only when isEqual reports
 * that the new string differs from the stored one.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSEnvirment extends AbstractWebDevModel {

	private String name;
	private String value;

	public TSEnvirment() {
	}

	public String getName() {
		return this.name;
	}
	public void setName(String param) {
		if (isEqual(this.name, param)) {
			return;
		}
		this.name = param;
		this.modified();
	}

	public String getValue() {
		return this.value;
	}
	public void setValue(String param) {
		if (isEqual(this.value, param)) {
			return;
		}
		this.value = param;
		this.modified();
	}

}
