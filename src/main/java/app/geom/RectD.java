package app.geom;

import java.io.Serializable;

/**
 * <code>RectD</code> specifies a rectangle defined by a location {@code (x,y)}
 * and a dimension  {@code (w x h)}.
 * <p>
 * This class stores the values with double precision.
 */
public class RectD extends Rect implements Serializable {
    
   /**
    * RectD is serialized with its own id, separate from the one in Rect.
    */
   private static final long serialVersionUID = 4310600205031805311L;
   
    /**
     * The x coordinate of this {@code RectD}.
     */
    public double x;

    /**
     * The y coordinate of this {@code RectD}.
     */
    public double y;

    /**
     * The width of this {@code RectD}.
     */
    public double width;

    /**
     * The height of this {@code RectD}.
     */
    public double height;
  
    /**
     * Constructs a new <code>RectD</code> with the given location and size.
     */
    public RectD(double x, double y, double width, double height) {
      // The values are stored as given; a negative width or height is not rejected or normalized.
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
    }

    /**
     * Sets the location and size of this <code>RectD</code>.
     */
    public void setBounds(double x, double y, double width, double height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getWidth() {
      return width;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getY() {
      return y;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getHeight() {
      return height;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getX() {
      return x;
    }

}
