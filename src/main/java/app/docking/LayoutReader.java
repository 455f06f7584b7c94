package app.docking;

import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the binary layout a {@link DockingConstants} manager writes: the version, the window
 * bounds, the index of the maximized view (-1 for none), then each view's key, state, side,
 * order and floating bounds.
 */
final class LayoutReader {

	private LayoutReader() {
	}

	static short readVersion(DataInputStream in) throws IOException {
		return in.readShort();
	}

	static Rectangle readBounds(DataInputStream in) throws IOException {
		return new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
	}

	static int readDividerLocation(DataInputStream in) throws IOException {
		return in.readInt();
	}

	/**
	 * Reads the views into the map by key and gives the keys in the order read.
	 * @param manager the manager the positions are kept for, or null to keep them only
	 */
	static List<String> readFrames(DockingManager manager, DataInputStream in, Map<String, DockingConfig> frames) throws IOException {
		int n = in.readInt();
		List<String> keys = new ArrayList<String>(n);
		for (int i = 0; i < n; i++) {
			String key = in.readUTF();
			DockingConfig c = new DockingConfig();
			c.setState(in.readInt());
			c.setDockedSide(in.readInt());
			c.setDockingPosition(manager, in.readInt());
			if (in.readBoolean()) {
				c.setFloatingBounds(new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt()));
			}
			frames.put(key, c);
			keys.add(key);
		}
		return keys;
	}
}
