package core.svg;

import java.awt.image.BufferedImage;

/**
 * Modelling-engine stand-in (the engine is not in this tree): the image the engine's renderer draws
 * a diagram into, written out as SVG by SvgWriter. The renderer is not rebuilt: the image stays
 * blank at the size it was made with.
 */
public class SvgImage extends BufferedImage {

	public SvgImage(int width, int height) {
		super(width, height, BufferedImage.TYPE_INT_ARGB);
	}
}
