/*
 * Carries an install outcome as an error text and an admin password; setters skip equal values.
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class ICInstallResult extends AbstractWebDevModel{

	private String error;
	private String adminPassword;
	public String getError() {
		return error;
	}
	public void setError(String error) {
		// A null error equals a null current value, so clearing an already clear error does
		// nothing.
		if(isEqual(this.error, error)){
			return;
		}
		this.error = error;
		modified();
	}
	public String getAdminPassword() {
		return adminPassword;
	}
	public void setAdminPassword(String adminPassword) {
		if(isEqual(this.adminPassword, adminPassword)){
			return;
		}
		this.adminPassword = adminPassword;
		modified();
	}
	
	
}
