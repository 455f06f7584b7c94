/*
 * Describes one reference by name, path, id, description and a kind string. The KIND_* constants
 * give the kind values this code names.
 */
package com.vp.vpserver.shared.uexceler.vp;

public class VpReferenceDTO implements java.io.Serializable {
	/**
	 * kind is a plain String, and setKind accepts any value without checking it against these
	 * constants. Test it with KIND_DIAGRAM.equals(kind) rather than ==, since a deserialized
	 * string is a different instance.
	 */
	public static final String KIND_DIAGRAM = "diagram";
	public static final String KIND_URL = "url";
	public static final String KIND_FILE = "file";
	public static final String KIND_FOLDER = "folder";
	public static final String KIND_SHAPE = "shape";
	public static final String KIND_MODEL_ELEMENT = "modelElement";

	private String name;
	private String path;
	private String vpId;
	private String description;
	private String kind;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}
}
