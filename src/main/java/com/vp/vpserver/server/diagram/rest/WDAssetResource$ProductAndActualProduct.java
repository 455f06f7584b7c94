package com.vp.vpserver.server.diagram.rest;

import app.servercomm.UserSession;

import app.checkin.License;

class WDAssetResource$ProductAndActualProduct {
	public final String PRODUCT;
	public final String ACTUAL_PRODUCT;

	public WDAssetResource$ProductAndActualProduct(String product, String actualProduct) {
		this.PRODUCT= product;
		this.ACTUAL_PRODUCT= actualProduct;
	}

	/**
	 * Returns null without a session; an expired license counts as edition 0.
	 */
	public static Integer getRealEdition(UserSession userSession, String actualProduct) {
		if (userSession == null) {
			return null;
		}

		License userLicense= userSession.getPermissions();
		int realEdition= !userLicense.isExpired() ? userLicense.getEdition() : 0;

		app.license2.License aiLicense= userSession.getAuditInfo();
		// An audit license counts only when its evaluation is neither active nor expired;
		// effective edition 1 raises the result to at least 6.
		if (aiLicense != null && !aiLicense.isEvaluationExpired() && !aiLicense.isEvaluationActive()) {
			if (1 == aiLicense.getEffectiveEdition(false)) {
				realEdition= Math.max(realEdition, 6);
			}
		}
		return realEdition;
	}					
}
