package layout.store;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import app.util.InstanceCounter;
import app.listener.LayoutListener;
import app.listener.ProfileListener;
import app.util.SystemProperties;

abstract public class LayoutStore implements LayoutStorage {

	/** Older layout version that is still accepted */
	public static final short LEGACY_VERSION = 19;
	/** Current layout version */
	public static final short CURRENT_VERSION = 20;
	/** The version of the layout specified by this object */
	protected short version = CURRENT_VERSION;
	/** The profile name */ 
	protected String profileName = "profile";
	/** Flag set while a layout is loaded; saving is skipped while it is set */
	protected boolean busy = false;
	/** Flag indicating if the component is initially visible */
	protected boolean visibleDefault = true;
	/** Flag indicating if the visible default was set explicitly */
	protected boolean visibleChanged = false;
	/** Default size flag */
	protected boolean sizeDefault = true;
	/** Flag indicating if the size default was set explicitly */
	protected boolean sizeChanged = false;

	/** Name of the default layout */
	protected static final String DEFAULT_LAYOUT = "default";
	/** Property names */
	public static final String PROFILE_KEY_PROPERTY = "profileKey",
		USE_PREF_PROPERTY = "usePref",
		VERSION_PROPERTY = "version";

	/** Stores if the layout configuration file should be saved in the user preferences or in a separate file */
	protected boolean usePreferences = true;
	/** Listeners to layout and profile events */
	private LayoutListener layoutListener = null;
	private ProfileListener profileListener = null;
	/** The user readable component name */ 
	private String label = null;
	/** Application defined tag */
	private String tag = null;
	/** Flag indicating if this component is active */
	private boolean active = true;
	/** Flag indicating if this component is enabled */
	private boolean enabled = true;

	/** Maximum size of a chunk stored in a single preference entry */
	protected static final int CHUNK_SIZE = 6 * 1024;

	/** Property change support */
	private PropertyChangeSupport changeSupport;

	protected static final String COUNT_SUFFIX = "_count";

	protected final String LAYOUT_EXTENSION = ".layout";

	/** Directory of the layout files; derived from the profile name when null */
	protected String storageDir = null;
	/** Flag indicating if this component is initialized */
	private boolean initialized = false;

	{
		// Counts instances only while the checkpoint flag is set
		if (checkpoint != 0) {
			InstanceCounter.count++;
		}
	}

	/**
	 * Get the version of the layout handled by this object
	 * @return the layout version
	 */
	@Override
	public short getVersion() {
		return version;
	}

	/**
	 * Set the version of the layout handled by this object
	 * @param version the layout version
	 */
	@Override
	public void setVersion( short version ) {
		this.version = version;
	}

