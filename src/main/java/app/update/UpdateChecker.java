/*
 * Fetches version information from an update server through five consecutive XML requests and
 * merges the answers into one USLatestVersions. In each feed, the first Version element is taken
 * as the latest, and the next two as previous versions. The first feed also defines the update
 * sites. Later feeds only add URLs to those known sites and record which site ids they mention. A
 * site is returned only if every later group names it. Any failure in any request aborts the whole
 * fetch and yields null. Proxy setup happens per connection in configureProxy, before each
 * connect.
 */
package app.update;

import com.vp.vpserver.client.model.updateserver.USLatestVersions;
import com.vp.vpserver.client.model.updateserver.USProxy;
import com.vp.vpserver.client.model.updateserver.USSite;

import java.io.File;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import lib.codec.Base64Codec;
import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

//update server
public class UpdateChecker {

	/**
	 * Base address read by fetchLatestVersions at call time. The static block chooses it once,
	 * based on whether a marker file exists.
	 */
	public static String serverUrl = "";

	static {
		// A relative path, so it is resolved against the process working directory.
		if (new File("cs.license.debug").exists()) {
			serverUrl = "https://updates-local.example";
		} else {
			serverUrl = "https://updates.example";
		}
	}

	public static USLatestVersions fetchLatestVersions(USProxy proxy) {
		return loadVersions(serverUrl, proxy);
	}

