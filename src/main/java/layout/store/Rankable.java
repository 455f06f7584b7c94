package layout.store;

/**
 * A value with a numeric rank; RankComparator orders these by ascending rank.
 */
public interface Rankable {

   int rank();
}
