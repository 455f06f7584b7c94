/*
 * Result data carrying a viewers array of TWKAuthorLookup entries, stored by reference.
 */
package com.vp.selritia.model;

public class TWKSelriTiaListDiagramSharesResultData extends TWKSelritiaResultData {

	private TWKAuthorLookup[] viewers;

	public void setViewers(TWKAuthorLookup[] viewers) {
		this.viewers = viewers;
	}
}