	/**
	 * Returns the merged result, or null as soon as any of the five requests throws. Results
	 * already parsed are discarded and the remaining requests are not made.
	 */
	private static USLatestVersions loadVersions(String serverUrl, USProxy proxy) {
		URL url;
		//get VPUML latest version
		String urlString = serverUrl + "/service/updatevp.jsp" + "?version=" + common.info.AppInfo.VERSION;

		USLatestVersions ulv = new USLatestVersions();
        // Insertion order is kept, so the sites are returned in the order the first feed lists
        // them. A repeated id replaces the stored site but keeps its original position.
        LinkedHashMap<String, USSite> updateSites = new LinkedHashMap<String, USSite>();
		InputStream is = null;
		XmlParser parser = null;

		try
		{
			url = new URL(urlString);
			URLConnection conn = url.openConnection();

			// Must run before connect(), because request properties cannot be set on a connection
			// that is already open.
			configureProxy(conn, proxy);
			conn.connect();

			is = conn.getInputStream();

			parser = new XmlParser();
			XmlElement root;
			root = parser.parse(is).getRootElement();
			// Position of the Version element: 0 sets the latest version and the sites, 1 and 2
			// set the previous versions, and any position contributes only to the non-mainstream
			// list.
			int count = 0;
			List<String> nonMainstreamVersions = new ArrayList<String>();
			for (Iterator x1 = root.getChildren("Version"); x1.hasNext();)
			{
				XmlElement elem = (XmlElement)x1.next();
				String latestVpumlVersion = null;
				latestVpumlVersion = elem.getAttribute("version");
				String build = elem.getAttribute("build");
				// A missing attribute falls back to true, so only versions explicitly marked as
				// not mainstream are collected.
				boolean mainstream = elem.getBooleanAttribute("mainstream", true);
				
				if(count == 0)
				{
					ulv.setVpumlLatestVersion(latestVpumlVersion);

					for (Iterator x2 = elem.getChildren("Update"); x2.hasNext();)
					{
						XmlElement ie2 = (XmlElement)x2.next();
						for (Iterator x3 = ie2.getChildren("Site"); x3.hasNext();)
						{
							XmlElement ie3 = (XmlElement)x3.next();

								USSite site = new USSite();
								site.setId(ie3.getAttribute("id"));
								site.setName(ie3.getAttribute("name"));
								site.setUrlVpuml(ie3.getAttribute("url"));
								// Only this feed creates USSite objects, keyed by id. The later
								// feeds look sites up here.
								updateSites.put(site.getId(), site);
						}
					}
				}
				else if(count == 1)
				{
					ulv.setVpumlPrevious1Version(latestVpumlVersion);
				}
				else if(count == 2)
				{
					ulv.setVpumlPrevious2Version(latestVpumlVersion);
				}
				
				if(!mainstream)
				{
					nonMainstreamVersions.add(latestVpumlVersion);
				}
				count += 1;
			}
			// Yields an empty array when no version is marked non-mainstream.
			ulv.setVpumlNonMainstreamVersions(nonMainstreamVersions.toArray(new String[nonMainstreamVersions.size()]));
			parser.close();
		} 
		catch (Exception e)
		{
			// Covers URL, network and parse errors alike.
			ErrorLogger.logError(e);
			return null;
		}
		finally
		{
			// Runs on both success and failure. is and parser are reused by the next block, so
			// each block's resources are released here before they are reassigned.
			closeQuietly(is, parser);
		}
		
		// Holds every id this feed mentions, including ids with no matching site. The final filter
		// checks membership here.
		Set<String> agSiteIds = new HashSet<String>();
		urlString = serverUrl + "/service/updateag.jsp" + "?version=" + common.info.AppInfo.VERSION;
		try
		{
			url = new URL(urlString);
			URLConnection conn = url.openConnection();

			configureProxy(conn, proxy);
			conn.connect();

			is = conn.getInputStream();

			parser = new XmlParser();
			XmlElement root;
			root = parser.parse(is).getRootElement();
			int count = 0;
			List<String> nonMainstreamVersions = new ArrayList<String>();
			for (Iterator x1 = root.getChildren("Version"); x1.hasNext();)
			{
				XmlElement elem = (XmlElement)x1.next();
				String latestAgVersion = null;
				latestAgVersion = elem.getAttribute("version");
				String build = elem.getAttribute("build");
				boolean mainstream = elem.getBooleanAttribute("mainstream", true);

				if(count == 0)
				{
					ulv.setAgLatestVersion(latestAgVersion);

					for (Iterator x2 = elem.getChildren("Update"); x2.hasNext();)
					{
						XmlElement ie2 = (XmlElement)x2.next();
						for (Iterator x3 = ie2.getChildren("Site"); x3.hasNext();)
						{
							XmlElement ie3 = (XmlElement)x3.next();
							String id = ie3.getAttribute("id");
							agSiteIds.add(id);
							// Ids unknown to the first feed are recorded in the set but otherwise
							// ignored.
							USSite site = updateSites.get(id);
							if(site != null)
							{
								site.setUrlAg(ie3.getAttribute("url"));
							}
						}
					}
				}
				else if(count == 1)
				{
					ulv.setAgPrevious1Version(latestAgVersion);
				}
				else if(count == 2)
				{
					ulv.setAgPrevious2Version(latestAgVersion);
				}
				
				if(!mainstream)
				{
					nonMainstreamVersions.add(latestAgVersion);
				}

				count += 1;
			}
			ulv.setAgNonMainstreamVersions(nonMainstreamVersions.toArray(new String[nonMainstreamVersions.size()]));
			parser.close();
		} 
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			return null;
		}
		finally
		{
			closeQuietly(is, parser);
		}
		
