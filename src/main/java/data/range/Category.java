package data.range;

import java.io.Serializable;

/**
 * A category: a value with an optional display name, positioned
 * through the {@link EntityRegistry} it belongs to.
 *
 * <p>Categories are ordered by position, see
 * {@link Category#compareByPosition(Measurable)}.</p>
 *
 * @param <T> The type of the category's value.
 *
 * @see EntityRegistry
 */
public class Category<T>
implements Serializable, Measurable {
    private static final long serialVersionUID = -273502456506105902L;

    /**
     * Optional category-name, used as the label in place of the
     * value's <b>toString</b> representation.
     */
    private String name;
    /**
     * The value denoting the category.
     */
    private T value;

    /**
     * The registry that gives this category its position; may be null.
     */
    private EntityRegistry<T> range;

    /**
     * Creates a new category with the given value.
     *
     * @param value The value that will serve as this category's reference.
     */
    public Category(T value) {
        this.value = value;
    }

    /**
     * Creates a new category with the given name and value.
     * The range can be set later.
     *
     * @param name The descriptor to assign to the given value
     * (for visual output).
     * @param value The value that will serve as this category's reference.
     */
    public Category(String name, T value) {
        setName(name);
        this.value = value;
    }

    /**
     * Creates a new category with the given value and range.
     *
     * @param value The value that will serve as this category's reference.
     * @param range The range to which this category belongs.
     */
    public Category(T value, EntityRegistry<T> range) {
        this.value = value;
        this.range = range;
    }

    /**
     * Creates a new category with the given name, value and range.
     *
     * @param name The descriptor to assign to the given value
     * (for visual output).
     * @param value The value that will serve as this category's reference.
     * @param range The range to which this category belongs.
     */
    public Category(String name, T value, EntityRegistry<T> range) {
        setName(name);
        this.value = value;
        this.range = range;
    }

    /**
     * Gets the range to which this category belongs.
     *
     * @return The range to which this category belongs.
     */
    public EntityRegistry<T> getRange() {
        return range;
    }

    /**
     * Sets the range to which this category belongs.
     *
     * @param range The range to which this category belongs.
     */
    public void setRange(EntityRegistry<T> range) {
        this.range = range;
    }

    @Override
    public double getPosition() {
        // A category has no position until a registry is set, through a constructor or setRange.
        if (range == null) {
            throw new IllegalStateException(
                "Cannot compute position for a category that " +
                    "does not belong to a range");
        }

        // The position comes from the registry, so it follows the registry, not the category
        // itself.
        return range.positionOf(value);
    }

    /**
     * Gets the value corresponding to this category.
     *
     * @return the value corresponding to this category.
     */
    public T getValue() {
        return value;
    }

    /**
     * Gets a label for this {@link Category} instance.
     * If no name was specified at creation, the value's
     * <code>toString()</code> representation is used.
     *
     * @return the label.
     */
    public String getLabel() {
        if (name == null) {
            // A null value with no name throws NullPointerException here.
            return value.toString();
        }

        else {
            return name;
        }
    }

    /**
     * Sets the descriptor for this given value
     * (used for visual output).
     *
     * @param name A descriptor to assign to the given value
     * (for visual output).
     */
    private void setName(String name) {
        this.name = name;
    }

    /**
     * Orders by registry position; both sides must have a position, or an IllegalStateException is
     * thrown.
     */
    public int compareByPosition(Measurable measurable) {
        double position = measurable.getPosition();

        double thisPos = this.getPosition();

        // Relational comparison, so a NaN position on either side gives 0.
        if (thisPos < position) {
            return -1;
        }

        if (thisPos > position) {
            return 1;
        }

        return 0;
    }

    /**
     * The registry is left out, matching equals, so equal categories can sit at different
     * positions.
     */
    @Override
    public int hashCode() {
        final int constantPrime = 31;
        int result = 1;

        result = constantPrime * result + (name == null ? 0 : name.hashCode());
        result = constantPrime * result + (value == null ? 0 : value.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object categoryObj) {
        if (this == categoryObj) {
            return true;
        }

        if (categoryObj == null) {
            return false;
        }

        // An exact class match is needed, so a subclass never equals its base class.
        if (getClass() != categoryObj.getClass()) {
            return false;
        }

        Category that = (Category)categoryObj;
        if (name == null) {
            if (that.name != null) {
                return false;
            }
        }

        else if (!name.equals(that.name)) {
            return false;
        }

        if (value == null) {
            if (that.value != null) {
                return false;
            }
        }

        else if (!value.equals(that.value)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // A null value throws NullPointerException here, even though equals and hashCode accept
        // null.
        return String.format(
          "#<Category name='%s' value='%s'>", name, value.toString());
    }

    @Override
    public int compareTo(Object that) {
        // A non-Measurable argument throws ClassCastException. The order can disagree with equals,
        // since equal positions do not mean equal categories.
        return compareByPosition((Measurable)that);
    }
}
