package com.vp.vpserver.shared.admin;

/**
 * What the setup wizard learns by scanning the server for an export to restore: whether one was found
 * (migration), its data zip, why it cannot be used, and the install settings read from it.
 */
public class AdInstallWithZipContextDTO {
	private boolean publicationInstance;
	private boolean migration;
	private String zipFileName;
	private String zipFileAbsolutePath;
	private String errorMessage;
	private AdInstallContextDTO installContext;

	public boolean isPublicationInstance() {
		return publicationInstance;
	}

	public void setPublicationInstance(boolean publicationInstance) {
		this.publicationInstance = publicationInstance;
	}

	public boolean isMigration() {
		return migration;
	}

	public void setMigration(boolean migration) {
		this.migration = migration;
	}

	public String getZipFileName() {
		return zipFileName;
	}

	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}

	public String getZipFileAbsolutePath() {
		return zipFileAbsolutePath;
	}

	public void setZipFileAbsolutePath(String zipFileAbsolutePath) {
		this.zipFileAbsolutePath = zipFileAbsolutePath;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public AdInstallContextDTO getInstallContext() {
		return installContext;
	}

	public void setInstallContext(AdInstallContextDTO installContext) {
		this.installContext = installContext;
	}
}
