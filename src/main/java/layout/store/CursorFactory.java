package layout.store;

import java.awt.Cursor;

/**
 * The docking cursors by number: 20 resizes a floating view's east or west border (a horizontal
 * split), 21 its north or south border (a vertical split); any other number is the default cursor.
 */
public final class CursorFactory {

	private CursorFactory() {
	}

	public static Cursor createCursor(int type) {
		switch (type) {
		case 20:
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		case 21:
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		default:
			return Cursor.getDefaultCursor();
		}
	}
}
