/*
 * Holds a web tag's id, tag id, name and short type in a serializable bean; the numbers read 0 and
 * the name reads null until set.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDWebTagDTO implements java.io.Serializable {
	private int id;
	/**
	 * id and tagId are two separate ints; the class does not tie one to the other.
	 */
	private int tagId;
	private String name;
	private short type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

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
}
