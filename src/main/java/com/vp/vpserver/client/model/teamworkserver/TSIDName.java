/*
 * Holds a twId and a name string, each changed only through a setter that returns early when
 * isEqual finds no difference and otherwise stores the value and calls modified().
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSIDName extends AbstractWebDevModel {

	private String twId;
	private String name;

	public TSIDName() {
	}

	public String getTwId() {
		return this.twId;
	}
	public void setTwId(String param) {
		if (isEqual(this.twId, param)) {
			return;
		}
		this.twId = param;
		this.modified();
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

}
