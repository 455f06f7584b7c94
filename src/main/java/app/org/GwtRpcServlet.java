/*
 * Serves GWT RPC calls, tagging each request with its method name and loading serialization
 * policies for a rewritten module base URL.
 */
package app.org;

import com.google.gwt.user.server.rpc.RPCRequest;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.google.gwt.user.server.rpc.SerializationPolicy;

import javax.servlet.http.HttpServletRequest;

public class GwtRpcServlet extends RemoteServiceServlet {

	@Override
	protected void onAfterRequestDeserialized(RPCRequest req) {
		super.onAfterRequestDeserialized(req);
		// Stores the invoked method's name under the request attribute gwtMethod, after the base
		// class has deserialized the call.
		getThreadLocalRequest().setAttribute("gwtMethod", req.getMethod().getName());
	}

	@Override
	protected SerializationPolicy doGetSerializationPolicy(HttpServletRequest request,
			String moduleBaseURL, String strongName)
	{
		return super.doGetSerializationPolicy(request, rewriteModuleBaseUrl(moduleBaseURL), strongName);
	}
	
	static final String rewriteModuleBaseUrl(String moduleBaseURL)
	{
		/*
		 * maps
			http://www.<domain>/<subdomain>/<gwt-module-name>/
			to
			http://<subdomain>.<domain>/<gwt-module-name>/
		 */
		int n = moduleBaseURL.indexOf("//");
		// A URL with no "//" after position 0, a URL for another host, or one lacking a second
		// slash after the host is returned unchanged.
		if (n > 0) {
			String s = moduleBaseURL.substring(n + 2);
			if (s.startsWith("www.modelhub.example")) {
				//get the first directory
				int slash = s.indexOf("/");
				if (slash > 0) {
					int m = s.indexOf("/", slash + 1);
					if (m > 0) {
						// Keeps the scheme and "//", turns the first path segment into the host
						// prefix, and keeps the rest of the path from its leading slash.
						moduleBaseURL = moduleBaseURL.substring(0, n + 2) + s.substring(slash + 1, m) + ".modelhub.example" + s.substring(m);
					}
				}
			}
		}
		
		return moduleBaseURL;
	}
}
