/*
 * Describes one process map as a serializable value: numeric and string ids, short type and status
 * codes, a template flag, two long time values and an array of labels. It has no logic, and each
 * field is read and written directly through its own accessor pair.
 */
package com.vp.vpserver.shared.processmap;

public class PmProcessMapDTO implements java.io.Serializable {
	private int id;
	private short type;
	private String name;
	private String vpId;
	private short status;
	private boolean template;
	private long modifiedAt;
	private long createAt;
	/**
	 * Stored by reference and null until set, so readers must allow for having no labels array at
	 * all.
	 */
	private PmProcessMapLabelDTO[] labels;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public boolean isTemplate() {
		return template;
	}

	public void setTemplate(boolean template) {
		this.template = template;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	public void setModifiedAt(long modifiedAt) {
		this.modifiedAt = modifiedAt;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public PmProcessMapLabelDTO[] getLabels() {
		return labels;
	}

	public void setLabels(PmProcessMapLabelDTO[] labels) {
		this.labels = labels;
	}
}
