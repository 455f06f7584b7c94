/*
 * Stores update-check settings: flags for internet access and proxy use, proxy details,
 * per-product and per-platform update values, a schedule made of recurrence, start date and time
 * string, per-product arrays of USVersion entries, and one linked update site. Every scalar setter
 * uses the same compare-then-store pattern and calls modified() only when isEqual finds a change.
 * setUpdateSite adds tracking of the site it replaces. Once a site is loaded while
 * getUIDataState() returns 1, the first site replaced in any other state is kept in
 * dissociationUpdateSite.
 */
package com.vp.vpserver.client.model.updateserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.Date;

public class USSetting extends AbstractWebDevModel{
	public USSetting(){
	}
	
 
 	/**
 	 * This is a primitive, so it defaults to false, whereas the Boolean fields below start as null
 	 * and can hold a third, unset state.
 	 */
 	private boolean accessInternet;
	public boolean getAccessInternet(){
		return this.accessInternet;
	}
	public void setAccessInternet(boolean pAccessInternet){
		if (isEqual(this.accessInternet, pAccessInternet)) return;
		this.accessInternet = pAccessInternet;
	    modified();
	}
	
 	private Boolean updateUseProxy;
	public Boolean getUpdateUseProxy(){
		return this.updateUseProxy;
	}
	public void setUpdateUseProxy(Boolean pUpdateUseProxy){
		if (isEqual(this.updateUseProxy, pUpdateUseProxy)) return;
		this.updateUseProxy = pUpdateUseProxy;
	    modified();
	}
	
 
 	private String proxyHost;
	public String getProxyHost(){
		return this.proxyHost;
	}
	public void setProxyHost(String pProxyHost){
		if (isEqual(this.proxyHost, pProxyHost)) return;
		this.proxyHost = pProxyHost;
	    modified();
	}
	
 	private String proxyPassword;
	public String getProxyPassword(){
		return this.proxyPassword;
	}
	public void setProxyPassword(String pProxyPassword){
		if (isEqual(this.proxyPassword, pProxyPassword)) return;
		this.proxyPassword = pProxyPassword;
	    modified();
	}
	
 	private String proxyPort;
	public String getProxyPort(){
		return this.proxyPort;
	}
	public void setProxyPort(String pProxyPort){
		if (isEqual(this.proxyPort, pProxyPort)) return;
		this.proxyPort = pProxyPort;
	    modified();
	}
	
 	private String proxyUsername;
	public String getProxyUsername(){
		return this.proxyUsername;
	}
	public void setProxyUsername(String pProxyUsername){
		if (isEqual(this.proxyUsername, pProxyUsername)) return;
		this.proxyUsername = pProxyUsername;
	    modified();
	}
	
 	private Boolean updateBPVA;
	public Boolean getUpdateBPVA(){
		return this.updateBPVA;
	}
	public void setUpdateBPVA(Boolean pUpdateBPVA){
		if (isEqual(this.updateBPVA, pUpdateBPVA)) return;
		this.updateBPVA = pUpdateBPVA;
	    modified();
	}
	
 	private Boolean updateVPSuite;
	public Boolean getUpdateVPSuite(){
		return this.updateVPSuite;
	}
	public void setUpdateVPSuite(Boolean pUpdateVPSuite){
		if (isEqual(this.updateVPSuite, pUpdateVPSuite)) return;
		this.updateVPSuite = pUpdateVPSuite;
	    modified();
	}
	
 	private Boolean updateVPUML;
	public Boolean getUpdateVPUML(){
		return this.updateVPUML;
	}
	public void setUpdateVPUML(Boolean pUpdateVPUML){
		if (isEqual(this.updateVPUML, pUpdateVPUML)) return;
		this.updateVPUML = pUpdateVPUML;
	    modified();
	}
	
 	private Boolean updateAG;
	public Boolean getUpdateAG(){
		return this.updateAG;
	}
	public void setUpdateAG(Boolean pUpdateAG){
		if (isEqual(this.updateAG, pUpdateAG)) return;
		this.updateAG = pUpdateAG;
	    modified();
	}
	
 	private Boolean updateProductUpdate;
	public Boolean getUpdateProductUpdate(){
		return this.updateProductUpdate;
	}
	public void setUpdateProductUpdate(Boolean pUpdateProductUpdate){
		if (isEqual(this.updateProductUpdate, pUpdateProductUpdate)) return;
		this.updateProductUpdate = pUpdateProductUpdate;
	    modified();
	}
	
 	/**
 	 * This defaults to 0 rather than null, so getUpdateLinux returns 0 on a fresh instance. The
 	 * Integer fields for mac, unix, windows and recurrence do the same, yet each setter can still
 	 * store null.
 	 */
 	private Integer updateLinux = 0;
	public Integer getUpdateLinux(){
		return this.updateLinux;
	}
	public void setUpdateLinux(Integer pUpdateLinux){
		if (isEqual(this.updateLinux, pUpdateLinux)) return;
		this.updateLinux = pUpdateLinux;
	    modified();
	}
	
