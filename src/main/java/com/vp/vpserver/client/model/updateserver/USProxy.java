/*
 * Carries proxy settings (an on/off flag, host, port, user name and password) as a change-tracked
 * model: each setter returns early when isEqual finds the value unchanged, and otherwise stores it
 * and calls modified(). The port is held as a String, so no range or number check happens here.
 */
package com.vp.vpserver.client.model.updateserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class USProxy extends AbstractWebDevModel{
	public USProxy(){
	}
	
 	/**
 	 * This is a primitive, so a new instance starts with the flag false.
 	 */
 	private boolean useProxy;
	public boolean getUseProxy(){
		return this.useProxy;
	}
	public void setUseProxy(boolean pUseProxy){
		if (isEqual(this.useProxy, pUseProxy)) return;
		this.useProxy = pUseProxy;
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
	
}
