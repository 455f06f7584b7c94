/*
 * A serializable task pool value that can be filled all at once through the three-argument
 * constructor or field by field through its setters.
 */
package com.vp.vpserver.shared.ixrevan;

/**
 * A task pool: id, name and type.
 */
public class TmTaskPoolBasicDTO implements java.io.Serializable {
	private int id;
	private String name;
	private int type;

	/**
	 * Declared explicitly because the three-argument constructor stops Java from supplying a
	 * default one.
	 */
	public TmTaskPoolBasicDTO() {
	}

	public TmTaskPoolBasicDTO(int id, String name, int type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