		// Shared by this feed and the bpvalinks feed that follows, so an id from either one counts
		// toward the final filter.
		Set<String> bpvaSiteIds = new HashSet<String>();
		urlString = serverUrl + "/service/updatelz.jsp" + "?version=" + common.info.AppInfo.VERSION;
		try
		{
			url = new URL(urlString);
			URLConnection conn = url.openConnection();

			configureProxy(conn, proxy);
			conn.connect();

			is = conn.getInputStream();

			parser = new XmlParser();
			XmlElement root;
			root = parser.parse(is).getRootElement();
			int count = 0;
			List<String> nonMainstreamVersions = new ArrayList<String>();
			for (Iterator x1 = root.getChildren("Version"); x1.hasNext();)
			{
				XmlElement elem = (XmlElement)x1.next();
				String latestBpvaVersion = null;
				latestBpvaVersion = elem.getAttribute("version");
				String build = elem.getAttribute("build");
				boolean mainstream = elem.getBooleanAttribute("mainstream", true);

				if(count == 0)
				{
					ulv.setBpvaLatestVersion(latestBpvaVersion);

					for (Iterator x2 = elem.getChildren("Update"); x2.hasNext();)
					{
						XmlElement ie2 = (XmlElement)x2.next();
						for (Iterator x3 = ie2.getChildren("Site"); x3.hasNext();)
						{
							XmlElement ie3 = (XmlElement)x3.next();
							String id = ie3.getAttribute("id");
							bpvaSiteIds.add(id);
							USSite site = updateSites.get(id);
							if(site != null)
							{
								site.setUrlBpva(ie3.getAttribute("url"));
							}
						}
					}
				}
				else if(count == 1)
				{
					ulv.setBpvaPrevious1Version(latestBpvaVersion);
				}
				else if(count == 2)
				{
					ulv.setBpvaPrevious2Version(latestBpvaVersion);
				}
				
				if(!mainstream)
				{
					nonMainstreamVersions.add(latestBpvaVersion);
				}
				count += 1;
			}
			// This feed's non-mainstream list goes into the Lz setter.
			ulv.setLzNonMainstreamVersions(nonMainstreamVersions.toArray(new String[nonMainstreamVersions.size()]));
			parser.close();
		} 
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			return null;
		}
		finally
		{
			closeQuietly(is, parser);
		}
		
		
		//get old BPVA latest version
		urlString = serverUrl + "/service/bpvalinks.jsp";
		// This request sends no version parameter and reads no mainstream flags.
		try
		{
			url = new URL(urlString);
			URLConnection conn = url.openConnection();

			configureProxy(conn, proxy);
			conn.connect();

			is = conn.getInputStream();

			parser = new XmlParser();
			XmlElement root;
			root = parser.parse(is).getRootElement();
			int count = 0;
			for (Iterator x1 = root.getChildren("Version"); x1.hasNext();)
			{
				XmlElement elem = (XmlElement)x1.next();
				String oldLatestBpvaVersion = null;
				oldLatestBpvaVersion = elem.getAttribute("version");

				if(count == 0)
				{
					ulv.setOldBpvaLatestVersion(oldLatestBpvaVersion);

					for (Iterator x2 = elem.getChildren("Update"); x2.hasNext();)
					{
						XmlElement ie2 = (XmlElement)x2.next();
						for (Iterator x3 = ie2.getChildren("Site"); x3.hasNext();)
						{
							XmlElement ie3 = (XmlElement)x3.next();
							String id = ie3.getAttribute("id");
							// add returns false if the previous feed already named this id. The
							// older feed therefore fills a URL only for sites not already covered.
							// For example, if the previous feed lists s1 and this one lists s1 and
							// s2, s1 keeps its earlier URL and s2 gets this feed's URL.
							boolean isNewSite = bpvaSiteIds.add(id);
							USSite site = updateSites.get(id);
							if(site != null && isNewSite)
							{
								site.setUrlBpva(ie3.getAttribute("url"));
							}
						}
					}
				}
				else if(count == 1)
				{
					ulv.setOldBpvaPrevious1Version(oldLatestBpvaVersion);
				}
				else if(count == 2)
				{
					ulv.setOldBpvaPrevious2Version(oldLatestBpvaVersion);
				}
				
				count += 1;
			}
			parser.close();
		} 
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			return null;
		}
		finally
		{
			closeQuietly(is, parser);
		}
		
		
		//get VP Suite latest version
		Set<String> vpsuiteSiteIds = new HashSet<String>();
		// The ids from this feed form the third set that the final filter requires.
		urlString = serverUrl + "/service/vpsuitelinks.jsp";
		try
		{
			url = new URL(urlString);
			URLConnection conn = url.openConnection();

			configureProxy(conn, proxy);
			conn.connect();

			is = conn.getInputStream();

			parser = new XmlParser();
			XmlElement root;
			root = parser.parse(is).getRootElement();
			int count = 0;
			for (Iterator x1 = root.getChildren("Version"); x1.hasNext();)
			{
				XmlElement elem = (XmlElement)x1.next();
				String vpsuiteVersion = null;
				vpsuiteVersion = elem.getAttribute("version");
				String build = elem.getAttribute("build");

				if(count == 0)
				{
					ulv.setVpsuiteLatestVersion(vpsuiteVersion);

					for (Iterator x2 = elem.getChildren("Update"); x2.hasNext();)
					{
						XmlElement ie2 = (XmlElement)x2.next();
						for (Iterator x3 = ie2.getChildren("Site"); x3.hasNext();)
						{
							XmlElement ie3 = (XmlElement)x3.next();
							String id = ie3.getAttribute("id");
							vpsuiteSiteIds.add(id);
							USSite site = updateSites.get(id);
							if(site != null)
							{
								// This feed fills the site's general url rather than a
								// feed-specific one.
								site.setUrl(ie3.getAttribute("url"));
							}
						}
					}
				}
				else if(count == 1)
				{
					ulv.setVpsuitePrevious1Version(vpsuiteVersion);
				}
				else if(count == 2)
				{
					ulv.setVpsuitePrevious2Version(vpsuiteVersion);
				}
				
				count += 1;
			}
			parser.close();
		} 
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			return null;
		}
		finally
		{
			closeQuietly(is, parser);
		}
		
		// A site survives only if all three sets contain its id. For example, a site named by the
		// first three feeds but absent from vpsuitelinks is dropped.
		for (USSite site : updateSites.values()) {
			if(agSiteIds.contains(site.getId()) && bpvaSiteIds.contains(site.getId()) && vpsuiteSiteIds.contains(site.getId()))
			{
				ulv.addUpdateSites(site);
			}
		}
		
		return ulv;
	}

	/**
	 * Each close has its own try, so a failure closing the parser still lets the stream close. Any
	 * exception is swallowed.
	 */
	private static void closeQuietly(InputStream is, XmlParser parser)
	{
		try { if(parser != null) parser.close(); } catch (Exception e) {}
		try { if(is != null) is.close(); } catch (Exception e) {}
	}

	/**
	 * Three cases: a given proxy with use enabled sets the host, port and optional credentials; a
	 * given proxy with use disabled clears the properties; a null proxy defers to the server's
	 * settings. System properties are process-wide, so these values also affect other connections
	 * in the JVM.
	 */
	private static void configureProxy(URLConnection conn, USProxy proxy)
	{
		if(proxy != null)
		{
			if(proxy.getUseProxy() == true)
			{
				System.getProperties().put( "proxySet", String.valueOf(true));
				System.getProperties().put( "proxyHost", proxy.getProxyHost() == null ? "" : proxy.getProxyHost());
				System.getProperties().put( "proxyPort", proxy.getProxyPort() == null ? "" : proxy.getProxyPort());
				// Same credential handling as ServerProxyConfigurer: the properties, a default
				// Authenticator, and a Basic Proxy-Authorization header on this connection.
				if(proxy.getProxyUsername() != null && proxy.getProxyUsername().length() > 0)
				{
					System.getProperties().put( "proxyUser", proxy.getProxyUsername() == null ? "" : proxy.getProxyUsername());
					System.getProperties().put( "proxyPassword", proxy.getProxyPassword() == null ? "" : proxy.getProxyPassword());
					Authenticator.setDefault( new ProxyAuthenticator(proxy.getProxyUsername(),proxy.getProxyPassword()));
					String basicAuthentication = (proxy.getProxyUsername() + ":" + proxy.getProxyPassword());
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
				System.getProperties().put("proxySet", String.valueOf(false));
				System.getProperties().put("proxyHost", "");
				System.getProperties().put("proxyPort", "");
				System.getProperties().put("proxyUser", "");
				System.getProperties().put("proxyPassword", "");
			}
		}
		else
		{
			// With no explicit proxy, the settings come from the current server, or are cleared if
			// it has none enabled.
			ServerProxyConfigurer.configureServerProxy(conn);	
		}
	}
}
