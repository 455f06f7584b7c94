package app.geom;

import java.io.Serializable;

/**
 * Base class for a rectangle given by a location {@code (x,y)} and a size
 * {@code (w x h)}. Subclasses decide how the values are stored.
 */
public abstract class Rect implements Serializable {

    /**
     * Subclasses set their own serial id, so this value only covers the fields of this class,
     * which has none.
     */
    private static final long serialVersionUID = -7723331225837606159L;

    public abstract double getX();

    public abstract double getY();

    public abstract double  getWidth();

    public abstract double getHeight();
    
}
