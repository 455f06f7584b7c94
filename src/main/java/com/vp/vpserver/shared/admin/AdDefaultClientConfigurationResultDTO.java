/*
 * Returns two text blobs, the user-specific options and the launcher VM options, as whole strings.
 * The class does not parse or split them, and either is null until set.
 */
package com.vp.vpserver.shared.admin;

public class AdDefaultClientConfigurationResultDTO implements java.io.Serializable {
	private String userSpecificOptions;
	private String vplauncherVmoptions;

	public String getUserSpecificOptions() {
		return userSpecificOptions;
	}

	public void setUserSpecificOptions(String userSpecificOptions) {
		this.userSpecificOptions = userSpecificOptions;
	}

	public String getVplauncherVmoptions() {
		return vplauncherVmoptions;
	}

	public void setVplauncherVmoptions(String vplauncherVmoptions) {
		this.vplauncherVmoptions = vplauncherVmoptions;
	}
}
