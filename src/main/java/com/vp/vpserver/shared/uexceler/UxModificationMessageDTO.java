/*
 * Describes one modification with a short type code, an optional Integer id, a vpId string and
 * content text.
 */
package com.vp.vpserver.shared.uexceler;

public class UxModificationMessageDTO implements java.io.Serializable {
	private short type;
	/**
	 * Integer rather than int, so the id can be null, while type, a primitive short, always has a
	 * value.
	 */
	private Integer id;
	private String vpId;
	private String content;

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
