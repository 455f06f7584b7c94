/*
 * Pairs a name with an array of VpTrapezoidInfo records; the array reference is stored and
 * returned as is, and is null until set.
 */
package com.vp.vpserver.shared.processmap;

public class VpProcessTypeTrapezoidsDTO implements java.io.Serializable {
	private String name;
	private VpTrapezoidInfo[] listModelTrapezoids;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public VpTrapezoidInfo[] getListModelTrapezoids() {
		return listModelTrapezoids;
	}

	public void setListModelTrapezoids(VpTrapezoidInfo[] listModelTrapezoids) {
		this.listModelTrapezoids = listModelTrapezoids;
	}
}
