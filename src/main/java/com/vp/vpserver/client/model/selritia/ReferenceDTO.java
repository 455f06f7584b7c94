package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * A reference attached to a model element or diagram: its kind (the "type" number of the published
 * XML), name and description. Subclasses add what each kind points at.
 */
public class ReferenceDTO implements Serializable {

	private int _type;
	private String _name;
	private String _description;

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		this._type = type;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		this._description = description;
	}
}
