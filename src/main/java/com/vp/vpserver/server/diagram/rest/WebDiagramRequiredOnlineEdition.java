/*
 * Decides which feature codes an edition number allows and which edition number it subscribes as.
 * The constructor fixes both from one value, and isSupported branches on that value.
 */
package com.vp.vpserver.server.diagram.rest;

import app.org.EditionSupport;

public class WebDiagramRequiredOnlineEdition implements EditionSupport {
	private int subscribeEdition;
	private int edition;

	public WebDiagramRequiredOnlineEdition(int maxAllowedEdition){
		edition = maxAllowedEdition;
		if(edition == 2 || edition == 3){
			// editions 2 and 3 subscribe as edition 4
			subscribeEdition = 4;
		}else{
			subscribeEdition = edition;
		}
	}
	
	@Override
	public boolean isSupported(int featureCode) {
		switch (edition) {
		case 2:
			if(featureCode == 6 ||
					featureCode == 5 ||
					featureCode == 4 ||
					featureCode == 2){
				return true;
			}else{
				return false;
			}
		case 3:
			if(featureCode == 6 ||
			featureCode == 5 ||
			featureCode == 4 ||
			featureCode == 2 ||
			featureCode == 3){
				return true;
			}else{
				return false;
			}
		// Any other edition allows every feature code at or above its own number; for example,
		// edition 4 allows 4 and 6 but not 3.
		default:
			if(featureCode >= edition){
				return true;
			}else{
				return false;
			}
		}
	}

	@Override
	public Integer getSubscribeEdition() {
		return subscribeEdition;
	}

}