 	private Integer updateMac = 0;
	public Integer getUpdateMac(){
		return this.updateMac;
	}
	public void setUpdateMac(Integer pUpdateMac){
		if (isEqual(this.updateMac, pUpdateMac)) return;
		this.updateMac = pUpdateMac;
	    modified();
	}
	
 	private Integer updateUnix = 0;
	public Integer getUpdateUnix(){
		return this.updateUnix;
	}
	public void setUpdateUnix(Integer pUpdateUnix){
		if (isEqual(this.updateUnix, pUpdateUnix)) return;
		this.updateUnix = pUpdateUnix;
	    modified();
	}
	
 	private Integer updateWindows = 0;
	public Integer getUpdateWindows(){
		return this.updateWindows;
	}
	public void setUpdateWindows(Integer pUpdateWindows){
		if (isEqual(this.updateWindows, pUpdateWindows)) return;
		this.updateWindows = pUpdateWindows;
	    modified();
	}
	
 	private Integer recurrence = 0;
	public Integer getRecurrence(){
		return this.recurrence;
	}
	public void setRecurrence(Integer pRecurrence){
		if (isEqual(this.recurrence, pRecurrence)) return;
		this.recurrence = pRecurrence;
	    modified();
	}
	
 	/**
 	 * Date is mutable and the setter keeps the caller's instance, so changing that Date afterwards
 	 * changes this setting without calling modified().
 	 */
 	private Date startDate;
	public Date getStartDate(){
		return this.startDate;
	}
	public void setStartDate(Date pStartDate){
		if (isEqual(this.startDate, pStartDate)) return;
		this.startDate = pStartDate;
	    modified();
	}
	
 	/**
 	 * The time is kept as free text, and no format is checked here.
 	 */
 	private String time;
	public String getTime(){
		return this.time;
	}
	public void setTime(String pTime){
		if (isEqual(this.time, pTime)) return;
		this.time = pTime;
	    modified();
	}
	
 	/**
 	 * The arrays are stored by reference like the other fields, so an edit to an entry does not
 	 * pass through this setter's change check.
 	 */
 	private USVersion[] vpsuiteVersions;
	public USVersion[] getVpsuiteVersions(){
		return this.vpsuiteVersions;
	}
	public void setVpsuiteVersions(USVersion[] pVpsuiteVersions){
		if (isEqual(this.vpsuiteVersions, pVpsuiteVersions)) return;
		this.vpsuiteVersions = pVpsuiteVersions;
	    modified();
	}
	
 	private USVersion[] bpvaVersions;
	public USVersion[] getBpvaVersions(){
		return this.bpvaVersions;
	}
	public void setBpvaVersions(USVersion[] pBpvaVersions){
		if (isEqual(this.bpvaVersions, pBpvaVersions)) return;
		this.bpvaVersions = pBpvaVersions;
	    modified();
	}
	
 	private USVersion[] vpumlVersions;
	public USVersion[] getVpumlVersions(){
		return this.vpumlVersions;
	}
	public void setVpumlVersions(USVersion[] pVpumlVersions){
		if (isEqual(this.vpumlVersions, pVpumlVersions)) return;
		this.vpumlVersions = pVpumlVersions;
	    modified();
	}
	
 	private USVersion[] agVersions;
	public USVersion[] getAgVersions(){
		return this.agVersions;
	}
	public void setAgVersions(USVersion[] pAgVersions){
		if (isEqual(this.agVersions, pAgVersions)) return;
		this.agVersions = pAgVersions;
	    modified();
	}
	
 	/**
 	 * updateSite is the current site, and dissociationUpdateSite holds a site replaced after
 	 * loading; both are public, so code that assigns them directly skips the tracking in
 	 * setUpdateSite.
 	 */
 	public USSite updateSite;
 	public USSite dissociationUpdateSite;

	/**
	 * This is set to true only inside setUpdateSite when getUIDataState() returns 1, and nothing
	 * here sets it back to false.
	 */
	public boolean updateSiteLoaded;
	public boolean isUpdateSiteLoaded(){
		return this.updateSiteLoaded;
	}
	public USSite getUpdateSite(){
		return this.updateSite;
	}
	/**
	 * In state 1, setting site A sets updateSiteLoaded and stores A with no dissociation. Later,
	 * outside state 1, setting B keeps A in dissociationUpdateSite, and setting C afterwards
	 * leaves A there because the field is no longer null. If no site was ever loaded, replacements
	 * record nothing, and a repeated value returns before any of this.
	 */
	public void setUpdateSite(USSite pUpdateSite){
		if (isEqual(this.updateSite, pUpdateSite)) return;
		if (getUIDataState() == 1){
			this.updateSiteLoaded = true;
		}
		if (updateSiteLoaded && this.dissociationUpdateSite == null && getUIDataState() != 1) {
			this.dissociationUpdateSite = this.updateSite;
		}
		this.updateSite = pUpdateSite;
	    modified();
	}
}
