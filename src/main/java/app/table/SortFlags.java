package app.table;

/**
 * This struct encapsulates sort settings for
 * the ComparatorModel class.
 */
class SortFlags {
  /**
   * Whether sort is enabled.
   */
  boolean enabled;

  /**
   * Whether sort is ascending or descending.
   */
  boolean ascending;
  
  final ComparatorModel owner;

  /**
   * Both flags start false; the owner is fixed at construction.
   */
  SortFlags(final ComparatorModel owner) {
  	this.owner = owner;
  }
}
