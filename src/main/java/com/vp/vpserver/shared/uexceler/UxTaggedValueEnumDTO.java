/*
 * Defines a named enumeration of string values with an int id and a model id; the values array is
 * stored and returned as the same reference, not copied.
 */
package com.vp.vpserver.shared.uexceler;

public class UxTaggedValueEnumDTO implements java.io.Serializable {
	private int enumId;
	private String name;
	private String modelId;
	private String[] values;

	public int getEnumId() {
		return enumId;
	}

	public void setEnumId(int enumId) {
		this.enumId = enumId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
