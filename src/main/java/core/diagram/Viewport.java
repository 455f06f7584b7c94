package core.diagram;

import java.awt.Rectangle;

/** The part of a diagram to render, and the widest the image may get. */
public class Viewport {

	public Rectangle bounds;
	public int maxWidth;
}
