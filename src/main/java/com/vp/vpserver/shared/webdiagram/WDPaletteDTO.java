/*
 * Holds one palette entry as a serializable bean whose accessors store and return each value
 * unchanged.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDPaletteDTO implements java.io.Serializable {
	private int id;
	private String uuid;
	private String name;
	private String category;
	private String description;
	/**
	 * setTags keeps the given array itself and getTags hands back that same array, so a change
	 * made through either shows in the other; it may be null.
	 */
	private int[] tags;
	/**
	 * xml is kept as a string; nothing here parses or validates it.
	 */
	private String xml;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int[] getTags() {
		return tags;
	}

	public void setTags(int[] tags) {
		this.tags = tags;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
