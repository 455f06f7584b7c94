/*
 * Applies the proxy settings of the server returned by VPServerManager.getServer() to the
 * process-wide system properties and, when a username is set, to the given connection as well. The
 * connection must not yet be connected, because the Proxy-Authorization header is set as a request
 * property.
 */
package app.update;

import com.vp.vpserver.server.model.VPServer;

import app.bootstrap.VPServerManager;

import lib.codec.Base64Codec;

import java.net.Authenticator;
import java.net.URLConnection;

public class ServerProxyConfigurer 
{
	public static void configureServerProxy(URLConnection conn)
	{
		VPServer server = VPServerManager.getServer();
		// The proxy counts as enabled only when a server exists and its flag is non-null and true.
		// Every other case clears all five properties, so settings from an earlier call do not
		// carry over.
		if(server != null && server.getProxyEnabled() != null && server.getProxyEnabled())
		{
			System.getProperties().put( "proxySet", String.valueOf(true));
			System.getProperties().put( "proxyHost", server.getProxyHost() == null ? "" : server.getProxyHost());
			System.getProperties().put( "proxyPort", server.getProxyPort() == null ? "" : server.getProxyPort().toString());
			// Credentials are applied only for a non-empty username.
			if(server.getProxyUsername() != null && server.getProxyUsername().length() > 0)
			{
				System.getProperties().put( "proxyUser", server.getProxyUsername() == null ? "" : server.getProxyUsername());
				System.getProperties().put( "proxyPassword", server.getProxyPassword() == null ? "" : server.getProxyPassword());
				Authenticator.setDefault(new ProxyAuthenticator(server.getProxyUsername(),server.getProxyPassword()));
				
				// Basic scheme: "user:password" is encoded as Base64 using the platform default
				// charset, so "a:b" becomes "YTpi".
				String basicAuthentication = (server.getProxyUsername() + ":" + server.getProxyPassword());
				String authentication = Base64Codec.encode(basicAuthentication.getBytes());
			    conn.setRequestProperty("Proxy-Authorization", "Basic " + authentication);
			}
			else
			{
				System.getProperties().put( "proxyUser", "");
				System.getProperties().put( "proxyPassword", "");
			}
		}
		else
		{
			System.getProperties().put( "proxySet", String.valueOf(false));
			System.getProperties().put( "proxyHost", "");
			System.getProperties().put( "proxyPort", "");
			System.getProperties().put( "proxyUser", "");
			System.getProperties().put( "proxyPassword", "");
		}
	}
}
