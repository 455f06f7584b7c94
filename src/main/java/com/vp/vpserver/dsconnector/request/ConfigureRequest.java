/*
 * A plain bean that holds the operating system and computer name strings carried in the configure
 * slot of DSConnectorRequest.
 */
package com.vp.vpserver.dsconnector.request;

public class ConfigureRequest {

	private String os;	
	private String computerName;
	
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}

	public String getComputerName() {
		return computerName;
	}
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}
	
}
