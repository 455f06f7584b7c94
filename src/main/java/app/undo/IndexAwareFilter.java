package app.undo;

/**
 * A filter that is told the index, in the parent model, of the element it is about to test.
 */
public interface IndexAwareFilter {

    void setIndex(int index);
}
