package app.task;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * Resizes images for thumbnails and previews. At ULTRA_QUALITY a large shrink goes in halving
 * steps with bicubic interpolation, which keeps thin lines of diagrams readable; the given ops
 * are applied to the result in order.
 */
public class ImageScaler {

	public static BufferedImage resize(BufferedImage image, ScaleQuality quality, ScaleMode mode, int width, int height,
			BufferedImageOp... ops) {
		width = Math.max(1, width);
		height = Math.max(1, height);
		BufferedImage result = image;
		int w = image.getWidth();
		int h = image.getHeight();
		do {
			if (quality == ScaleQuality.ULTRA_QUALITY) {
				w = w / 2 > width ? w / 2 : width;
				h = h / 2 > height ? h / 2 : height;
			} else {
				w = width;
				h = height;
			}
			result = draw(result, w, h);
		} while (w != width || h != height);
		for (BufferedImageOp op : ops)
			result = op.filter(result, null);
		return result;
	}

	public static BufferedImage scale(BufferedImage image, ScaleQuality quality, ScaleMode mode, int width, int height,
			BufferedImageOp... ops) {
		return resize(image, quality, mode, width, height, ops);
	}

	private static BufferedImage draw(BufferedImage source, int width, int height) {
		int type = source.getTransparency() == BufferedImage.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage target = new BufferedImage(width, height, type);
		Graphics2D g = target.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.drawImage(source, 0, 0, width, height, null);
		} finally {
			g.dispose();
		}
		return target;
	}
}
