package app.icon;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

/**
 * Adjusts an image by the percentages given as the alpha, red, green and blue of a color,
 * leaving pixels outside the insets unchanged.
 */
public class ColorAdjustFilter extends RGBImageFilter {

	private int alphaAdjust;
	private int redAdjust;
	private int greenAdjust;
	private int blueAdjust;
	private int imageWidth;
	private int imageHeight;
	private Insets insets;

	/**
	 * Each channel of the color is read as a percentage, so a channel of 50 raises that channel by
	 * half; adjustments can only increase, since color channels are never negative.
	 */
	public ColorAdjustFilter(Color effectColor, int imageWidth, int imageHeight, Insets insets) {
		this.alphaAdjust = effectColor.getAlpha();
		this.redAdjust = effectColor.getRed();
		this.greenAdjust = effectColor.getGreen();
		this.blueAdjust = effectColor.getBlue();
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.insets = insets;
		// Without insets each pixel is changed independently of position, so an indexed palette
		// can be filtered in place.
		canFilterIndexColorModel = (insets == null);
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {

		if (insets != null) {
			// Pixels inside the inset border keep their original value; a null insets filters the
			// whole image.
			if (x < insets.left || x > (imageWidth - insets.right - 1) || y < insets.top || y > (imageHeight - insets.bottom - 1)) {
				return rgb;
			}
		}

		Color c = new Color(rgb, true);

		// Example: red 100 with adjustment 50 gives 100 + 50 = 150; results are clamped to 0 to
		// 255.
		int r = Math.min((Math.max((c.getRed() + (c.getRed() * redAdjust) / 100), 0)), 255);
		int g = Math.min((Math.max((c.getGreen() + (c.getGreen() * greenAdjust) / 100), 0)), 255);
		int b = Math.min((Math.max((c.getBlue() + (c.getBlue() * blueAdjust) / 100), 0)), 255);
		int a = Math.min((Math.max((c.getAlpha() + (c.getAlpha() * alphaAdjust) / 100), 0)), 255);

		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	public static Image adjustImage(Image img, Color effectColor, Insets insets) {

		// Dimensions are read with a null observer, so an image not yet loaded may report -1,
		// which makes the inset test pass almost every pixel unchanged.
		ColorAdjustFilter filter = new ColorAdjustFilter(effectColor, img.getWidth(null), img.getHeight(null), insets);
		ImageProducer producer = new FilteredImageSource(img.getSource(), filter);
		Image newImage = Toolkit.getDefaultToolkit().createImage(producer);
		return newImage;
	}

}
