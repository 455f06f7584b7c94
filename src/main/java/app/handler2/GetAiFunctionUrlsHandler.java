/*
 * Returns a JSON object that maps requested configuration keys to URLs, or returns false when the
 * caller does not qualify. A result is produced only while the worker is ready, for an active
 * session whose role matches a user, on an instance whose type is 1. The request's keyId value is
 * parsed as a JSON array of key names, and each name is looked up in a static registry of
 * UrlProvider instances. Every provider that yields a non-null URL from the server's disk-usage
 * InstanceConfig adds one property, and unknown keys are skipped without error.
 */
package app.handler2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.diskusage.InstanceManager;
import app.org.InstanceConfig;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import v.AppLog.ErrorLogger;

/**
 * Return AI function url
 */
public class GetAiFunctionUrlsHandler extends StreamResponseHandler
{
	/**
	 * Reads the functions URL from the disk-usage configuration and substitutes a fixed default
	 * when it is unset, so the result is never null.
	 */
	public static String getFunctionsUrl(app.diskusage.InstanceConfig config)
	{
		String url = config.getViteSupabaseFunctionsUrl();

		if (url == null) // fallback
			url = "https://functions.example/functions/v1/";

		return url;
	}

	/**
	 * Maps request key names to providers; the static block fills it once at class load with a
	 * single entry.
	 */
	private static Map<String, UrlProvider> urlProviders;
	static {
		urlProviders = new HashMap<>();	
		urlProviders.put("VITE_SUPABASE_FUNCTIONS_URL", new FunctionsUrlProvider());
	}	
	
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response)
	{
		response.setContentType("text/html");

		PrintWriter writer = null;
		JsonObject obj = null;
		
		try
		{
			writer = response.getWriter();

			// only allow query while worker is ready
			ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
			if (serverCommFacade.isWorkerReady())
			{
				// get session
				String sessionId = serverCommFacade.resolveSessionKey(httpRequest, "sessionId");
				UserSession session = serverCommFacade.findSessionById(sessionId);

				// validate session
				if (session != null && serverCommFacade.isSessionActive(session) && InstanceConfig.getInstance().getType() == 1)
				{
					// query the current user's info
					VPUserCriteria userQuery = new VPUserCriteria();
					userQuery.TwId.eq(session.getRole());
					userQuery.createAlias("info","info");
					userQuery.setProjection(Projections.projectionList()
						.add(Projections.property("info.userInfoId"))
						.add(Projections.property("info.email"))
					);
					userQuery.setMaxResults(1);
					@SuppressWarnings("unchecked")
					List<Object[]> list = userQuery.list();
					if (list != null && !list.isEmpty()) {
						app.diskusage.InstanceConfig serverConfig = InstanceManager.getInstance().getConfig();

						obj = new JsonObject();
						// If keyId is absent, Gson returns null for the null string and
						// jsonArray.size() throws; the exception is logged and the reply is false.
						JsonArray jsonArray = new Gson().fromJson(
							serverCommFacade.resolveSessionKey(httpRequest, "keyId"),
							JsonArray.class);
						// For example, keyId ["VITE_SUPABASE_FUNCTIONS_URL","OTHER"] yields
						// {"VITE_SUPABASE_FUNCTIONS_URL": url}, because OTHER has no provider.
						for (int i = 0; i < jsonArray.size(); i++) {
							String key = jsonArray.get(i).getAsString();
				
							UrlProvider urlProvider = urlProviders.get(key);
							if (urlProvider != null) {
								String url = urlProvider.getUrl(serverConfig);
								if (url != null)
									obj.addProperty(key, url);
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.debug(e);
		}

		// An empty key array still produces {} rather than false, because obj is created before
		// the loop.
		if (obj == null)
			writer.println("false");
		else
			writer.println(obj.toString());

		writer.flush();
	}
}
