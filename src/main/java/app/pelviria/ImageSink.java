/*
 * Receives rendered images, as either an ImageSource or a RenderedImage.
 */
package app.pelviria;

import java.awt.image.RenderedImage;

import core.image.ImageSource;

public interface ImageSink {
	void writeImage(ImageSource bitmap);
	void writeImage(RenderedImage bitmap);
}
