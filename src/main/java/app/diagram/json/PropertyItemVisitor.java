/*
 * Callback invoked once per loaded item by PropertyCollectionLoader.forEachItem.
 */
package app.diagram.json;

public interface PropertyItemVisitor {
    void visit(PropertyCollectionItem item);
}
