package layout.store;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import app.listener.LayoutListener;
import app.listener.ProfileListener;

/**
 * Where a docking layout is kept: named layouts in the user preferences or in layout files, as
 * bytes or as an XML document. {@link LayoutStore} holds the storage; the implementor reads and
 * writes its own state through the stream and document methods.
 */
public interface LayoutStorage {

	short getVersion();

	void setVersion(short version);

	void setProfileName(String name);

	void restoreDefaultLayout();

	boolean hasLayout(String name);

	List<String> listLayouts();

	void removeLayout(String name);

	void loadLayout(String name);

	boolean isCompatibleLayout(String name);

	void loadLayoutFromPath(String path);

	void saveDefaultLayout();

	String getStorageDir();

	void setStorageDir(String dir);

	void saveLayout(String name);

	void saveLayoutToPath(String path);

	void loadFromBytes(byte[] layoutArray);

	byte[] toBytes();

	void setUsePreferences(boolean usePreferences);

	void setSizeDefault(boolean newSizeDefault);

	void setVisibleDefault(boolean newVisibleDefault);

	void loadFromStream(InputStream inStream) throws ParserConfigurationException, SAXException, IOException;

	void loadFromFile(String filePath) throws ParserConfigurationException, SAXException, IOException;

	boolean isEnabled();

	void setEnabled(boolean b);

	boolean isInitialized();

	void setInitialized(boolean b);

	LayoutListener getLayoutListener();

	void setLayoutListener(LayoutListener listener);

	ProfileListener getProfileListener();

	void setProfileListener(ProfileListener listener);

	String getLabel();

	void setLabel(String label);

	String getTag();

	void setTag(String tag);

	boolean isActive();

	void setActive(boolean active);

	/** Whether the document holds a layout this storage can apply. */
	boolean checkDocument(Document document);

	/** Applies the layout held in the document. */
	void writeDocument(Document document);

	/** Adds this storage's layout to the document. */
	void buildDocument(Document document) throws ParserConfigurationException;

	/** Reads a binary layout; false when none could be read. */
	boolean readStream(InputStream input);

	/** Writes the current layout in binary form. */
	void writeStream(OutputStream output) throws IOException;

	boolean isLoaded();

	void markLoaded();

	/** Goes back to the default layout. */
	void reset();
}
