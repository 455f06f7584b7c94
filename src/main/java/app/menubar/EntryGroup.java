package app.menubar;

/**
 * Owner of LabeledEntry and RankComparator instances; its entries and comparator keep a
 * reference to the group they belong to.
 */
class EntryGroup {
}
