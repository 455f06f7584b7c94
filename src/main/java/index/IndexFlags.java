package index;

/**
 * Level of the index's debug mode, shared by all indexes: 0 in normal use; an index raises it
 * when it is made while the debug flags are on.
 */
final class IndexFlags {
    static int level;

    private IndexFlags() {
    }
}
