/*
 * Names one predefined holiday profile by string id and name, with its files held as
 * AdIdStringValueDTO entries. The array is stored and returned by reference and may be null.
 */
package com.vp.vpserver.shared.admin;

public class AdPredefinedHolidayProfileDTO implements java.io.Serializable {
	private String id;
	private String name;
	private AdIdStringValueDTO[] files;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AdIdStringValueDTO[] getFiles() {
		return files;
	}

	public void setFiles(AdIdStringValueDTO[] files) {
		this.files = files;
	}
}
