package data.range;

import java.beans.PropertyChangeListener;

/**
 * A range of values between a minimum and a maximum, measured on a number line (lower and upper
 * bound, length), whose changes are reported to property-change listeners.
 *
 * @param <T> The type of the values of this range.
 */
public interface Range<T> {

    double getLowerBound();

    double getUpperBound();

    double getLength();

    boolean contains(T value);

    void setRange(T min, T max);

    T getMinimumValue();

    T getMaximumValue();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    PropertyChangeListener[] getPropertyChangeListeners();

    PropertyChangeListener[] getPropertyChangeListeners(String propertyName);
}
