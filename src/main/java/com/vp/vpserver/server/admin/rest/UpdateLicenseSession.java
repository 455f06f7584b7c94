/*
 * Collects one helper per user and license before a license update, then runs them all afterwards.
 * beforeUpdate must be called before the license changes, because each helper captures the edition
 * when it is created. updated starts a background thread that calls updated on every collected
 * helper, in insertion order.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;
import java.util.HashMap;

import app.license2.License;

import v.AppLog.ErrorLogger;

public class UpdateLicenseSession {

	/**
	 * Keyed by user, then by license object, so repeating beforeUpdate with an equal license
	 * returns the existing helper instead of adding a second one.
	 */
	private final HashMap<VPUser, HashMap<Object, UpdateLicenseHelper<?>>> helpersByUser = new HashMap<>();
	protected final ArrayList<UpdateLicenseHelper<?>> HELPER_LIST = new ArrayList<>();

	public UpdateLicenseSession() {
	}

	@SuppressWarnings("unchecked")
	public <T> UpdateLicenseHelper<T> beforeUpdate(VPUser vpUser, Class<? extends T> licenseClass, T licenseInfo) {
		HashMap<Object, UpdateLicenseHelper<?>> helperMap = helpersByUser.get(vpUser);
		if (helperMap == null) {
			helperMap = new HashMap<>();
			helpersByUser.put(vpUser, helperMap);
		}
		UpdateLicenseHelper<?> helper = helperMap.get(licenseInfo);
		if (helper == null) {
			// Only these two license types get a helper; any other type returns null and nothing
			// is recorded.
			if (licenseInfo instanceof License) {
				helper = new UpdateAELicenseHelper(vpUser, (License) licenseInfo);
			} else if (licenseInfo instanceof app.checkin.License) {
				helper = new UpdateUserOnlineLicenseHelper(vpUser, (app.checkin.License) licenseInfo);
			}
			if (helper != null) {
				helperMap.put(licenseInfo, helper);
				HELPER_LIST.add(helper);
			}
		}
		return (UpdateLicenseHelper<T>) helper;
	}

	public void updated() {

		new Thread() {
			@Override
			public void run() {
				// An exception from one helper is logged and does not stop the others.
				for (UpdateLicenseHelper<?> helper : HELPER_LIST) {
					try {
						helper.updated(HELPER_LIST);
					} catch (Exception e) {
						ErrorLogger.error(e);
					}
				}
			};
		}.start();
	}
}
