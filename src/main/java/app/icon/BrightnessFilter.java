package app.icon;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

/**
 * An image filtering class that turns images either brighter or darker based on a percentage factor.
 * Each RGB color is handled independently and adjusted according to the base percentage indicated.
 * <p>
 * Lightening is based on the amount the stored value is offset from total brightness for
 * that respective primary color channel (255), darkening on the stored value itself, and not
 * some normalized color-based scale.
 *   
 *
 */
public class BrightnessFilter extends RGBImageFilter {

    /**
     * The flag identifying whether the operation is to lighten or darken the image.
     */
    private boolean lighten;

    /**
     * The percentage of adjustment, shared by all callers and given to filters as they are made.
     */
    private static int amount = 30;

    /**
     * The percentage of adjustment this filter applies.
     */
    private int filterAmount;
    /**
     * The most recent instance, reused only while a request asks for the same flag and amount.
     */
    private static BrightnessFilter sharedFilter;

    
    /**
     * Either allocates a new filter or returns the existing, singleton instance. 
     */
    public static BrightnessFilter getFilter(boolean lighten, int amount) {
        // A new filter is made whenever the flag or amount differs, so images already requested
        // keep the settings they were made with.
        if (sharedFilter == null || sharedFilter.lighten != lighten || sharedFilter.filterAmount != amount) {
            sharedFilter = new BrightnessFilter(lighten, amount); 
        } else {
            setAmount(amount);
        }
        return sharedFilter;
    }


    /**
     * Assigns the lighten/darken flag directly.
     */
    public void setLighten(boolean lighten) {
        this.lighten = lighten;
    }

    
    /**
     * Assigns the brightness percentage directly.
     */
    public static void setAmount(int amount) {
        BrightnessFilter.amount = amount;
    }


    public static int getAmount() {
        return BrightnessFilter.amount;
    }
    
    
    /**
     * Brightens the image by the current amount.
     */
    public static Image brighten(Image image) {
        // Image production may run after this returns; the filter keeps its own flag and amount.
        BrightnessFilter filter = BrightnessFilter.getFilter(true, amount);
        ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
        Image newImage = Toolkit.getDefaultToolkit().createImage(producer);
        return newImage;
    }

    
    /**
     * Sets the shared amount and brightens the image by it.
     */
    public static Image brighten(Image image, int amount) {
    	// Sets the amount for every later call as well, not only this one.
    	BrightnessFilter.setAmount(amount);
    	return brighten(image);
    }


    /**
     * Darkens the image by the current amount.
     */
    public static Image darken(Image image) {
        BrightnessFilter filter = BrightnessFilter.getFilter(false, amount);
        ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
        Image newImage = Toolkit.getDefaultToolkit().createImage(producer);
        return newImage;
    }


    /**
     * Sets the shared amount and darkens the image by it.
     */
    public static Image darken(Image image, int amount) {
        BrightnessFilter.setAmount(amount);
        return darken(image);
    }


    /**
     * Instantiates a new image filter that lightens or darkens each color channel.
     * 
     * @param lighten
     *            Should the image be made lighter?
     * @param amount
     *            The increase/decrease percentage for brightness.
     */
    public BrightnessFilter(boolean lighten, int amount) {

        this.lighten = lighten;
        // Amount is static, so constructing any filter changes the amount for later filters.
        BrightnessFilter.amount = amount;
        this.filterAmount = amount;
        canFilterIndexColorModel = true;
    }

    /**
     * @see java.awt.image.RGBImageFilter#filterRGB(int, int, int)
     */
    @Override
    public int filterRGB(int x, int y, int rgb) {

        // Alpha is kept as is and only the three color channels are adjusted.
        return rgb & 0xFF000000 | adjustChannel((rgb >> 16) & 0x00000000000000FF) << 16 | adjustChannel((rgb >> 8) & 0x00000000000000FF) << 8
                | adjustChannel(rgb & 0x00000000000000FF);
    }

    
    /**
     * Adjusts the value of each of the RGB components for the color by the difference
     * between the maximum value and the starting value (lighten) or by the starting value
     * (darken), per its corresponding percentage.
     */
    private int adjustChannel(int value) {
        int result;
        if (lighten) {
            // Example lightening: value 100 at 30 gives 100 + 155 * 30 / 100 = 146.
            result = value + ((255 - value) * filterAmount) / 100;
        } else {
            // Example darkening: value 100 at 30 gives 100 - 100 * 30 / 100 = 70.
            result = value - (value * filterAmount) / 100;
        }
        // Large amounts can push the result out of range, so it is clamped to 0 to 255.
        if (result < 0)
            result = 0;
        if (result > 255)
            result = 255;
        return result;
    }
}
