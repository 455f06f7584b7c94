/*
 * Callback that receives one JSON array element together with its index; JsonUtils passes each
 * element to it while walking an array.
 */
package app.db;

public interface ItemHandler<T> {
    void handleItem(T item, int i);
}
