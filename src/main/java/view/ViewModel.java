package view;

/**
 * The rows a list view is drawn beside (the lines of a text area, the rows of a table): how many
 * there are, where each one lies in the visible area, and how to select a range of them. A view
 * binds to it to be told when the rows move (DataBinding) and to pass edits to its controller.
 */
public interface ViewModel {

    int getRowCount();

    int getRowHeight(int row);

    /** The row at y, measured from the top of the visible area. */
    int getRowAt(int y);

    /** The top of the row, measured from the top of the visible area (negative above it). */
    int getRowOffset(int row);

    /** Rows drawn past the last one. */
    int getExtraRows();

    /** Selects the rows from start to end; add keeps the selection as a range from start. */
    void select(int start, int end, boolean add);

    void bind(DataBinding binding, ChangeHandler controller);

    void unbind(DataBinding binding, ChangeHandler controller);
}
