package app.geom;

import java.io.Serializable;

/**
 * Float-backed rectangle; the getters widen to double, so a value such as 0.1f reads back as
 * 0.10000000149011612.
 */
public class RectF extends Rect implements Serializable {
  
  private static final long serialVersionUID = 4796948322194231916L;
 
  
  /**
   * The x coordinate of this {@code RectF}.
   */
  public float x;

  /**
   * The y coordinate of this {@code RectF}.
   */
  public float y;

  /**
   * The width of this {@code RectF}.
   */
  public float width;

  /**
   * The height of this {@code RectF}.
   */
  public float height;

/**
   * Constructs a new <code>RectF</code>, initialized to match
   * the values specified
   */
  public RectF(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   * Sets the location and size of this <code>RectF</code>.
   */
  public void setBounds(float x, float y, float width, float height) {
    // Stores the values as given, with no checks on sign or size.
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
