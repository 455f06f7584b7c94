/*
 * Package-private data holder for one diagram element's kind, texts, size, bounds and zoom; no
 * behavior.
 */
package app.pelviria;

import java.awt.Rectangle;

class DiagramElementInfo {
	private static final byte MODE_A = 1;
	private static final byte MODE_B = 2;
	byte kind;
	int typeCode;
	String nameText;
	String label;
	String link;
	String imageUrl;
	int width;
	int height;
	Rectangle bounds;
	int zoom;
	
	private int flags;
					
}
