/*
 * One label of a process map, held as an int id, a name and a color string; PmProcessMapDTO
 * carries an array of these.
 */
package com.vp.vpserver.shared.processmap;

public class PmProcessMapLabelDTO implements java.io.Serializable {
	private int labelId;
	private String name;
	private String color;

	public int getLabelId() {
		return labelId;
	}

	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
