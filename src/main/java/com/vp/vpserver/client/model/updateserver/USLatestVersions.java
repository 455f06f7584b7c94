/*
 * Holds version strings for several products (latest, previous-1 and previous-2 for each, three
 * older bpva entries, and arrays of non-mainstream versions) together with a list of update sites
 * that is created lazily. Each setter compares the new value with the current one through isEqual
 * and calls modified() only on a change, so setting the same value twice marks the model changed
 * once. The site list is created on first access only while getUIDataState() returns 1. Removals
 * made outside that state are copied into dissociationUpdateSites, so the dropped sites stay known
 * after they leave updateSites.
 */
package com.vp.vpserver.client.model.updateserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class USLatestVersions extends AbstractWebDevModel{
	public USLatestVersions(){
	}
	
 	private String vpumlLatestVersion;
	public String getVpumlLatestVersion(){
		return this.vpumlLatestVersion;
	}
	/**
	 * The early return when isEqual finds no change stops modified() from firing for a repeated
	 * value; every setXxx method in this class follows the same compare, store, notify order.
	 */
	public void setVpumlLatestVersion(String pVpumlLatestVersion){
		if (isEqual(this.vpumlLatestVersion, pVpumlLatestVersion)) return;
		this.vpumlLatestVersion = pVpumlLatestVersion;
	    modified();
	}
	
 	private String agLatestVersion;
	public String getAgLatestVersion(){
		return this.agLatestVersion;
	}
	public void setAgLatestVersion(String pAgLatestVersion){
		if (isEqual(this.agLatestVersion, pAgLatestVersion)) return;
		this.agLatestVersion = pAgLatestVersion;
	    modified();
	}
	
 	private String bpvaLatestVersion;
	public String getBpvaLatestVersion(){
		return this.bpvaLatestVersion;
	}
	public void setBpvaLatestVersion(String pBpvaLatestVersion){
		if (isEqual(this.bpvaLatestVersion, pBpvaLatestVersion)) return;
		this.bpvaLatestVersion = pBpvaLatestVersion;
	    modified();
	}
	
 	private String vpsuiteLatestVersion;
	public String getVpsuiteLatestVersion(){
		return this.vpsuiteLatestVersion;
	}
	public void setVpsuiteLatestVersion(String pVpsuiteLatestVersion){
		if (isEqual(this.vpsuiteLatestVersion, pVpsuiteLatestVersion)) return;
		this.vpsuiteLatestVersion = pVpsuiteLatestVersion;
	    modified();
	}
	
 	private String vpumlPrevious1Version;
	public String getVpumlPrevious1Version(){
		return this.vpumlPrevious1Version;
	}
	public void setVpumlPrevious1Version(String pVpumlPrevious1Version){
		if (isEqual(this.vpumlPrevious1Version, pVpumlPrevious1Version)) return;
		this.vpumlPrevious1Version = pVpumlPrevious1Version;
	    modified();
	}
	
 	private String agPrevious1Version;
	public String getAgPrevious1Version(){
		return this.agPrevious1Version;
	}
	public void setAgPrevious1Version(String pAgPrevious1Version){
		if (isEqual(this.agPrevious1Version, pAgPrevious1Version)) return;
		this.agPrevious1Version = pAgPrevious1Version;
	    modified();
	}
	
 	private String bpvaPrevious1Version;
	public String getBpvaPrevious1Version(){
		return this.bpvaPrevious1Version;
	}
	public void setBpvaPrevious1Version(String pBpvaPrevious1Version){
		if (isEqual(this.bpvaPrevious1Version, pBpvaPrevious1Version)) return;
		this.bpvaPrevious1Version = pBpvaPrevious1Version;
	    modified();
	}
	
 	private String vpsuitePrevious1Version;
	public String getVpsuitePrevious1Version(){
		return this.vpsuitePrevious1Version;
	}
	public void setVpsuitePrevious1Version(String pVpsuitePrevious1Version){
		if (isEqual(this.vpsuitePrevious1Version, pVpsuitePrevious1Version)) return;
		this.vpsuitePrevious1Version = pVpsuitePrevious1Version;
	    modified();
	}
	
 	private String vpumlPrevious2Version;
	public String getVpumlPrevious2Version(){
		return this.vpumlPrevious2Version;
	}
	public void setVpumlPrevious2Version(String pVpumlPrevious2Version){
		if (isEqual(this.vpumlPrevious2Version, pVpumlPrevious2Version)) return;
		this.vpumlPrevious2Version = pVpumlPrevious2Version;
	    modified();
	}
	
 	private String agPrevious2Version;
	public String getAgPrevious2Version(){
		return this.agPrevious2Version;
	}
	public void setAgPrevious2Version(String pAgPrevious2Version){
		if (isEqual(this.agPrevious2Version, pAgPrevious2Version)) return;
		this.agPrevious2Version = pAgPrevious2Version;
	    modified();
	}
	
 	private String bpvaPrevious2Version;
	public String getBpvaPrevious2Version(){
		return this.bpvaPrevious2Version;
	}
	public void setBpvaPrevious2Version(String pBpvaPrevious2Version){
		if (isEqual(this.bpvaPrevious2Version, pBpvaPrevious2Version)) return;
		this.bpvaPrevious2Version = pBpvaPrevious2Version;
	    modified();
	}
	
 	private String vpsuitePrevious2Version;
	public String getVpsuitePrevious2Version(){
		return this.vpsuitePrevious2Version;
	}
	public void setVpsuitePrevious2Version(String pVpsuitePrevious2Version){
		if (isEqual(this.vpsuitePrevious2Version, pVpsuitePrevious2Version)) return;
		this.vpsuitePrevious2Version = pVpsuitePrevious2Version;
	    modified();
	}
	
 	private String oldBpvaLatestVersion;
	public String getOldBpvaLatestVersion(){
		return this.oldBpvaLatestVersion;
	}
	public void setOldBpvaLatestVersion(String pOldBpvaLatestVersion){
		if (isEqual(this.oldBpvaLatestVersion, pOldBpvaLatestVersion)) return;
		this.oldBpvaLatestVersion = pOldBpvaLatestVersion;
	    modified();
	}
	
 	private String oldBpvaPrevious1Version;
	public String getOldBpvaPrevious1Version(){
		return this.oldBpvaPrevious1Version;
	}
	public void setOldBpvaPrevious1Version(String pOldBpvaPrevious1Version){
		if (isEqual(this.oldBpvaPrevious1Version, pOldBpvaPrevious1Version)) return;
		this.oldBpvaPrevious1Version = pOldBpvaPrevious1Version;
	    modified();
	}
	
 	private String oldBpvaPrevious2Version;
	public String getOldBpvaPrevious2Version(){
		return this.oldBpvaPrevious2Version;
	}
	public void setOldBpvaPrevious2Version(String pOldBpvaPrevious2Version){
		if (isEqual(this.oldBpvaPrevious2Version, pOldBpvaPrevious2Version)) return;
		this.oldBpvaPrevious2Version = pOldBpvaPrevious2Version;
	    modified();
	}
	
 	/**
 	 * The setter keeps the caller's array itself rather than a copy, and the getter hands back
 	 * that same array, so later edits to its elements change this model without passing through
 	 * modified().
 	 */
 	private String[] vpumlNonMainstreamVersions;
	public String[] getVpumlNonMainstreamVersions(){
		return this.vpumlNonMainstreamVersions;
	}
	public void setVpumlNonMainstreamVersions(String[] pVpumlNonMainstreamVersions){
		if (isEqual(this.vpumlNonMainstreamVersions, pVpumlNonMainstreamVersions)) return;
		this.vpumlNonMainstreamVersions = pVpumlNonMainstreamVersions;
	    modified();
	}
	
 	private String[] agNonMainstreamVersions;
	public String[] getAgNonMainstreamVersions(){
		return this.agNonMainstreamVersions;
	}
	public void setAgNonMainstreamVersions(String[] pAgNonMainstreamVersions){
		if (isEqual(this.agNonMainstreamVersions, pAgNonMainstreamVersions)) return;
		this.agNonMainstreamVersions = pAgNonMainstreamVersions;
	    modified();
	}
	
 	private String[] lzNonMainstreamVersions;
	public String[] getLzNonMainstreamVersions(){
		return this.lzNonMainstreamVersions;
	}
	public void setLzNonMainstreamVersions(String[] pLzNonMainstreamVersions){
		if (isEqual(this.lzNonMainstreamVersions, pLzNonMainstreamVersions)) return;
		this.lzNonMainstreamVersions = pLzNonMainstreamVersions;
	    modified();
	}
	
 	/**
 	 * Both lists are public; a null updateSites means not yet loaded, which isUpdateSitesLoaded,
 	 * countUpdateSites and containsUpdateSites treat as "no data" rather than as an empty list.
 	 */
 	public ArrayList<USSite> updateSites;
 	public ArrayList<USSite> dissociationUpdateSites;

	public boolean isUpdateSitesLoaded(){
		return this.updateSites != null;
	}
	
	/**
	 * Creates both lists only when getUIDataState() returns 1 and they are still null; in any
	 * other state updateSites must already be set, because iterator() is called on it directly.
	 */
	public Iterator<USSite> getUpdateSitesIterator(){
		if (getUIDataState() == 1){
			if (!isUpdateSitesLoaded()){
				this.updateSites = new ArrayList<USSite>();
				this.dissociationUpdateSites = new ArrayList<USSite>();
			}
		}
		return this.updateSites.iterator();
	}
	/**
	 * Unlike the iterator, this falls back to a zero-length array when the list is still null:
	 * null gives length 0, and a list of three sites gives a new length-3 array in list order, so
	 * editing the array does not alter updateSites.
	 */
	public USSite[] toUpdateSitesArray(){
		if (getUIDataState() == 1){
			if (!isUpdateSitesLoaded()){
				this.updateSites = new ArrayList<USSite>();
				this.dissociationUpdateSites = new ArrayList<USSite>();
			}
		}
		USSite[] returnArray;
		if (this.updateSites == null){
 			returnArray = new USSite[0];
		}else{
 			returnArray = new USSite[this.updateSites.size()];
 			this.updateSites.toArray(returnArray);
		}
		return returnArray;
	}
	/**
	 * -1 marks an unloaded list, kept apart from 0 for a loaded but empty one: null gives -1, and
	 * a list with two sites gives 2.
	 */
	public int countUpdateSites(){
		return (this.updateSites != null) ? this.updateSites.size() : -1;
	}
	/**
	 * Answers false for an unloaded list instead of creating it.
	 */
	public boolean containsUpdateSites(USSite pUpdateSites){
		return (this.updateSites != null) ? this.updateSites.contains(pUpdateSites) : false;
	}
	/**
	 * Adds a site at most once: a site already found by contains() returns early without calling
	 * modified(). Outside state 1 the list must already exist before this is called.
	 */
	public void addUpdateSites(USSite pUpdateSites){
		if (getUIDataState() == 1){
			if (!isUpdateSitesLoaded()){
				this.updateSites = new ArrayList<USSite>();
				this.dissociationUpdateSites = new ArrayList<USSite>();
			}
		}
		if (this.updateSites.contains(pUpdateSites)) return;
		this.updateSites.add(pUpdateSites);
		modified();
	}
	/**
	 * Returns false and changes nothing when the list is unloaded or the site is absent. A
	 * successful removal while getUIDataState() is not 1 appends the site to
	 * dissociationUpdateSites and calls modified(); in state 1 the site is only dropped, with no
	 * record and no modified() call.
	 */
	public boolean removeUpdateSites(USSite pUpdateSites){
		if (!isUpdateSitesLoaded()) return false;
		boolean removed = this.updateSites.remove(pUpdateSites);
		if (removed && getUIDataState() != 1) {
			this.dissociationUpdateSites.add(pUpdateSites);
			modified();
		}
		return removed;
	}
}
