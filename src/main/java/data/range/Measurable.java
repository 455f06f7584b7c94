package data.range;

/**
 * An entry with a position on a number line, ordered by that position.
 */
public interface Measurable extends Comparable {

    double getPosition();
}
