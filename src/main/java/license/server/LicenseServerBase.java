package license.server;

import com.vp.vpserver.client.model.licenseserver.LSInitInfo;
import com.vp.vpserver.client.model.licenseserver.LSSetting;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.licenseserver.LicenseServerController;
import com.vp.vpserver.client.rpc.licenseserver.LicenseServerControllerException;

import app.org.GwtRpcServlet;
import app.web.RequestContext;

public abstract class LicenseServerBase extends GwtRpcServlet implements LicenseServerController {
	/**
	 * return the license key list and the key settings
	 * @return the license key list and the key settings
	 * @throws LicenseServerControllerException if failed
	 * @throws AuthorizationException if access denied
	 */
	public abstract LSInitInfo getInitInfo() throws LicenseServerControllerException, AuthorizationException;
	/**
	 * import license key
	 * @param tempFile license key file for import
	 * @return the import result, or the error message if reading the file failed
	 * @throws LicenseServerControllerException if failed
	 * @throws AuthorizationException if access denied
	 */
	public abstract String importKey(String tempFile) throws LicenseServerControllerException, AuthorizationException;
	/**
	 * set the access code for the given license key
	 * @param keySN the serial no. of the license key
	 * @param accessCode the access code to check
	 * @return null if success or error message
	 * @throws LicenseServerControllerException if failed
	 * @throws AuthorizationException if access denied
	 */
	public abstract String setAccessCode(String keySN, String accessCode) throws LicenseServerControllerException, AuthorizationException;
	/**
	 * return whether export key in Server Console is supported
	 * @return whether export key in Server Console is supported
	 * @throws LicenseServerControllerException if failed
	 * @throws AuthorizationException if access denied
	 */
	public abstract boolean isSupportExport() throws LicenseServerControllerException, AuthorizationException ;
	/**
	 * let server console support export keys
	 * @param enable whether to support export keys
	 * @throws LicenseServerControllerException if failed
	 * @throws AuthorizationException if access denied
	 */
	public abstract void setSupportExport(boolean enable) throws LicenseServerControllerException, AuthorizationException;
	/**
	 * @return current SMTP setting and admin email
	 * @throws LicenseServerControllerException if failed
	 * @throws AuthorizationException if access denied
	 */
	public abstract LSSetting getSetting() throws LicenseServerControllerException, AuthorizationException;
	/**
	 * save SMTP setting
	 * @param setting SMTP setting to save
	 * @throws LicenseServerControllerException if failed
	 * @throws AuthorizationException if access denied
	 */
	public abstract void saveSetting(LSSetting setting) throws LicenseServerControllerException, AuthorizationException;
	public abstract String validateLicenseFile(String tmpFile) throws LicenseServerControllerException, AuthorizationException;
	public abstract boolean terminateKey(String serialNo) throws LicenseServerControllerException, AuthorizationException;
	public abstract void setRenewPeriod(short minutes) throws LicenseServerControllerException, AuthorizationException;
	public abstract void setExportValidPeriod(String strPeriod) throws LicenseServerControllerException, AuthorizationException;
	
	
	/* (non-Javadoc)
	 * @see app.org.GwtRpcServlet#onBeforeRequestDeserialized(java.lang.String)
	 */
	@Override
	protected void onBeforeRequestDeserialized(String serializedRequest) {
		super.onBeforeRequestDeserialized(serializedRequest);
		RequestContext.getInstance().setRequest(getThreadLocalRequest());
		RequestContext.getInstance().setResponse(getThreadLocalResponse());
	}
	
	/* (non-Javadoc)
	 * @see app.org.GwtRpcServlet#onAfterResponseSerialized(java.lang.String)
	 */
	@Override
	protected void onAfterResponseSerialized(String serializedResponse) {
		super.onAfterResponseSerialized(serializedResponse);
		RequestContext.getInstance().clear();
	}

	@Override
	protected void doUnexpectedFailure(Throwable e) {
		RequestContext.getInstance().clear();
		super.doUnexpectedFailure(e);
	}
	
}
