package data.range;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * An abstract implementation of a range of values.
 *
 * @param <T> The type of the values of this range.
 *
 * @see AbstractRangeBase
 * @see Range
 */
public abstract class AbstractRange<T>
implements Comparable, Range<T> {
    /**
     * Centralized support for change-events, created on demand.
     */
    private PropertyChangeSupport
        changeSupport;

    /**
     * Creates and returns a copy of this object.
     *
     * @return A copy of this range; the default implementation
     * throws an UnsupportedOperationException unless overridden.
     */
    public Range<T> copy() {
        throw new UnsupportedOperationException(
            "Copy method not implemented");
    }

    /**
     * Adds a change-listener to this range.  A null listener
     * is ignored.
     *
     * @param listener The new listener.
     *
     * @see PropertyChangeSupport#addPropertyChangeListener(PropertyChangeListener)
     */
    @Override
    public void addPropertyChangeListener(
            PropertyChangeListener listener) {
        // A null listener is ignored so the support object is not created for it.
        if (listener == null) {
            return;
        }

        // The support is created only when the first listener is added, so ranges with no
        // listeners do not allocate it.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a change-listener from this range.
     *
     * @param listener The target listener that should no longer appear
     * within our listeners.
     *
     * @see PropertyChangeSupport#removePropertyChangeListener(PropertyChangeListener)
     */
    @Override
    public void removePropertyChangeListener(
            PropertyChangeListener listener) {
        // Nothing to remove if no listener was ever added.
        if (listener == null || changeSupport == null) {
            return;
        }

        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Gets the registered change-listeners.
     *
     * @return The registered listeners, or an empty array if none.
     *
     * @see PropertyChangeSupport#getPropertyChangeListeners()
     */
    @Override
    public PropertyChangeListener[] getPropertyChangeListeners() {
        if (changeSupport == null) {
            // A new empty array is returned, so callers never get null.
            return new PropertyChangeListener[0];
        }

        return changeSupport.getPropertyChangeListeners();
    }

    /**
     * Gets the change-listeners registered for a property.
     *
     * @param propertyName The property name.
     *
     * @return The registered listeners, or an empty array if none.
     *
     * @see PropertyChangeSupport#getPropertyChangeListeners(String)
     */
    @Override
    public PropertyChangeListener[] getPropertyChangeListeners(
            String propertyName) {
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }

        return changeSupport.getPropertyChangeListeners(propertyName);
    }

    /**
     * Distributes the given change-event to all registered listeners.
     *
     * @param event The event to fire.
     *
     * @see PropertyChangeSupport#firePropertyChange(PropertyChangeEvent)
     */
    protected void firePropertyChange(PropertyChangeEvent event) {
        // With no listeners registered, no event is built or fired.
        if (changeSupport == null) {
            return;
        }

        changeSupport.firePropertyChange(event);
    }

    /**
     * Distributes a change-event for a property with boolean values.
     *
     * @param name The name of the property.
     * @param oldValue The old value.
     * @param newValue The new value.
     *
     * @see PropertyChangeSupport#firePropertyChange(String, boolean, boolean)
     */
    protected void firePropertyChange(String name,
        boolean oldValue, boolean newValue) {
        if (changeSupport == null) {
            return;
        }

        changeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Distributes a change-event for a property with integral values.
     *
     * @param name The name of the property.
     * @param oldValue The old value.
     * @param newValue The new value.
     *
     * @see PropertyChangeSupport#firePropertyChange(String, int, int)
     */
    protected void firePropertyChange(String name,
        int oldValue, int newValue) {
        if (changeSupport == null) {
            return;
        }

        changeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Distributes a change-event for a generic property.
     *
     * @param name The name of the property.
     * @param oldValue The old value.
     * @param newValue The new value.
     *
     * @see PropertyChangeSupport#firePropertyChange(String, Object, Object)
     */
    protected void firePropertyChange(String name,
        Object oldValue, Object newValue) {
        if (changeSupport == null) {
            return;
        }

        changeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Creates a range derived from this range, the given range
     * and a ratio.
     *
     * @param specifier The other range.
     *
     * @param ratio The ratio to apply.
     *
     * @return The derived range.
     */
    public abstract Range<T>
    interpolate(Range<T> specifier, double ratio);

    /**
     * Compares two ranges for order.  Ranges are ordered by the
     * integer-truncated difference of their lower bounds, then of their
     * upper bounds; a zero-length range sorts before a longer one and
     * a longer one after a zero-length one.
     *
     * @param range The range with which this range will be compared.
     *
     * @return A negative value, zero or a positive value.
     */
    public int compareRanges(Range range) {
        // The cast truncates toward zero, so a difference of 0.7 becomes 0 and such bounds compare
        // as equal. Very large differences or infinite bounds saturate at the int limits.
        int diff = (int)(getLowerBound() -
            range.getLowerBound());

        // Both ranges are empty: order by lower bounds only.
        if (getLength() == 0 && range.getLength() == 0) {
            return diff;
        }
        // An empty range comes before a non-empty one.
        else if (getLength() == 0 && getLength() < range.getLength()) {
            return -1;
        }
        else if (range.getLength() == 0 && getLength() > range.getLength()) {
            return 1;
        }
        else if (diff == 0) {
            diff = (int)(getUpperBound() - range.getUpperBound());
        }

        return diff;
    }

    @Override
    public int compareTo(Object rangeObj) {
        // A non-Range argument throws ClassCastException.
        return compareRanges((Range)rangeObj);
    }
}
