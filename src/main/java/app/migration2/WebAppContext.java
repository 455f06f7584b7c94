/*
 * Gives command-line tools a ServletContext backed by a web-application folder on disk. Every
 * resource lookup goes through getRealPath, so paths resolve under the folder given to the
 * constructor. Attributes and init parameters start empty and are kept only in this object's maps.
 * Logging goes to ErrorLogger.info. Dispatching, registration, session and listener methods throw
 * the exception built by noContainer, and getContext and getJspConfigDescriptor return null.
 */
package app.migration2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.Filter;
import javax.servlet.FilterRegistration;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletRegistration;
import javax.servlet.SessionCookieConfig;
import javax.servlet.SessionTrackingMode;
import javax.servlet.descriptor.JspConfigDescriptor;

import v.AppLog.ErrorLogger;

/**
 * A ServletContext over a web-application folder, for the command-line tools that run the
 * server's code outside a container: paths and resources resolve against the folder, attributes
 * and init parameters live in this object. Serving (dispatchers, servlets, filters, listeners,
 * sessions) is not available outside a container.
 */
public class WebAppContext implements ServletContext {

	private final File root;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final Map<String, String> initParameters = new HashMap<String, String>();

	/**
	 * A relative rootPath resolves against the process's working directory, not against a servlet
	 * container's deployment folder.
	 */
	public WebAppContext(String rootPath) {
		this.root = new File(rootPath);
	}

	/**
	 * Joins the path under the root folder, so a root of "webapp" and a path of "/WEB-INF/a.xml"
	 * give "webapp/WEB-INF/a.xml" with the platform separator. A null path gives the root folder
	 * itself. The file does not have to exist.
	 */
	public String getRealPath(String path) {
		return new File(root, path == null ? "" : path).getPath();
	}

	/**
	 * Returns null when nothing exists at the path, so callers test for null rather than catch an
	 * exception.
	 */
	public URL getResource(String path) throws MalformedURLException {
		File f = new File(getRealPath(path));
		return f.exists() ? f.toURI().toURL() : null;
	}

