package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaLoginResult;
import com.vp.vpserver.client.rpc.AuthorizationException;

import javax.servlet.http.HttpServletRequest;

import app.org.CryptoUtil;
import app.org.LoginSession;
import app.pelviria.SelriTiaService;
import app.servercomm.UserSession;
import app.task.LookupHelper;

/**
 * Logs a web-session user into SelriTia. The constructor's clientType carries the timezone offset
 * passed by autoLogin.
 */
class AutoLoginAction implements RequestAction<SelriTiaLoginResult> {
	final HttpServletRequest request;
	final int clientType;
	final SelriTiaWebControllerImpl service;

	 AutoLoginAction(SelriTiaWebControllerImpl service,HttpServletRequest request,int clientType) {
		this.service = service;
		this.request = request;
		this.clientType = clientType;
	}	

	public SelriTiaLoginResult login(final UserSession session) throws Throwable {
		final HttpServletRequest httpReq = service.currentRequest();
		// The web-session user id is mapped to a user info id, and a null result means there is no
		// matching user.
		final Integer userId = LookupHelper.findUserInfoIdById(LoginSession.getUserId(httpReq.getSession()));
		if (userId != null) {
			return SelriTiaService.login(userId, "web",  CryptoUtil.getTimeZone2(request,clientType));
		} 
		// Reached only when the lookup finds no user.
		throw new AuthorizationException("Not logged in");
	}

	@Override
	public SelriTiaLoginResult execute(final UserSession session) throws Throwable {
		return this.login(session);
	}
}
