/*
 * Defines the client-side async twin of UpdateServerController that GWT RPC requires. Each method
 * keeps the same name and leading arguments, returns void, and delivers its result or thrown
 * exception to the trailing AsyncCallback. Primitive results are boxed, so boolean becomes
 * Boolean, int becomes Integer and void becomes Void. Any signature change in one interface must
 * be mirrored in the other, or GWT reports an error when it generates the RPC proxy.
 */
package com.vp.vpserver.client.rpc.updateserver;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.vp.vpserver.client.model.updateserver.USLatestVersions;
import com.vp.vpserver.client.model.updateserver.USProxy;
import com.vp.vpserver.client.model.updateserver.USSetting;
import com.vp.vpserver.client.model.updateserver.USSettingAndVersions;
import com.vp.vpserver.client.model.updateserver.USSyncStatus;
import com.vp.vpserver.client.model.updateserver.USValidateUpdateZip;

public interface UpdateServerControllerAsync {
	void getLatestVersions(int type, USProxy proxySettings, AsyncCallback<USLatestVersions> callback);
	void getSettingWithVersions(AsyncCallback<USSettingAndVersions> callback);
	void saveSetting(USSetting setting, AsyncCallback<Void> callback);
	void getSyncStatus(AsyncCallback<USSyncStatus> callback);
	void isNeedDownloadByUser(AsyncCallback<Boolean> callback);
	void setDownloadPatch(AsyncCallback<Void> callback);
	void isDownloading(AsyncCallback<Boolean> callback);
	void downloadByUserFinished(boolean isSuccess, AsyncCallback<Void> callback);
	void getDownloadByUserLogPath(AsyncCallback<String> callback);
	void validateUpdateZip(String path, String productType, int os, AsyncCallback<USValidateUpdateZip> callback);
	void validateNewUpdateZip(String path, int os, AsyncCallback<Integer> callback);
	void updateByZip(String path, boolean keepSetting, AsyncCallback<USSetting> callback);
}
