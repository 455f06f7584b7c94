/*
 * GWT RPC contract for managing the license server: importing and terminating keys, the access
 * code, export support and its settings. It extends the plain RemoteService, not the
 * XSRF-protected variant, so its calls carry no XSRF token. Every method declares
 * LicenseServerControllerException and AuthorizationException.
 */
package com.vp.vpserver.client.rpc.licenseserver;

import com.google.gwt.user.client.rpc.RemoteService;
import com.vp.vpserver.client.model.licenseserver.LSInitInfo;
import com.vp.vpserver.client.model.licenseserver.LSSetting;
import com.vp.vpserver.client.rpc.AuthorizationException;

public interface LicenseServerController extends RemoteService {

    public LSInitInfo getInitInfo()
            throws LicenseServerControllerException, AuthorizationException;

    public String importKey(String keyText)
            throws LicenseServerControllerException, AuthorizationException;

    /**
     * Takes the code twice, as entry and confirmation, and reports the outcome as a String.
     */
    public String setAccessCode(String accessCode, String confirmation)
            throws LicenseServerControllerException, AuthorizationException;

    public boolean isSupportExport()
            throws LicenseServerControllerException, AuthorizationException;

    public void setSupportExport(boolean supportExport)
            throws LicenseServerControllerException, AuthorizationException;

    public LSSetting getSetting()
            throws LicenseServerControllerException, AuthorizationException;

    public void saveSetting(LSSetting setting)
            throws LicenseServerControllerException, AuthorizationException;

    public String validateLicenseFile(String licenceFile)
            throws LicenseServerControllerException, AuthorizationException;

    public boolean terminateKey(String key)
            throws LicenseServerControllerException, AuthorizationException;

    /**
     * The renew period is a short, so values above 32767 cannot be sent; the export period is
     * passed as a String instead.
     */
    public void setRenewPeriod(short renewPeriod)
            throws LicenseServerControllerException, AuthorizationException;

    public void setExportValidPeriod(String exportValidPeriod)
            throws LicenseServerControllerException, AuthorizationException;

}
