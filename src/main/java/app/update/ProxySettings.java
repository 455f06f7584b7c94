/*
 * Mutable holder for proxy choices: an on/off flag, host, port, user name and password, each set
 * and read independently with no checks.
 */
package app.update;

public class ProxySettings
{
	private boolean useProxy;
	private String proxyHost;
	/**
	 * The port is kept as text, so nothing checks that it is numeric.
	 */
	private String proxyPort;
	private String proxyUsername;
	private String proxyPassword;
	
	public void setUseProxy(boolean p)
	{
		useProxy = p;
	}
	
	public boolean getUseProxy()
	{
		return useProxy;
	}
	
	public void setProxyHost(String h)
	{
		proxyHost = h;
	}
	
	public String getProxyHost()
	{
		return proxyHost;
	}
	
	public void setProxyPort(String p)
	{
		proxyPort = p;
	}
	
	public String getProxyPort()
	{
		return proxyPort;
	}
	
	public void setProxyUsername(String u)
	{
		proxyUsername = u;
	}
	
	public String getProxyUsername()
	{
		return proxyUsername;
	}
	
	public void setProxyPassword(String p)
	{
		proxyPassword = p;
	}
	
	public String getProxyPassword()
	{
		return proxyPassword;
	}
}
