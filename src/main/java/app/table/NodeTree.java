/*
 * Declares root access and lookup between row nodes and their indexes.
 */
package app.table;

public interface NodeTree<T extends TableRow> {

    public TableRow getNodeAt(int index);

    public Object getRoot();

    public int indexOfNode(T node);

}
