/*
 * A persistent bean for one version record: an integer id, several flags, version and build
 * strings and a last-update date, with a getter and a setter for each except the id. The PROP_
 * constants hold the same property names that UPVersionCriteria queries by.
 */
package com.vp.vpserver.server.model;

import java.util.Date;

public class UPVersion {
	public UPVersion() {
	}
	
	/**
	 * Private, so code outside this class cannot assign the id.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	/**
	 * The primitive overload boxes and forwards, while the Boolean overload also accepts null to
	 * leave the flag unset; the other flags follow the same pattern.
	 */
	public void setVpsuite(boolean value) {
		setVpsuite(Boolean.valueOf(value));
	}
	public void setVpsuite(Boolean value) {
		this.Vpsuite = value;
	}
	public Boolean getVpsuite() {
		return Vpsuite;
	}
	public void setBpva(boolean value) {
		setBpva(Boolean.valueOf(value));
	}
	public void setBpva(Boolean value) {
		this.Bpva = value;
	}
	public Boolean getBpva() {
		return Bpva;
	}
	public void setVersion(String value) {
		this.Version = value;
	}
	public String getVersion() {
		return Version;
	}
	public void setBuild(String value) {
		this.Build = value;
	}
	public String getBuild() {
		return Build;
	}
	public void setLastUpdate(Date value) {
		this.LastUpdate = value;
	}
	public Date getLastUpdate() {
		return LastUpdate;
	}
	public void setVpuml(boolean value) {
		setVpuml(Boolean.valueOf(value));
	}
	public void setVpuml(Boolean value) {
		this.Vpuml = value;
	}
	public Boolean getVpuml() {
		return Vpuml;
	}
	public void setAg(boolean value) {
		setAg(Boolean.valueOf(value));
	}
	public void setAg(Boolean value) {
		this.Ag = value;
	}
	public Boolean getAg() {
		return Ag;
	}
	
	@Override
	public String toString() {
		// Shows only the id, so a record with id 7 prints as "7".
		return String.valueOf(getId());
	}
	
	private int Id;
	
	private Boolean Vpsuite;
	
	private Boolean Bpva;
	
	private String Version;
	
	private String Build;
	
	private Date LastUpdate;
	
	private Boolean Vpuml;
	
	private Boolean Ag;
	
	/**
	 * These are the same strings that UPVersionCriteria passes to its expressions, so a renamed
	 * property has to change in both places.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_VPSUITE = "Vpsuite";
	public static final String PROP_BPVA = "Bpva";
	public static final String PROP_VERSION = "Version";
	public static final String PROP_BUILD = "Build";
	public static final String PROP_LAST_UPDATE = "LastUpdate";
	public static final String PROP_VPUML = "Vpuml";
	public static final String PROP_AG = "Ag";

}
