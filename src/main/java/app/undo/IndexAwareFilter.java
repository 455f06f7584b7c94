package app.undo;

/**
 * A filter that is told the index, in the parent model, of the element it is about to test, and
 * answers it back.
 */
public interface IndexAwareFilter<T> {
    int getIndex();

    void setIndex(int index);
}