	/**
	 * A missing file gives null instead of an exception. The caller owns and closes the stream it
	 * gets back.
	 */
	public InputStream getResourceAsStream(String path) {
		try {
			return new FileInputStream(getRealPath(path));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * Lists one level of a directory and returns null when the path is not a directory. Each entry
	 * is the given path plus a slash plus the child name, and subdirectories get a trailing slash.
	 * For example, "/css" holding a.css and img gives "/css/a.css" and "/css/img/". The TreeSet
	 * returns the entries in sorted order.
	 */
	public Set<String> getResourcePaths(String path) {
		String[] names = new File(getRealPath(path)).list();
		if (names == null)
			return null;
		String prefix = path.endsWith("/") ? path : path + "/";
		Set<String> result = new TreeSet<String>();
		for (String name : names)
			result.add(prefix + name + (new File(getRealPath(prefix + name)).isDirectory() ? "/" : ""));
		return result;
	}

	public Object getAttribute(String name) { return attributes.get(name); }
	public Enumeration<String> getAttributeNames() { return Collections.enumeration(attributes.keySet()); }
	/**
	 * Setting a null value removes the attribute, so getAttribute then returns null for that name.
	 */
	public void setAttribute(String name, Object value) { if (value == null) attributes.remove(name); else attributes.put(name, value); }
	public void removeAttribute(String name) { attributes.remove(name); }
	public String getInitParameter(String name) { return initParameters.get(name); }
	public Enumeration<String> getInitParameterNames() { return Collections.enumeration(initParameters.keySet()); }
	/**
	 * Returns false and leaves the map unchanged when the name is already set, so the first value
	 * stays.
	 */
	public boolean setInitParameter(String name, String value) {
		if (initParameters.containsKey(name))
			return false;
		initParameters.put(name, value);
		return true;
	}

	public String getContextPath() { return ""; }
	public ServletContext getContext(String uripath) { return null; }
	/**
	 * The version methods report servlet API 3.1 regardless of the servlet library on the
	 * classpath.
	 */
	public int getMajorVersion() { return 3; }
	public int getMinorVersion() { return 1; }
	public int getEffectiveMajorVersion() { return 3; }
	public int getEffectiveMinorVersion() { return 1; }
	/**
	 * The type is guessed from the file name's extension by the JDK table and can be null for an
	 * unknown extension.
	 */
	public String getMimeType(String file) { return java.net.URLConnection.guessContentTypeFromName(file); }
	public String getServerInfo() { return "WebAppContext"; }
	public String getServletContextName() { return root.getName(); }
	public ClassLoader getClassLoader() { return getClass().getClassLoader(); }
	public String getVirtualServerName() { return "localhost"; }
	public void log(String msg) { ErrorLogger.info(msg); }
	public void log(Exception exception, String msg) { log(msg, exception); }
	public void log(String message, Throwable throwable) { ErrorLogger.info(message, throwable); }

	/**
	 * Returns the exception instead of throwing it, so each method below can be written as a
	 * single throw statement.
	 */
	private static UnsupportedOperationException noContainer() {
		return new UnsupportedOperationException("not available outside a servlet container");
	}
	public RequestDispatcher getRequestDispatcher(String path) { throw noContainer(); }
	public RequestDispatcher getNamedDispatcher(String name) { throw noContainer(); }
	public Servlet getServlet(String name) { throw noContainer(); }
	public Enumeration<Servlet> getServlets() { throw noContainer(); }
	public Enumeration<String> getServletNames() { throw noContainer(); }
	public ServletRegistration.Dynamic addServlet(String servletName, String className) { throw noContainer(); }
	public ServletRegistration.Dynamic addServlet(String servletName, Servlet servlet) { throw noContainer(); }
	public ServletRegistration.Dynamic addServlet(String servletName, Class<? extends Servlet> servletClass) { throw noContainer(); }
	public <T extends Servlet> T createServlet(Class<T> clazz) { throw noContainer(); }
	public ServletRegistration getServletRegistration(String servletName) { throw noContainer(); }
	public Map<String, ? extends ServletRegistration> getServletRegistrations() { throw noContainer(); }
	public FilterRegistration.Dynamic addFilter(String filterName, String className) { throw noContainer(); }
	public FilterRegistration.Dynamic addFilter(String filterName, Filter filter) { throw noContainer(); }
	public FilterRegistration.Dynamic addFilter(String filterName, Class<? extends Filter> filterClass) { throw noContainer(); }
	public <T extends Filter> T createFilter(Class<T> clazz) { throw noContainer(); }
	public FilterRegistration getFilterRegistration(String filterName) { throw noContainer(); }
	public Map<String, ? extends FilterRegistration> getFilterRegistrations() { throw noContainer(); }
	public SessionCookieConfig getSessionCookieConfig() { throw noContainer(); }
	public void setSessionTrackingModes(Set<SessionTrackingMode> sessionTrackingModes) { throw noContainer(); }
	public Set<SessionTrackingMode> getDefaultSessionTrackingModes() { throw noContainer(); }
	public Set<SessionTrackingMode> getEffectiveSessionTrackingModes() { throw noContainer(); }
	public void addListener(String className) { throw noContainer(); }
	public <T extends EventListener> void addListener(T t) { throw noContainer(); }
	public void addListener(Class<? extends EventListener> listenerClass) { throw noContainer(); }
	public <T extends EventListener> T createListener(Class<T> clazz) { throw noContainer(); }
	/**
	 * Returns null instead of throwing, unlike the other container-only methods.
	 */
	public JspConfigDescriptor getJspConfigDescriptor() { return null; }
	public void declareRoles(String... roleNames) { throw noContainer(); }
}
