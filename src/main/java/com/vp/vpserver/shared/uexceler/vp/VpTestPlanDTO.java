/*
 * Holds two free-text strings, configurations and setup, and VpUseCaseDTO keeps one of these as
 * its test plan.
 */
package com.vp.vpserver.shared.uexceler.vp;

public class VpTestPlanDTO implements java.io.Serializable {
	private String configurations;
	private String setup;

	public String getConfigurations() {
		return configurations;
	}

	public void setConfigurations(String configurations) {
		this.configurations = configurations;
	}

	public String getSetup() {
		return setup;
	}

	public void setSetup(String setup) {
		this.setup = setup;
	}
}