	/**
	 * Get the profile name
	 * @return the profile name
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * Set the name that identifies the current layout settings. 
	 * @param name the configuration profile name
	 */
	@Override
	public void setProfileName(String name) {
		// A blank or whitespace-only profile name is rejected because it names the preferences
		// node and the storage directory.
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException(PROFILE_KEY_PROPERTY + " cannot be null or empty.");
		}
		String oldValue = this.profileName;
		// Setting the same name fires no event.
		if (name.equals(oldValue)) {
			return;
		}
		profileName = name;
		firePropertyChangeObject(PROFILE_KEY_PROPERTY, oldValue, name);
	}

	/**
	 * Store the bytes under the given tag, split into chunks when larger than CHUNK_SIZE.
	 */
	private static void writeChunks(Preferences p, String tag, byte[] v) {
		// A value of CHUNK_SIZE bytes or less is stored under the bare tag with count 1; any
		// chunks left by an earlier larger value are removed first.
		if (v.length <= CHUNK_SIZE) {
			// An absent count reads as -99, so a first write of a small value removes no old
			// chunks.
			int count = p.getInt(tag+"_count", -99);
			if (count > 1) {
				for (int i = 0; i < count; i++) {
					p.remove(tag+"_"+i);
				}
			}
			p.putByteArray(tag, v);
			p.putInt(tag+"_count", 1);

			return;
		}

		int n = p.getInt(tag+"_count", -99);

		if (n == 0) {
			p.remove(tag);
			// A count of 0 or 1 means the value sat under the bare tag, which is removed before it
			// is split into chunk entries.
			n = v.length / CHUNK_SIZE + 1;
		}
		else if (n == 1) {
			p.remove(tag);
			n = v.length / CHUNK_SIZE + 1;
		}
		else {
			// The chunk count is recomputed from the new length; for example 13000 bytes gives
			// 13000 / 6144 + 1 = 3 chunks of 6144, 6144 and 712 bytes.
			n = v.length / CHUNK_SIZE + 1;
		}

		ByteBuffer bb = ByteBuffer.wrap(v, 0, v.length);
		byte[] buf = new byte[CHUNK_SIZE];

		for (int i = 0; i < n; i++) {
			// Only the last chunk gets a buffer of the remaining length, so the stored bytes add
			// up exactly to v.length.
			if (i == n-1) {
				buf = new byte[v.length - i * CHUNK_SIZE];
				bb.get(buf, 0, buf.length);
			}
			else {
				bb.get(buf, 0, buf.length);
			}
			// Each earlier chunk reuses the same buffer, which depends on putByteArray not keeping
			// a reference to it.
			p.putByteArray(tag+"_"+i, buf);
		}

		// The count is written after the chunks, and its key with COUNT_SUFFIX is what listLayouts
		// uses to find stored layouts.
		p.putInt(tag+"_count", n);
	}

	/**
	 * Reassembles a value stored by writeChunks; a missing entry yields an empty array.
	 */
	private static byte[] readChunks(Preferences p, String tag) {
		byte[] buf = new byte[0];

		int n = p.getInt(tag+"_count", 0);

		// Count 0 (absent) and count 1 both mean the value sits under the bare tag.
		if (n == 0) {
			return p.getByteArray(tag, buf);
		}
		if (n == 1) {
			return p.getByteArray(tag, buf);
		}

		// The buffer holds n full chunks, enough for any value written by writeChunks, since only
		// the last chunk can be shorter.
		ByteBuffer bb = ByteBuffer.allocate(n*CHUNK_SIZE);

		for (int i = 0; i < n; i++) {
			bb.put(p.getByteArray(tag+"_"+i, buf));
		}

		// The bytes actually read may be fewer than the capacity, so the result is trimmed to the
		// filled position.
		n = bb.position();
		buf = new byte[n];
		bb.position(0);
		bb.get(buf, 0, n);

		return buf;
	}

	// *****************************************
	// restoreDefaultLayout
	// *****************************************
	@Override
	public void restoreDefaultLayout() {
		// The previous busy value is restored afterwards, so nested loads do not clear a flag set
		// by an outer caller.
		boolean b = busy;
		busy = true;
		try {
			loadLayout(DEFAULT_LAYOUT);
		}
		finally {
			busy = b;
		}
	}

	// *****************************************
	// hasLayout
	// *****************************************
	@Override
	public boolean hasLayout(String name) {
		if (!usePreferences) {
			String fileName = getStorageDir() + File.separator + name + LAYOUT_EXTENSION;
			File file = new File(fileName);
			return file.exists();
		}

		Preferences prefs;
		try {
			prefs = Preferences.userRoot();
		}
		catch (AccessControlException e) {
			return false;
		}
		// A layout counts as present only if its stored data is non-empty.
		return (readChunks(prefs.node(profileName), name).length != 0);
	}

	// *****************************************
	// listLayouts
	// *****************************************

	@Override
	public List<String> listLayouts() {
		List<String> layouts = new ArrayList<String>();

		if (!usePreferences) {
			String filePath = getStorageDir() + File.separator;
			File file = new File(filePath);
			if (!file.exists()) {
				return layouts;
			}
			// Directory entries are filtered, then the extension is stripped to give the layout
			// name.
			File[] files = file.listFiles(new LayoutFileFilter(this));
			if (files == null) {
				return layouts;
			}
			for (File f : files){
				String name = f.getName();
				if (name.endsWith(LAYOUT_EXTENSION)) {
					layouts.add(name.substring(0, name.length()-LAYOUT_EXTENSION.length()));
				}
			}
			return layouts;
		}

		Preferences prefs;
		try {
			prefs = Preferences.userRoot();
		}
		catch (AccessControlException e) {
			return layouts;
		}
		try {
			for (String k: prefs.node(profileName).keys()) {
				// Each stored layout has exactly one key ending in COUNT_SUFFIX, so the names are
				// taken from those keys and chunk keys are skipped.
				if (k.endsWith(COUNT_SUFFIX)) {
					layouts.add(k.substring(0, k.length()-COUNT_SUFFIX.length()));
				}
			}
		}
		catch (BackingStoreException e) {
		}

		return layouts;
	}

	@Override
	public void removeLayout(String name) {
		if (!usePreferences) {
			String fileName = getStorageDir() + File.separator + name + LAYOUT_EXTENSION;
			try {
				File file = new File(fileName);
				if (file.exists()) {
					file.delete();
				}
			}
			catch (Exception ex) {
				System.err.println(ex.getLocalizedMessage());
			}
			return;
		}

		Preferences prefs;
		try {
			prefs = Preferences.userRoot();
		}
		catch (AccessControlException e) {
			return;
		}
		Preferences pr = prefs.node(profileName);
		int cnt = pr.getInt(name+COUNT_SUFFIX, 0);
		// A count of 0 or 1 means the data is under the bare name; otherwise each numbered chunk
		// is removed.
		if (cnt <= 1) {
			pr.remove(name);
		}
		else {
			for (int i = 0; i < cnt; i++) {
				pr.remove(name+"_"+i);
			}
		}
		pr.remove(name+COUNT_SUFFIX);
	}

	// *****************************************
	// loadLayout
	// *****************************************
	@Override
	public void loadLayout(String name) {
		// Busy is set while loading so that saves triggered by the restored state are skipped.
		boolean b = busy;
		busy = true;
		try {
			byte[] data = new byte[0];

			if (usePreferences)
			{
				try {
					Preferences prefs = Preferences.userRoot();
					data = readChunks(prefs.node(profileName), name);
				}
				catch (AccessControlException ex) {
					// When the preferences cannot be accessed, defaults are applied and the empty
					// data then applies them again.
					reset();
				}
			}
			else
			{
				String fileName = getStorageDir() + File.separator + name + LAYOUT_EXTENSION;

				try {
					File file = new File(fileName);
					if (!file.exists()) {
						// A missing file is created empty, so the load falls through to
						// reset.
						if (!file.getParentFile().mkdirs()) {
							if (!file.createNewFile()) {
								throw new IOException("Cannot open "+fileName);
							}
						}
					}
					FileInputStream in = new FileInputStream(file);
					try {
						data = new byte[in.available()];
						in.read(data);
					}
					finally {
						in.close();
					}
				}
				catch (Exception ex) {
				}
			}

			// Empty or unreadable data resets to defaults instead of parsing.
			if (data == null || data.length == 0) {
				reset();
			}
			else
			{
				readStream(new ByteArrayInputStream(data));
			}
		}
		finally {
			busy = b;
		}
	}

	/**
	 * Determine if the layout stored in name is compatible with this revision
	 * @param name is the name of the layout 
	 * @return true if saved with compatible version, false otherwise
	 */
	@Override
	public boolean isCompatibleLayout(String name) {
		byte[] data = new byte[0];

		if (usePreferences) {
			try {
				Preferences prefs = Preferences.userRoot();
				data = readChunks(prefs.node(profileName), name);
			}
			catch (AccessControlException ex) {
				reset();
			}
		}
		else {
			String fileName = getStorageDir() + File.separator + name + LAYOUT_EXTENSION;

			try {
				File file = new File(fileName);
				if (!file.exists()) {
					return false;
				}
				FileInputStream in = new FileInputStream(file);
				try {
					data = new byte[in.available()];
					in.read(data);
				}
				finally {
					in.close();
				}
			}
			catch (Exception ex) {
				return false;
			}
		}
		if (data == null || data.length == 0) {
			return false;
		}
		else
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			try {
				// The layout data begins with a short version number, which decides compatibility.
				return matchesVersion(in.readShort());
			}
			catch (IOException ex) {
				return false;
			}
		}
	}

	/**
	 * Accepts an exact match, or a LEGACY_VERSION layout when this object is at CURRENT_VERSION.
	 */
	protected boolean matchesVersion(int v) {
		if (version != v && !(version == CURRENT_VERSION && v == LEGACY_VERSION)) return false;
		return true;
	}

	// *****************************************
	// loadLayoutFromPath
	// *****************************************

	/**
	 * Load the layout from a file
	 * @param path the name of the layout file
	 */
	@Override
	public void loadLayoutFromPath(String path) {
		boolean b;
		b = busy;
		busy = true;
		try {
			// A missing or unreadable file leaves data null, which resets to defaults.
			byte[] data = null;
			try {
				File file = new File(path);
				if (file.exists()) {
					FileInputStream in = new FileInputStream(file);
					try {
						data = new byte[in.available()];
						in.read(data);
					}
					finally {
						in.close();
					}
				}
			}
			catch (Exception ex) {
			}

			if (data == null || data.length == 0) {
				reset();
			}
			else
			{
				readStream(new ByteArrayInputStream(data));
			}
		}
		finally {
			busy = b;
		}
	}

	// *****************************************
	// saveDefaultLayout
	// *****************************************
	@Override
	public void saveDefaultLayout() {
		// Skipped while a layout is being loaded, so the load does not overwrite what it is
		// reading.
		if (busy) return;
		saveLayout(DEFAULT_LAYOUT);
	}

	// *****************************************
	// getStorageDir
	// *****************************************
	@Override
	public String getStorageDir() {
		// Without an explicit directory, a hidden folder named after the profile under the user's
		// home is used, for example "/home/u/.profile".
		if (storageDir == null) {
			String userDir = SystemProperties.getProperty("user.home", "");

			String subdirectory = userDir + File.separator+ '.' + profileName;
			File file = new File(subdirectory);
			if (file.isDirectory()|| file.mkdirs()) {
				return subdirectory;
			}
			System.err.println("Failed to create directory: " + subdirectory);
			// The path is returned even when it could not be created; the file operations that
			// follow then fail on their own.
			return subdirectory;
		}
		return storageDir ;
	}

	// *****************************************
	// setStorageDir
	// *****************************************
	@Override
	public void setStorageDir(String dir) {
		storageDir = dir;
	}

	// *****************************************
	// saveLayout
	// *****************************************
	@Override
	public void saveLayout(String name) {
		// No save happens while busy, which prevents a load from triggering a write of partial
		// state.
		if (busy) {
			return;
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			writeStream(bytes);

			if (usePreferences)
			{
				Preferences prefs;
				prefs = Preferences.userRoot();
				prefs = prefs.node(profileName);
				LayoutStore.writeChunks(prefs, name, bytes.toByteArray());
				return;
			}

			String fileName = getStorageDir() + File.separator + name + LAYOUT_EXTENSION;
			File file = new File(fileName);
			if (!file.exists()) {
				if (!file.getParentFile().mkdirs()) {
					if (!file.createNewFile()) {
						throw new IOException("Cannot open "+fileName);
					}
				}
			}
			FileOutputStream out = new FileOutputStream(file);
			byte[] b = bytes.toByteArray();
			try {
				out.write(b);
			}
			finally {
				out.close();
			}
		}
		catch (IOException e) {
			// Only "Cannot open" failures are printed; any other I/O error is rethrown unchecked.
			if (e.getMessage() != null && e.getMessage().startsWith("Cannot open")) {
				System.err.println(e.getLocalizedMessage());
			}
			else {
				throw new RuntimeException(e.getLocalizedMessage(), e);
			}
		}
	}

	// *****************************************
	// saveLayoutToPath
	// *****************************************
	/**
	 * Save the layout to a file
	 * @param path the name of the layout file
	 */
	@Override
	public void saveLayoutToPath(String path) {
		if (busy) {
			return;
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			writeStream(bytes);

			File file = new File(path);
			if (!file.exists()) {
				if (file.getParentFile() == null || !file.getParentFile().mkdirs()) {
					if (!file.createNewFile()) {
						throw new IOException("Cannot open "+path);
					}
				}
			}
			FileOutputStream out = new FileOutputStream(file);
			byte[] b = bytes.toByteArray();
			try {
				out.write(b);
			}
			finally {
				out.close();
			}
		}
		catch (IOException e) {
			if (e.getMessage() != null && e.getMessage().startsWith("Cannot open")) {
				System.err.println(e.getLocalizedMessage());
			}
			else {
				throw new RuntimeException(e.getLocalizedMessage(), e);
			}
		}
		finally {
			try {
				if (bytes != null) {
					bytes.close();
					bytes = null;
				}
			} catch (IOException e) {
			}
		}
	}

	// *****************************************
	// byte array streaming
	// *****************************************
	/**
	 * Restore layout from an array of bytes
	 * @param layoutArray the stored layout data
	 */
	@Override
	public void loadFromBytes(byte[] layoutArray) {
		// Null or empty input resets to defaults instead of being parsed.
		if (layoutArray == null || layoutArray.length == 0) {
			reset();
		}
		else {
			readStream(new ByteArrayInputStream(layoutArray));
		}
	}

	/**
	 * Create a byte array from the object state
	 */
	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			writeStream(bytes);
		}
		catch (IOException e) {
			System.err.println(e.getLocalizedMessage());
			// A failed write gives an empty array, which loadFromBytes treats as a request for
			// defaults.
			return new byte[0];
		}
		return bytes.toByteArray();
	}

	// *****************************************
	// getUsePreferences
	// *****************************************

	/**
	 * Get the usePreferences flag
	 * @return the usePreferences flag
	 */
	public boolean getUsePreferences() {
		return usePreferences;	
	}

	// *****************************************
	// setUsePreferences
	// *****************************************

	/**
	 * Indicate if the layout should be stored in the preferences (or as a file)
	 * @param usePreferences if true the data is stored in the preferences
	 */
	@Override
	public void setUsePreferences(boolean usePreferences) {
		boolean b = this.usePreferences;
		// No event is fired when the value is unchanged.
		if (usePreferences == b) {
			return;
		}
		this.usePreferences = usePreferences;
		firePropertyChangeBoolean(USE_PREF_PROPERTY, b, usePreferences);
	}

	@Override
	public void setSizeDefault(boolean newSizeDefault) {
		// Marking the value as changed makes resolveSizeFlag prefer it over derived values.
		sizeDefault = newSizeDefault;
		sizeChanged = true;
	}

	/**
	 * Flag to force the frame visibility
	 * @param newVisibleDefault if true the frame is initially visible
	 */
	@Override
	public void setVisibleDefault(boolean newVisibleDefault) {
		visibleDefault = newVisibleDefault;
		visibleChanged = true;
	}
	
	/**
	 * An explicitly set size default wins; otherwise a true argument gives false and a false one
	 * gives the enabled state.
	 */
	protected boolean resolveSizeFlag(boolean newSizeDefault) {
		if (sizeChanged) {
			return sizeDefault;
		}
		if (newSizeDefault) {
			return false;
		}
		return isEnabled();
	}

	/**
	 * An explicitly set visible default wins; otherwise a true argument gives false and a false
	 * one gives the enabled state.
	 */
	protected boolean resolveVisibleFlag(boolean newVisibleDefault) {
		if (visibleChanged) {
			return visibleDefault;
		}
		if (newVisibleDefault) {
			return false;
		}
		return isEnabled();
	}

	// *******************************
	// support for Property Listeners
	// *******************************
	// ---------------------------------------------------------------------		
	// addPropertyChangeListener
	// ---------------------------------------------------------------------
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null) return;

		// Listener support is created lazily on the first registration; before that, events are
		// dropped.
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}

		changeSupport.addPropertyChangeListener(listener);
	}


	// ---------------------------------------------------------------------		
	// removePropertyChangeListener
	// ---------------------------------------------------------------------
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null || changeSupport == null) {
			return;
		}

		changeSupport.removePropertyChangeListener(listener);
	}

	// ---------------------------------------------------------------------		
	// getPropertyChangeListeners
	// ---------------------------------------------------------------------
	public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
		if (changeSupport == null) {
			return new PropertyChangeListener[0];
		}

		return changeSupport.getPropertyChangeListeners();
	}

	// ---------------------------------------------------------------------		
	// addPropertyChangeListener
	// ---------------------------------------------------------------------
	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (listener == null) return;
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	// ---------------------------------------------------------------------		
	// removePropertyChangeListener
	// ---------------------------------------------------------------------
	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (listener == null || changeSupport == null) {
			return;
		}

		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	// ---------------------------------------------------------------------		
	// getPropertyChangeListeners
	// ---------------------------------------------------------------------
	public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
		if (changeSupport == null) {
			return new PropertyChangeListener[0];
		}

		return changeSupport.getPropertyChangeListeners(propertyName);
	}

	// ---------------------------------------------------------------------		
	// firePropertyChangeObject
	// ---------------------------------------------------------------------
	protected void firePropertyChangeObject(String propertyName, Object oldValue, Object newValue) {
		if (changeSupport == null){
			return;
		}
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	// ---------------------------------------------------------------------		
	// firePropertyChangeBoolean
	// ---------------------------------------------------------------------
	protected void firePropertyChangeBoolean(String propertyName, boolean oldValue, boolean newValue) {
		if (changeSupport == null) {
			return;
		}
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	// ---------------------------------------------------------------------		
	// firePropertyChangeInt
	// ---------------------------------------------------------------------
	protected void firePropertyChangeInt(String propertyName, int oldValue, int newValue) {
		if (changeSupport == null) {
			return;
		}
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Load the layout from an XML stream
	 * @param inStream the XML input
	 */
	@Override
	public void loadFromStream(InputStream inStream) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities are disabled, so parsing does not fetch outside
		// resources.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(inStream);

		loadDocument(document);
	}

	/**
	 * Load the layout from an XML file
	 * @param filePath the path of the XML file
	 */
	@Override
	public void loadFromFile(String filePath) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new File(filePath));

		loadDocument(document);
	}

	// *****************************************
	// isEnabled
	// *****************************************
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	// *****************************************
	// setEnabled
	// *****************************************
	@Override
	public void setEnabled(boolean b) {
		enabled = b;
	}

	// *****************************************
	// getBusy
	// *****************************************
	public boolean getBusy() {
		return busy;
	}

	// *****************************************
	// setBusy
	// *****************************************
	public void setBusy(boolean b) {
		busy = b;
	}

	// *****************************************
	// isInitialized
	// *****************************************
	/**
	 * @return the initialized
	 */
	@Override
	public boolean isInitialized() {
		return initialized;
	}

	// *****************************************
	// setInitialized
	// *****************************************
	/**
	 * @param b the initialized to set
	 */
	@Override
	public void setInitialized(boolean b) {
		initialized = b;
	}

	// *****************************************
	// getLayoutListener
	// *****************************************
	/**
	 * @return the layoutListener
	 */
	@Override
	public LayoutListener getLayoutListener() {
		return layoutListener;
	}

	// *****************************************
	// setLayoutListener
	// *****************************************
	/**
	 * @param listener the layoutListener to set
	 */
	@Override
	public void setLayoutListener(LayoutListener listener) {
		this.layoutListener = listener;
	}

	// *****************************************
	// getProfileListener
	// *****************************************
	@Override
	public ProfileListener getProfileListener() {
		return profileListener;
	}

	// *****************************************
	// setProfileListener
	// *****************************************
	/**
	 * @param listener the profileListener to set
	 */
	@Override
	public void setProfileListener(ProfileListener listener) {
		this.profileListener = listener;
	}

	// *****************************************
	// getLabel
	// *****************************************
	@Override
	public String getLabel() {
		return label;
	}

	// *****************************************
	// setLabel
	// *****************************************
	/**
	 * @param label the label to set
	 */
	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	// *****************************************
	// getTag
	// *****************************************
	@Override
	public String getTag() {
		return tag;
	}

	// *****************************************
	// setTag
	// *****************************************
	/**
	 * @param tag the tag to set
	 */
	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	// *****************************************
	// isActive
	// *****************************************
	/**
	 * @return the active
	 */
	@Override
	public boolean isActive() {
		return active;
	}

	// *****************************************
	// setActive
	// *****************************************
	/**
	 * @param active the active to set
	 */
	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Applies a layout document when this store accepts it; other documents are ignored.
	 * @param document the parsed layout
	 */
	public void loadDocument(Document document) {
		if (checkDocument(document)) {
			writeDocument(document);
		}
	}

	/**
	 * The persistence name of a layout saved without one.
	 */
	public static String defaultName() {
		return DEFAULT_LAYOUT;
	}

	/**
	 * Write a layout document to a file, creating its folder when missing.
	 * @param document the layout, which already names its manager
	 * @param fileName the file to write
	 * @param persistenceName the name of the manager the document was built for
	 */
	public static void writeFile(Document document, String fileName, String persistenceName) throws IOException {
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			writeStream(document, out, persistenceName);
		}
		finally {
			out.close();
		}
	}

	/**
	 * Write a layout document to a stream as indented UTF-8 XML; the stream is left open.
	 */
	public static void writeStream(Document document, OutputStream stream, String persistenceName) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(document), new StreamResult(stream));
		}
		catch (TransformerException e) {
			throw new IOException("Cannot write layout " + persistenceName + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Parse a layout document from a stream.
	 */
	public static Document readDocument(InputStream stream) throws ParserConfigurationException, SAXException, IOException {
		return newBuilder().parse(stream);
	}

	/**
	 * Parse a layout document from a file.
	 */
	public static Document readFile(String fileName) throws ParserConfigurationException, SAXException, IOException {
		return newBuilder().parse(new File(fileName));
	}

	private static DocumentBuilder newBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return factory.newDocumentBuilder();
	}

	public static int checkpoint;
}
