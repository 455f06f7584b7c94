/*
 * Describes one update site: an id, a name, a general url and separate urls for bpva, vpuml and
 * ag. Each setter skips unchanged values via isEqual, and otherwise stores the value and calls
 * modified(). USLatestVersions keeps these in its updateSites list, and USSetting links one as its
 * updateSite.
 */
package com.vp.vpserver.client.model.updateserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class USSite extends AbstractWebDevModel{
	public USSite(){
	}
	
 	private String id;
	public String getId(){
		return this.id;
	}
	public void setId(String pId){
		if (isEqual(this.id, pId)) return;
		this.id = pId;
	    modified();
	}
	
 	private String name;
	public String getName(){
		return this.name;
	}
	public void setName(String pName){
		if (isEqual(this.name, pName)) return;
		this.name = pName;
	    modified();
	}
	
 	/**
 	 * URLs are plain strings, and nothing here checks their form.
 	 */
 	private String url;
	public String getUrl(){
		return this.url;
	}
	public void setUrl(String pUrl){
		if (isEqual(this.url, pUrl)) return;
		this.url = pUrl;
	    modified();
	}
	
 	private String urlBpva;
	public String getUrlBpva(){
		return this.urlBpva;
	}
	public void setUrlBpva(String pUrlBpva){
		if (isEqual(this.urlBpva, pUrlBpva)) return;
		this.urlBpva = pUrlBpva;
	    modified();
	}
	
 	private String urlVpuml;
	public String getUrlVpuml(){
		return this.urlVpuml;
	}
	public void setUrlVpuml(String pUrlVpuml){
		if (isEqual(this.urlVpuml, pUrlVpuml)) return;
		this.urlVpuml = pUrlVpuml;
	    modified();
	}
	
 	private String urlAg;
	public String getUrlAg(){
		return this.urlAg;
	}
	public void setUrlAg(String pUrlAg){
		if (isEqual(this.urlAg, pUrlAg)) return;
		this.urlAg = pUrlAg;
	    modified();
	}
	
}
