/*
 * Asynchronous GWT counterpart of LicenseServerController. Each method adds an AsyncCallback,
 * returns void, and delivers results or declared exceptions through that callback.
 */
package com.vp.vpserver.client.rpc.licenseserver;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.vp.vpserver.client.model.licenseserver.LSInitInfo;
import com.vp.vpserver.client.model.licenseserver.LSSetting;

public interface LicenseServerControllerAsync {

    public void getInitInfo(AsyncCallback<LSInitInfo> async);

    public void importKey(String keyText, AsyncCallback<String> async);

    public void setAccessCode(String accessCode, String confirmation, AsyncCallback<String> async);

    public void isSupportExport(AsyncCallback<Boolean> async);

    public void setSupportExport(boolean supportExport, AsyncCallback<Void> async);

    public void getSetting(AsyncCallback<LSSetting> async);

    public void saveSetting(LSSetting setting, AsyncCallback<Void> async);

    /**
     * The parameter name's spelling differs from the synchronous validateLicenseFile; GWT matches
     * only the method name and types.
     */
    public void validateLicenseFile(String licenseFile, AsyncCallback<String> async);

    public void terminateKey(String key, AsyncCallback<Boolean> async);

    /**
     * The short parameter stays primitive; only callback result types must be object types.
     */
    public void setRenewPeriod(short renewPeriod, AsyncCallback<Void> async);

    public void setExportValidPeriod(String exportValidPeriod, AsyncCallback<Void> async);
}
