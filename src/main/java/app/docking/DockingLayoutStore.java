/*
 * Layout store that reads a saved binary docking layout through LayoutReader in this order: a
 * version, a bounds rectangle, a divider location, and a map of frame configurations keyed by
 * name. The getters return what the last read produced, and the loaded flag records whether that
 * read succeeded.
 */
package app.docking;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import layout.store.LayoutStore;

public class DockingLayoutStore extends LayoutStore {

	@Override
	public boolean checkDocument(Document doc) {
		return false;
	}

	@Override
	public void writeDocument(Document document) {
		
	}

	@Override
	public void buildDocument(Document document) throws ParserConfigurationException {
		
	}

	/**
	 * A null stream returns false and leaves the stored state untouched.
	 */
	@Override
	public boolean readStream(InputStream input) {
		if (input == null) {
			return false;
		}
		else {
			try {
				// Fields must be read in stream order. A short or malformed stream raises
				// IOException, which clears the loaded flag, but fields assigned before the
				// failure keep their new values.
				DataInputStream datain = new DataInputStream(input);

				/*
				 * Read version
				 */
				version = LayoutReader.readVersion(datain);

				/*
				 * Read bounds
				 */
				bounds = LayoutReader.readBounds(datain);

				/*
				 * Read divider location
				 */
				dividerLocation = LayoutReader.readDividerLocation(datain);

				/*
				 * Read frames
				 */
				frames = new HashMap<String, DockingConfig>();
				// Each read starts from a new empty map, so frames from an earlier layout are not
				// mixed into the result.
				LayoutReader.readFrames(null, datain, frames);

				/*
				 * Mark the loaded flag
				 */
				loaded = true;

				return true;
			}
			catch (IOException e) {
				e.printStackTrace();
				loaded = false;
				return false;
			}
		}
		
	}

	@Override
	public void writeStream(OutputStream output) throws IOException {
		
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void markLoaded() {
		loaded = true;		
	}

	@Override
	public void reset() {
		
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public int getDividerLocation() {
		return dividerLocation;
	}

	public Map<String, DockingConfig> getFrames() {
		return frames;
	}

	public static void main(String[] args) {
		DockingLayoutStore layoutStore = new DockingLayoutStore();
		layoutStore.loadLayoutFromPath("C:\\default.layout");
		Rectangle bounds = layoutStore.getBounds();
		System.out.println(bounds);
	}
	
	private Rectangle bounds;
	private int dividerLocation;
	private Map<String, DockingConfig> frames;
	private boolean loaded;

}
