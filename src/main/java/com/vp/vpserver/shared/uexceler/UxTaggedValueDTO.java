/*
 * Holds one tagged value: a name, a short type code, an optional enum id, a value string, its own
 * int id and a model id.
 */
package com.vp.vpserver.shared.uexceler;

public class UxTaggedValueDTO implements java.io.Serializable {
	private String name;
	private short type;
	/**
	 * Unlike the int enumId on UxTaggedValueEnumDTO, this one is an Integer and may be null; check
	 * it before unboxing, or a NullPointerException follows.
	 */
	private Integer enumId;
	private String value;
	private int taggedValueId;
	private String modelId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public Integer getEnumId() {
		return enumId;
	}

	public void setEnumId(Integer enumId) {
		this.enumId = enumId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getTaggedValueId() {
		return taggedValueId;
	}

	public void setTaggedValueId(int taggedValueId) {
		this.taggedValueId = taggedValueId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
}
