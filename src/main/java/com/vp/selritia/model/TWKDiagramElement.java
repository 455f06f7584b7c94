/*
 * Common base for diagram elements and the superclass of TWKConnector: string id, modelId, name
 * and type, an int z, and a hidden flag. The fields are private and have setters only, so
 * subclasses reach them through the setters alone.
 */
package com.vp.selritia.model;

public class TWKDiagramElement implements java.io.Serializable {

	private String id;
	private String modelId;
	private String name;
	private int z;
	private String type;
	private boolean hidden;

	public void setId(String id) {
		this.id = id;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setZ(int z) {
		this.z = z;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
