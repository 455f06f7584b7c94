/*
 * Serves the install RPC interface as a GWT servlet that leaves every service method abstract and
 * handles only per-call request state. Before each request is deserialized, it publishes the
 * thread's servlet request and response through the RequestContext singleton. It clears that
 * context once the response is serialized, or when an unexpected failure ends the call. This lets
 * subclass implementations read the current request through RequestContext for the duration of one
 * call.
 */
package install;

import com.vp.vpserver.client.model.install.DBSetting;
import com.vp.vpserver.client.model.install.ICInstallResult;
import com.vp.vpserver.client.model.install.ICLogFile;
import com.vp.vpserver.client.model.install.ICUpgradeInfo;
import com.vp.vpserver.client.model.install.ICVersionInfo;
import com.vp.vpserver.client.model.install.InstallContext;
import com.vp.vpserver.client.model.install.MailServerSetting;
import com.vp.vpserver.client.model.install.ServerInfo;
import com.vp.vpserver.client.model.install.VPServerZipInfo;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.install.InstallController;
import com.vp.vpserver.client.rpc.install.InstallControllerException;

import app.web.RequestContext;
import app.org.XsrfSafeGwtServlet;

/**
 * Each InstallController method is redeclared abstract with its checked exceptions. A concrete
 * subclass must therefore implement all of them, and each may throw InstallControllerException or
 * AuthorizationException.
 */
public abstract class AbstractInstallController extends XsrfSafeGwtServlet implements InstallController {

	@Override
	public abstract ICInstallResult install(InstallContext context) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract InstallContext getInstallContextFromExistingServer(String installPath) throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract String getWebInfoPath() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract String testDbConnection(DBSetting dbSetting) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract String testSendEmail(String hostName, String portNumber, String username, String password, String from, String to) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract ServerInfo getServerInfo() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract InstallContext getInstallContext() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract String installModule(InstallContext context) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract String resetAdminPassword(String username, String password, String passwordConfirm) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract DBSetting getDbSetting() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract ICLogFile[] getLogFiles() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract ICUpgradeInfo prepareUpgrade(String updateServer) throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract boolean performUpgrade(boolean forceUpgrade, String updateZipPath) throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract ICVersionInfo getCurrentVersion() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract boolean isHasValidTeamworkLicenseKey(InstallContext context) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract boolean tryTeamworkWithoutKey(int userCount) throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract boolean canTeamworkEval() throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract String validateTWRepository(String path, InstallContext context) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract String validateTWLicenseKey(String key) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract VPServerZipInfo scanVPServerExportZip() throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract InstallContext createInstallContext(VPServerZipInfo installInfo) throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract boolean validateOldTWRepository(VPServerZipInfo installInfo) throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract boolean validateUpdateZip(String zipName, int productId) throws InstallControllerException, AuthorizationException;

	@Override
	public abstract int getMigrationProgress() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract boolean isEngineeringMode() throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract boolean setEngineeringMode(boolean engineeringModeOn) throws InstallControllerException,
			AuthorizationException;

	@Override
	public abstract void dontShowAdminResetProjectNote() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract MailServerSetting getMailServerSetting() throws InstallControllerException, AuthorizationException;

	@Override
	public abstract void saveMailServerSetting(MailServerSetting mailServerSetting) throws InstallControllerException, AuthorizationException;

	/**
	 * The inherited hook runs first, then the request and response from the servlet's thread-local
	 * accessors are stored. Doing this before deserialization means the context is already in
	 * place when the service method runs.
	 */
	@Override
	protected void onBeforeRequestDeserialized(String serializedRequest) {
		super.onBeforeRequestDeserialized(serializedRequest);

		RequestContext.getInstance().setRequest(getThreadLocalRequest());
		RequestContext.getInstance().setResponse(getThreadLocalResponse());
	}

	/**
	 * Clearing after serialization rather than before keeps the context available while the result
	 * is written out.
	 */
	@Override
	protected void onAfterResponseSerialized(String serializedResponse) {
		super.onAfterResponseSerialized(serializedResponse);

		RequestContext.getInstance().clear();
	}

	/**
	 * Clearing before delegating means the context is reset even if the inherited failure handling
	 * throws.
	 */
	@Override
	protected void doUnexpectedFailure(Throwable e) {
		RequestContext.getInstance().clear();
		super.doUnexpectedFailure(e);
	}

}
