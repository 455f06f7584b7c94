package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * A model element's id, type and name, all strings that may be null.
 */
public class ModelDTO implements Serializable {

	private String _id;
	private String _modelType;
	private String _name;

	public ModelDTO() {
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return _id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this._id = id;
	}

	/**
	 * @return the modelType
	 */
	public String getModelType() {
		return _modelType;
	}

	/**
	 * @param modelType the modelType to set
	 */
	public void setModelType(String modelType) {
		this._modelType = modelType;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this._name = name;
	}
	
	

}
