package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * Abstract base for shapes and connectors on a diagram. Its id and modelId are strings, unlike
 * DiagramDTO's int id.
 */
public abstract class DiagramElementDTO implements Serializable {

	private String _id;
	private String _modelId;
	private String _type;
	private String _name;
	/**
	 * Stacking order. It defaults to 0, so elements whose z was never set tie with one another.
	 */
	private int _z;
	
	private boolean _hidden;
	/**
	 * These are layer id strings, not LayerDTO objects. The array is stored as given, with no
	 * copy.
	 */
	private String[] _layers;
	
	public DiagramElementDTO() {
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
	 * @return the modelId
	 */
	public String getModelId() {
		return _modelId;
	}
	/**
	 * @param modelId the modelId to set
	 */
	public void setModelId(String modelId) {
		this._modelId = modelId;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return _type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this._type = type;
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
	/**
	 * @return the z
	 */
	public int getZ() {
		return _z;
	}
	/**
	 * @param z the z to set
	 */
	public void setZ(int z) {
		this._z = z;
	}

	/**
	 * @return the hidden
	 */
	public boolean isHidden() {
		return _hidden;
	}

	/**
	 * @param hidden the hidden to set
	 */
	public void setHidden(boolean hidden) {
		this._hidden = hidden;
	}

	/**
	 * @return the layers
	 */
	public String[] getLayers() {
		return _layers;
	}

	/**
	 * @param layers the layers to set
	 */
	public void setLayers(String[] layers) {
		this._layers = layers;
	}
	
	
}
