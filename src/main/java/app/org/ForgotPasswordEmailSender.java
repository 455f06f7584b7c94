/*
 * Sends the password-reset email on a separate thread, so the request that issued the code returns
 * without waiting for mail delivery. ForgotPasswordServlet passes the user record, display name,
 * address and code to the constructor and calls start. run then sets the user's organization as
 * the default and sends the email.
 */
package app.org;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;

import org.orm.PersistentException;

import app.checkin.UserManager;
import v.AppLog.ErrorLogger;

class ForgotPasswordEmailSender extends Thread {
	final ForgotPasswordServlet owner;
	final VPUserInfo user;
	final String userName;
	final String email;
	final String code;

	ForgotPasswordEmailSender(ForgotPasswordServlet owner, String tName, VPUserInfo user, String userName, String email, String code) {
		super(tName);
		this.owner = owner;
		this.user = user;
		this.userName = userName;
		this.email = email;
		this.code = code;
	}

	@Override
	public void run() {
		try {
		// This is set before the send call, so the send runs with the user's organization as the
		// default.
		InstanceConfig.setDefaultOrganizationId(user.getOrgId());

		UserManager.sendForgotPasswordEmail(userName, email, code);
		} finally {
	        try {
	            VPServerDesignPersistentManager.instance().getSession().close();
	        } catch (PersistentException e) {
	            ErrorLogger.logException(e);
	        }
		}
	}

}
