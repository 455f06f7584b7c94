package app.table;

/**
 * This class encapsulates the sort state of a column.
 */
 public class SortState {

  /**
   * Indicates the position of a column
   * in a series of sorts.
   */
  int index;

  /**
   * Indicates whether the column's sort is ascending or descending.
   */
  boolean ascending;

  /**
   * Creates a SortState instance.
   * @param index0 Indicates the position of a column in a series of sorts.
   * @param ascending0 Whether the column's sort is ascending or descending.
   */
  public SortState(final TableHeaderPainter owner,
      final int index0, final boolean ascending0) {
    // index is the position in the sort series, or -1 for no number; ascending picks the indicator
    // direction.
    this.owner = owner;
    index = index0;
    ascending = ascending0;
  }

  final TableHeaderPainter owner;
}
