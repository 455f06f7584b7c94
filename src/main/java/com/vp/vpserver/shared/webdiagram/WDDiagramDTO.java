/*
 * Holds a diagram summary: an int id, name, type and a favorite flag. WDDiagramDetailDTO extends
 * it.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDDiagramDTO implements java.io.Serializable {
	private int id;
	private String name;
	private String type;
	private boolean favorite;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * favorite is a primitive boolean, so it defaults to false. The is-prefixed getter gives the
	 * bean property the name "favorite".
	 */
	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
