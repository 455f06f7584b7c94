/*
 * Holds a palette tag's id, name key and palette tab in a serializable bean; the int id reads 0
 * and the strings read null until set.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDPaletteTagDTO implements java.io.Serializable {
	private int id;
	private String nameKey;
	private String paletteTab;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNameKey() {
		return nameKey;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public String getPaletteTab() {
		return paletteTab;
	}

	public void setPaletteTab(String paletteTab) {
		this.paletteTab = paletteTab;
	}
}
