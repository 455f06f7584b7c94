package data.range;

/**
 * A basic range of values.
 *
 * <p>For more information, see the {@link Range} interface description.</p>
 *
 * @param <T> The type of the values of this range.
 *
 * @see Range
 */
public abstract class AbstractRangeBase<T> extends AbstractRange<T> {}
