package app.undo;

import app.table.BaseFilter;

/**
 * A {@link BaseFilter} that implements {@link IndexAwareFilter} by storing an
 * {@linkplain #getIndex() index property}.
 *
 * @param <T> the type of the object indexed by this class.
 *
 * @see BaseFilter
 */
public abstract class AbstractIndexedItem<T> extends BaseFilter<T> implements IndexAwareFilter<T> {
    private static final long serialVersionUID = 7818154560520885206L;
    private int index;

    /**
     * Constructs a default object.
     *
     * @see BaseFilter#BaseFilter()
     */
    protected AbstractIndexedItem() {
        super();
    }

    /**
     * Constructs an object with the specified name.
     *
     * @param name the name of the object.
     *
     * @see BaseFilter#BaseFilter(String)
     */
    protected AbstractIndexedItem(String name) {
        super(name);
    }

    /**
     * Gets the index represented by the {@linkplain FileUtils2 object}.
     *
     * @return the index of the object.
     *
     * @see #setIndex(int)
     */
    @Override
    public int getIndex() {
        // The index is a plain stored value with no range check; any int, including negatives, is
        // returned as it was set.
        return index;
    }

    /**
     * Sets the index represented by the {@linkplain FileUtils2 object}.
     *
     * @param index the index of the object.
     *
     * @see #getIndex()
     */
    @Override
    public void setIndex(int index) {
        // No validation or event is fired here; callers are responsible for keeping the index
        // consistent with the item's position.
        this.index = index;
    }
}
