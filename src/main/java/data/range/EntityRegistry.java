package data.range;

/**
 * The values a {@link Category} belongs to, each at its position on the number line.
 *
 * @param <T> The type of the values.
 */
public interface EntityRegistry<T> {

    double positionOf(T value);
}
