/*
 * Issues a signed web login token as text, or "false" when none could be issued. Once the worker
 * is ready, there are two routes. On an instance whose type is 2, an embeddedAdminPassword key is
 * decoded, hashed and matched against the user whose email is Admin, giving a token with the swing
 * claim. If that yields no token, the sessionId key must name an active session, and the token is
 * built for the user found by the session's role. Every exception is logged at debug level and
 * leads to "false".
 */
package app.handler2;

import com.vp.vpserver.server.model.VPUserCriteria;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.org.InstanceConfig;
import app.org.LoginToken;
import app.org.LoginTokenFactory;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import lib.codec.Base64Codec;
import common.crypto.PasswordDecoder;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

/**
 * Generates and returns the web login token
 */
public class GenerateWebLoginTokenHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response)
	{
		response.setContentType("text/html");

		PrintWriter writer = null;
		String token = null;

		try
		{
			writer = response.getWriter();

			// only allow token query while worker is ready
			ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
			if (serverCommFacade.isWorkerReady())
			{
				String clientAddress = httpRequest.getRemoteAddr();

				if (InstanceConfig.getInstance().getType() == 2)
				{
					String password = serverCommFacade.resolveSessionKey(httpRequest, "embeddedAdminPassword");

					if (password != null)
					{
						if (password != null)
						{
							// The key value is Base64-decoded, read as UTF-8 text and passed
							// through PasswordDecoder. The result is hashed below to match the
							// stored Password column.
							password = PasswordDecoder.decode(new String(Base64Codec.decode(password), "UTF-8"));
						}
						
						VPUserCriteria userQuery = new VPUserCriteria();
						userQuery.createInfoCriteria()
							.email.eq("Admin");
						userQuery.Password.eq(PasswordHasher.hash(password));
						userQuery.setProjection(Projections.id());

						Object adminResult = userQuery.uniqueResult();
						if (adminResult != null)
						{
							int userId =((Number)adminResult).intValue();
							LoginToken loginToken = LoginTokenFactory.createToken(InstanceConfig.getDefaultOrganizationId(), clientAddress, userId, -1);
							loginToken.withClaim("swing", true);
							token = loginToken.sign();
						}
					}
				}

				// The session route also runs on a type-2 instance when no password key was given
				// or no Admin user matched it.
				if (token == null)
				{
					// get session
					String sessionId = serverCommFacade.resolveSessionKey(httpRequest, "sessionId");
					UserSession session = serverCommFacade.findSessionById(sessionId);

					// validate session
					if (session != null && serverCommFacade.isSessionActive(session))
					{
						// query the current user's info
						VPUserCriteria userQuery = new VPUserCriteria();
						userQuery.TwId.eq(session.getRole());
						userQuery.setProjection(Projections.id());

						Object queryResult = userQuery.uniqueResult();
						if (queryResult != null)
						{
							int userId = ((Number) queryResult).intValue();
							LoginToken loginToken= LoginTokenFactory.createToken(InstanceConfig.getDefaultOrganizationId(), clientAddress, userId, -1);
							String swing = serverCommFacade.resolveSessionKey(httpRequest, "swing");
							// Boolean.parseBoolean accepts only "true", ignoring case, so any
							// other swing value leaves the claim out.
							if (swing != null && Boolean.parseBoolean(swing))
							{
								loginToken.withClaim("swing", true);
							}
							// The viewer claim is true only when getSessionTimeout() returns 1.
							// The edition claim below carries that same value, but only for a
							// session that is read-only, not expired and not enabled.
							loginToken.withClaim("viewer", session.getSessionTimeout() == 1);
							String projectId = serverCommFacade.resolveSessionKey(httpRequest, "projectId");
							if (projectId != null)
							{
								loginToken.withClaim("projectId", projectId);
							}
							if (session.isReadOnly() && !session.isExpired() && !session.isEnabled())
							{
								loginToken.withClaim("edition", Integer.valueOf(session.getSessionTimeout()));
							}
							token = loginToken.sign();
						}
						else
						{
							ErrorLogger.warn("[GenerateWebLoginTokenHandler] User " + session.getRole() + " not found, Org " + InstanceConfig.getDefaultOrganizationId());
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.debug(e);
		}
		
		if (token == null)
			writer.println("false");
		else
			writer.println(token);

		writer.flush();
	}
}
