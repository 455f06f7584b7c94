/*
 * Picks the handler for a request from a fixed table that maps numeric string ids to handler
 * classes, and builds a fresh handler for each lookup. Lookups give null whenever the floating
 * license module is absent or not configured, so no handler is produced until it is configured.
 * doGet and doPost pass straight to the base class.
 */
package app.web;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.bootstrap.FloatingLicenseManager;
import app.dispatch.AbstractDispatchServlet;
import app.web.RequestContext;
import app.dispatch.RequestHandler;
import app.handler.AcquireKeyServlet;
import app.handler.ActivateKeyServlet;
import app.handler.AuditHandler;
import app.handler.CheckKeyServlet;
import app.handler.ExportAllKeysServlet;
import app.handler.HealthCheckServlet;
import app.handler.KeyCountServlet;
import app.handler.LicenseFileServlet;
import app.handler.RenewKeyServlet;
import app.handler.ShutdownServlet;
import app.handler.TimeServlet;
import app.handler.UploadKeyServlet;
import app.handler.ValidateKeyServlet;

import v.AppLog.ErrorLogger;

public class RequestDispatchServlet extends AbstractDispatchServlet {	

	/**
	 * Keys are id strings and values are handler classes. Ids with no entry, such as 14 or 15,
	 * give null.
	 */
	private static Hashtable VPFLS_HANDLER_MAPPER = new Hashtable(32);

	static
	{
		VPFLS_HANDLER_MAPPER.put("9",RenewKeyServlet.class);
		VPFLS_HANDLER_MAPPER.put("10",ValidateKeyServlet.class);
		VPFLS_HANDLER_MAPPER.put("11", CheckKeyServlet.class);
		VPFLS_HANDLER_MAPPER.put("13",ExportAllKeysServlet.class);
		VPFLS_HANDLER_MAPPER.put("12",ShutdownServlet.class);
		VPFLS_HANDLER_MAPPER.put("16",KeyCountServlet.class);
		VPFLS_HANDLER_MAPPER.put("18",HealthCheckServlet.class);
		VPFLS_HANDLER_MAPPER.put("17",AuditHandler.class);
		VPFLS_HANDLER_MAPPER.put("19", LicenseFileServlet.class);
		VPFLS_HANDLER_MAPPER.put("20", TimeServlet.class);
		VPFLS_HANDLER_MAPPER.put("21",AcquireKeyServlet.class);
		VPFLS_HANDLER_MAPPER.put("22",UploadKeyServlet.class);
		VPFLS_HANDLER_MAPPER.put("25",ActivateKeyServlet.class);
	}
	@Override
	protected RequestHandler getHandler(String handlerId) {
		// The check passes only when a module exists and reports itself configured; the condition
		// is a double negation of that.
		if(!(FloatingLicenseManager.getModule()==null || !FloatingLicenseManager.getModule().getConfigured()))
		{
			if(handlerId==null)
				return null;
			Class clazz = (Class) VPFLS_HANDLER_MAPPER.get(handlerId);
			if(clazz!=null) {
				try {
					// newInstance needs an accessible no-argument constructor. Any failure is
					// logged with this class's name and gives null, just as an unknown id does.
					return (RequestHandler) clazz.newInstance();
				}
				catch(Exception ex) {
					ErrorLogger.error((new StringBuilder()).append(getClass().getName()).append(" getHandler :").append(ex).toString());
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}			
	}
	@Override
	public void doGet(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		super.doGet(context, request, response);
	}

	@Override
	public void doPost(RequestContext context, HttpServletRequest request,
			HttpServletResponse response) {
		super.doPost(context, request, response);
	}
}
