/*
 * Minimal user record with an id and a name; each setter calls modified() only when isEqual
 * reports that the new value differs from the stored one.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSUserLite extends AbstractWebDevModel {

	private int id;
	private String name;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		if (isEqual(this.id, id)) {
			return;
		}
		this.id = id;
		modified();
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (isEqual(this.name, name)) {
			return;
		}
		this.name = name;
		modified();
	}


}
