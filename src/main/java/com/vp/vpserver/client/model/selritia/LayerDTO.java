package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * A layer's id and name. DiagramDTO._layers holds these objects.
 */
public class LayerDTO implements Serializable {

	private String _id;
	private String _name;
	
	public LayerDTO() {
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
