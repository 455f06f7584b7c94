/*
 * Holds a zip file's name, its absolute path and an error message, plus an InstallContext with
 * load tracking. Each setter returns early when isEqual finds the value unchanged, and otherwise
 * stores it and calls modified(). setInstallContext also uses getUIDataState() to mark the context
 * loaded and to keep the context it replaced.
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class VPServerZipInfo extends AbstractWebDevModel {

	private String zipFileName;

	private String zipFileAbsolutePath;

	private String errorMessage;

	/**
	 * Public, like the two fields below, so direct writes bypass setInstallContext and its
	 * tracking.
	 */
	public InstallContext installContext;

	public InstallContext dissociationInstallContext;

	public boolean installContextLoaded;
	
	public String getZipFileName() {
		return zipFileName;
	}
	
	public void setZipFileName(final String zipFileName) {
		if (isEqual(this.zipFileName, zipFileName)) {
			return;
		}
		this.zipFileName = zipFileName;
		modified();
	}
	
	public String getZipFileAbsolutePath() {
		return zipFileAbsolutePath;
	}
	
	public void setZipFileAbsolutePath(final String zipFileAbsolutePath) {
		if (isEqual(this.zipFileAbsolutePath, zipFileAbsolutePath)) {
			return;
		}
		this.zipFileAbsolutePath = zipFileAbsolutePath;
		modified();
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(final String errorMessage) {
		if (isEqual(this.errorMessage, errorMessage)) {
			return;
		}
		this.errorMessage = errorMessage;
		modified();
	}

	public boolean isInstallContextLoaded() {
		return installContextLoaded;
	}
	
	public InstallContext getInstallContext() {
		return installContext;
	}
	
	public void setInstallContext(final InstallContext value) {
		if (isEqual(this.installContext, value)) {
			return;
		}
		// Same sequence as ServerInfo.setCloudInfo: a call in state 1 marks the context loaded.
		// The first later call in another state copies the current context into
		// dissociationInstallContext before overwriting it, and later calls leave that copy
		// unchanged.
		if (getUIDataState() == 1) {
			installContextLoaded = true;
		}
		if (installContextLoaded && dissociationInstallContext == null && getUIDataState() != 1) {
			dissociationInstallContext = installContext;
		}
		this.installContext = value;
		modified();
	}

}
