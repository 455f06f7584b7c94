/*
 * Carries one string, phase, as its only search input beyond the inherited hash.
 */
package com.vp.selritia.model;

public class TWKSelritiaSearchRequestData extends TWKSelritiaRequestData {

	private String phase;

	public String getPhase() {
		return phase;
	}
}
