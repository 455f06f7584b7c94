/*
 * Adds GWT XSRF token checking while loading serialization policies through the same module URL
 * rewrite that GwtRpcServlet uses.
 */
package app.org;

import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.XsrfProtectedServiceServlet;

import javax.servlet.http.HttpServletRequest;

public class XsrfSafeGwtServlet extends XsrfProtectedServiceServlet
{
	@Override
	protected SerializationPolicy doGetSerializationPolicy(
			HttpServletRequest request,
			String moduleBaseURL, String strongName) {
		return super.doGetSerializationPolicy(request, GwtRpcServlet.rewriteModuleBaseUrl(moduleBaseURL), strongName);
	}
}
